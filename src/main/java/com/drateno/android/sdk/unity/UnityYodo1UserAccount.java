/*
 * Holds one shared account bridge, created on the first getInstance call and returned on every
 * later call.
 */
package com.drateno.android.sdk.unity;

/** Unity-facing account bridge; UnityYodo1SDK.onCreate creates it. */
public class UnityYodo1UserAccount {
    private static UnityYodo1UserAccount instance = null;

    public static UnityYodo1UserAccount getInstance() {
        if (instance == null) {
            instance = new UnityYodo1UserAccount();
        }
        return instance;
    }
}
