package com.drateno.anti.manager;

import com.drateno.anti.callback.AntiNetCallback;
import com.drateno.anti.db.sql.AntiUserSQLFunction;
import com.drateno.anti.entity.AntiUserData;
import com.drateno.anti.exception.KeeperNullPointerException;
import com.drateno.anti.net.Yodo1AntiAddictionNets;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

/** The loaded account: its anti-addiction data and the keepers of its play time and receipts. */
public class UserDataManager {
    private static final String TAG = "[Yodo1AntiAddiction] [UserDataManager] ";
    private static UserDataManager instance;

    /**
     * Never null. It stays an empty AntiUserData until reloadUser() replaces it.
     */
    private AntiUserData mUserData = new AntiUserData();
    private PlayTimeKeeper mPlayTimeKeeper;
    private ProductReceiptKeeper mProductReceiptKeeper;

    private UserDataManager() {
    }

    public static UserDataManager getInstance() {
        if (instance == null) {
            instance = new UserDataManager();
        }
        return instance;
    }

    public AntiUserData getUserData() {
        return mUserData;
    }

    /** Loads the account afresh: not certified, a guest, offline, with today's stored play time. */
    public void reloadUser(String uid) {
        if (mPlayTimeKeeper != null) {
            // The previous account's play time is saved before its keeper is replaced.
            mPlayTimeKeeper.saveCache();
        }
        // A new object is made, so a certification answer still pending for the old account writes
        // into the old object, not this one.
        mUserData = new AntiUserData();
        mUserData.setUid(uid);
        mPlayTimeKeeper = new PlayTimeKeeper(uid);
        mProductReceiptKeeper = new ProductReceiptKeeper(uid);
    }

    /**
     * Finds the account's certification, in the store first, then at the backend. Answers 200 when
     * it is certified, else -2 or the request's failure code.
     */
    public void queryCertificationInfo(final AntiNetCallback callback) {
        // Captured now, so the answer lands on this account even if reloadUser() runs before it
        // arrives.
        final AntiUserData user = mUserData;
        // A stored certification answers at once, before this method returns, and no request is
        // made.
        if (AntiUserSQLFunction.loadCertification(user)) {
            callback.onResult(200, "");
            return;
        }
        Yodo1AntiAddictionNets.getInstance().queryCertification(user.getUid(), certificationAnswer(user, callback));
    }

    /** Certifies the account at the backend with the player's name and id number; answers as queryCertificationInfo. */
    public void certify(String name, String idNumber, AntiNetCallback callback) {
        Yodo1AntiAddictionNets.getInstance().certify(name, idNumber, certificationAnswer(mUserData, callback));
    }

    /** Takes a certification from the backend's answer into the user and the store: 200, else -2 or the failure's code. */
    private AntiNetCallback certificationAnswer(final AntiUserData user, final AntiNetCallback callback) {
        return new AntiNetCallback() {
            @Override
            public void onResult(int code, String content) {
                if (code == 200) {
                    // Taken as -2 until the answer is found to hold a status.
                    code = -2;
                    try {
                        JSONObject data = new JSONObject(content).optJSONObject("data");
                        // A missing data object, or a missing or -1 status, leaves -2. Any other
                        // status value is accepted.
                        if (data != null && data.optInt("certificationStatus", -1) != -1) {
                            user.setYid(data.optString("yid"));
                            user.setAge(data.optInt("age"));
                            user.setCertificationStatus(data.optInt("certificationStatus"));
                            user.setCertificationTime(data.optLong("certificationTime"));
                            // Any accepted answer makes the player Formal, whatever its status
                            // value.
                            user.setPlayerType(AntiUserData.PlayerType.Formal);
                            AntiUserSQLFunction.saveCertification(user);
                            code = 200;
                        }
                    } catch (Exception e) {
                        YLog.e(TAG + "certification answer can't be read", e);
                    }
                }
                callback.onResult(code, content);
            }
        };
    }

    /** True when the account's play is limited: a guest or not a certified adult. */
    public boolean startAntiAddiction() {
        // Only certification status 1 lifts the limit, so a Formal player with any other status is
        // still limited.
        return mUserData.getPlayerType() == AntiUserData.PlayerType.Guest || mUserData.getCertificationStatus() != 1;
    }

    /**
     * Throws until reloadUser() has run at least once.
     */
    public PlayTimeKeeper getPlayTimeKeeper() throws KeeperNullPointerException {
        if (mPlayTimeKeeper == null) {
            throw new KeeperNullPointerException("PlayTimeKeeper is null, no account is loaded");
        }
        return mPlayTimeKeeper;
    }

    public ProductReceiptKeeper getProductReceiptKeeper() throws KeeperNullPointerException {
        if (mProductReceiptKeeper == null) {
            throw new KeeperNullPointerException("ProductReceiptKeeper is null, no account is loaded");
        }
        return mProductReceiptKeeper;
    }
}
