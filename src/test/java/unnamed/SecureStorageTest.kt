/*
 * Checks, under Robolectric, two secret stores and a dispatch helper. NativeSecretStore objects
 * with the same slot number share their data. They take writes in Base64 and return decoded text
 * from readSession, while retrieve and readToken return the encoded form. EmptySecretStore answers
 * fixed primary and secondary values in the same two forms. CallDispatch.dispatch throws
 * NullPointerException for a null argument only under certain int keys.
 */
package unnamed

import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SecureStorageTest {
    /**
     * Base64 without line breaks, the form the stores are expected to hold; for example, "secret"
     * becomes c2VjcmV0.
     */
    private fun base64(text: String) = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

    @Test
    fun nativeSlotsKeepTheirSessions() {
        NativeSecretStore(1).writeSession(base64("session-1"))
        NativeSecretStore(2).writeSession(base64("session-2"))
        assertEquals("session-1", NativeSecretStore(1).readSession())
        assertEquals(base64("session-2"), NativeSecretStore(2).readToken())
    }

    @Test
    fun storeRetrieveAndBackupsAgree() {
        val store = NativeSecretStore(3)
        // A fresh slot reports itself unavailable until storeBackup or remove has written to it.
        assertFalse(store.isAvailable)
        store.store("secret")
        // store keeps the plain value as the backup and its Base64 as the primary, so a new object
        // on slot 3 reads the value back decoded.
        assertEquals("secret", store.retrieveBackup())
        assertEquals(base64("secret"), store.retrieve())
        assertEquals("secret", NativeSecretStore(3).readSession())
        store.storeBackup(base64("backup"))
        assertTrue(store.isAvailable)
        assertEquals("backup", store.readSession())
        val other = NativeSecretStore(4)
        other.remove("gone")
        assertTrue(other.isAvailable)
        assertEquals("gone", other.readSession())
    }

    @Test
    fun emptyStoreAnswersItsPlaceholders() {
        val store = EmptySecretStore()
        assertEquals(store.primaryValue, store.readSession())
        assertEquals(base64(store.primaryValue), store.readToken())
        assertEquals(store.secondaryValue, store.retrieveBackup())
        assertEquals(base64(store.secondaryValue), store.retrieve())
    }

    @Test
    fun dispatchChecksNullUnderItsKeys() {
        assertThrows(NullPointerException::class.java) { CallDispatch.dispatch(null, -1696455038, arrayOf(null)) }
        // The two negative keys throw on a null first argument, while key 0 passes null through. A
        // non-null argument gives null back.
        assertThrows(NullPointerException::class.java) { CallDispatch.dispatch(null, -1696455037, arrayOf(null, "x")) }
        assertNull(CallDispatch.dispatch(null, -1696455038, arrayOf("x")))
        assertNull(CallDispatch.dispatch(null, 0, arrayOf(null)))
    }
}
