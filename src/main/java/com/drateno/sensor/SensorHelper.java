/*
 * Wraps the Yodo1SensorsDataAPI shared instance behind one initialized flag, so that every
 * analytics call (login, logout, profile set, event track, timed events, id lookups) only logs and
 * returns until initSensor has run. initSensor sets up the shared API with a server address and
 * debug mode, then registers common super properties built from the stored game appkey, package
 * name and SDK metadata. The methods that take or build JSON catch exceptions and log them instead
 * of throwing them to the caller.
 */
package com.drateno.sensor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sensorsdata.analytics.android.minisdk.Yodo1SensorsDataAPI;
import com.sensorsdata.analytics.android.minisdk.util.JSONUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.app.YAppUtils;
import com.drateno.sdk.kit.sdk.YSdkUtils;
import com.drateno.sdk.kit.store.YSharedPreferences;

import org.json.JSONObject;

public class SensorHelper {


    /**
     * Holds the single helper that getInstance creates on its first call and returns after that.
     */
    private static  SensorHelper instance;
    /**
     * Set once by initSensor and never cleared; every public tracking method checks it before
     * touching the library.
     */
    private boolean initialized = false ;

    public SensorHelper() {

    }

    private Yodo1SensorsDataAPI.DebugMode toDebugMode(boolean isDebugMode) {
        if (isDebugMode)
            return Yodo1SensorsDataAPI.DebugMode.DEBUG_AND_TRACK;
        else
            return Yodo1SensorsDataAPI.DebugMode.DEBUG_OFF;
    }


    /**
     * Attaches the same five string properties to every later event. Each value is prefixed with
     * "", so a null from a lookup becomes the text "null" rather than a JSON null. The method
     * returns early unless initialized is true, which is why initSensor sets the flag before
     * calling it.
     */
    private void registerSuperProperties(Context context) {

        if (!initialized) {
            YLog.d("[Yodo1SensorHelper] sensor 没有初始化 无法registerSuperProperties ");
            return;
        }

        Log.d("[Yodo1SensorHelper] ", "registerSuperProperties is call ");

        try {
            JSONObject properties = new JSONObject();
            // The appkey is read from shared preferences, so it is whatever was stored before
            // initSensor ran; Yodo1Sensor.initWithAppKey stores it first for this reason.
            properties.put("gameKey", "" + getAppKey(context)); //联运ID
            properties.put("gameBundleId", "" + YAppUtils.getPackageName(context)); //联运包名
            properties.put("sdkType", "" + YSdkUtils.getSdkType(context)); //接入类型

            properties.put("sdkVersion", "" + YSdkUtils.getSdkVersion(context)); //当前SDK 版本号  string
            properties.put("publishChannelCode", "" + YSdkUtils.getPublishCode(context)); //各包名的渠道号  string

            YLog.i("[Yodo1SensorHelper] registerSuperProperties content :\n" + JSONUtils.formatJson(properties.toString()));

            Yodo1SensorsDataAPI.sharedInstance().registerSuperProperties(properties);

        } catch (Exception e) {
           // A JSON or library failure is only logged, and in that case no super properties are
           // registered.
           YLog.d("[Yodo1SensorHelper] registerSuperProperties  Exception e : " + e.getMessage());
        }
    }



    /**
     * Yodo1Sensor keeps the instance this returns in a static field, so both classes share one
     * initialized flag.
     */
    public static SensorHelper getInstance()
    {
        if(instance == null)
        {
            instance = new SensorHelper();
        }
        return instance;
    }


    /**
     * 获取当前用户的 loginId
     */
    public String getLoginId()
    {
        // Before initialization this returns an empty string instead of asking the library.
        if (!initialized) {
            YLog.d("[Yodo1SensorHelper] getLoginId fail : sensor 没有初始化 无法记录用户属性");
            return "";
        }
        return Yodo1SensorsDataAPI.sharedInstance().getLoginId();
    }

    public String getAnonymousId()
    {
        if (!initialized) {
            YLog.d("[Yodo1SensorHelper] getAnonymousId fail : sensor 没有初始化 无法记录用户属性");
            return "";
        }

        return Yodo1SensorsDataAPI.sharedInstance().getAnonymousId();
    }

    /**
     * Runs only once per helper, and later calls log and return. For example, a first call with
     * isDebugMode true sets DEBUG_AND_TRACK, and a second call with false changes nothing.
     */
    public void initSensor(Context context, String serverAddress, boolean isDebugMode) {


        if(initialized)
        {
            Log.d("[Yodo1SensorHelper] " ,"sensor 禁止多次初始化 ");
            return ;
        }
        // The flag must be true before registerSuperProperties runs, because that method returns
        // early otherwise.
        initialized = true;
        // 传入 App 的 Context 和服务端接收地址
        Log.d("[Yodo1SensorHelper] " ,"The sensor init is called...");
        // Sets up the shared instance; every later sharedInstance() call without arguments in this
        // class relies on this having run.
        Yodo1SensorsDataAPI.sharedInstance(context, serverAddress, toDebugMode(isDebugMode));

        registerSuperProperties(context);

    }

    /**
     *  登录时用来识别用户的唯一标识 ID。通过调用这个接口，可以标记当前用户。
     */
    public void login(String loginId) {
        if (!initialized) {
            YLog.d("[Yodo1SensorHelper] login fail : sensor 没有初始化 无法记录用户属性");
            return;
        }

        Yodo1SensorsDataAPI.sharedInstance().login(loginId);

    }


    /**
     * 注销当前登陆用户。
     */
    public void logout()
    {
        if (!initialized) {
            YLog.d("[Yodo1SensorHelper] loginOut fail : sensor 没有初始化 无法记录用户属性");
            return;
        }

        Yodo1SensorsDataAPI.sharedInstance().logout();
    }


    /**
     * Only logs. It does not reset initialized, so the helper cannot be initialized again
     * afterwards.
     */
    public void onDestroy()
    {
        YLog.d("[Yodo1SensorHelper] The onDestroy of  method is called...");
    }

    /**
     * 读取保存的游戏 appkey
     *
     * @param context
     */
    public String getAppKey(Context context) {
        // Reads the "game_appkey" entry that Yodo1Sensor.initWithAppKey writes.
        return YSharedPreferences.getString(context, "game_appkey");
    }


    public void profileSet(JSONObject properties)
    {
        if (!initialized) {
            YLog.d("[Yodo1SensorHelper] profileSet fail : sensor 没有初始化 无法记录用户属性");
            return;
        }

        try {
            // A null properties object is logged and skipped instead of being passed to the
            // library.
            if (properties != null) {
                Yodo1SensorsDataAPI.sharedInstance().profileSet(properties);
            } else {
                YLog.d("[Yodo1SensorHelper] profileSet fail : properties is null  ");
            }

        } catch (Exception e) {
            YLog.d("[Yodo1SensorHelper]  profileSet  Exception e : " + e.getMessage());
        }
    }

    public void track(String eventId ,JSONObject properties) {
        if (!initialized) {
            YLog.d("[Yodo1SensorHelper] sensor 没有初始化 无法track eventId ： " + eventId);
            return;
        }

        try {
            // Needs both a non-empty event name and a non-null properties object; otherwise the
            // event is dropped with a log. An empty JSONObject is accepted.
            if (!TextUtils.isEmpty(eventId) && properties != null) {

                YLog.d("[Yodo1SensorHelper] track eventId: " + eventId + ", properties:\n" + JSONUtils.formatJson(properties.toString()));

                Yodo1SensorsDataAPI.sharedInstance().track(eventId, properties);
            } else {
                YLog.d("[Yodo1SensorHelper] eventId is null or properties is null ");
            }
        } catch (Exception e) {
            YLog.d("[Yodo1SensorHelper] track Exception e: " + e.getMessage());
        }
    }

    public void trackTimerStart(String eventId) {
        if (!initialized) {
            YLog.d("[Yodo1SensorHelper] sensor 没有初始化 无法track eventId ： " + eventId);
            return;
        }

        // The event name must be the same one later passed to trackTimerEnd for the duration to
        // pair up.
        if (!TextUtils.isEmpty(eventId)) {
            Yodo1SensorsDataAPI.sharedInstance().trackTimerStart(eventId);
        } else {
            YLog.d("[Yodo1SensorHelper]  trackTimerStart eventId is null");
        }
    }

    public void trackTimerEnd(String eventId, JSONObject properties) {
        if (!initialized) {
            YLog.d("[Yodo1SensorHelper] sensor 没有初始化 无法track eventId ： " + eventId);
            return;
        }
        try {
            if (!TextUtils.isEmpty(eventId)) {
                // Unlike track, only the event name is checked here; properties go to the library
                // even when null.
                Yodo1SensorsDataAPI.sharedInstance().trackTimerEnd(eventId, properties);
            } else {
                YLog.d("[Yodo1SensorHelper] trackTimerEnd eventId is null ");
            }
        } catch (Exception e) {
            YLog.d("[Yodo1SensorHelper]  track Exception e : " + e.getMessage());
        }
    }

    /**
     * Lets Yodo1Sensor skip its own setup once either of its init paths has already run.
     */
    public boolean isInitialized() {
        return initialized;
    }

}
