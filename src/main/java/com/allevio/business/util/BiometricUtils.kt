/*
 * Wraps FingerprintManager for fingerprint login. isAvailable checks for hardware and an enrolled
 * finger. authenticate starts one check and reports each outcome to a Boolean callback. cancel
 * stops the check that authenticate last started, through the CancellationSignal it kept.
 */
package com.allevio.business.util

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal

/** Fingerprint login over FingerprintManager (API 23). */
@Suppress("DEPRECATION")
class BiometricUtils {
    /**
     * Signal of the latest authenticate call. It is null before any call and after cancel, so a
     * second cancel does nothing.
     */
    private var cancellationSignal: CancellationSignal? = null

    private fun manager(context: Context) = context.getSystemService(FingerprintManager::class.java)

    /** Whether there is fingerprint hardware with an enrolled finger. */
    fun isAvailable(context: Context): Boolean {
        val manager = manager(context) ?: return false
        return manager.isHardwareDetected && manager.hasEnrolledFingerprints()
    }

    /** Starts a fingerprint check; [onResult] gets whether it succeeded. */
    fun authenticate(context: Context, onResult: (Boolean) -> Unit) {
        // Each call makes a new signal and replaces the kept one, so cancel reaches only the
        // latest check.
        val signal = CancellationSignal()
        cancellationSignal = signal
        manager(context).authenticate(null, signal, 0, object : FingerprintManager.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) = onResult(true)

            // A rejected finger and an error both report false. onResult can therefore run more
            // than once for one check.
            override fun onAuthenticationFailed() = onResult(false)

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = onResult(false)
        }, null)
    }

    fun cancel(context: Context) {
        cancellationSignal?.cancel()
        cancellationSignal = null
    }
}
