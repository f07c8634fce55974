package com.drateno.analytics.exception;

/**
 * Thrown when the app's signing certificate is not one of the accepted digests, so analytics
 * calls must not go on.
 */
public class SignatureVerifyException extends Exception {
    public SignatureVerifyException() {
        // The message is fixed, and there is no cause to attach.
        super("The app signature is not accepted; analytics is disabled");
    }
}
