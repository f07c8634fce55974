package com.drateno.anti.manager;

import android.content.Context;

import com.drateno.anti.callback.AntiNetCallback;
import com.drateno.anti.entity.Yodo1AntiAddictionRules;
import com.drateno.anti.exception.MissingAntiAddictionRulesException;
import com.drateno.anti.net.Yodo1AntiAddictionNets;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

/**
 * Loads the anti-addiction rules from the backend, or from the copy kept at the last load when the
 * backend can't be reached (code -100).
 */
public class RulesManager {
    private static final String TAG = "[Yodo1AntiAddiction] [RulesManager] ";
    private static RulesManager instance;

    private Yodo1AntiAddictionRules mRules;
    private boolean mConnectNets;

    private RulesManager() {
    }

    public static RulesManager getInstance() {
        if (instance == null) {
            instance = new RulesManager();
        }
        return instance;
    }

    /** Answers 200 (from the backend), -100 (from the kept copy) or the failure's code. */
    public void init(Context context, final AntiNetCallback callback) {
        Yodo1AntiAddictionNets.getInstance().requestRules(context, new AntiNetCallback() {
            @Override
            public void onResult(int code, String content) {
                // The kept copy is read the same way as a fresh answer.
                if (code == 200 || code == -100) {
                    try {
                        mRules = Yodo1AntiAddictionRules.fromJson(new JSONObject(content));
                    } catch (Exception e) {
                        YLog.e(TAG + "init, rules can't be read", e);
                        // A parse failure becomes -1, and mRules keeps whatever an earlier load
                        // gave.
                        code = -1;
                    }
                }
                // Set after the parse, so a 200 whose rules can't be read counts as not connected.
                // A -100 gives false as well.
                mConnectNets = code == 200;
                callback.onResult(code, content);
            }
        });
    }

    /**
     * Throws until some init has read rules. A later init that fails does not clear them.
     */
    public Yodo1AntiAddictionRules getRules() throws MissingAntiAddictionRulesException {
        if (mRules == null) {
            throw new MissingAntiAddictionRulesException("anti-addiction rules are not loaded");
        }
        return mRules;
    }

    /** True when the rules came from the backend at this start. */
    public boolean isConnectNets() {
        return mConnectNets;
    }
}
