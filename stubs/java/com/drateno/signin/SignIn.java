/*
 * Stand-in for the channel sign-in that the default channel's account part (AccountAdapterDrateno)
 * asks who the player is. It identifies nobody: every identify answers not identified, on the main
 * looper, unless a test's own call (setAge) has set the player's age. No network traffic.
 */
package com.drateno.signin;

import android.os.Handler;
import android.os.Looper;

public class SignIn {
    /** identified false: the sign-in knows no one; else age is the player's age. */
    public interface IdentifyListener {
        void onResult(boolean identified, int age);
    }

    private static int age = -1;

    /** Sets the age the sign-in answers for every player; -1 identifies nobody again. */
    public static void setAge(int playerAge) {
        age = playerAge;
    }

    public static void identify(String playerId, final IdentifyListener listener) {
        final int known = age;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(known >= 0, known);
            }
        });
    }
}
