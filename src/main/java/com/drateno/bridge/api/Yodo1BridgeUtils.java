/*
 * Logs each message with its target object and method, then passes all three strings to
 * UnityPlayer.UnitySendMessage.
 */
package com.drateno.bridge.api;

import com.drateno.sdk.kit.YLog;
import com.unity3d.player.UnityPlayer;

/** Hands every bridge answer to Unity. */
public class Yodo1BridgeUtils {
    public static void sendMessage(String gameObject, String method, String message) {
        YLog.d("[Yodo1BridgeUtils] sendMessage " + gameObject + "." + method + " " + message);
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }
}
