/*
 * Keeps the running application object in a companion singleton, so code without a Context of its
 * own can reach the application Context. The override of LoaderApplication's lateInit1 hook stores
 * the instance, so getAppContext works only after that hook has run. The public JVM fields for
 * auth, storage, provider and native-bridge objects start as null, and nothing in this class
 * assigns them.
 */
package com.allevio.business

import android.content.Context
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.startup.InitializationProvider
import com.google.firebase.provider.FirebaseInitProvider
import com.stealien.simpleauth.Core
import com.stealien.simpleauth.SimpleAuth
import com.stealien.simpleauth.SimpleAuthReal
import dexloader.LoaderApplication
import unnamed.Constants
import unnamed.EmptySecretStore
import unnamed.NativeBridge
import unnamed.NativeSecretStore
import unnamed.SecureStorage

class App : LoaderApplication() {

    /**
     * Like every field below, this is exposed as a plain JVM field with no getter and stays null
     * unless outside code sets it, so readers must check for null.
     */
    @JvmField
    var simpleAuth: SimpleAuth? = null

    @JvmField
    var initializationProvider: InitializationProvider? = null

    @JvmField
    var secureStorageEntry: SecureStorage.Entry? = null

    @JvmField
    var core: Core? = null

    @JvmField
    var simpleAuthReal: SimpleAuthReal? = null

    @JvmField
    var nativeSecretStoreEntry: SecureStorage.Entry? = null

    @JvmField
    var constants: Constants? = null

    @JvmField
    var emptySecretStore: EmptySecretStore? = null

    @JvmField
    var nativeBridge: NativeBridge? = null

    @JvmField
    var secureStorage: SecureStorage? = null

    @JvmField
    var fileProvider: FileProvider? = null

    @JvmField
    var nativeSecretStore: NativeSecretStore? = null

    @JvmField
    var firebaseInitProvider: FirebaseInitProvider? = null

    companion object {
        //초기 컨텍스트를 가져오기 위해
        lateinit var instance: App

        /**
         * Nothing in this class sets or clears this, so it holds whatever activity other code last
         * stored, or null.
         */
        var currentActivity: FragmentActivity? = null

        /**
         * Throws UninitializedPropertyAccessException if called before lateInit1 has assigned
         * instance.
         */
        fun getAppContext(): Context {
            return instance.applicationContext
        }
    }

    /**
     * The only place instance is assigned, so every companion accessor depends on this hook having
     * run first.
     */
    override fun lateInit1() {
        instance = this
    }
}
