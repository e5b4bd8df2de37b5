/*
 * Starts MainActivity under Robolectric and checks what onCreate leaves behind. The App singleton
 * must match the test application, the WebView must have loaded the start_url resource, and a
 * JavascriptBridge must be registered under CALL_NAME. The page and the bridge class are printed
 * for a reader of the test output.
 */
package com.allevio.business

import com.allevio.business.jsbridge.JavascriptBridge
import com.allevio.business.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the app as its manifest does and prints what the screen holds (the README's start command). */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startShowsTheStartPageWithTheBridge() {
        // setup drives the activity through create, start and resume, so onCreate has loaded the
        // page and added the bridge.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertSame(RuntimeEnvironment.getApplication(), App.instance)
        assertSame(App.instance.applicationContext, App.getAppContext())
        // Robolectric's WebView records loads instead of fetching them, so lastLoadedUrl holds the
        // start_url string.
        val page = shadowOf(activity.webView).lastLoadedUrl
        val bridge = shadowOf(activity.webView).getJavascriptInterface(JavascriptBridge.CALL_NAME)
        assertEquals(activity.getString(R.string.start_url), page)
        assertTrue(bridge is JavascriptBridge)
        println("start page: $page, bridge: ${JavascriptBridge.CALL_NAME} -> ${bridge.javaClass.name}")
    }
}
