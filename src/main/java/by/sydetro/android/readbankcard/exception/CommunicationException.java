/*
 * A checked IOException subtype, built either empty or with a message.
 */
package by.sydetro.android.readbankcard.exception;

import java.io.IOException;

public class CommunicationException extends IOException {
    public CommunicationException() {
    }

    public CommunicationException(String message) {
        super(message);
    }
}
