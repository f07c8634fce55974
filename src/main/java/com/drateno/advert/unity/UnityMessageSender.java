/*
 * Delivery hook for Unity messages; the default implementation calls UnityPlayer.UnitySendMessage.
 */
package com.drateno.advert.unity;

public interface UnityMessageSender {
    void send(String gameObject, String methodName, String message);
}
