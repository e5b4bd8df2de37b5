/*
 * Logs a throwable at error level under the ErrorReporter tag, with its stack trace.
 */
package unnamed

import android.util.Log

object ErrorReporter {
    fun report(e: Throwable) {
        Log.e("ErrorReporter", e.toString(), e)
    }
}
