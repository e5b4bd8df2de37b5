package com.allevio.business

import android.os.Looper
import com.allevio.business.jsbridge.JavascriptBridge
import com.allevio.business.view.MainActivity
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.StringDecoder

/** The request's API key, as JavascriptBridge reads it. */
val API: String = StringDecoder.stl_en(byteArrayOf(), -599789635, -24591891, -600749863, false)

/** Sends the page's request through the bridge that MainActivity registered; returns the answer DebugLog recorded. */
fun MainActivity.request(vararg fields: Pair<String, Any>): String? {
    ShadowLog.clear()
    val bridge = shadowOf(webView).getJavascriptInterface(JavascriptBridge.CALL_NAME) as JavascriptBridge
    bridge.invoke(JSONObject(mapOf(*fields)).toString())
    shadowOf(Looper.getMainLooper()).idle()
    return ShadowLog.getLogsForTag("DebugLog").firstOrNull()?.msg
}
