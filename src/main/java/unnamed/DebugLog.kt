/*
 * Writes debug lines to Logcat under the DebugLog tag through one shared instance.
 */
package unnamed

import android.util.Log

class DebugLog private constructor() {
    fun write(message: String) {
        Log.d("DebugLog", message)
    }

    companion object {
        val logger = DebugLog()
    }
}
