package com.drateno.anti.callback;

/** The answer of a start-game or end-game report. */
public interface Yodo1UserBehaviourCallback {
    /**
     * The result of one start-game or end-game report.
     */
    void onBehaviourResult(boolean state, String msg);
}
