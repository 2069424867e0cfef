/*
 * A failure whose message says what went wrong, e.g. while checking the licence.
 */
package com.prirotix.rfid;

public class MessageException extends Exception {
    public MessageException(String message) {
        super(message);
    }
}
