/*
 * Hosts the web app in a WebView and answers the page's calls that arrive through
 * JavascriptBridge. Most handlers read the callback name from the request JSON and, where needed,
 * the PARAM text parsed as JSON. They send the result back to the page through JavascriptSender.
 * Links from launch intents wait in linkUrl and pushUrl until the page asks for them. A Bluetooth
 * permission request keeps its callback in bluetoothCallback until onRequestPermissionsResult
 * answers it. The push token and consent are shared with WaveMessagingService through its
 * preferences.
 */
package com.allevio.business.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.allevio.business.R
import com.allevio.business.jsbridge.JavascriptBridge
import com.allevio.business.util.BiometricUtils
import com.allevio.business.web.JavascriptAPI
import com.allevio.business.web.JavascriptSender
import com.velsavio.ldcc.wave.downstream.WaveMessagingService
import com.velsavio.ldcc.wave.wave.WaveDialogActivity
import kr.co.renlavel.otoplugble.OtoPlugBle
import org.json.JSONObject

/** The web app's shell: a WebView whose page calls the app through [JavascriptBridge]. */
class MainActivity : FragmentActivity() {
    lateinit var webView: WebView
    val biometricUtils = BiometricUtils()
    var isCanceled = false
    private val otoPlug = OtoPlugBle()
    private var linkUrl = ""
    private var pushUrl = ""
    private var bluetoothCallback: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        webView = findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // Registered before loadUrl, because WebView exposes an added interface only to pages
        // loaded after it.
        webView.addJavascriptInterface(JavascriptBridge(this, webView, JavascriptAPI::class.java), JavascriptBridge.CALL_NAME)
        // The launching intent is handled here; later intents to the running activity arrive
        // through onNewIntent.
        keepLinks(intent)
        webView.loadUrl(getString(R.string.start_url))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        keepLinks(intent)
    }

    /**
     * Keeps the deep-link data and the push link of an intent. A field is overwritten only when
     * the intent carries that value, so an intent without a link leaves the earlier one in place.
     */
    private fun keepLinks(intent: Intent) {
        intent.dataString?.let { linkUrl = it }
        intent.getStringExtra(WaveDialogActivity.EXTRA_LINK)?.let { pushUrl = it }
    }

    private fun answer(callback: String?, value: Any?) =
        JavascriptSender.instance.callJavascriptFunc(webView, callback, value)

    /**
     * getString throws JSONException when the request has no callback key.
     */
    private fun callback(json: JSONObject) = json.getString(JavascriptBridge.CALLBACK)

    /**
     * PARAM carries a JSON object as text, so it is parsed a second time. A missing or non-object
     * value throws JSONException.
     */
    private fun param(json: JSONObject) = JSONObject(json.getString(JavascriptBridge.PARAM))

    fun getLinkUrl(json: JSONObject) = answer(callback(json), linkUrl)

    fun getPushUrl(json: JSONObject) = answer(callback(json), pushUrl)

    /**
     * Answers the token that WaveMessagingService last saved, or an empty string before any token
     * has arrived.
     */
    fun getPushToken(json: JSONObject) =
        answer(callback(json), WaveMessagingService.prefs(this).getString(WaveMessagingService.TOKEN, ""))

    /**
     * Saves the page's consent under the key that WaveMessagingService reads before notifying.
     * Only the exact value N stops notifications.
     */
    fun sendPushYn(json: JSONObject) {
        WaveMessagingService.prefs(this).edit()
            .putString(WaveMessagingService.PUSH_YN, param(json).getString(JavascriptBridge.PUSH_YN)).apply()
    }

    /**
     * Returns the given permissions that are not yet granted, and an empty array when all are
     * granted.
     */
    private fun missing(vararg permissions: String) = permissions.filter {
        ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
    }.toTypedArray()

    /**
     * Android 12 (S) and later need the Bluetooth scan and connect permissions. Older versions
     * need fine location instead.
     */
    fun onPermissionBlueBoothOk(callback: String) {
        val missing = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            missing(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            missing(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (missing.isEmpty()) {
            // All permissions are already granted, so the handler answers true at once without
            // asking.
            answer(callback, true)
        } else {
            // Kept for onRequestPermissionsResult. A second request before the first result
            // replaces it, so only the latest callback is answered.
            bluetoothCallback = callback
            ActivityCompat.requestPermissions(this, missing, BLUETOOTH_REQUEST)
        }
    }

    @Deprecated("Deprecated in FragmentActivity")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == BLUETOOTH_REQUEST) {
            // The answer is true only when every permission was granted; an empty result answers
            // false. For example, one denied and one granted permission give false.
            answer(bluetoothCallback, grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        }
    }

    /**
     * Asks for the notification permission only on Android 13 and later. Nothing is answered to
     * the page.
     */
    fun onPermissionOk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val missing = missing(Manifest.permission.POST_NOTIFICATIONS)
            if (missing.isNotEmpty()) ActivityCompat.requestPermissions(this, missing, NOTIFICATION_REQUEST)
        }
    }

    /**
     * The parsed PARAM object goes to OtoPlugBle.control, and its return value is answered as it
     * is.
     */
    fun onOtoPlugBleControlFuction(json: JSONObject) = answer(callback(json), otoPlug.control(param(json)))

    /**
     * Answers whether fingerprint login can run now, without starting a check.
     */
    fun onStartBiometric(callback: String) = answer(callback, biometricUtils.isAvailable(this))

    fun loginFingerPrint(callback: String) {
        // Reset so that a cancel from an earlier attempt does not silence this one. While
        // isCanceled is true, results are dropped instead of being sent to the page.
        isCanceled = false
        biometricUtils.authenticate(this) { if (!isCanceled) answer(callback, it) }
    }

    fun sendLogout(loginId: String) {
        // Clears every cookie in the WebView cookie store, then returns the WebView to the start
        // page.
        CookieManager.getInstance().removeAllCookies(null)
        webView.loadUrl(getString(R.string.start_url))
    }

    companion object {
        /**
         * Request codes that tell permission results apart in onRequestPermissionsResult.
         */
        private const val BLUETOOTH_REQUEST = 1
        private const val NOTIFICATION_REQUEST = 2
    }
}
