/*
 * Fans analytics calls out to every adapter that Yodo1AnalyticsAdapterFactory holds, through one
 * lazily created singleton. initSDK must run first, because it stores the static Context that most
 * dispatch methods pass on. Until that context is set, the signature gate check() throws on every
 * guarded call. Each guarded method runs check() before touching any adapter, so a failed gate
 * stops the whole call before any adapter is reached. Deprecated methods skip the gate and reach
 * one adapter only, looked up by its DMPType name, while onCreateApplication and setPrivacy reach
 * all adapters without the gate.
 */
package com.drateno.analytics.helper;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.drateno.analytics.exception.SignatureVerifyException;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsAdapterFactory;
import com.drateno.android.dmp.Yodo1AnalyticsBuilder;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.android.dmp.Yodo1DMPPay;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.SHAUtils;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sdk.kit.Yodo1Privacy;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class Yodo1AnalyticsHelper {
    /**
     * Created on the first getInstance call and never replaced; getInstance is synchronized, so
     * concurrent first calls still yield one instance.
     */
    private static Yodo1AnalyticsHelper instance = null;
    /**
     * Metadata key read in check(); when its flag reads false the signature comparison is skipped
     * entirely, but only once a context is stored.
     */
    private static final String CHECK_SIGNATURE_ENABLED = "DRATENO_CHECK_SIGNATURE_ENABLED";
    /**
     * Key of the basic config value that holds the accepted signature digests as a comma-separated
     * list.
     */
    private static final String KEY_DMP_SIGNATURE = "check_sign";
    private static final String TAG = "[Yodo1AnalyticsHelper] ";
    /**
     * Static and shared by every dispatch method; it stays null until initSDK runs, and while it
     * is null check() always throws.
     */
    private static Context context;
    /**
     * Set by the first initSDK call, so later calls leave the stored context untouched.
     */
    private boolean initialized;

    public static synchronized Yodo1AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1AnalyticsHelper();
        }
        return instance;
    }

    // Verifies the app signature against the configured list; fails when not initialized or not matched
    private void check() {
        // Everything lands in this catch and is rethrown unchanged, including the exception thrown
        // below and any failure from the digest or config utilities, so callers see it without any
        // throws clause.
        try {
            // A null context goes straight to the failure branch, so before initSDK every guarded
            // call throws whatever the metadata flag says.
            if (context != null) {
                if (!Yodo1CommonUtils.getMetedataStr(context, CHECK_SIGNATURE_ENABLED, false)) {
                    return;
                }
                // Digest pipeline: the raw signature from SysUtils is hashed by SHAUtils, every
                // '-' is removed, then the result is MD5-encoded; it is compared below as an
                // exact, case-sensitive string.
                String md5 = MD5EncodeUtil.MD5Encode(SHAUtils.getSHA(SysUtils.getSignature(context)).replace("-", ""));
                String key = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(KEY_DMP_SIGNATURE);
                boolean contained = false;
                // An empty or missing config value leaves contained false, which fails the check.
                if (!TextUtils.isEmpty(key)) {
                    // Example: the value "aa, bb" splits to "aa" and " bb", and trimming lets "
                    // bb" match a digest equal to "bb"; the loop stops at the first hit.
                    String[] strArr = key.split(",");
                    for (String str : strArr) {
                        if (md5.equals(str.trim())) {
                            contained = true;
                            break;
                        }
                    }
                }
                if (contained) {
                    return;
                }
            }
            // Reached when the context is null or no listed digest matches; an error is logged
            // before the exception is thrown.
            YLog.e("[Yodo1AnalyticsHelper] 验证签名失败! 将导致统计全部失效," +
                    " 请检查你的包签名");
            throw new SignatureVerifyException();
        } catch (Throwable e) {
            throw sneakyRethrow(e);
        }
    }

    /**
     * Forwards only to the UMeng adapter, without the signature gate, and does nothing when that
     * adapter is not registered.
     */
    @Deprecated
    public void onRegisterSuperProperty(Context context, String superProperty, Object value) {
        YLog.i("[Yodo1AnalyticsHelper] onRegisterSuperProperty call ...");
        // Adapters are keyed by the DMPType constant's name, so the lookup key here is the string
        // "UMeng".
        AdapterAnalyzeBase UMengadapterAnalyze = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().get(Yodo1AnalyticsBuilder.DMPType.UMeng.name());
        if (UMengadapterAnalyze != null) {
            // context here is the parameter, which shadows the static field, so the deprecated
            // methods do not depend on initSDK having run.
            UMengadapterAnalyze.onRegisterSuperProperty(context, superProperty, value);
        }
    }

    @Deprecated
    public void onClearSuperProperties(Context context) {
        YLog.i("[Yodo1AnalyticsHelper] onClearSuperProperties call ...");
        AdapterAnalyzeBase UMengadapterAnalyze = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().get(Yodo1AnalyticsBuilder.DMPType.UMeng.name());
        if (UMengadapterAnalyze != null) {
            UMengadapterAnalyze.onClearSuperProperties(context);
        }
    }

    @Deprecated
    public void onUnregisterSuperProperty(Context context, String superPropertyName) {
        YLog.i("[Yodo1AnalyticsHelper] onUnregisterSuperProperty call ...");
        AdapterAnalyzeBase UMengadapterAnalyze = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().get(Yodo1AnalyticsBuilder.DMPType.UMeng.name());
        if (UMengadapterAnalyze != null) {
            UMengadapterAnalyze.onUnregisterSuperProperty(context, superPropertyName);
        }
    }

    @Deprecated
    public String onGetSuperProperty(Context context, String superPropertyName) {
        YLog.i("[Yodo1AnalyticsHelper] onGetSuperProperty call ...");
        AdapterAnalyzeBase UMengadapterAnalyze = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().get(Yodo1AnalyticsBuilder.DMPType.UMeng.name());
        // Returns null both when the UMeng adapter is absent and when the adapter itself returns
        // null, so callers cannot tell the two apart.
        if (UMengadapterAnalyze != null) {
            return UMengadapterAnalyze.onGetSuperProperty(context, superPropertyName);
        }
        return null;
    }

    @Deprecated
    public String onGetSuperPropertys(Context context) {
        YLog.i("[Yodo1AnalyticsHelper] onGetSuperPropertys call ...");
        AdapterAnalyzeBase UMengadapterAnalyze = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().get(Yodo1AnalyticsBuilder.DMPType.UMeng.name());
        // Same null-for-missing-adapter rule as onGetSuperProperty.
        if (UMengadapterAnalyze != null) {
            return UMengadapterAnalyze.onGetSuperPropertys(context);
        }
        return null;
    }

    @Deprecated
    public void onTrack(Context context, String superProperty) {
        YLog.i("[Yodo1AnalyticsHelper] onTrack call ...");
        AdapterAnalyzeBase UMengadapterAnalyze = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().get(Yodo1AnalyticsBuilder.DMPType.UMeng.name());
        if (UMengadapterAnalyze != null) {
            UMengadapterAnalyze.onTrack(context, superProperty);
        }
    }

    @Deprecated
    public void saveTrack(String track, String destName, Object value) {
        // Unlike its neighbours it takes no context, so nothing here touches the stored or passed
        // context.
        YLog.i("[Yodo1AnalyticsHelper] saveTrack call ...");
        AdapterAnalyzeBase UMengadapterAnalyze = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().get(Yodo1AnalyticsBuilder.DMPType.UMeng.name());
        if (UMengadapterAnalyze != null) {
            UMengadapterAnalyze.saveTrack(track, destName, value);
        }
    }

    @Deprecated
    public void submitTrack(Context context, String track) {
        YLog.i("[Yodo1AnalyticsHelper] submitTrack call ...");
        AdapterAnalyzeBase UMengadapterAnalyze = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().get(Yodo1AnalyticsBuilder.DMPType.UMeng.name());
        if (UMengadapterAnalyze != null) {
            UMengadapterAnalyze.submitTrack(context, track);
        }
    }

    /**
     * Forwards only to the GameAnalytics adapter, ungated; the three setCustomDimension methods
     * differ only in which slot they set.
     */
    @Deprecated
    public void setCustomDimension01(String dimen01) {
        YLog.i("[Yodo1AnalyticsHelper] setCustomDimension01 call ...");
        AdapterAnalyzeBase GameAnalyticsadapterAnalyze = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().get(Yodo1AnalyticsBuilder.DMPType.GameAnalytics.name());
        if (GameAnalyticsadapterAnalyze != null) {
            GameAnalyticsadapterAnalyze.setCustomDimension01(dimen01);
        }
    }

    @Deprecated
    public void setCustomDimension02(String dimen02) {
        YLog.i("[Yodo1AnalyticsHelper] setCustomDimension02 call ...");
        AdapterAnalyzeBase GameAnalyticsadapterAnalyze = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().get(Yodo1AnalyticsBuilder.DMPType.GameAnalytics.name());
        if (GameAnalyticsadapterAnalyze != null) {
            GameAnalyticsadapterAnalyze.setCustomDimension02(dimen02);
        }
    }

    @Deprecated
    public void setCustomDimension03(String dimen03) {
        YLog.i("[Yodo1AnalyticsHelper] setCustomDimension03 call ...");
        AdapterAnalyzeBase GameAnalyticsadapterAnalyze = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().get(Yodo1AnalyticsBuilder.DMPType.GameAnalytics.name());
        if (GameAnalyticsadapterAnalyze != null) {
            GameAnalyticsadapterAnalyze.setCustomDimension03(dimen03);
        }
    }

    /**
     * Numeric-id variant.
     */
    public void event(int id, Map<String, Object> attributes) {
        YLog.i("[Yodo1AnalyticsHelper] event call ...");
        // Gate first: if check() throws, no adapter receives the event.
        check();
        Map<String, AdapterAnalyzeBase> adapterAnalyzes = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        // Null adapter entries in the factory map are skipped, and delivery order follows the
        // map's iteration order.
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapterAnalyzes.entrySet()) {
            if (entry.getValue() != null) {
                // Passes the stored static context, not one supplied by the caller.
                entry.getValue().onEvent(context, id, attributes);
            }
        }
    }

    /**
     * Same flow as the numeric variant; only the id type differs, so adapters receive string and
     * numeric ids through separate onEvent overloads.
     */
    public void event(String id, Map<String, Object> attributes) {
        YLog.i("[Yodo1AnalyticsHelper] event call ...");
        check();
        Map<String, AdapterAnalyzeBase> adapterAnalyzes = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapterAnalyzes.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onEvent(context, id, attributes);
            }
        }
    }

    /**
     * Sent only to the Appsflyer adapter, and only after the signature check passes.
     */
    public void onEventAppsflyer(String eventName, Map<String, Object> eventValue) {
        YLog.i("[Yodo1AnalyticsHelper] onEventAppsflyer call ...");
        check();
        // Looked up under the key "Appsflyer"; an unregistered adapter makes the call a silent
        // no-op after the gate has passed.
        AdapterAnalyzeBase adapterAnalyzeAppsflyer = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().get(Yodo1AnalyticsBuilder.DMPType.Appsflyer.name());
        if (adapterAnalyzeAppsflyer != null) {
            adapterAnalyzeAppsflyer.onEventAppsflyer(context, eventName, eventValue);
        }
    }

    /**
     * Sent only to the Swrve adapter, after the signature check.
     */
    public void onEventSwrve(final String eventName, final Map<String, Object> parameters) {
        YLog.i("[Yodo1AnalyticsHelper] onEventSwrve call ...");
        check();
        // Looked up under the key "Swrve"; absent means nothing is sent.
        AdapterAnalyzeBase adapterAnalyzeSwrve = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().get(Yodo1AnalyticsBuilder.DMPType.Swrve.name());
        if (adapterAnalyzeSwrve != null) {
            adapterAnalyzeSwrve.onEventSwrve(context, eventName, parameters);
        }

    }

    /**
     * Gated like onEventSwrve and sent to the same Swrve entry, but this one passes no context.
     */
    public void onUserUpdateSwrve(final Map<String, Object> attributes) {
        YLog.i("[Yodo1AnalyticsHelper] onUserUpdateSwrve call ...");
        check();
        AdapterAnalyzeBase adapterAnalyze = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters().get(Yodo1AnalyticsBuilder.DMPType.Swrve.name());
        if (adapterAnalyze != null) {
            adapterAnalyze.onUserUpdateSwrve(attributes);
        }
    }

    /**
     * Ungated and independent of the stored context, so it can run before initSDK; each adapter
     * gets the Application object itself.
     */
    public void onCreateApplication(Application application) {
        YLog.d("[Yodo1AnalyticsHelper]  onCreateApplication");
        Map<String, AdapterAnalyzeBase> adapterAnalyzes = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapterAnalyzes.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onCreateApplication(application);
            }
        }
    }

    public void login(Yodo1DMPAccount account) {
        YLog.i("[Yodo1AnalyticsHelper] login call ...");
        // login and setAccount both hand the same account object to each non-null adapter in turn,
        // after the gate.
        check();
        Map<String, AdapterAnalyzeBase> adapterAnalyzes = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapterAnalyzes.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().login(account);
            }
        }
    }

    public void setAccount(Yodo1DMPAccount account) {
        YLog.i("[Yodo1AnalyticsHelper] setAccount call ...");
        check();
        Map<String, AdapterAnalyzeBase> adapterAnalyzes = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapterAnalyzes.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().setAccount(account);
            }
        }
    }

    public void logout() {
        YLog.i("[Yodo1AnalyticsHelper] logout call ...");
        // Takes no arguments, so each adapter is left to decide what state to clear.
        check();
        Map<String, AdapterAnalyzeBase> adapterAnalyzes = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapterAnalyzes.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().logout();
            }
        }
    }

    /**
     * The level passes through unchanged; no range is enforced here, so zero or negative values
     * reach adapters as given.
     */
    public void setPlayerLevel(int playerLevel) {
        YLog.i("[Yodo1AnalyticsHelper] setPlayerLevel call ...");
        check();
        Map<String, AdapterAnalyzeBase> adapterAnalyzes = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapterAnalyzes.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().setPlayerLevel(playerLevel);
            }
        }
    }

    public void onChargeRequest(String orderId, String producName, double currencyAmount, String currencyType, double virtualCurrencyAmount, int paymentType) {
        YLog.i("[Yodo1AnalyticsHelper] onChargeRequest call ...");
        check();
        // A single Yodo1DMPPay is filled and the same instance goes to every adapter. The
        // parameter names differ from the setters: currencyAmount becomes the product price,
        // virtualCurrencyAmount the coin amount and paymentType the pay channel.
        Yodo1DMPPay pay = new Yodo1DMPPay();
        pay.setOrderId(orderId);
        pay.setPayChannel(paymentType);
        pay.setProductName(producName);
        pay.setProductPrice(currencyAmount);
        pay.setCoin(virtualCurrencyAmount);
        pay.setCurrencyType(currencyType);
        Map<String, AdapterAnalyzeBase> adapterAnalyzes = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapterAnalyzes.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onChargeRequest(pay);
            }
        }
    }

    public void onChargeSuccess(String orderId) {
        YLog.i("[Yodo1AnalyticsHelper] onChargeSuccess call ...");
        check();
        // Only the order id is set on the pay object, so no price, product or currency data
        // travels with a success report.
        Yodo1DMPPay pay = new Yodo1DMPPay();
        pay.setOrderId(orderId);
        Map<String, AdapterAnalyzeBase> adapterAnalyzes = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapterAnalyzes.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onChargeSuccess(pay);
            }
        }
    }

    public void onChargeFail(String orderId) {
        YLog.i("[Yodo1AnalyticsHelper] onChargeFail call ...");
        check();
        // As with success, only the order id is carried.
        Yodo1DMPPay pay = new Yodo1DMPPay();
        pay.setOrderId(orderId);
        Map<String, AdapterAnalyzeBase> adapterAnalyzes = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapterAnalyzes.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onChargeFail(pay);
            }
        }
    }

    /**
     * missionBegin, missionCompleted and missionFailed pass the id as given; nothing here pairs a
     * begin with its end, so unmatched or repeated ids go straight through.
     */
    public void missionBegin(String missionId) {
        YLog.i("[Yodo1AnalyticsHelper] missionBegin call ...");
        check();
        Map<String, AdapterAnalyzeBase> adapterAnalyzes = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapterAnalyzes.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().missionBegin(missionId);
            }
        }
    }

    public void missionCompleted(String missionId) {
        YLog.i("[Yodo1AnalyticsHelper] missionCompleted call ...");
        check();
        Map<String, AdapterAnalyzeBase> adapterAnalyzes = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapterAnalyzes.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().missionCompleted(missionId);
            }
        }
    }

    public void missionFailed(String missionId, String cause) {
        YLog.i("[Yodo1AnalyticsHelper] missionFailed call ...");
        // cause is forwarded alongside the id without any check, so a null cause reaches adapters
        // as null.
        check();
        Map<String, AdapterAnalyzeBase> adapterAnalyzes = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapterAnalyzes.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().missionFailed(missionId, cause);
            }
        }
    }

    public void onReward(double virtualCurrencyAmount, int reason, String name) {
        YLog.i("[Yodo1AnalyticsHelper] onReward call ...");
        // reason is an int passed through unchanged; its meaning is left to each adapter.
        check();
        Map<String, AdapterAnalyzeBase> adapterAnalyzes = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapterAnalyzes.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onReward(virtualCurrencyAmount, reason, name);
            }
        }
    }

    public void onPurchanse(String item, int amount, double price) {
        YLog.i("[Yodo1AnalyticsHelper] onPurchanse call ...");
        // amount and price are forwarded separately; no total is computed here, and onUse follows
        // the same pattern.
        check();
        Map<String, AdapterAnalyzeBase> adapterAnalyzes = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapterAnalyzes.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onPurchanse(item, amount, price);
            }
        }
    }

    public void onUse(String item, int amount, double price) {
        YLog.i("[Yodo1AnalyticsHelper] onUse call ...");
        check();
        Map<String, AdapterAnalyzeBase> adapterAnalyzes = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapterAnalyzes.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onUse(item, amount, price);
            }
        }
    }

    public void onValidateInAppPurchase(String marketIdentifier, String transactionId, String productLocalizedPrice, String currencyCode, String event, HashMap<String, String> customParameters) {
        YLog.i("[Yodo1AnalyticsHelper] onValidateInAppPurchase call ...");
        // One of the few broadcasts that passes the stored context; customParameters is the same
        // map object for every adapter.
        check();
        Map<String, AdapterAnalyzeBase> adapterAnalyzes = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapterAnalyzes.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onValidateInAppPurchase(context, marketIdentifier, transactionId, productLocalizedPrice, currencyCode, event, customParameters);
            }
        }
    }

    public void createRole(String role) {
        YLog.i("[Yodo1AnalyticsHelper] createRole call ...");
        // Broadcast to every non-null adapter after the gate, with the role string as given.
        check();
        Map<String, AdapterAnalyzeBase> adapterAnalyze = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapterAnalyze.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().createRole(role);
            }
        }
    }

    public void initSDK(Context context) {
        // Only the first call has effect; later calls, even with a different context, return at
        // once.
        if (initialized) {
            return;
        }
        initialized = true;
        // Assigns the static field, which the parameter shadows here and which check() and the
        // dispatch methods read.
        Yodo1AnalyticsHelper.context = context;
        // Records the runtime class name of the context passed in, for example an Activity
        // subclass when an Activity is given, under the DRATENO_MAIN_CLASS preference key.
        Yodo1SharedPreferences.put(context, "DRATENO_MAIN_CLASS", context.getClass().getName());
    }

    /**
     * Ungated, but passes the stored context, which is null if initSDK has not run yet.
     */
    public void setPrivacy(Yodo1Privacy privacy){
        YLog.i("[Yodo1AnalyticsHelper]  setPrivacy call ...");
        Map<String, AdapterAnalyzeBase> adapterAnalyzeGroups = Yodo1AnalyticsAdapterFactory.getInstance().getAdapters();
        for (Map.Entry<String, AdapterAnalyzeBase> entry : adapterAnalyzeGroups.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().setPrivacy(privacy,context);
            }
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and the
        // original throwable propagates; the RuntimeException return type lets callers write throw
        // sneakyRethrow(e) so the compiler treats that path as ending.
        throw (T) thrown;
    }

}
