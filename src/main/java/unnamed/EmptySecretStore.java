/*
 * Implements SecureStorage with no stored state. Every write method does nothing, isAvailable
 * always returns true, and each read returns a fixed StringDecoder result, either raw or Base64
 * encoded.
 */
package unnamed;

import android.util.Base64;

public class EmptySecretStore implements SecureStorage {
    /**
     * The same decodeWithKeyTriple arguments are used again in readToken and readSession.
     */
    public final String primaryValue = StringDecoder.decodeWithKeyTriple(-318987011, -1396459742, 2065568737,
            new byte[]{}, false);
    /**
     * The same decodeWithTrailingKey arguments are used again in retrieve and retrieveBackup.
     */
    public final String secondaryValue = StringDecoder.decodeWithTrailingKey(-536991366, -537664386,
            new byte[]{}, -924647904, false);

    @Override
    public void store(String value) throws SecureStorageException {}

    @Override
    public String retrieve() throws SecureStorageException {
        // Returns the Base64 form, without line breaks, of the string that retrieveBackup returns
        // raw.
        return new String(Base64.encode(StringDecoder.decodeWithTrailingKey(-536991366, -537664386,
                new byte[]{}, -924647904, false).getBytes(), Base64.NO_WRAP));
    }

    @Override
    public String retrieveBackup() throws SecureStorageException {
        return StringDecoder.decodeWithTrailingKey(-536991366, -537664386,
                new byte[]{}, -924647904, false);
    }

    @Override
    public void storeBackup(String value) throws SecureStorageException {}

    @Override
    public void remove(String value) throws SecureStorageException {}

    @Override
    public boolean isAvailable() { return true; }

    @Override
    public String getLastError() {
        // Uses its own decodeWithKeyTriple arguments, distinct from those of primaryValue.
        return StringDecoder.decodeWithKeyTriple(1170452661, 271144771, -204216705, new byte[]{}, false);
    }

    @Override
    public String readToken() throws SecureStorageException {
        // Base64 form of what readSession returns raw; the string's bytes use the platform default
        // charset.
        return new String(Base64.encode(StringDecoder.decodeWithKeyTriple(-318987011, -1396459742, 2065568737,
                new byte[]{}, false).getBytes(), Base64.NO_WRAP));
    }

    @Override
    public String readSession() throws SecureStorageException {
        return StringDecoder.decodeWithKeyTriple(-318987011, -1396459742, 2065568737,
                new byte[]{}, false);
    }

    @Override
    public void writeSession(String session) throws SecureStorageException {}
}
