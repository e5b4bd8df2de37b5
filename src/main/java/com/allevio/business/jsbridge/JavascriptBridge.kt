/*
 * Receives JSON requests from page JavaScript and runs the matching method of a JSBridge subclass.
 * A call to invoke only starts a main-thread coroutine. That coroutine parses the JSON and lists
 * the class's public methods, dropping those whose declaring class name contains a fixed marker.
 * It then picks the first method whose JSApi annotation's invokeMethod equals the request's name
 * field. The method is called on a fresh instance with the WebView, the Context and the whole
 * parsed object. If nothing matches, or parsing or reflection fails, a toast is shown and most
 * failures are also reported.
 */
package com.allevio.business.jsbridge

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Toast
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import unnamed.ErrorReporter
import unnamed.Logger
import unnamed.StringDecoder

/**
 * js bridge 기본 접근을 제어하는 모듈
 *
 *
 */
class JavascriptBridge(
    val context: Context,
    val webView: WebView,
    private val javaScriptApiClass: Class<out JSBridge>
) {

    /**
     * WebView calls this on its own bridge thread and the method returns at once, so the page gets
     * no result back; any reply must come from the target method.
     */
    @JavascriptInterface
    fun invoke(jsonString: String) {
        Logger.debug(jsonString)

        // Each call gets a new scope not tied to any lifecycle; the Main dispatcher lets target
        // methods and toasts touch the WebView and UI.
        CoroutineScope(Dispatchers.Main).launch {

            try {
                // Malformed JSON throws JSONException here, which is caught below and shown as a
                // toast.
                val parentObject = JSONObject(jsonString)
                // 선언 클래스 이름으로 호출 대상이 아닌 메서드를 제외
                val methods = javaScriptApiClass.methods
                    .filterNot {
                        // Class.methods also returns inherited public methods, and toString gives
                        // the "class pkg.Name" form, so this drops every method whose declaring
                        // class matches the marker text.
                        it.declaringClass.toString().contains(
                            StringDecoder.stl_ev(-1161232159, 296383155, 533666433, -1107738072, byteArrayOf(), false)
                        )
                    }

                Logger.debug(
                    StringDecoder.stl_eu(-138771958, 1389780201, 1137869618, byteArrayOf(), -1873590725, false) + methods
                )

                for (method in methods) {
                    // This lookup works at runtime only because JSApi is declared with RUNTIME
                    // retention.
                    val jsApi: JSBridge.JSApi? = method.getAnnotation(JSBridge.JSApi::class.java)
                    if (jsApi != null) {
                        Logger.debug(
                            StringDecoder.stl_eu(-1871738565, 101633562, -1789774729, byteArrayOf(), -1805467356, false) +
                                parentObject.getString(
                                    StringDecoder.stl_en(byteArrayOf(), -599789635, -24591891, -600749863, false)
                                ) +
                                StringDecoder.stl_er(byteArrayOf(), 1349238278, -805710268, 2059332012, -1925543441, false) +
                                jsApi.invokeMethod
                        )
                        // A request missing the name key throws JSONException here. Class.methods
                        // has no defined order, so if two methods share an invokeMethod value,
                        // which one runs is not fixed.
                        if (parentObject.getString(
                                StringDecoder.stl_en(byteArrayOf(), -599789635, -24591891, -600749863, false)
                            ) == jsApi.invokeMethod
                        ) {
                            Logger.debug(
                                StringDecoder.stl_eo(310928344, byteArrayOf(), -1483545289, -384810482, false),
                                StringDecoder.stl_eq(-578650811, 314523302, 785301070, byteArrayOf(), false) +
                                    jsApi.invokeMethod +
                                    StringDecoder.stl_ev(-1047456778, -627189823, -107563111, -636576498, byteArrayOf(), false) +
                                    jsApi.explain +
                                    StringDecoder.stl_et(-472655319, 1941004571, byteArrayOf(), -335301550, -1184483042, false) +
                                    jsApi.param
                            )
                            // newInstance needs an accessible no-argument constructor. A target
                            // whose parameters are not (WebView, Context, JSONObject) throws
                            // IllegalArgumentException, caught as RuntimeException below.
                            // Exceptions thrown inside the target arrive wrapped in
                            // InvocationTargetException.
                            method.invoke(javaScriptApiClass.newInstance(), webView, context, parentObject)
                            // Leaving the coroutine here skips the no-match log and toast below.
                            return@launch
                        }
                    }
                }

                // Reached only when no annotated method matched the requested name.
                Logger.debug(
                    StringDecoder.stl_eo(310928344, byteArrayOf(), -1483545289, -384810482, false),
                    parentObject.getString(
                        StringDecoder.stl_en(byteArrayOf(), -599789635, -24591891, -600749863, false)
                    ) + StringDecoder.stl_ev(635180560, 1282937698, 305538284, -991076417, byteArrayOf(), false)
                )
                Toast.makeText(
                    context,
                    StringDecoder.stl_eu(2112976125, -909141662, -553933150, byteArrayOf(), -620937094, false),
                    Toast.LENGTH_LONG
                ).show()


            } catch (e: IllegalAccessException) {
                ErrorReporter.report(e)
                Toast.makeText(
                    context,
                    StringDecoder.stl_eq(726919321, 3004506, 744959260, byteArrayOf(), false),
                    Toast.LENGTH_LONG
                ).show()
            } catch (e: JSONException) {
                Toast.makeText(
                    context,
                    StringDecoder.stl_eo(1278004243, byteArrayOf(), -143186119, 350969930, false),
                    Toast.LENGTH_LONG
                ).show()
                ErrorReporter.report(e)
            } catch (e: InvocationTargetException) {
                Toast.makeText(
                    context,
                    StringDecoder.stl_ev(-903564864, -1204443643, 1089587996, 804148497, byteArrayOf(), false),
                    Toast.LENGTH_LONG
                ).show()
                // The stack trace is printed only for failures thrown inside the target method.
                e.printStackTrace()
                ErrorReporter.report(e)
            } catch (e: RuntimeException) {
                // Catches unchecked errors such as an argument mismatch from method.invoke. It
                // comes after InvocationTargetException, which is a checked reflective exception
                // and so is not caught here.
                Toast.makeText(
                    context,
                    StringDecoder.stl_eo(1113675209, byteArrayOf(), -69858905, 1397954273, false),
                    Toast.LENGTH_LONG
                ).show()
                ErrorReporter.report(e)
            } catch (e: InstantiationException) {
                Toast.makeText(
                    context,
                    StringDecoder.stl_er(byteArrayOf(), 1883094250, -256856449, -118677734, 831240954, false),
                    Toast.LENGTH_LONG
                ).show()
                ErrorReporter.report(e)
            }
        }
    }

    /**
     * These shared key strings are decoded once, when the companion class is first initialized.
     */
    companion object {
        @JvmField
        val CALL_NAME: String = StringDecoder.stl_eo(543940101, byteArrayOf(), 1069921882, 1719975481, false)

        @JvmField
        val API: String = StringDecoder.stl_eo(864109212, byteArrayOf(), -1607160833, 68218616, false)

        @JvmField
        val CALLBACK: String = StringDecoder.stl_ek(byteArrayOf(), -804440324, -1197553442, false)

        @JvmField
        val PARAM: String = StringDecoder.stl_ek(byteArrayOf(), -906822069, 478470002, false)

        @JvmField
        val LOGINID: String = StringDecoder.stl_ek(byteArrayOf(), -37469262, 1164371694, false)

        @JvmField
        val PUSH_YN: String = StringDecoder.stl_es(-944217163, byteArrayOf(), 491782619, 1029816860, 1097795595, false)
    }


}
