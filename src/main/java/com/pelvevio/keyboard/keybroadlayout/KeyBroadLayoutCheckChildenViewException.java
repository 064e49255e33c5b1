/*
 * Checked exception for this package only, holding a message and an optional cause.
 */
package com.pelvevio.keyboard.keybroadlayout;

class KeyBroadLayoutCheckChildenViewException extends Exception {
    public KeyBroadLayoutCheckChildenViewException(String message) {
        super(message);
    }

    public KeyBroadLayoutCheckChildenViewException(String message, Throwable cause) {
        super(message, cause);
    }
}
