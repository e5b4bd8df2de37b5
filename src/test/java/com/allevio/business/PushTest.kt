/*
 * Exercises the push path from WaveMessagingService to the page under Robolectric. Received
 * messages are stored in WaveDB and shown as notifications, and consent N blocks the
 * notifications. An opened notification leads through WaveDialogActivity back to MainActivity's
 * push URL, and a new token reaches getPushToken. receive builds a RemoteMessage from key pairs,
 * so only the given MessageEntity keys are set.
 */
package com.allevio.business

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.os.Looper
import android.widget.TextView
import com.allevio.business.jsbridge.JavascriptBridge.Companion.CALLBACK
import com.allevio.business.jsbridge.JavascriptBridge.Companion.PARAM
import com.allevio.business.jsbridge.JavascriptBridge.Companion.PUSH_YN
import com.allevio.business.view.MainActivity
import com.google.firebase.messaging.RemoteMessage
import com.velsavio.ldcc.wave.downstream.WaveMessagingService
import com.velsavio.ldcc.wave.util.WaveDB
import com.velsavio.ldcc.wave.wave.WaveDialogActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()
    private val service = Robolectric.buildService(WaveMessagingService::class.java).create().get()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun receive(vararg data: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage.Builder("wave").setData(mapOf(*data)).build())

    @Test
    fun messagesAreStoredAndNotifiedWithTheirOwnIds() {
        val image = File(app.cacheDir, "push.png")
        // An 8 by 8 PNG in the cache gives the first message a local notification image link.
        image.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        receive("doc_id" to "1", "title" to "Sale", "content" to "Today", "notification_image_link" to image.path)
        receive("doc_id" to "2", "title" to "News", "content" to "Read it")
        // The loop idles the main looper and sleeps, giving asynchronous posting up to 100 rounds
        // of 50 ms, about five seconds, to reach two notifications.
        for (i in 0 until 100) {
            if (notifications.size() == 2) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(2L, WaveDB.getInstance(app).getDBTableRowCount("MESSAGE_INFO"))
        // Each message is looked up under its own notification id, 1 or 2, so neither replaced the
        // other. The text is the title followed by the content.
        assertEquals("Sale Today", text(notifications.getNotification(1)))
        assertEquals("News Read it", text(notifications.getNotification(2)))
        // The picture extra belongs to the big-picture style, so its presence shows the image link
        // was loaded into the first notification.
        assertNotNull(notifications.getNotification(1).extras.get(Notification.EXTRA_PICTURE))
    }

    private fun text(notification: Notification) = notification.extras.getString(Notification.EXTRA_TITLE) + " " +
        notification.extras.getString(Notification.EXTRA_TEXT)

    @Test
    fun consentNShowsNothing() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The page's consent goes through the bridge into the shared preferences that
        // onMessageReceived reads.
        activity.request(API to "sendPushYn", PARAM to JSONObject().put(PUSH_YN, "N").toString())
        receive("doc_id" to "1", "title" to "Sale", "content" to "Today")
        assertEquals(0, notifications.size())
        // The message is still stored, because storing happens before the consent check.
        assertEquals(1L, WaveDB.getInstance(app).getDBTableRowCount("MESSAGE_INFO"))
    }

    @Test
    fun openedPushShowsItsDialogAndItsLinkReachesThePage() {
        receive("doc_id" to "1", "content" to "Today only", "application_link" to "https://localhost/sale")
        // Sending the content intent and idling the looper lets its target run, which ends in a
        // started WaveDialogActivity that the next line builds.
        notifications.getNotification(1).contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = Robolectric.buildActivity(WaveDialogActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("Today only", dialog.findViewById<TextView>(com.velsavio.ldcc.wave.R.id.content).text.toString())
        // Open starts the launch intent with the link extra. The new MainActivity keeps that link
        // and answers it to getPushUrl.
        dialog.findViewById<TextView>(com.velsavio.ldcc.wave.R.id.open).performClick()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(dialog).nextStartedActivity).setup().get()
        assertEquals("https://localhost/sale", main.request(API to "getPushUrl", CALLBACK to "cb"))
    }

    @Test
    fun getPushTokenAnswersTheLastToken() {
        // Runs before the activity starts; the token persists in the preferences, so a later
        // activity still reads it.
        service.onNewToken("token-1")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("token-1", activity.request(API to "getPushToken", CALLBACK to "cb"))
    }
}
