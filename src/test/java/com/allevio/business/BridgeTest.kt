/*
 * Drives MainActivity's JavaScript bridge under Robolectric through the request helper. The helper
 * invokes the registered bridge, runs the main looper and returns the first DebugLog line as the
 * page's answer. The activity starts from a VIEW intent with a deep link, so getLinkUrl has
 * something to answer. Toasts, ErrorReporter log lines, permission requests and the WebView
 * shadow's history and load records serve as the effects a page would observe.
 */
package com.allevio.business

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.net.Uri
import android.os.Looper
import android.webkit.CookieManager
import com.allevio.business.jsbridge.JavascriptBridge
import com.allevio.business.jsbridge.JavascriptBridge.Companion.CALLBACK
import com.allevio.business.jsbridge.JavascriptBridge.Companion.PARAM
import com.allevio.business.view.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import unnamed.StringDecoder

@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    /**
     * JUnit makes a new test object for each method, so every test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java,
        Intent(Intent.ACTION_VIEW, Uri.parse("allevio://open/7"))).setup().get()
    private val webView = shadowOf(activity.webView)
    /**
     * Field name for the callback, built from StringDecoder's int keys. Tests send it to handlers
     * that take the callback as a String, and use CALLBACK for those that take the whole request
     * JSON.
     */
    private val callbackArg = StringDecoder.stl_eu(555793039, 1852818926, -1188140814, byteArrayOf(), -657549487, false)

    @Test
    fun getLinkUrlAnswersTheDeepLink() {
        // Answers the data string of the launching intent, which keepLinks stored during onCreate.
        assertEquals("allevio://open/7", activity.request(API to "getLinkUrl", CALLBACK to "cb"))
    }

    @Test
    fun badRequestsGiveTheirToastAndReport() {
        // An unknown API name gives one toast.
        activity.request(API to "noSuchApi")
        assertEquals(StringDecoder.stl_eu(2112976125, -909141662, -553933150, byteArrayOf(), -620937094, false),
            ShadowToast.getTextOfLatestToast())
        // A known API without CALLBACK fails inside the handler, because callback throws on the
        // missing key. The test expects a different toast and an ErrorReporter line.
        activity.request(API to "getLinkUrl")
        assertEquals(StringDecoder.stl_ev(-903564864, -1204443643, 1089587996, 804148497, byteArrayOf(), false),
            ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowLog.getLogsForTag("ErrorReporter").isEmpty())
        // Cleared so that the next check sees only the report for the malformed JSON.
        ShadowLog.clear()
        (webView.getJavascriptInterface(JavascriptBridge.CALL_NAME) as JavascriptBridge).invoke("{")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(StringDecoder.stl_eo(1278004243, byteArrayOf(), -143186119, 350969930, false),
            ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowLog.getLogsForTag("ErrorReporter").isEmpty())
    }

    @Test
    fun bluetoothPermissionsAreAskedThenAnswered() {
        val permissions = arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // The expected permissions show that the runner is at API S or later. Both permissions are
        // missing, so a request is made and no answer is logged yet.
        assertNull(activity.request(API to "onPermissionBlueBoothOk", callbackArg to "cb"))
        assertArrayEquals(permissions, shadowOf(activity).lastRequestedPermission.requestedPermissions)
        ShadowLog.clear()
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(1, permissions, intArrayOf(PackageManager.PERMISSION_DENIED, 0))
        assertEquals("false", ShadowLog.getLogsForTag("DebugLog").first().msg)
        // Once the permissions are granted, the handler answers true straight away without a new
        // request.
        shadowOf(activity.application).grantPermissions(*permissions)
        assertEquals("true", activity.request(API to "onPermissionBlueBoothOk", callbackArg to "cb"))
    }

    @Test
    fun permissionGuideAsksForNotifications() {
        // onPermissionOk requests POST_NOTIFICATIONS only at API Tiramisu or later, so this
        // assertion also depends on the runner's level.
        activity.request(API to "onPermissionOk")
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(activity).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun otoPlugCommandsReachTheDevice() {
        // The answer is OtoPlugBle.control's return value, logged as JSON text with result and
        // state fields.
        val connect = JSONObject(activity.request(API to "onOtoPlugBleControlFuction", CALLBACK to "cb",
            PARAM to """{"command":"connect"}""")!!)
        assertEquals("ok connected", connect.getString("result") + " " + connect.getString("state"))
        val unknown = JSONObject(activity.request(API to "onOtoPlugBleControlFuction", CALLBACK to "cb",
            PARAM to """{"command":"fly"}""")!!)
        // An unknown command gives result error while the state still reads connected from the
        // first call, so the activity's OtoPlugBle keeps state across calls.
        assertEquals("error connected", unknown.getString("result") + " " + unknown.getString("state"))
    }

    @Test
    fun backAndHistoryClear() {
        // With no history to go back to, onBackPressed does not call goBack.
        activity.request(API to "onBackPressed")
        assertEquals(0, webView.goBackInvocations)
        // Two history entries allow one step back, so the next call goes back exactly once.
        webView.pushEntryToHistory("http://localhost:8080/")
        webView.pushEntryToHistory("http://localhost:8080/next")
        activity.request(API to "onBackPressed")
        assertEquals(1, webView.goBackInvocations)
        activity.request(API to "historyClear")
        assertTrue(webView.wasClearHistoryCalled())
    }

    @Test
    fun fingerprintAnswersAvailabilitySuccessFailureAndCancel() {
        // The feature flag plus detected hardware still answer false until a fingerprint is
        // enrolled, because isAvailable needs both.
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        val fingerprints: ShadowFingerprintManager = Shadow.extract(activity.getSystemService(FingerprintManager::class.java))
        fingerprints.setIsHardwareDetected(true)
        assertEquals("false", activity.request(API to "onStartFingerPrint", callbackArg to "cb"))
        fingerprints.setDefaultFingerprints(1)
        assertEquals("true", activity.request(API to "onStartFingerPrint", callbackArg to "cb"))
        // Each login starts a new check, and the shadow's succeed or fail call runs the callback
        // of the last authenticate. Its answer is the first DebugLog line after request cleared
        // the log.
        activity.request(API to "loginFingerPrint", callbackArg to "cb")
        fingerprints.authenticationSucceeds()
        assertEquals("true", ShadowLog.getLogsForTag("DebugLog").first().msg)
        activity.request(API to "loginFingerPrint", callbackArg to "cb")
        fingerprints.authenticationFails()
        assertEquals("false", ShadowLog.getLogsForTag("DebugLog").first().msg)
        activity.request(API to "loginFingerPrint", callbackArg to "cb")
        // cancelFingerPrint answers nothing and sets isCanceled, so a late result from this check
        // would not reach the page.
        assertNull(activity.request(API to "cancelFingerPrint"))
        assertTrue(activity.isCanceled)
    }

    @Test
    fun logoutClearsCookiesAndReturnsToStart() {
        // A cookie and a second page make both effects of logout visible: the cookie is cleared
        // and the start page is reloaded.
        CookieManager.getInstance().setCookie("http://localhost:8080/", "session=1")
        activity.webView.loadUrl("http://localhost:8080/next")
        // Logout sends its argument under another StringDecoder key, as JSON text holding the
        // login id.
        val logout = StringDecoder.stl_em(-607110710, 135526641, byteArrayOf(), false)
        val loginId = StringDecoder.stl_eu(-1804135831, 1180147381, -1823718160, byteArrayOf(), 524589320, false)
        activity.request(API to "sendLogout", logout to JSONObject().put(loginId, "user").toString())
        assertNull(CookieManager.getInstance().getCookie("http://localhost:8080/"))
        assertEquals(activity.getString(R.string.start_url), webView.lastLoadedUrl)
    }
}
