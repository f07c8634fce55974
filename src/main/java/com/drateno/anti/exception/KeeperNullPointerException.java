package com.drateno.anti.exception;

/** No account is loaded, so its keeper does not exist. */
public class KeeperNullPointerException extends Exception {
    /**
     * Checked, so every caller of a keeper must handle the case where no account has been loaded.
     */
    public KeeperNullPointerException(String message) {
        super(message);
    }
}
