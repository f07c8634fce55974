package com.drateno.anti.exception;

/** The holiday list is not loaded. */
public class MissingHolidaysListException extends Exception {
    /**
     * HolidaysManager.checkDateType() throws this until an init has read a holiday list.
     */
    public MissingHolidaysListException(String message) {
        super(message);
    }
}
