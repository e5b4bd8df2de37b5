/*
 * Builds a JavaScript call from a function name and a message, runs it in a WebView and logs it.
 * callJavascriptFunc converts the object with toString, using a StringDecoder value when it is
 * null, formats both into a template and hands the result to callJavascript.
 */
package com.allevio.business.web

import android.webkit.WebView
import unnamed.DebugLog
import unnamed.StringDecoder

class JavascriptSender private constructor() {

    /**
     * The null callback discards any value the script returns.
     */
    private fun callJavascript(webView: WebView, javascript: String) {
        webView.evaluateJavascript(javascript, null)
        DebugLog.logger.write(StringDecoder.stl_el(2029124059, byteArrayOf(), -1512953161, false) + javascript)
    }

    fun callJavascriptFunc(webView: WebView, funcName: String?, obj: Any?) {
        val msg = obj?.toString()
            ?: StringDecoder.stl_et(2143432914, -1490574031, ByteArray(0), 1377826834, 1586922236, false)

        DebugLog.logger.write(msg)
        val javascript = String.format(
            StringDecoder.stl_em(699757089, -993759417, byteArrayOf(), false),
            funcName,
            msg
        )
        callJavascript(webView, javascript)
    }

    companion object {
        @JvmField
        val INSTANCE: JavascriptSender? = null
        val instance: JavascriptSender
            get() = if (INSTANCE == null) {
                JavascriptSender()
            } else {
                INSTANCE
            }
    }

}
