package unnamed;

/** A place that keeps the app's secret (session, token) and its backup. */
public interface SecureStorage {
    /** One kept secret. */
    interface Entry {}

    void store(String ref) throws SecureStorageException;

    String retrieve() throws SecureStorageException;

    String retrieveBackup() throws SecureStorageException;

    void storeBackup(String ref) throws SecureStorageException;

    void remove(String ref) throws SecureStorageException;

    boolean isAvailable();

    String getLastError();

    String readToken() throws SecureStorageException;

    String readSession() throws SecureStorageException;

    void writeSession(String ref) throws SecureStorageException;
}
