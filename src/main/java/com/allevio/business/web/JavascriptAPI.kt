/*
 * Declares handlers annotated with JSBridge.JSApi, each naming an invokeMethod equal to its own
 * method name and taking the calling WebView, a Context and a JSON payload. Most handlers forward
 * to MainActivity, either the whole payload or one field read from it. historyClear and
 * onBackPressed act on the WebView directly instead. Payload keys come from StringDecoder calls,
 * and a missing key makes getString throw JSONException, which the handlers declare rather than
 * catch.
 */
package com.allevio.business.web

import android.content.Context
import android.os.Build
import android.webkit.WebView
import com.allevio.business.jsbridge.JSBridge
import com.allevio.business.view.MainActivity
import org.json.JSONException
import org.json.JSONObject
import unnamed.StringDecoder

class JavascriptAPI : JSBridge() {

    /**
     * deep link URL 전송
     */
    @Throws(JSONException::class)
    @JSBridge.JSApi(explain = "deep link URL 전송", invokeMethod = "getLinkUrl", param = "")
    fun getLinkUrl(webView: WebView, context: Context, json: JSONObject) {
        // The type check turns the call into a silent no-op for any context other than
        // MainActivity, and the payload is passed on unparsed.
        if (context is MainActivity) {
            context.getLinkUrl(json)
        }
    }

    /**
     * 푸시 url 전송
     */
    @Throws(JSONException::class)
    @JSBridge.JSApi(explain = "", invokeMethod = "getPushUrl", param = "")
    fun getPushUrl(webView: WebView, context: Context, json: JSONObject) {
        if (context is MainActivity) {
            context.getPushUrl(json)
        }
    }

    @Throws(JSONException::class)
    @JSBridge.JSApi(explain = "", invokeMethod = "sendPushYn", param = "")
    fun sendPushYn(webView: WebView, context: Context, json: JSONObject) {
        if (context is MainActivity) {
            context.sendPushYn(json)
        }
    }

    /**
     * 푸시 토큰값 전달
     */
    @Throws(JSONException::class)
    @JSBridge.JSApi(explain = "현재 푸시 토큰 전송", invokeMethod = "getPushToken", param = "")
    fun getPushToken(webView: WebView, context: Context, json: JSONObject) {
        if (context is MainActivity) {
            context.getPushToken(json)
        }
    }

    /**
     * 블루투스 권한 확인
     */
    @Throws(JSONException::class)
    @JSBridge.JSApi(explain = "블루투스 권한 확인", invokeMethod = "onPermissionBlueBoothOk", param = "")
    fun onPermissionBlueBoothOk(webView: WebView, context: Context, json: JSONObject) {
        // The same decoded key is read again by onStartFingerPrint and loginFingerPrint, so all
        // three handlers expect the value under one payload field.
        if (context is MainActivity) {
            context.onPermissionBlueBoothOk(
                json.getString(StringDecoder.stl_eu(555793039, 1852818926, -1188140814, byteArrayOf(), -657549487, false))
                    ?: StringDecoder.stl_en(ByteArray(0), -674082134, 1872106228, 1718534128, false)
            )
        }
    }

    /**
     * 튜토리얼 가이드 확인
     */
    @Throws(JSONException::class)
    @JSBridge.JSApi(explain = "튜토리얼 가이드 확인", invokeMethod = "onPermissionOk", param = "")
    fun onPermissionOk(webView: WebView, context: Context, json: JSONObject) {
        // Unlike the other forwarding handlers, this one ignores the payload and passes no
        // argument.
        if (context is MainActivity) {
            context.onPermissionOk()
        }
    }

    /**
     * OTOPLUG BLE 관련 제어 함수
     */
    @Throws(JSONException::class)
    @JSBridge.JSApi(explain = "OTOPLUG BLE 관련 제어 함수", invokeMethod = "onOtoPlugBleControlFuction", param = "")
    fun onOtoPlugBleControlFuction(webView: WebView, context: Context, json: JSONObject) {
        if (context is MainActivity) {
            context.onOtoPlugBleControlFuction(json)
        }
    }

    /**
     * 히스토리 클리어
     */
    @Throws(JSONException::class)
    @JSBridge.JSApi(explain = "히스토리 클리어", invokeMethod = "historyClear", param = "")
    fun historyClear(webview: WebView, context: Context, json: JSONObject) {
        // This handler works on the WebView itself, so it runs for any Context; once the back list
        // is cleared, onBackPressed below finds nothing to return to.
        webview.clearHistory()
    }

    /**
     * 지문인식 가능여부 확인
     *
     * @see [MainActivity -> onStartBiometric()]
     */
    @Throws(JSONException::class)
    @JSBridge.JSApi(explain = "지문인식 가능여부 확인", invokeMethod = "onStartFingerPrint", param = "")
    fun onStartFingerPrint(webView: WebView, context: Context, json: JSONObject) {
        if (context is MainActivity) {
            context.onStartBiometric(
                json.getString(StringDecoder.stl_eu(555793039, 1852818926, -1188140814, byteArrayOf(), -657549487, false))
            )
        }
    }

    /**
     * 지문인식 프로세스 시작
     *
     * @see [MainActivity -> loginFingerPrint()]
     */
    @Throws(JSONException::class)
    @JSBridge.JSApi(explain = "지문인식 프로세스 시작", invokeMethod = "loginFingerPrint", param = "")
    fun loginFingerPrint(webView: WebView, context: Context, json: JSONObject) {
        if (context is MainActivity) {
            context.loginFingerPrint(
                json.getString(StringDecoder.stl_eu(555793039, 1852818926, -1188140814, byteArrayOf(), -657549487, false))
            )
        }
    }

    /**
     * 지문인식 프로세스 취소
     *
     * @see [MainActivity -> isCanceled]
     */
    @Throws(JSONException::class)
    @JSBridge.JSApi(explain = "지문인식 프로세스 취소", invokeMethod = "cancelFingerPrint", param = "")
    fun cancelFingerPrint(webView: WebView, context: Context, json: JSONObject) {
        if (context is MainActivity) {
            // The biometric cancel runs only on API 23 (M) and above, but isCanceled is set on
            // every version, so MainActivity still sees the cancellation on older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context.biometricUtils.cancel(context)
            }
            context.isCanceled = true
        }
    }

    /**
     * 이전 페이지 이동
     */
    @Throws(JSONException::class)
    @JSBridge.JSApi(explain = "", invokeMethod = "onBackPressed", param = "")
    fun onBackPressed(webview: WebView, context: Context, json: JSONObject) {
        // When there is no earlier entry, as on the first page or right after historyClear, the
        // request is dropped.
        if (webview.canGoBack()) {
            webview.goBack()
        }
    }

    /**
     * 로그아웃 해야하는 경우
     *
     * @see [MainActivity -> sendLogout()]
     */
    @Throws(JSONException::class)
    @JSBridge.JSApi(explain = "", invokeMethod = "sendLogout", param = "")
    fun sendLogout(webView: WebView, context: Context, json: JSONObject) {
        // The payload field holds JSON text, which is parsed into a nested object, and one string
        // from that object is passed to sendLogout; malformed text or a missing key throws
        // JSONException.
        if (context is MainActivity) {
            context.sendLogout(
                JSONObject(json.getString(StringDecoder.stl_em(-607110710, 135526641, byteArrayOf(), false)))
                    .getString(StringDecoder.stl_eu(-1804135831, 1180147381, -1823718160, byteArrayOf(), 524589320, false))
            )
        }
    }
}
