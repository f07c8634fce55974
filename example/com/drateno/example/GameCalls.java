/*
 * Drives the bridge the way a game does once its activity is up. Synchronous queries have their
 * answers printed straight away. Calls that take a Unity object name and a method name answer
 * later, and ExampleRun collects those answers after it idles the main looper. The anti-addiction
 * set-up reuses the host activity, app key and region that UnityHostActivity started the SDK with,
 * and its listener prints to standard output.
 */
package com.drateno.example;

import android.app.Activity;

import com.drateno.android.sdk.unity.UnityYodo1Payment;
import com.drateno.anti.callback.Yodo1AntiAddictionListener;
import com.drateno.anti.helper.Yodo1AntiAddictionEvent;
import com.drateno.anti.helper.Yodo1AntiAddictionHelper;
import com.drateno.android.sdk.unity.UnityYodo1ImpubicProtect;
import com.drateno.advert.unity.UnityYodo1Advertising;
import com.drateno.android.sdk.unity.UnityYodo1Utils;
import com.drateno.android.sdk.unity.local.UnityYodo1AnalyticsLocal;

/** The calls a game makes on the bridge at start; each answer reaches Unity's log. */
class GameCalls {
    /**
     * ExampleRun calls this only after the activity is set up and the main looper has idled, so
     * the SDK and ad starts made in onCreate have had time to answer first.
     */
    static void run(Activity activity) {
        UnityYodo1Utils utils = new UnityYodo1Utils();
        System.out.println("getDeviceId -> " + utils.getDeviceId());
        System.out.println("getSdkcode -> " + utils.getSdkcode());
        System.out.println("getConfigParameter(BBS_Url) -> " + utils.getConfigParameter("BBS_Url"));
        utils.verifyActivationcode("GIFT-100-COINS", "GameObject", "OnVerifyActivationCode");
        UnityYodo1Payment.getInstance().requestProductsDataById("coin_100", "Shop", "OnProducts");
        UnityYodo1Payment.getInstance().purchase("coin_100", "Shop", "OnPurchase");
        new UnityYodo1ImpubicProtect().createImpubicProtectSystem(16, "GameObject", "OnImpubicProtect");
        System.out.println("getStringParams(Sensors_Switch) -> " + new UnityYodo1AnalyticsLocal().getStringParams("Sensors_Switch", ""));
        // This comes after the ad start in UnityHostActivity.onCreate, so any video it finds
        // depends on the online config fetched during the earlier idle.
        UnityYodo1Advertising.showVideo("Game", "OnVideo");
        // The listener below prints to standard output, not to the UnitySendMessage log that
        // ExampleRun reads at the end.
        Yodo1AntiAddictionHelper.getInstance().init(activity, UnityHostActivity.APP_KEY, UnityHostActivity.REGION, new Yodo1AntiAddictionListener() {
            @Override
            public void onInitFinish(boolean isSuccess, String errorMsg) {
                System.out.println("anti-addiction init -> " + isSuccess + " " + errorMsg);
            }

            @Override
            public void onTimeLimitNotify(Yodo1AntiAddictionEvent event, String title, String msg) {
                System.out.println("anti-addiction time limit -> " + title + " " + msg);
            }

            @Override
            public void onPlayerDisconnection(String title, String msg) {
                System.out.println("anti-addiction disconnection -> " + title + " " + msg);
            }
        });
    }
}
