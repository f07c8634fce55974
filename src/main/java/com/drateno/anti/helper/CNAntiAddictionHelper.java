/*
 * Reports China-region anti-addiction online and offline events for the logged-in user to a
 * network service, and keeps the user's session id and online flag in line with the server's
 * replies. Both online and offline check the rules switch and the user's state, then build a
 * CNUserBehaviour from user data and app settings and send it through reportUserBehaviour. An
 * offline report that fails is stored in a local database. A later online call first re-sends one
 * stored record through reportBeforeOfflineBehaviour, and sends the new online event only if that
 * succeeds. Results reach callers as AntiNetCallback codes, where 200 means success or nothing to
 * do.
 */
package com.drateno.anti.helper;

import android.text.TextUtils;

import com.drateno.anti.callback.AntiNetCallback;
import com.drateno.anti.db.sql.CNUserBehaviourSQLFunction;
import com.drateno.anti.entity.CNUserBehaviour;
import com.drateno.anti.exception.MissingAntiAddictionRulesException;
import com.drateno.anti.manager.AppSettingManager;
import com.drateno.anti.manager.RulesManager;
import com.drateno.anti.manager.TimeClock;
import com.drateno.anti.manager.UserDataManager;
import com.drateno.anti.net.Yodo1AntiAddictionNets;
import com.drateno.sdk.kit.YLog;

import java.util.List;

import org.json.JSONObject;

/**
 * 中国地区防沉迷助手类
 */
public class CNAntiAddictionHelper {

    private static final String TAG = "[Yodo1AntiAddiction] [CNAntiAddictionHelper] ";

    /**
     * Lazily created shared instance, returned by getInstance.
     */
    private static CNAntiAddictionHelper instance;

    private CNAntiAddictionHelper() {}

    /**
     * Returns the single shared helper and creates it on the first call; later calls return the
     * same object.
     */
    public static CNAntiAddictionHelper getInstance(){
        if(instance == null) {
            instance = new CNAntiAddictionHelper();
        }
        return instance;
    }

    public void verifyAuthentication() {
    }

    public void queryAuthentication() {
    }

    /**
     * 用户上线流程<br>
     * <br>
     *
     * @param callback 报告行为的结果；回调如下：<br>
     *                 code = 200:上线成功，或防沉迷未开启，或用户已在线；<br>
     *                 code = -1:没有登录并获取实名信息；<br>
     *                 其他:上线请求失败<br>
     */
    public void online(final AntiNetCallback callback) {
        YLog.i(TAG + ", call online. ");

        // Starts as false, so when the rules are missing and the exception below is caught,
        // anti-addiction counts as off and the caller gets 200 without any report.
        boolean isNeedAntiAddiction = false;
        try {
            isNeedAntiAddiction = RulesManager.getInstance().getRules().isSwitchStatus();
        } catch (MissingAntiAddictionRulesException e) {
            YLog.e(TAG, ", checkNeedAntiAddiction error, get rule miss, " + e.getMessage());
        }
        if(!isNeedAntiAddiction) {
            YLog.i(TAG + "online, anti switchStatus = false, return");
            callback.onResult(200, "");
            return;
        }

        // A repeated online call while the flag is already set returns 200 at once, so no second
        // online event is sent.
        if(UserDataManager.getInstance().getUserData().isOnline()) {
            YLog.i(TAG + ", call online, player is online, not-repeated");
            callback.onResult(200, "");
            return;
        }

        // A missing user or an empty yid means the player has not logged in and obtained real-name
        // info, which the documented code -1 stands for.
        if(UserDataManager.getInstance().getUserData() == null
                || TextUtils.isEmpty(UserDataManager.getInstance().getUserData().getYid())) {
            YLog.w(TAG + ", call online, yid is null, player not login");
            callback.onResult(-1, "");
            return;
        }

        // 用户上线
        UserDataManager.getInstance().getUserData().setSessionId("");
        // The session id was cleared just above, so this event carries the cleared value; the new
        // session id comes back in the server's reply.
        final CNUserBehaviour behaviour = new CNUserBehaviour();
        behaviour.setBehaviorType(CNUserBehaviour.CNBehaviorType.Online);
        behaviour.setDeviceId(AppSettingManager.getInstance().getDeviceId());
        behaviour.setHappenTimestamp(TimeClock.getNowTime());
        behaviour.setSessionId(UserDataManager.getInstance().getUserData().getSessionId());
        behaviour.setPlayerType(UserDataManager.getInstance().getUserData().getPlayerType());
        behaviour.setYid(UserDataManager.getInstance().getUserData().getYid());
        behaviour.setUid(UserDataManager.getInstance().getUserData().getUid());
        behaviour.setGameVersion(AppSettingManager.getInstance().getGameVersion());
        behaviour.setSdkVersion(AppSettingManager.getInstance().getSdkVersion());

        // 先上报补救信息然后再上报最新的上线信息
        reportBeforeOfflineBehaviour(behaviour.getUid(), behaviour.getYid(), new AntiNetCallback() {
            @Override
            public void onResult(int codeBefore, String responseBefore) {
                // If the stored record cannot be re-sent, online stops here with that failure
                // code, and the new online event is never reported.
                if(codeBefore == 200) {
                    // 补救信息成功
                    reportUserBehaviour(behaviour, new AntiNetCallback() {
                        @Override
                        public void onResult(int code, String response) {
                            YLog.d(TAG + "user online, reportBehaviour code = " + code + ", resp = " + response);
                            // Success needs both code 200 and a "data" object. A 200 without
                            // "data", or a body that does not parse, passes -1 to the caller with
                            // an error message, and the online status stays false.
                            if(code == 200) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONObject jsonData = jsonObject.optJSONObject("data");
                                    if(jsonData != null) {
                                        // optString returns an empty string when "sessionId" is
                                        // absent, so a reply with an empty "data" object still
                                        // sets the user online, but with an empty session id; a
                                        // later offline call then returns -2.
                                        String sessionId =  jsonData.optString("sessionId");
                                        UserDataManager.getInstance().getUserData().setSessionId(sessionId);
                                        UserDataManager.getInstance().getUserData().setOnlineStatus(true);
                                        YLog.d(TAG + ", user online, reportBehaviour successful, sessionId = "
                                                + UserDataManager.getInstance().getUserData().getSessionId());

                                        callback.onResult(code, "");
                                    } else {
                                        callback.onResult(-1, "上线请求失败，账户异常");
                                        YLog.d(TAG + ", user online, reportBehaviour error, sessionId = null");
                                    }
                                } catch (Exception e) {
                                    YLog.e(TAG , e);
                                    callback.onResult(-1, "上线请求失败，账户异常");
                                }
                            } else {
                                // A network or server code other than 200 is passed through
                                // unchanged, so callers see the real failure code.
                                callback.onResult(code, "上线请求失败，请检查网络情况");
                            }
                        }
                    });
                } else {
                    YLog.e(TAG + "online, reportBeforeOfflineBehaviour is error, code = "
                            + codeBefore + ", resp = " + responseBefore);
                    callback.onResult(codeBefore, "上线请求失败，请检查网络情况");
                }
            }
        });
    }

    /**
     * 用户下线流程<br>
     *
     * @param callback  上报行为的结果；回调如下：<br>
     *                  code = 200:下线成功，或防沉迷未开启，或用户未在线；
     *                  code = -2:下线失败，sessionId为空；
     *                  其他:下线失败，行为已缓存本地；
     */
    public void offline(final AntiNetCallback callback) {
        YLog.i(TAG + ", call offline, Player status: isOnline: "
                + UserDataManager.getInstance().getUserData().isOnline());


        // Same default as in online: missing rules make offline a no-op that reports 200.
        boolean isNeedAntiAddiction = false;
        try {
            isNeedAntiAddiction = RulesManager.getInstance().getRules().isSwitchStatus();
        } catch (MissingAntiAddictionRulesException e) {
            YLog.e(TAG, ", checkNeedAntiAddiction error, get rule miss, " + e.getMessage());
        }
        if(!isNeedAntiAddiction) {
            YLog.i(TAG + "offline, anti switchStatus = false, return");
            callback.onResult(200, "");
            return;
        }

        // A user who is not online has nothing to report, so the call succeeds without a network
        // request.
        if(!UserDataManager.getInstance().getUserData().isOnline()) {
            YLog.i(TAG + ", call online, player is offline, not-repeated");
            callback.onResult(200, "");
            return;
        }

        // The server reply at online time is the only source of the session id, so an empty one
        // here means no usable online session. Example: an online reply whose "data" had no
        // "sessionId" leads here and returns -2.
        if(TextUtils.isEmpty(UserDataManager.getInstance().getUserData().getSessionId())) {
            YLog.w(TAG + ", call offline, failed, sessionid is null ");
            callback.onResult(-2, "sessionId为空");
            return;
        }

        // 用户下线
        final CNUserBehaviour behaviour = new CNUserBehaviour();
        behaviour.setBehaviorType(CNUserBehaviour.CNBehaviorType.Offline);
        behaviour.setDeviceId(AppSettingManager.getInstance().getDeviceId());
        behaviour.setHappenTimestamp(TimeClock.getNowTime());
        behaviour.setSessionId(UserDataManager.getInstance().getUserData().getSessionId());
        behaviour.setPlayerType(UserDataManager.getInstance().getUserData().getPlayerType());
        behaviour.setYid(UserDataManager.getInstance().getUserData().getYid());
        behaviour.setUid(UserDataManager.getInstance().getUserData().getUid());
        behaviour.setGameVersion(AppSettingManager.getInstance().getGameVersion());
        behaviour.setSdkVersion(AppSettingManager.getInstance().getSdkVersion());

        // On success both the online flag and the session id are cleared. On failure the online
        // flag stays true and the event is stored for a later retry.
        reportUserBehaviour(behaviour, new AntiNetCallback() {
            @Override
            public void onResult(int code, String response) {
                YLog.d(TAG + "user offline, reportBehaviour code = " + code + ", resp = " + response);
                if(code == 200) {
                    UserDataManager.getInstance().getUserData().setOnlineStatus(false);
                    UserDataManager.getInstance().getUserData().setSessionId("");

                    callback.onResult(200, "");
                } else {
                    // 下线失败入库，（后面补救使用）
                    CNUserBehaviourSQLFunction.createCNUserBehavior(behaviour);
                    callback.onResult(code, "下线请求失败，请检查网络情况");
                }
            }
        });
    }

    /**
     * 用户上线之前补救，前一次行为报告失败
     * @param uid               用户ID
     * @param yid               游戏内唯一ID
     * @param callback          请求回调
     */
    private void reportBeforeOfflineBehaviour(final String uid, final String yid, final AntiNetCallback callback) {
        // Looks up locally stored behaviours that failed to send for this uid and yid pair; a null
        // or empty result means there is nothing to re-send.
        List<CNUserBehaviour> behaviours = CNUserBehaviourSQLFunction.queryCNUserBehaviorList(uid, yid);
        if(behaviours != null && behaviours.size() > 0) {
            // Only the first record is re-sent per online call; extra records are just logged and
            // stay in the database.
            if(behaviours.size() > 1) {
                YLog.w(TAG + "reportBeforeOfflineBehaviour, make up behavior warning, list.size() > 1");
            }

            final CNUserBehaviour behaviourMakeUp = behaviours.get(0);
            // A stored record with an empty session id is deleted and treated as success, so it
            // never blocks the user from going online.
            if(TextUtils.isEmpty(behaviourMakeUp.getSessionId())) {
                YLog.e(TAG + "reportBeforeOfflineBehaviour, make up behavior error, sessionId is null");
                // Records are deleted by session id, so the value read from the record decides
                // which rows are removed.
                CNUserBehaviourSQLFunction.removeCNUserBehavior(behaviourMakeUp.getSessionId());
                callback.onResult(200, "");
                return;
            }

            YLog.d(TAG + "user online,  call reportBeforeOfflineBehaviour");
            reportUserBehaviour(behaviourMakeUp, new AntiNetCallback() {
                @Override
                public void onResult(int code, String response) {
                    YLog.d(TAG + "user online, reportBeforeOfflineBehaviour, code = "
                            + code + ", response = " + response);
                    if(code == 200) {
                        // The record is deleted only after the server accepts it; on failure it
                        // stays stored and is retried on the next online call.
                        CNUserBehaviourSQLFunction.removeCNUserBehavior(behaviourMakeUp.getSessionId());
                        // 补救信息上报成功
                        callback.onResult(200, "");
                    } else {
                        YLog.e(TAG + "reportBeforeOfflineBehaviour, report make up behavior error");
                        // The failure code is handed back so online can stop and report it to its
                        // caller.
                        callback.onResult(code, "请求失败，请检查网络情况");
                    }
                }
            });
        } else {
            // 不需要补报，不受影响
            callback.onResult(200, "");
        }
    }

    /**
     * 上报用户行为
     * @param behaviour   用户行为实体类
     * @param callback    请求回调
     */
    private void reportUserBehaviour(CNUserBehaviour behaviour, final AntiNetCallback callback) {
        // Every report path passes this login check, including the stored record sent before going
        // online; without a yid the request is not made and -1 comes back.
        if(UserDataManager.getInstance().getUserData() == null
                || TextUtils.isEmpty(UserDataManager.getInstance().getUserData().getYid())) {
            callback.onResult(-1, "请先登录并获取实名信息后重试");
            return;
        }
        // The SDK version is overwritten at send time. A stored record sent later therefore
        // carries the current SDK version, not the one in use when it was captured.
        behaviour.setSdkVersion(AppSettingManager.getInstance().getSdkVersion());
        // 上报用户行为
        Yodo1AntiAddictionNets.getInstance().reportCNUserBehavior(behaviour, callback);
    }
}
