package com.drateno.android.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.android.sdk.utils.Yodo1LocaleUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.app.YAppUtils;
import com.drateno.sdk.kit.device.YDeviceUtils;
import com.drateno.sdk.kit.sdk.YSdkUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** What the game asks of the device, the app and the SDK. Calls without a context use the game's activity. */
public class Yodo1GameUtils {
    private static final String TAG = "[Yodo1GameUtils] ";
    /** Values the game keeps for this run only. */
    private static final Map<String, String> nativeRuntime = new HashMap<>();

    /**
     * The game's activity as the builder holds it; getSIM, openReviewPage and openWebPage return
     * early when it is null.
     */
    private static Activity activity() {
        return Yodo1Builder.getInstance().getActivity();
    }

    public static String getDeviceId(Context context) {
        return YDeviceUtils.getDeviceId(context);
    }

    /** The TalkingData SDK is not shipped, so it has no device id: "". */
    public static String getTalkingDataDeviceId(Context context) {
        return "";
    }

    public static String getConfigParameter(String key) {
        return YOnlineConfigUtils.getYodo1OnlineConfigParams(key);
    }

    public static String getVersionName() {
        return YAppUtils.getVersionName(activity());
    }

    public static String getMetaValueForKey(String key) {
        return YAppUtils.getMetedataStr(activity(), key);
    }

    public static String getPublishChannelCode() {
        return YSdkUtils.getPublishCode(activity());
    }

    /** The device's country, e.g. "CN". */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    /**
     * This follows the device locale, not where the device is; the country matches regardless of
     * case.
     */
    public static boolean IsChineseMainland(String callbackType) {
        return "CN".equalsIgnoreCase(getCountryCode());
    }

    /** The SIM's operator code (MCC+MNC, e.g. "46000"), or "" without SIM or activity. */
    public static String getSIM() {
        Activity activity = activity();
        if (activity == null) {
            return "";
        }
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony service can be absent, so a null manager is handled the same as a null
        // operator.
        String operator = manager == null ? null : manager.getSimOperator();
        return operator == null ? "" : operator;
    }

    /** Opens the app store's page of the package; an empty name means this app. */
    public static void openReviewPage(String packageName) {
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        String name = TextUtils.isEmpty(packageName) ? activity.getPackageName() : packageName;
        // The market scheme needs a store app; without one, open logs the error and returns false,
        // which is dropped here.
        open(activity, "market://details?id=" + name);
    }

    /** Opens the page in the browser; jsonString holds display options the browser ignores. */
    public static void openWebPage(String url, String jsonString) {
        Activity activity = activity();
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        open(activity, url);
    }

    /** Opens the link with an ACTION_VIEW intent; false when nothing can open it. */
    static boolean open(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            YLog.e(TAG + "can't open " + url, e);
            return false;
        }
    }

    /** Keeps the language for the SDK's texts and applies it at once. */
    public static void setLocalLanguage(Activity activity, String language) {
        if (activity == null) {
            return;
        }
        Yodo1LocaleUtils.saveLanguage(activity, language);
        Yodo1LocaleUtils.multiLanguage(activity);
    }

    /** The user agreement's terms of service link, from the online config. */
    public static String getTermsLink() {
        return YOnlineConfigUtils.getYodo1OnlineConfigParams("Agreement_TermsUrl");
    }

    /** The user agreement's privacy policy link, from the online config. */
    public static String getPolicyLink() {
        return YOnlineConfigUtils.getYodo1OnlineConfigParams("Agreement_PrivacyUrl");
    }

    /**
     * A later value under the same key replaces the earlier one; a null value reads back as "".
     */
    public static void saveToNativeRuntime(String key, String value) {
        nativeRuntime.put(key, value);
    }

    /** The value kept under the key in this run, or "". */
    public static String getNativeRuntime(String key) {
        String value = nativeRuntime.get(key);
        return value == null ? "" : value;
    }
}
