package com.drateno.android.sdk.open;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1LicenseCallback;
import com.drateno.android.sdk.callback.Yodo1QueryUserAgreementCallback;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.onlineconfig.Yodo1OnlineConfigListener;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.sdk.YSdkUtils;

/**
 * The game's entry to the SDK: init, the player's privacy choices, and the lifecycle calls, which
 * go on to the adapter of the app's distribution channel.
 */
public class Yodo1Game {
    private static final String TAG = "[Yodo1Game] ";

    public static void initSDK(Activity activity, String appKey) {
        initSDK(activity, appKey, "");
    }

    /** Keeps the activity, app key and region, then fetches the app's online config. */
    public static void initSDK(Activity activity, String appKey, String regionCode) {
        YLog.i(TAG + "initSDK, appKey = " + appKey + ", regionCode = " + regionCode);
        Yodo1Builder builder = Yodo1Builder.getInstance();
        builder.setActivity(activity);
        builder.setAppKey(appKey);
        builder.setRegionCode(regionCode);
        Yodo1HttpManage.getInstance().initHttp(activity);
        Yodo1OnlineConfig.getInstance().init(activity, appKey);
        Yodo1OnlineConfig.getInstance().getOnlineConfig(new Yodo1OnlineConfigListener() {
            @Override
            public void getDataFinish(int status, String msg) {
                YLog.i(TAG + "online config finished, status = " + status + ", msg = " + msg);
            }
        });
    }

    /** The channel's adapter, handed the player's current privacy choices; null when none. */
    static ChannelAdapterBase channel(Context context) {
        ChannelAdapterBase adapter = ChannelAdapterFactory.getInstance().getChannelAdapter(YSdkUtils.getChannelCode(context));
        if (adapter != null) {
            adapter.setPrivacy(Yodo1Builder.getInstance().getPrivacy());
        }
        return adapter;
    }

    public static void setUserConsent(boolean isConsent) {
        Yodo1Builder.getInstance().setUserConsent(isConsent);
    }

    public static void setTagForUnderAgeOfConsent(boolean isAgeLimit) {
        Yodo1Builder.getInstance().setTagForUnderAgeOfConsent(isAgeLimit);
    }

    public static void setDoNotSell(boolean isDoNotSell) {
        Yodo1Builder.getInstance().setDoNotSell(isDoNotSell);
    }

    /** Runs the channel's exit flow; callback code 1: leave the game, 2: stay. */
    public static void exit(Activity activity, ChannelSDKCallback callback) {
        ChannelAdapterBase adapter = channel(activity);
        if (adapter != null) {
            adapter.exit(activity, callback);
        }
    }

    // Signature only for now: more games, community, BBS and feedback pages.
    public static void moreGame(Activity activity) {
    }

    public static boolean hasMoreGame() {
        return false;
    }

    public static void openCommunity(Activity activity, Yodo1ResultCallback callback) {
    }

    public static boolean hasCommunity() {
        return false;
    }

    public static void openBBS(Activity activity) {
    }

    public static void openFeedback(Activity activity) {
    }

    // Signature only for now: the privacy UI and the user agreement check.
    public static void showUserPrivateInfoUI(Activity activity, String publishId, Yodo1LicenseCallback callback) {
    }

    public static void queryUserAgreementHasUpdate(Activity activity, Yodo1QueryUserAgreementCallback callback) {
    }

    /* activity lifecycle */
    public static void onCreate(Activity activity) {
        Yodo1Builder.getInstance().setActivity(activity);
        ChannelAdapterBase adapter = channel(activity);
        if (adapter != null) adapter.onCreate(activity);
    }

    public static void onStart(Activity activity) {
        ChannelAdapterBase adapter = channel(activity);
        if (adapter != null) adapter.onStart(activity);
    }

    public static void onRestart(Activity activity) {
        ChannelAdapterBase adapter = channel(activity);
        if (adapter != null) adapter.onRestart(activity);
    }

    public static void onResume(Activity activity) {
        ChannelAdapterBase adapter = channel(activity);
        if (adapter != null) adapter.onResume(activity);
    }

    public static void onPause(Activity activity) {
        ChannelAdapterBase adapter = channel(activity);
        if (adapter != null) adapter.onPause(activity);
    }

    public static void onStop(Activity activity) {
        ChannelAdapterBase adapter = channel(activity);
        if (adapter != null) adapter.onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        ChannelAdapterBase adapter = channel(activity);
        if (adapter != null) adapter.onDestroy(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        ChannelAdapterBase adapter = channel(activity);
        if (adapter != null) adapter.onNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ChannelAdapterBase adapter = channel(activity);
        if (adapter != null) adapter.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ChannelAdapterBase adapter = channel(activity);
        if (adapter != null) adapter.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /* application lifecycle */
    public static void attachBaseContextApplication(Application application, Context context) {
        ChannelAdapterBase adapter = channel(context);
        if (adapter != null) adapter.attachBaseContextApplication(application, context);
    }

    public static void onCreateApplication(Application application) {
        ChannelAdapterBase adapter = channel(application);
        if (adapter != null) adapter.onCreateApplication(application);
    }

    public static void onConfigurationChanged(Application application, Configuration configuration) {
        ChannelAdapterBase adapter = channel(application);
        if (adapter != null) adapter.onConfigurationChanged(application, configuration);
    }

    public static void onLowMemoryApplication(Application application) {
        ChannelAdapterBase adapter = channel(application);
        if (adapter != null) adapter.onLowMemoryApplication(application);
    }

    public static void onTrimMemoryApplication(Application application, int level) {
        ChannelAdapterBase adapter = channel(application);
        if (adapter != null) adapter.onTrimMemoryApplication(application, level);
    }
}
