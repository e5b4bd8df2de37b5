/*
 * Routes integer-keyed calls to Kotlin null-check intrinsics, and sets two integer fields once at
 * class load from StringDecoder output converted with toInt.
 */
package unnamed

import kotlin.jvm.internal.Intrinsics

open class CallDispatch {
    companion object {
        @JvmField
        val decodedIntOne: Int = StringDecoder.decode(-1410184809, byteArrayOf(), 17946235, false).toInt()

        @JvmField
        val decodedIntTwo: Int = StringDecoder.decode(1015106508, byteArrayOf(), -619126082, false).toInt()

        // Runs the null check selected by key on args[0]; always returns null.
        @JvmStatic
        @Throws(Throwable::class)
        fun dispatch(receiver: Any?, key: Int, args: Array<Any?>): Any? {
            when (key) {
                -1696455038 -> {
                    // Throws if args[0] is null; an empty args array throws
                    // ArrayIndexOutOfBoundsException instead.
                    Intrinsics.checkNotNull(args[0])
                    return null
                }
                -1696455037 -> {
                    // args[1] must be null or a String, or the cast throws ClassCastException.
                    Intrinsics.checkNotNullExpressionValue(args[0], args[1] as String?)
                    return null
                }
                else -> return null
            }
        }

        /**
         * Ignores every argument and returns null, with the same signature as dispatch.
         */
        @JvmStatic
        @Throws(Throwable::class)
        fun noOp(receiver: Any?, key: Int, args: Array<Any?>): Any? {
            return null
        }
    }
}
