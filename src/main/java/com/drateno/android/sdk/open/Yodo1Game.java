/*
 * Static entry points the game calls, sharing state through the Yodo1Builder singleton. initSDK
 * comes first: it stores the activity, app key and region, prepares the HTTP client and online
 * config, then reaches the channel adapter. Each lifecycle and privacy call looks the adapter up
 * again through channel, which also pushes the current privacy choices into it. The links and the
 * user-agreement data come from online-config parameters read through param, and the agreement
 * calls refetch the config first and act in its callback.
 */
package com.drateno.android.sdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1LicenseCallback;
import com.drateno.android.sdk.callback.Yodo1QueryUserAgreementCallback;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.onlineconfig.Yodo1OnlineConfigListener;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.sdk.kit.sdk.YSdkUtils;

/**
 * The game's entry to the SDK: init, the player's privacy choices, and the lifecycle calls, which
 * go on to the adapter of the app's distribution channel.
 */
public class Yodo1Game {
    private static final String TAG = "[Yodo1Game] ";
    /** The version of the user agreement the player accepted. */
    private static final String KEY_ACCEPTED_AGREEMENT = "DRATENO_AGREEMENT_VERSION";

    public static void initSDK(Activity activity, String appKey) {
        // An empty region is passed on when the game gives none.
        initSDK(activity, appKey, "");
    }

    /** Keeps the activity, app key and region, fetches the app's online config and starts the channel adapter. */
    public static void initSDK(Activity activity, String appKey, String regionCode) {
        YLog.i(TAG + "initSDK, appKey = " + appKey + ", regionCode = " + regionCode);
        Yodo1Builder builder = Yodo1Builder.getInstance();
        builder.setActivity(activity);
        builder.setAppKey(appKey);
        builder.setRegionCode(regionCode);
        Yodo1HttpManage.getInstance().initHttp(activity);
        Yodo1OnlineConfig.getInstance().init(activity, appKey);
        // The fetch runs without waiting: its listener only logs, and channel runs at once,
        // possibly before the config has arrived.
        Yodo1OnlineConfig.getInstance().getOnlineConfig(new Yodo1OnlineConfigListener() {
            @Override
            public void getDataFinish(int status, String msg) {
                YLog.i(TAG + "online config finished, status = " + status + ", msg = " + msg);
            }
        });
        channel(activity);
    }

    /** The channel's adapter, handed the player's current privacy choices; null when none. */
    static ChannelAdapterBase channel(Context context) {
        // The adapter is chosen by the channel code that YSdkUtils reads from the context. Each
        // call repeats this lookup instead of keeping the adapter.
        ChannelAdapterBase adapter = ChannelAdapterFactory.getInstance().getChannelAdapter(YSdkUtils.getChannelCode(context));
        if (adapter != null) {
            // Pushing privacy on every lookup is what makes the three privacy setters take effect:
            // they store the choice, then call channel only for this side effect.
            adapter.setPrivacy(Yodo1Builder.getInstance().getPrivacy());
        }
        return adapter;
    }

    public static void setUserConsent(boolean isConsent) {
        Yodo1Builder.getInstance().setUserConsent(isConsent);
        // Uses the activity kept by initSDK or onCreate; the adapter that channel returns is
        // dropped.
        channel(Yodo1Builder.getInstance().getActivity());
    }

    public static void setTagForUnderAgeOfConsent(boolean isAgeLimit) {
        Yodo1Builder.getInstance().setTagForUnderAgeOfConsent(isAgeLimit);
        channel(Yodo1Builder.getInstance().getActivity());
    }

    public static void setDoNotSell(boolean isDoNotSell) {
        Yodo1Builder.getInstance().setDoNotSell(isDoNotSell);
        channel(Yodo1Builder.getInstance().getActivity());
    }

    /** Runs the channel's exit flow; callback code 1: leave the game, 2: stay. */
    public static void exit(Activity activity, ChannelSDKCallback callback) {
        // When the channel has no adapter, nothing happens and the callback is never called.
        ChannelAdapterBase adapter = channel(activity);
        if (adapter != null) {
            adapter.exit(activity, callback);
        }
    }

    private static String param(String key) {
        return YOnlineConfigUtils.getYodo1OnlineConfigParams(key);
    }

    /** The number in the text, or 0 when there is none. */
    private static int toInt(String text) {
        try {
            // trim allows spaces around the digits. Text such as 12a, an empty string, or a number
            // outside the int range gives 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Opens the online config's link under the key; false when none is set. */
    private static boolean openLink(Activity activity, String key) {
        String url = param(key);
        if (activity == null || TextUtils.isEmpty(url)) {
            YLog.w(TAG + "nothing to open: no activity or no link under " + key);
            return false;
        }
        return Yodo1GameUtils.open(activity, url);
    }

    public static void moreGame(Activity activity) {
        // The result of the open is dropped; hasMoreGame tells beforehand whether there is a link
        // to try.
        openLink(activity, "MoreGame_Url");
    }

    public static boolean hasMoreGame() {
        // Checks the same key that moreGame opens.
        return !TextUtils.isEmpty(param("MoreGame_Url"));
    }

    public static void openCommunity(Activity activity, Yodo1ResultCallback callback) {
        boolean opened = openLink(activity, "Community_Url");
        if (callback != null) {
            // The message is always empty; only the code tells the outcome.
            callback.onResult(opened ? Yodo1ResultCallback.ResultCode.Success : Yodo1ResultCallback.ResultCode.Failed, "");
        }
    }

    public static boolean hasCommunity() {
        return !TextUtils.isEmpty(param("Community_Url"));
    }

    public static void openBBS(Activity activity) {
        openLink(activity, "BBS_Url");
    }

    public static void openFeedback(Activity activity) {
        openLink(activity, "Feedback_Url");
    }

    /** Fetches the online config again, which holds the user agreement, then runs the step. */
    private static void withAgreement(final Runnable step) {
        // Each agreement call triggers a fresh fetch, and step runs whatever status the fetch
        // reports, including a failure.
        Yodo1OnlineConfig.getInstance().getOnlineConfig(new Yodo1OnlineConfigListener() {
            @Override
            public void getDataFinish(int status, String msg) {
                step.run();
            }
        });
    }

    /**
     * Asks the player's age and consent to the user agreement; answers the age, whether it is
     * below the agreement's child age limit, and the consent. An accepted version is kept.
     */
    public static void showUserPrivateInfoUI(final Activity activity, String publishId, final Yodo1LicenseCallback callback) {
        // Without an activity nothing is shown and the callback is never called.
        if (activity == null) {
            YLog.e(TAG + "showUserPrivateInfoUI: no activity");
            return;
        }
        withAgreement(new Runnable() {
            @Override
            public void run() {
                // Number input keeps letters out, but an empty field still reaches toInt and
                // counts as age 0.
                final EditText ageInput = new EditText(activity);
                ageInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                ageInput.setHint(RR.string(activity, "drateno_agreement_age_hint"));
                // Not cancelable, so the dialog closes only through one of its two buttons and
                // each showing reaches the callback once.
                new AlertDialog.Builder(activity)
                        .setTitle(RR.string(activity, "drateno_agreement_title"))
                        .setMessage(activity.getString(RR.string(activity, "drateno_agreement_message"),
                                Yodo1GameUtils.getTermsLink(), Yodo1GameUtils.getPolicyLink()))
                        .setView(ageInput)
                        .setPositiveButton(RR.string(activity, "drateno_agreement_accept"), answer(activity, ageInput, true, callback))
                        .setNegativeButton(RR.string(activity, "drateno_agreement_decline"), answer(activity, ageInput, false, callback))
                        .setCancelable(false)
                        .show();
            }
        });
    }

    private static DialogInterface.OnClickListener answer(final Activity activity, final EditText ageInput, final boolean accept, final Yodo1LicenseCallback callback) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With Agreement_ChildAgeLimit at 14, an age of 12 answers isParental true and 16
                // answers false. A blank field counts as 0 and so counts as a child.
                int age = toInt(ageInput.getText().toString());
                if (accept) {
                    // Only accepting stores the agreement version. Declining leaves any earlier
                    // stored version, so a later query still compares against that older one.
                    Yodo1SharedPreferences.put(activity, KEY_ACCEPTED_AGREEMENT, param("Agreement_Version"));
                }
                callback.onResult(age, age < toInt(param("Agreement_ChildAgeLimit")), accept);
            }
        };
    }

    /** Asks the backend for the user agreement: an update when its version is newer than the accepted one. */
    public static void queryUserAgreementHasUpdate(final Activity activity, final Yodo1QueryUserAgreementCallback callback) {
        withAgreement(new Runnable() {
            @Override
            public void run() {
                // With a stored version of 2 and an online Agreement_Version of 3 an update is
                // reported; an equal or lower online version reports none.
                int accepted = toInt(Yodo1SharedPreferences.getString(activity, KEY_ACCEPTED_AGREEMENT));
                callback.onResult(toInt(param("Agreement_Version")) > accepted, toInt(param("Agreement_ChildAgeLimit")),
                        Yodo1GameUtils.getTermsLink(), Yodo1GameUtils.getPolicyLink());
            }
        });
    }

    /* activity lifecycle */
    public static void onCreate(Activity activity) {
        // Refreshes the stored activity first, so the privacy setters and later calls use the
        // activity that was just created.
        Yodo1Builder.getInstance().setActivity(activity);
        ChannelAdapterBase adapter = channel(activity);
        if (adapter != null) adapter.onCreate(activity);
    }

    /**
     * Each lifecycle call is forwarded unchanged to the adapter and does nothing when the channel
     * has none.
     */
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
        // Looks the adapter up through the given context rather than the stored activity, so these
        // application calls need no activity to have been set.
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
