/*
 * An unchecked exception holding only a message, so callers need not declare it.
 */
package by.sydetro.android.readbankcard.exception;

public class TlvException extends RuntimeException {
    public TlvException(String message) {
        super(message);
    }
}
