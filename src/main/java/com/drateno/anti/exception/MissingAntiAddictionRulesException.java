package com.drateno.anti.exception;

/** The anti-addiction rules are not loaded. */
public class MissingAntiAddictionRulesException extends Exception {
    /**
     * RulesManager.getRules() throws this until an init has read rules.
     */
    public MissingAntiAddictionRulesException(String message) {
        super(message);
    }
}
