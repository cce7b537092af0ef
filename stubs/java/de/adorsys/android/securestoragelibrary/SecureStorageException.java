// Stand-in for adorsys SecureStorage's SecureStorageException (the library isn't served on Maven Central).
package de.adorsys.android.securestoragelibrary;

public class SecureStorageException extends Exception {
    public SecureStorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
