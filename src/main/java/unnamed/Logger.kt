/*
 * Writes debug lines to Logcat under the tag Logger or under a tag the caller gives.
 */
package unnamed

import android.util.Log

object Logger {
    private const val TAG = "Logger"

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
