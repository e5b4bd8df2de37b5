/*
 * Checked exception declared by every SecureStorage method except isAvailable and getLastError.
 */
package unnamed;

public class SecureStorageException extends Exception {
}
