/*
 * Declares the play-time and spending checks the Unity side calls; every call except
 * setPlaytimeNotifyTime names a Unity object and callback method for its answer, and that one
 * takes only a duration in seconds.
 */
package com.drateno.bridge.interfaces;

/** The calls Unity makes on UnityYodo1ImpubicProtect. */
public interface Yodo1ImpubicProtectInterface {
    void indentifyUser(String playerId, String objectName, String callbackMethod);
    void createImpubicProtectSystem(int age, String objectName, String callbackMethod);
    void startPlaytimeKeeper(String objectName, String callbackMethod);
    void setPlaytimeNotifyTime(long seconds);
    void verifyPaymentAmount(double price, String objectName, String callbackMethod);
    void queryPlayerRemainingTime(String objectName, String callbackMethod);
    void queryPlayerRemainingCost(String objectName, String callbackMethod);
    void queryImpubicProtectConfig(String objectName, String callbackMethod);
}
