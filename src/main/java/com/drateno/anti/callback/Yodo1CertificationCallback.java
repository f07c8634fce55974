package com.drateno.anti.callback;

import com.drateno.anti.helper.Yodo1AntiAddictionEvent;

/** The end of a certification check: the game resumes or ends. */
public interface Yodo1CertificationCallback {
    /**
     * Receives the action the game should take after the check.
     */
    void onResult(Yodo1AntiAddictionEvent.EventAction action);
}
