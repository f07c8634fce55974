/*
 * Coordinates a game's anti-addiction system. init loads the app settings, fetches the play rules
 * and then the holiday list, and then either hands control to a channel SDK's own system or starts
 * a local looper service, a clock and a notifier. verifyCertificationInfo checks the player's
 * real-name status. callbackCertification then starts or stops the looper, depending on whether
 * the player is restricted. The looper's verify callbacks ask checkForbiddenTime and
 * checkPlayedTime for a 0/1/2 category, which callbackTimeLimit turns into a reminder or a
 * forced-exit event. Purchase checks and receipt reports go to the server unless a channel system
 * is in charge or the rules' switch is off. Three boolean locks allow only one pending call per
 * operation, and isInit gates the public entry points.
 */
package com.drateno.anti.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drateno.anti.callback.AntiNetCallback;
import com.drateno.anti.callback.Yodo1AntiAddictionListener;
import com.drateno.anti.callback.Yodo1CertificationCallback;
import com.drateno.anti.callback.Yodo1UserBehaviourCallback;
import com.drateno.anti.callback.Yodo1VerifyPurchaseCallback;
import com.drateno.anti.constants.DateType;
import com.drateno.anti.db.AntiDBHelper;
import com.drateno.anti.db.AntiDatabaseManager;
import com.drateno.anti.entity.AntiUserData;
import com.drateno.anti.entity.Yodo1AntiAddictionRules;
import com.drateno.anti.entity.Yodo1ProductReceipt;
import com.drateno.anti.exception.KeeperNullPointerException;
import com.drateno.anti.exception.MissingAntiAddictionRulesException;
import com.drateno.anti.exception.MissingHolidaysListException;
import com.drateno.anti.manager.AppSettingManager;
import com.drateno.anti.manager.HolidaysManager;
import com.drateno.anti.manager.NotifierPostman;
import com.drateno.anti.manager.RulesManager;
import com.drateno.anti.manager.TimeClock;
import com.drateno.anti.manager.UserDataManager;
import com.drateno.anti.net.Yodo1AntiAddictionNets;
import com.drateno.anti.utils.StringUtils;
import com.drateno.anti.view.Yodo1CertificationActivity;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * All state lives in instance fields reached through getInstance, except the public static main
 * activity class name.
 */
public class Yodo1AntiAddictionHelper {

    /**
     * Prefix placed before every log line from this class, so its messages can be filtered
     * together.
     */
    public static final String TAG = "[Yodo1AntiAddiction] [Yodo1AntiAddictionHelper] ";

    /**
     * Set in init to the fully qualified class name of the activity passed there, and empty until
     * then.
     */
    public static String _mainActivityClassName = "";

    /**
     * Created on the first getInstance call and reused for every call after it.
     */
    private static Yodo1AntiAddictionHelper instance;

    /**
     * 游戏的场景Activity 引用
     **/
    private Activity mActivity;
    /**
     * 初始化状态
     **/
    private boolean isInit = false;
    /**
     * 实名回调
     **/
    private Yodo1CertificationCallback mCertCallback;
    /**
     * 消息通知
     **/
    private NotifierPostman mNotifier;
    /**
     * 服务
     **/
    private Yodo1AntiAddictionService mLooperService;

    /**
     * Each lock allows only one pending call of its kind. The certification lock guards
     * verifyCertificationInfo, the purchase lock guards verifyPurchase, and the behaviour lock is
     * shared by startGame and endGame. A call that arrives while its lock is set returns at once
     * and never invokes its callback.
     */
    private boolean mLockCertification = false;
    private boolean mLockPurchase = false;
    private boolean mLockBehavior = false;

    /**
     * Plain value held for callers through getAppSleepTime and setAppSleepTime; no logic in this
     * class depends on it.
     */
    private long appSleepTime;

    /**
     * Plain flag held for callers through setActive and appIsActive.
     */
    private boolean appIsActive;


    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private Yodo1AntiAddictionHelper() {

    }

    public static Yodo1AntiAddictionHelper getInstance() {
        if (instance == null) {
            // There is no locking around this check, so the first call is expected to come from a
            // single thread.
            instance = new Yodo1AntiAddictionHelper();
        }
        return instance;
    }


    /** 初始化接口 **/
    public void init(final Activity activity, final String appKey, final String regionCode, final Yodo1AntiAddictionListener listener) {
        // Once init has succeeded, later calls are ignored together with their listener. destory
        // clears the flag so init can run again.
        if (isInit) {
            return;
        }
        mActivity = activity;
        // Recorded before the listener check, so it is filled in even when init then fails.
        _mainActivityClassName = mActivity.getClass().getName();

        // Properties and networking are set up before the listener is checked, so they run even
        // when a null listener ends the call.
        Yodo1PropertiesUtils.getInstance().initProperties(mActivity);
        //初始化网络
        Yodo1AntiAddictionNets.getInstance().init(mActivity);

        // With a null listener there is nowhere to report, so init stops and only logs; isInit
        // stays false and the gated entry points keep rejecting calls.
        if (listener == null) {
            YLog.e(TAG + "init failed, Yodo1AntiAddictionListener is null!");
            return;
        }


        //设置初始化
        AppSettingManager.getInstance().initSetting(activity, appKey, regionCode);

        //验证配置项
        if (!AppSettingManager.getInstance().validation()) {
            // A validation failure is reported synchronously, before any database or network work
            // starts.
            String msg = "初始化失败，参数不正确";
            YLog.e(TAG + "init failed, " + msg);
            listener.onInitFinish(false, msg);
            return;
        }

        //初始化数据库
        AntiDatabaseManager.initializeInstance(new AntiDBHelper(activity));

        //请求防沉迷配置
        requestAntiAddictionServerConfigs(activity, new AntiNetCallback() {
            @Override
            public void onResult(int code, String content) {
                // A 200 here means both the rules and the holidays are available. The channel
                // helper returns true when a channel SDK takes over, and that value is negated
                // into initializedDefaultSDK. On the channel path, isInit is set only when the
                // channel answers through the wrapper listener, which also forwards time-limit and
                // disconnection events to the caller.
                if (code == 200) {

                    // 渠道防沉迷系统未接管时，使用自带的防沉迷系统
                    boolean initializedDefaultSDK = !ChannelAntiAddictionHelper.getInstance().callInitChannelSdkAntiAddictionSystem(
                            activity, AppSettingManager.getInstance().getChannelCode(), new Yodo1AntiAddictionListener() {
                                @Override
                                public void onInitFinish(boolean isSuccess, String errorMsg) {
                                    // On the channel path, isInit follows the channel's own init
                                    // result rather than being set here.
                                    isInit = isSuccess;
                                    listener.onInitFinish(isSuccess, errorMsg);
                                }

                                @Override
                                public void onTimeLimitNotify(Yodo1AntiAddictionEvent event, String title, String msg) {
                                    listener.onTimeLimitNotify(event, title, msg);
                                }

                                @Override
                                public void onPlayerDisconnection(String title, String msg) {
                                    listener.onPlayerDisconnection(title, msg);
                                }
                            }
                    );
                    // Built-in path. mNotifier is created first because callbackTimeLimit allows
                    // play and builds no event whenever it is null.
                    if (initializedDefaultSDK) {

                        mNotifier = new NotifierPostman(activity, listener);

                        // The looper is created and its timer started before the clock is created;
                        // both exist before isInit becomes true.
                        createSystemLooperThread(activity);
                        TimeClock.create();

                        // isInit turns true only after the notifier, looper and clock exist, so
                        // the entry points gated on it can reach them.
                        isInit = true;
                        YLog.d(TAG + "init success");

                        // On the built-in path the listener hears success synchronously inside the
                        // config callback; on the channel path it hears from the wrapper instead.
                        listener.onInitFinish(true, "初始化防沉迷系统成功");
                    } else {
                        YLog.d(TAG + "init success, used third channel AntiSystem");
                    }

                } else {
                    // Any failure from the config chain lands here with its message, for example
                    // -1 with the holiday-list failure text.
                    isInit = false;
                    YLog.d(TAG + "init failed, " + content);
                    listener.onInitFinish(false, content);
                }
            }
        });

    }


    /**
     * Loads the rules, then the holidays, strictly in that order: holidays are requested only
     * after the rules step answers 200 or -100. The caller gets 200 only when both steps answered
     * one of those two codes. A rules failure gives -1 with the rules message and holidays are
     * never requested; a holiday failure gives -1 with the holiday message.
     */
    private void requestAntiAddictionServerConfigs(final Context activity, final AntiNetCallback callback) {
        RulesManager.getInstance().init(activity, new AntiNetCallback() {
            @Override
            public void onResult(int code, String message) {
                if (code == 200 || code == -100) {
                    HolidaysManager.getInstance().init(activity, new AntiNetCallback() {
                        @Override
                        public void onResult(int code, String message) {
                            if (code == 200 || code == -100) {
                                // Both accepted codes are collapsed to 200, so init cannot tell
                                // whether -100 was involved.
                                callback.onResult(200, "");
                                return;
                            }
                            callback.onResult(-1, "获取节假日信息失败");
                        }
                    });

                } else {
                    callback.onResult(-1, "获取防沉迷规则失败");
                }
            }
        });

    }

    /**
     * 开始游戏
     */
    public void startGame(final Yodo1UserBehaviourCallback callback) {
        // Shares mLockBehavior with endGame: while either request is pending, both methods return
        // at once and their callbacks are never called.
        if (mLockBehavior) {
            return;
        }
        mLockBehavior = true;
        CNAntiAddictionHelper.getInstance().online(new AntiNetCallback() {
            @Override
            public void onResult(int code, String content) {
                // The lock is released before the result is examined, so a failed request can be
                // retried immediately.
                mLockBehavior = false;
                if (code == 200) {
                    // Only on success is the enter-game flag set; any other code reports failure
                    // with a network message and leaves the flag unchanged.
                    UserDataManager.getInstance().getUserData().setEnterGameFlag(true);
                    callback.onBehaviourResult(true, "");
                } else {
                    callback.onBehaviourResult(false, "网络连接已断开，请稍候重试");
                }
            }
        });
    }

    /**
     * 退出游戏
     */
    public void endGame(final Yodo1UserBehaviourCallback callback) {
        // Same locking as startGame, since the two methods share one flag.
        if (mLockBehavior) {
            return;
        }
        mLockBehavior = true;
        CNAntiAddictionHelper.getInstance().offline(new AntiNetCallback() {
            @Override
            public void onResult(int code, String content) {
                mLockBehavior = false;
                if (code == 200) {
                    UserDataManager.getInstance().getUserData().setEnterGameFlag(false);

                    // Leaving the game also pauses the looper timer. startGame does not restart
                    // it; setTimerStatus(true) does.
                    setTimerStatus(false);

                    callback.onBehaviourResult(true, "");
                } else {
                    callback.onBehaviourResult(false, "网络连接已断开，请稍候重试");
                }
            }
        });
    }


    /**
     * 暂停/继续 防沉迷系统计时
     *
     * @param isTimerStarted True 继续防沉迷系统计时, false 暂停防沉迷系统计时
     */
    public void setTimerStatus(boolean isTimerStarted) {
        // Before init, after destory, or on the channel path the looper is null and this call does
        // nothing.
        if (mLooperService == null) {
            return;
        }
        if (isTimerStarted) {
            mLooperService.setTimerStatus(true);
        } else {
            mLooperService.setTimerStatus(false);
        }
    }


    /**
     * 检测身份信息（身份状态、局部时间、年龄）
     */
    public void verifyCertificationInfo(final Activity activity, String accountId, final Yodo1CertificationCallback callback) {

        //SDK未初始化，不进行防沉迷检测
        if (!isInit) {
            // If the system is not initialized, the callback gets EndGame directly; the lock is
            // not taken and the callback is not stored.
            YLog.e(TAG + "verifyCertificationInfo error, Yodo1AntiInduleged System not initialized!");
            callback.onResult(Yodo1AntiAddictionEvent.EventAction.EndGame);
            return;
        }

        if (mLockCertification) {
            return;
        }
        // The callback is stored so that the public callbackCertification can answer it later. The
        // lock stays set until callbackCertification runs or the switch-off branch below releases
        // it.
        mLockCertification = true;
        mCertCallback = callback;

        // An empty account id goes through callbackCertification, which also releases the lock
        // before answering EndGame.
        if (TextUtils.isEmpty(accountId)) {
            YLog.e(TAG + "verifyCertificationInfo error, accountId is null");
            callbackCertification(Yodo1AntiAddictionEvent.EventAction.EndGame);
            return;
        }

        //重置登录信息，把账号的防沉迷信息（游戏时间、年龄、用户状态）恢复到初始状态
        UserDataManager.getInstance().reloadUser(accountId);

        // With a channel system, the channel's certification flow starts and this method returns
        // with the lock still held. Only a later call to callbackCertification releases it.
        if (ChannelAntiAddictionHelper.getInstance().hasChannelAntiAddictionSystem()) {
            ChannelAntiAddictionHelper.getInstance().callChannelSdkCertification(activity);
            return;
        }

        //使用自定义防沉迷系统
        boolean switchStatus = true;
        // If the rules cannot be read, switchStatus stays true, so certification is still enforced
        // rather than skipped.
        try {
            switchStatus = RulesManager.getInstance().getRules().isSwitchStatus();
        } catch (Exception ex) {
            YLog.e(TAG + ", verifyCertificationInfo error, getAntiSwitchStatus failed!");
        }

        // Unlike callbackCertification, this path answers ResumeGame without starting or stopping
        // the looper.
        if (!switchStatus) {
            YLog.w(TAG + ", verifyCertificationInfo, anti switchStatus = false, callback ResumeGame");
            // When the switch is off, the lock is released and the callback is invoked directly.
            mLockCertification = false;
            if (mCertCallback != null) {
                mCertCallback.onResult(Yodo1AntiAddictionEvent.EventAction.ResumeGame);
            }
            return;
        }

        //查询用户的实名信息（本地优先原则，让玩家在没有验证之前尽量少受干扰）
        UserDataManager.getInstance().queryCertificationInfo(new AntiNetCallback() {
            @Override
            public void onResult(int code, String content) {
                // Code 200 resumes the game through callbackCertification. Any other code opens
                // the certification screen and leaves the lock held.
                if (code == 200) {
                    callbackCertification(Yodo1AntiAddictionEvent.EventAction.ResumeGame);
                } else {

                    //打开系统认证服务
                    goRealNameSystem(activity);
                }
            }
        });
    }

    /**
     * 调用认证系统
     */
    private void goRealNameSystem(final Activity activity) {
        // Posting to the UI thread lets this be called from a network callback on any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, Yodo1CertificationActivity.class);
                activity.startActivity(intent);
            }
        });
    }


    /**
     * 玩家与服务器断开连接
     */
    public void callbackPlayerDisconnect() {
        // Builds an EndGame event with a fixed title and message and pushes it as a disconnection
        // message. mNotifier is set only on init's built-in path, so this must be called only
        // after that path has run.
        Yodo1AntiAddictionEvent event = new Yodo1AntiAddictionEvent();
        event.setAction(Yodo1AntiAddictionEvent.EventAction.EndGame);
        event.setTitle("提示");
        event.setContent("网速不给力，请确保网络通畅后重试");

        mNotifier.push(NotifierPostman.MSG_DISCONNECTION, event);
    }

    /**
     * 实名检测回调，根据结果继续游戏或退出游戏
     *
     * @param action 验证结果事件
     */
    public void callbackCertification(Yodo1AntiAddictionEvent.EventAction action) {

        // The lock is released first, for every action, so a new verification can start while the
        // steps below run.
        mLockCertification = false;

        // Only ResumeGame changes timing. With a channel system, the channel's timer starts.
        // Otherwise startAntiAddiction decides whether the user is restricted (a minor or guest,
        // per the log): restricted users get a reset and resumed looper, and others get a stopped
        // and reset one. Other actions leave the looper as it is.
        if (action == Yodo1AntiAddictionEvent.EventAction.ResumeGame) {

            if (ChannelAntiAddictionHelper.getInstance().hasChannelAntiAddictionSystem()) {
                ChannelAntiAddictionHelper.getInstance().callChannelSdkStartAntiAddictionTimer(mActivity);
            } else if (UserDataManager.getInstance().startAntiAddiction()) {//校验成人标识，接管时间状态
                YLog.d(TAG + ", user is minors or guest, so AntiAddictionSystem is starting");
                if (mLooperService != null) {
                    mLooperService.reset();
                    mLooperService.resume();
                } else {
                    YLog.e(TAG + "startAntiAddiction error! looperService is null, because not-init");
                }
            } else {
                YLog.d(TAG + ", user is adult, not required for AntiAddictionSystem");
                if (mLooperService != null) {
                    mLooperService.stop();
                    mLooperService.reset();
                } else {
                    if (mLooperService != null) {
                        mLooperService.stop();
                        mLooperService.reset();
                    } else {
                        YLog.e(TAG + "startAntiAddiction error! looperService is null, because not-init");
                    }
                }
            }
        }

        //触发身份验证完成后回调，不管是不做处理，还是恢复游戏，还是挂起当前场景进入未成年限制模式
        if (mCertCallback != null) {
            mCertCallback.onResult(action);
        } else {
            YLog.e(TAG + ", certification callback error, Yodo1CertificationCallback() is null");
        }
    }

    /**
     * 游戏时间受限通知
     *
     * @param type  1 禁玩时间段校验，2 游戏时长校验
     * @param limit 1:距离时间限制还剩多长时间或距离限时结束还剩多长时间，
     *              2:是否玩了超过限时时间了
     * @return True:允许继续游戏  False:不允许继续游戏，需要提示对应的用户进行相应操作
     */
    private boolean callbackTimeLimit(int type, int limit) {

        // Maps one check result to an event. A limit of 0, or any other unlisted value, builds
        // nothing and allows play. A limit of 1 allows play and builds a ResumeGame reminder only
        // when the notifier's delay check passes. A limit of 2 forbids play and builds an EndGame
        // event. Type 1 uses the forbidden-period texts with code 12011 for guests and 12001
        // otherwise; type 2 uses the guest-mode or playtime texts with codes 11011 and 11001.
        Yodo1AntiAddictionEvent event = null;

        boolean canPlay = true;

        // Without a notifier (before init or on the channel path), every check allows play.
        if (mNotifier == null) {
            YLog.e(TAG + "callbackTimeLimit error, mNotifier is null! beacause not-init");
            return canPlay;
        }

        AntiUserData.PlayerType playerType = UserDataManager.getInstance().getUserData().getPlayerType();
        UserDataManager.getInstance().getUserData().getAge();

        switch (limit) {
            case 1:
                canPlay = true;
                /**
                 * 检查是否能达到推送间隔时间
                 */
                if (mNotifier.checkDelay()) {
                    // Reminders are sent only when checkDelay passes, so repeated checks do not
                    // push one each time; forced-exit events in the limit 2 branch skip this gate.
                    switch (type) {
                        case 1:
                            event = new Yodo1AntiAddictionEvent();
                            event.setAction(Yodo1AntiAddictionEvent.EventAction.ResumeGame);
                            event.setTitle("提示");
                            if (playerType == AntiUserData.PlayerType.Guest) {
                                event.setEventCode(12011);
                                // A missing rule only leaves the content unset; the event is still
                                // built and pushed without it.
                                try {
                                    event.setContent(RulesManager.getInstance().getRules().forbiddenPlayRule.getRemind().earlyMinutesMsg);
                                } catch (MissingAntiAddictionRulesException e) {
                                    YLog.e(TAG + ", callbackTimeLimit create Notify error, content miss, " + e.getMessage());
                                }
                            } else {
                                event.setEventCode(12001);
                                try {
                                    event.setContent(RulesManager.getInstance().getRules().forbiddenPlayRule.getRemind().earlyMinutesMsg);
                                } catch (MissingAntiAddictionRulesException e) {
                                    YLog.e(TAG + ", callbackTimeLimit create Notify error, content miss, " + e.getMessage());
                                }
                            }
                            break;
                        case 2:
                            event = new Yodo1AntiAddictionEvent();
                            event.setAction(Yodo1AntiAddictionEvent.EventAction.ResumeGame);
                            event.setTitle("提示");
                            if (playerType == AntiUserData.PlayerType.Guest) {
                                event.setEventCode(11011);
                                try {
                                    event.setContent(RulesManager.getInstance().getRules().guestModeRule.getRemind().earlyMinutesMsg);
                                } catch (MissingAntiAddictionRulesException e) {
                                    YLog.e(TAG + ", callbackTimeLimit create Notify error, content miss, " + e.getMessage());
                                }
                            } else {
                                event.setEventCode(11001);
                                try {
                                    event.setContent(RulesManager.getInstance().getRules().playtimeRule.getRemind().earlyMinutesMsg);
                                } catch (MissingAntiAddictionRulesException e) {
                                    YLog.e(TAG + ", callbackTimeLimit create Notify error, content miss, " + e.getMessage());
                                }
                            }
                            break;
                        default:
                            YLog.e(TAG + "callbackTimeLimit error, unknow type!");
                            break;
                    }
                }
                break;
            case 2:
                // A limit of 2 returns false whatever the type, even when an unknown type builds
                // no event.
                canPlay = false;
                switch (type) {
                    case 1:
                        event = new Yodo1AntiAddictionEvent();
                        event.setAction(Yodo1AntiAddictionEvent.EventAction.EndGame);
                        event.setTitle("提示");
                        if (playerType == AntiUserData.PlayerType.Guest) {
                            event.setEventCode(12011);
                            try {
                                event.setContent(RulesManager.getInstance().getRules().forbiddenPlayRule.getRemind().forcedOfflineMsg);
                            } catch (MissingAntiAddictionRulesException e) {
                                YLog.e(TAG + ", callbackTimeLimit create Notify error, content miss, " + e.getMessage());
                            }
                        } else {
                            event.setEventCode(12001);
                            try {
                                event.setContent(RulesManager.getInstance().getRules().forbiddenPlayRule.getRemind().forcedOfflineMsg);
                            } catch (MissingAntiAddictionRulesException e) {
                                YLog.e(TAG + ", callbackTimeLimit create Notify error, content miss, " + e.getMessage());
                            }
                        }
                        break;
                    case 2:
                        event = new Yodo1AntiAddictionEvent();
                        event.setAction(Yodo1AntiAddictionEvent.EventAction.EndGame);
                        event.setTitle("提示");
                        if (playerType == AntiUserData.PlayerType.Guest) {
                            event.setEventCode(11011);
                            try {
                                event.setContent(RulesManager.getInstance().getRules().guestModeRule.getRemind().forcedOfflineMsg);
                            } catch (MissingAntiAddictionRulesException e) {
                                YLog.e(TAG + ", callbackTimeLimit create Notify error, content miss, " + e.getMessage());
                            }
                        } else {
                            event.setEventCode(11001);
                            try {
                                event.setContent(RulesManager.getInstance().getRules().playtimeRule.getRemind().forcedOfflineMsg);
                            } catch (MissingAntiAddictionRulesException e) {
                                YLog.e(TAG + ", callbackTimeLimit create Notify error, content miss, " + e.getMessage());
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
        }

        // At most one event is pushed per call, as a time-limit message.
        if (event != null) {

            mNotifier.push(NotifierPostman.MSG_TIME_LIMIT, event);

        }

        return canPlay;
    }

    /**
     * 校验禁玩时间
     *
     * @return <li>0 : 允许游戏</li>
     * <li>1 : 提醒禁玩</li>
     * <li>2 : 禁玩</li>
     */
    private int checkForbiddenTime() {
        // Times are compared as HHmm integers, so 20:45 becomes 2045. The early-reminder offset is
        // added to the clock time in milliseconds to give the "next" time.
        long nowTime = TimeClock.getNowTime();
        Yodo1AntiAddictionRules.Conditions.ForbiddenPlayCondition conditionForbidden = null;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmm");
        String timeStringNow = simpleDateFormat.format(new Date(nowTime));
        String timeStringNext = "";
        try {
            // Guests return 0 here, so this check never restricts them. For everyone else the
            // condition is chosen by age.
            timeStringNext = simpleDateFormat.format(new Date(RulesManager.getInstance().getRules().getEarlyMinutesTrggerTime() + nowTime));
            if (UserDataManager.getInstance().getUserData().getPlayerType() == AntiUserData.PlayerType.Guest) {
                return 0;
            } else {
                conditionForbidden = RulesManager.getInstance().getRules().forbiddenPlayRule.getCondition(UserDataManager.getInstance().getUserData().getAge());
            }
        } catch (MissingAntiAddictionRulesException e) {
            YLog.e(TAG + ", checkForbiddenTime error, rule miss, " + e.getMessage());
        }
        // With no condition, whether from missing rules or no match for the age, play is allowed.
        if (conditionForbidden == null) {
            YLog.e(TAG + "verifyForbiddenTime error, Condition is null, age = " + UserDataManager.getInstance().getUserData().getAge() +
                    ", playerType = " + UserDataManager.getInstance().getUserData().getPlayerType().toString());
            return 0;
        }

        if (!StringUtils.isNumeric(timeStringNow)) {
            YLog.e(TAG + "verifyForbiddenTime error, format time exception : str = " + timeStringNow);
            return 0;
        }

        int timeNow = Integer.parseInt(timeStringNow);
        int timeNext = Integer.parseInt(timeStringNext);

        // Time ranges are allowed windows, with both ends inclusive. Inside a window the result is
        // 0, or 1 when now plus the offset reaches the window's end. If no window matches, or
        // there are none, the result stays 2. Example: window 2000–2100 with a 10-minute offset.
        // At 2045, next is 2055, result 0. At 2052, next is 2102, which is at least 2100, result
        // 1. At 2130, result 2.
        int category = 2;

        for (Yodo1AntiAddictionRules.Conditions.ForbiddenPlayCondition.TimeRange timeRange : conditionForbidden.timeRanges) {
            if (timeNow >= timeRange.startTime && timeNow <= timeRange.endTime) {
                if (timeNext >= timeRange.endTime) {
                    YLog.d(TAG + ", callbackTimeLimit, playtime not enough, nowTimePlusEarly = " + timeNext + ", endTime = " + timeRange.endTime);
                    category = 1;
                } else {
                    category = 0;
                }
                break;
            }
            category = 2;
        }

        return category;
    }

    /**
     * 校验限制游戏时间
     *
     * @return <li>0: 允许游戏</li>
     * <li>1 : 提醒禁玩</li>
     * <li>2 : 禁玩</li>
     */
    private int checkPlayedTime() {

        // When the holiday list is missing, the day defaults to Weekdays, so the workday limit
        // applies.
        int playCategory = 0;
        DateType toDayType = DateType.Weekdays;
        try {
            toDayType = HolidaysManager.getInstance().checkDateType(TimeClock.getNowDate());
        } catch (MissingHolidaysListException e) {
            YLog.e(TAG + ", checkPlayedTime error, not found HolidaysList, " + e.getMessage());
        }

        int maxTime = -1;
        // The early offset is converted from milliseconds to seconds, so maxTime and playedTime
        // are treated as seconds in the comparison below.
        long earlySeconds = 0;
        try {
            earlySeconds = RulesManager.getInstance().getRules().getEarlyMinutesTrggerTime() / 1000;
            // Guests get one fixed playTime. Everyone else gets holidayTime or workdayTime from
            // the age-based condition.
            if (UserDataManager.getInstance().getUserData().getPlayerType() == AntiUserData.PlayerType.Guest) {
                Yodo1AntiAddictionRules.Conditions.GuestModeCondition conditionGuest = RulesManager.getInstance().getRules().guestModeRule.getCondition();
                if (conditionGuest == null) {
                    YLog.e(TAG + "verifyPlayedTime error, GuestModeCondition is null");
                    return 0;
                }
                maxTime = conditionGuest.playTime;
            } else {
                Yodo1AntiAddictionRules.Conditions.PlaytimeCondition condition = RulesManager.getInstance().getRules().playtimeRule.getCondition(UserDataManager.getInstance().getUserData().getAge());
                if (condition == null) {
                    YLog.e(TAG + "verifyPlayedTime error, Condition is null, age = " + UserDataManager.getInstance().getUserData().getAge());
                    return 0;
                } else {
                    if (toDayType == DateType.Holidays) {
                        maxTime = condition.holidayTime;
                    } else {
                        maxTime = condition.workdayTime;
                    }
                }
            }

        } catch (MissingAntiAddictionRulesException e) {
            YLog.e(TAG + ", checkPlayedTime error, rule miss, " + e.getMessage());
        }
        // maxTime stays -1 when the rules are missing, which lands here and allows play.
        if (maxTime < 0) {
            YLog.e(TAG + "verifyPlayedTime error, load maxTime < 0 : value = " + maxTime + ", toDayType = " + toDayType.toString());
            return 0;
        }

        int playedTime = -1;
        try {
            playedTime = UserDataManager.getInstance().getPlayTimeKeeper().getPlayedTime();
        } catch (KeeperNullPointerException e) {
            YLog.d(TAG  + "checkPlayedTime, " + e.getMessage());
        }

        // A missing keeper leaves playedTime at -1, which also allows play.
        if (playedTime < 0) {
            YLog.e(TAG + "verifyPlayedTime error, playedTime < 0 : value = " + playedTime);
            return 0;
        }

        // Example with maxTime 5400 and earlySeconds 600: a playedTime of 4700 gives 0, 4800 up to
        // 5399 gives 1, and 5400 or more gives 2.
        if (playedTime < maxTime) {
            if (playedTime >= (maxTime - earlySeconds)) {
                playCategory = 1;
            } else {
                playCategory = 0;
            }
        } else {
            playCategory = 2;
        }

        return playCategory;
    }


    /**
     * 创建防沉迷监控系统控制器
     */
    private void createSystemLooperThread(final Activity activity) {
        // A second init answered before the first keeps one looper: the earlier one is destroyed.
        if (mLooperService != null) {
            mLooperService.destory();
        }
        // Each verify callback runs one check and returns callbackTimeLimit's verdict: type 1 for
        // the forbidden-period check and type 2 for the playtime check.
        mLooperService = new Yodo1AntiAddictionService(activity, new Yodo1AntiAddictionService.Yodo1AntiAddictionServiceListener() {
            @Override
            public boolean onVerifyForbiddenTime() {
                boolean result = false;
                int category = checkForbiddenTime();
                result = callbackTimeLimit(1, category);
                return result;
            }

            @Override
            public boolean onVerifyPlayTime() {
                boolean result = true;
                int category = checkPlayedTime();
                result = callbackTimeLimit(2, category);
                return result;
            }
        });

        // The service is created and its timer started at once. setTimerStatus works here because
        // mLooperService is already assigned.
        mLooperService.create();
        setTimerStatus(true);
    }


    /**
     * 直接将缓存内的时间记录信息持久化到文件中
     */
    public void saveCache() {
        // If the keeper is absent, only a warning is logged and nothing is saved.
        try {
            UserDataManager.getInstance().getPlayTimeKeeper().saveCache();
        } catch (KeeperNullPointerException e) {
            YLog.w(TAG + "saveCache, " + e.getMessage());
        }
    }


    /**
     * 销毁
     */
    public void destory() {
        // Clearing isInit lets init run again. The locks, the notifier and the stored callback are
        // left as they are.
        if (mLooperService != null) {
            mLooperService.destory();
            mLooperService = null;
        }
        isInit = false;
    }


    /**
     * 充值前，验证是否可以充值
     *
     * @param cent     金额基本单位(分)
     * @param currency 货币代码
     * @param callback 返回是否能够充值结果
     */
    public void verifyPurchase(final int cent, String currency, Yodo1VerifyPurchaseCallback callback) {

        // If the system is not initialized, the callback gets false with a message at once, and
        // the lock is not taken.
        if (!isInit) {
            YLog.e(TAG + "verifyPurchase error, Yodo1AntiInduleged System not initialized!");
            callback.onResult(false, "防沉迷SDK尚未成功初始化");
            return;
        }

        // A second request while one is pending returns without calling its callback.
        if (mLockPurchase) {
            return;
        }
        mLockPurchase = true;

        //如果有第三方防沉迷系统，则使用第三方防沉迷系统
        if (ChannelAntiAddictionHelper.getInstance().hasChannelAntiAddictionSystem()) {
            // The channel decides; its answer releases the lock before being passed through
            // unchanged.
            ChannelAntiAddictionHelper.getInstance().callChannelSdkVerifyPurchase(mActivity, new Yodo1VerifyPurchaseCallback() {
                @Override
                public void onResult(boolean allow, String errorMsg) {
                    mLockPurchase = false;
                    callback.onResult(allow, errorMsg);
                }
            });
        } else {

            //使用自定义防沉迷系统

            boolean switchStatus = true;
            try {
                switchStatus = RulesManager.getInstance().getRules().isSwitchStatus();
            } catch (Exception ex) {
                YLog.e(TAG + ", verifyPurchase error, getAntiSwitchStatus failed!");
            }

            // When the rules' switch is off, the purchase is allowed without a server call.
            if (!switchStatus) {
                YLog.w(TAG + ", verifyPurchase, anti switchStatus = false, callback allowed");
                mLockPurchase = false;
                if (callback != null) {
                    callback.onResult(true, "");
                }
                return;
            }

            Yodo1AntiAddictionNets.getInstance().verifyPurchase(cent, currency, new AntiNetCallback() {
                @Override
                public void onResult(int code, String content) {
                    // The result starts as "not allowed" with a retry message. Only a 200 response
                    // with a data object changes it: allow becomes the negation of hasLimit, and
                    // the message becomes alertMsg, which optString returns as empty when absent.
                    // A missing data object throws inside the try and keeps the defaults.
                    mLockPurchase = false;
                    boolean allow = false;
                    String message = "请求失败, 请稍候重试";
                    YLog.d(TAG + "verifyPurchase , code = " + code + ", response = " + content);
                    if (code == 200) {
                        try {
                            JSONObject data = new JSONObject(content).optJSONObject("data");
                            allow = !data.optBoolean("hasLimit");
                            message = data.optString("alertMsg");
                        } catch (Exception e) {
                            YLog.e(TAG, e);
                        }
                    }
                    if (callback != null) {
                        callback.onResult(allow, message);
                    }
                }
            });
        }
    }


    /**
     * 提交玩家的订单
     */
    public void reportProductReceipt(final Yodo1ProductReceipt productReceipt) {
        // There is no callback to answer here, so an uninitialized call only logs.
        if (!isInit) {
            YLog.e(TAG + "reportProductReceipt error, Yodo1AntiInduleged System not initialized!");
            return;
        }


        //如果第三方防沉迷系统，则不再提交订单
        if (ChannelAntiAddictionHelper.getInstance().hasChannelAntiAddictionSystem()) {
            YLog.d(TAG + ", reportProductReceipt, verify purchase system is channel, so don't need report");
            return;
        }

        boolean switchStatus = true;
        try {
            switchStatus = RulesManager.getInstance().getRules().isSwitchStatus();
        } catch (Exception ex) {
            YLog.e(TAG + ", reportProductReceipt error, getAntiSwitchStatus failed!");
        }

        if (!switchStatus) {
            YLog.w(TAG + ", reportProductReceipt, anti switchStatus = false, return");
            return;
        }

        // Statuses 1 and -1 (adult or not certified, per the log) are not reported; only other
        // statuses reach the server.
        if (UserDataManager.getInstance().getUserData().getCertificationStatus() == 1
                || UserDataManager.getInstance().getUserData().getCertificationStatus() == -1) {
            YLog.d(TAG + ", reportProductReceipt, user is adult or not-certification, return");
            return;
        }

        if (productReceipt != null) {
            // The single receipt is wrapped in a list for the batch-style network call, which also
            // carries the region code from the app settings.
            List<Yodo1ProductReceipt> productReceiptList = new ArrayList<>();
            productReceiptList.add(productReceipt);
            Yodo1AntiAddictionNets.getInstance().reportProductReceipt(productReceiptList, AppSettingManager.getInstance().getRegionCode(), new AntiNetCallback() {
                @Override
                public void onResult(int code, String content) {
                    boolean success = false;

                    if (code == 200) {
                        try {
                            JSONObject jobRoot = new JSONObject(content);
                            success = jobRoot.optBoolean("success");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Anything short of a 200 response whose JSON has success set to true stores
                    // the receipt through the receipt keeper. That covers an error code, a parse
                    // failure, or a false or missing flag.
                    if (!success) {
                        try {
                            UserDataManager.getInstance().getProductReceiptKeeper().saveReceipt(productReceipt);
                        } catch (KeeperNullPointerException e) {
                            YLog.e(TAG + "reportProductReceipt, " + e.getMessage());
                        }
                    }
                    YLog.d(TAG + "reportProductReceipt , _success = " + success + ", response = " + content);
                }
            });

        } else {
            YLog.e(TAG + "reportProductReceipt error, productReceipt is null");
        }
    }


    public boolean appIsActive() {
        return appIsActive;
    }

    public void setActive(boolean isActive) {
        appIsActive = isActive;
    }

    public long getAppSleepTime() {
        return appSleepTime;
    }

    public void setAppSleepTime(long appSleepTime) {
        this.appSleepTime = appSleepTime;
    }


}
