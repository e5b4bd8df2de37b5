package unnamed;

/** A place that keeps the app's secret (session, token) and its backup. */
public interface SecureStorage {
    /** One kept secret. */
    interface Entry {}

    void store(String value) throws SecureStorageException;

    String retrieve() throws SecureStorageException;

    String retrieveBackup() throws SecureStorageException;

    void storeBackup(String value) throws SecureStorageException;

    void remove(String value) throws SecureStorageException;

    boolean isAvailable();

    String getLastError();

    String readToken() throws SecureStorageException;

    String readSession() throws SecureStorageException;

    void writeSession(String session) throws SecureStorageException;
}
