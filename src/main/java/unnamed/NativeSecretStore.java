/*
 * Implements SecureStorage by passing a fixed slot and NativeBridge.application to three native
 * methods. The secret field caches whatever stl_aem returns from store or writeSession. The
 * available field takes stl_aen's result from storeBackup or remove. readToken and readSession
 * call stl_ael every time rather than reading the cache.
 */
package unnamed;

import android.app.Application;
import android.util.Base64;

public class NativeSecretStore implements SecureStorage {
    /**
     * Stays null until store or writeSession runs, which decides which branch retrieve takes.
     */
    public String secret = null;
    public boolean available = false;
    /**
     * Fixed at construction and passed to every native call.
     */
    public final int slot;

    public NativeSecretStore(int slot) {
        this.slot = slot;
    }

    @Override
    public void store(String value) throws SecureStorageException {
        secret = stl_aem(NativeBridge.application, slot, value);
    }

    @Override
    public String retrieve() throws SecureStorageException {
        // Before any store, this falls back to the same decoder call that getLastError uses.
        if(secret != null) {
            return new String(Base64.encode(secret.getBytes(), Base64.NO_WRAP));
        } else {
            return StringDecoder.decodeWithKeyQuad(new byte[0], 92662410, 1088400731, 1968118082, -1654226724, false);
        }
    }

    @Override
    public String retrieveBackup() throws SecureStorageException {
        // Returns the cache as is, which may be null.
        return secret;
    }

    @Override
    public void storeBackup(String value) throws SecureStorageException {
        // The value is Base64-decoded first, unlike in remove, which passes its value unchanged.
        available = stl_aen(NativeBridge.application, slot, new String(Base64.decode(value, Base64.DEFAULT)));
    }

    @Override
    public void remove(String value) throws SecureStorageException {
        available = stl_aen(NativeBridge.application, slot, value);
    }

    @Override
    public boolean isAvailable() { return available; }

    @Override
    public String getLastError() {
        return StringDecoder.decodeWithKeyQuad(new byte[0], 92662410, 1088400731, 1968118082, -1654226724, false);
    }

    /**
     * The three methods below are implemented in native code through JNI.
     */
    public native String stl_ael(Application app, int slot);

    public native String stl_aem(Application app, int slot, String value);

    public native boolean stl_aen(Application app, int slot, String value);

    @Override
    public String readToken() throws SecureStorageException {
        // If the native call returns null, getBytes throws a NullPointerException.
        String secret = stl_ael(NativeBridge.application, slot);
        return new String(Base64.encode(secret.getBytes(), Base64.NO_WRAP));
    }

    @Override
    public String readSession() throws SecureStorageException {
        return stl_ael(NativeBridge.application, slot);
    }

    @Override
    public void writeSession(String session) throws SecureStorageException {
        // Decodes the Base64 session with the platform default charset before storing, mirroring
        // the encoding in retrieve.
        byte[] decodeBuffer = Base64.decode(session.getBytes(), Base64.DEFAULT);
        String decodedSession = new String(decodeBuffer);
        secret = stl_aem(NativeBridge.application, slot, decodedSession);
    }
}
