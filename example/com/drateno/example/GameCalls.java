package com.drateno.example;

import android.app.Activity;

import com.drateno.advert.unity.UnityYodo1Advertising;
import com.drateno.android.sdk.unity.UnityYodo1Utils;

/** The calls a game makes on the bridge at start; each answer reaches Unity's log. */
class GameCalls {
    static void run(Activity activity) {
        UnityYodo1Utils utils = new UnityYodo1Utils();
        System.out.println("getDeviceId -> " + utils.getDeviceId());
        System.out.println("getSdkcode -> " + utils.getSdkcode());
        UnityYodo1Advertising.showVideo("Game", "OnVideo");
    }
}
