// Stand-in for the packer's loader Application (dexloader), which can't be had: at the app's start it hands the
// Application to NativeBridge and calls lateInit1(), where the app's own start begins.
package dexloader

import android.app.Application
import unnamed.NativeBridge

abstract class LoaderApplication : Application() {
    abstract fun lateInit1()

    override fun onCreate() {
        super.onCreate()
        NativeBridge.application = this
        lateInit1()
    }
}
