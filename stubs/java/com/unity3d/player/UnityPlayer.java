package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's player (the engine that loads this library): UnitySendMessage writes one
 * log line, tag "UnitySendMessage", text "<gameObject>.<method> <message>", where a game's
 * receiver would get the call.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Logged at once on the caller's thread; Unity instead queues the call for the named
        // object on its main thread.
        Log.i("UnitySendMessage", gameObject + "." + method + " " + message);
    }
}
