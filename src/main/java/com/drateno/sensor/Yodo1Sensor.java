/*
 * A static facade decides whether analytics runs and forwards calls to the shared SensorHelper.
 * init reads an online switch and a server URL from Yodo1OnlineConfig. initWithAppKey skips the
 * switch, stores the appkey and uses a fixed default URL. Whichever of the two succeeds first
 * wins, because both return once the helper is initialized. After that, the sensorEnabled flag
 * gates each public call, track merges online-configured report fields into the caller's
 * properties, and trackAppStartup and trackAppQuit bracket the session with a timer named "end".
 */
package com.drateno.sensor;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.app.YAppUtils;
import com.drateno.sdk.kit.store.YSharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1Sensor {
    
    /**
     * Set by init or initWithAppKey. The online-config lookups read it, so they only work after
     * one of those has set it.
     */
    private static Context appContext;
    private static  SensorHelper sensorHelper = SensorHelper.getInstance();
    /**
     * Can be true while the helper is not initialized, for example when init gets an empty URL.
     * Forwarded calls then reach the helper, and its own check rejects them.
     */
    private static boolean sensorEnabled = false;

    /**
     * 在线参数中的服务端地址，默认值取决于本地是否为生产环境
     * @param context
     */
    private static String getServerUrl(Context context) {
        // The online parameter "Sensors_ServerUrl" overrides the default. The two fallbacks differ
        // only in the project query, which isLocalProduction chooses.
        return isLocalProduction(context)
                    ? Yodo1OnlineConfig.getInstance()
                    .getConfigParam(appContext, "Sensors_ServerUrl",
                                    "https://sensors.yodo1api.com/sa?project=production")
                    :
                    Yodo1OnlineConfig.getInstance()
                            .getConfigParam(appContext, "Sensors_ServerUrl",
                                            "https://sensors.yodo1api.com/sa?project=default ");
    }

    /**
     * Copies each {key, value} object from the online report-field array into the caller's
     * properties, overwriting any entry with the same key. Entries without a non-empty key are
     * ignored, and a malformed entry is printed and skipped without stopping the loop. For
     * example, [{"key":"abTest","value":"B"}] adds abTest=B to every tracked event.
     */
    private static void addReportFields(JSONObject properties) {
       JSONArray reportFields = Yodo1OnlineConfig.getInstance().getReportFields(appContext);
        if (reportFields == null) return ;

        for(int i = 0 ; i < reportFields.length();i++){
            try {
                JSONObject childObject = reportFields.getJSONObject(i);
                String key = null;
                // Stays null when the entry has no "value", and that null is passed to put.
                String value = null;
                if(childObject.has("key")){
                    key = childObject.getString("key");
                }
                if(childObject.has("value")){
                    value = childObject.getString("value");
                }
                if( !TextUtils.isEmpty(key)){
                    properties.put(key,value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private static boolean isDebugMode() {

        String mode =
                Yodo1OnlineConfig.getInstance()
                        .getConfigParam(appContext, "Sensors_Switch_DebugMode", "off");

        // Only the exact lowercase text "on" turns debug on; "ON" or a missing parameter (which
        // defaults to "off") both give false.
        return mode.equals("on");
    }



    /**
     * Makes the same production-or-default choice as getServerUrl without consulting online
     * config.
     */
    private static String getDefaultServerUrl(Context context)  {
        return isLocalProduction(context) ?
                        "https://sensors.yodo1api.com/sa?project=production"
                        :
                        "https://sensors.yodo1api.com/sa?project=default ";
    }

    private static boolean isSensorOn() {

        String switchStr =
                Yodo1OnlineConfig.getInstance()
                        .getConfigParam(appContext, "Sensors_Switch", "on");

        YLog.d("[Yodo1Sensor] ","The sensor debugMode enabled = " + switchStr);

        // The default is "on", so analytics runs unless online config sets some other value.
        return switchStr.equals("on");
    }

    private static boolean isLocalProduction(Context context){
        String isProductionStr = YAppUtils.getMetedataStr(context,"LocalIsSensorProduction");
        YLog.d("[Yodo1Sensor] isLocalProductionEvn isProduction = " + isProductionStr);
        // Only metadata equal to "true" selects production; a missing entry or any other text
        // selects the default project.
        return TextUtils.equals(isProductionStr,"true");
    }


    public static void destroy() {
        if(!sensorEnabled)
        {
            return ;
        }
        YLog.d("[Yodo1Sensor] The onDestroy of activity life cycle method is called...");
        sensorHelper.onDestroy();
    }

    /**
     *  这个 ID 是系统分配的一个匿名 ID。您可以使用这个 ID 与业务系统中的用户 ID 打通或者是跟踪用户行为
     */
    public static String getAnonymousId() {
        if(!sensorEnabled)
        {
            return "";
        }
        YLog.d("[Yodo1Sensor] The getAnonymousId method is called...");
        return  sensorHelper.getAnonymousId();
    }

    /**
     * 获取当前用户的 loginId
     */
    public static String getLoginId() {
        if(!sensorEnabled)
        {
            return "";
        }
        YLog.d("[Yodo1Sensor] The getLoginId method is called...");

        return  sensorHelper.getLoginId();
    }

    /**
     * 返回 SDK 版本号
     */
    public static String getSensorVersion() {
        return  "1.0.4";
    }


    public static void init(Context context) {

        YLog.d("[Yodo1Sensor] The Yodo1Sensor init  method is called...");

        // Returns early without changing sensorEnabled, so a call after initWithAppKey keeps the
        // earlier state.
        if(sensorHelper.isInitialized())
        {
            return ;
        }

        appContext = context ;

        if(isSensorOn())
        {
            // Set before the URL check, so an empty URL leaves the facade enabled while the helper
            // stays uninitialized.
            sensorEnabled = true;

            YLog.d("[Yodo1Sensor] The sensor is turn on....");


            String url = getServerUrl(context);
            if(TextUtils.isEmpty(url)) return ;

            sensorHelper.initSensor(context, url,isDebugMode());

        }else{
            sensorEnabled = false;
            YLog.d("[Yodo1Sensor] The sensor is turn off....");
        }
    }

    /**
     * 保存 appkey 并以默认服务端地址初始化，不查询在线开关
     * @param appkey
     */
    public static void initWithAppKey(Context context ,String appkey){

        YLog.d("[Yodo1Sensor] The Yodo1Sensor initWithAppKey method is called...");

        if(sensorHelper.isInitialized())
        {
            return ;
        }

        appContext = context ;

        // Enabled unconditionally, because this path does not consult the online Sensors_Switch.
        sensorEnabled = true;
        String url = getDefaultServerUrl(context);

        if(TextUtils.isEmpty(url)) return ;

        // The appkey must be stored before initSensor, because registerSuperProperties reads
        // "game_appkey" during initialization.
        YSharedPreferences.put(context,"game_appkey",appkey);

        // Debug mode is always off on this path, whatever online config says.
        sensorHelper.initSensor(context, url,false);

    }

    /**
     *  登录时用来识别用户的唯一标识 ID。通过调用这个接口，可以标记当前用户。
     */
    public static void login(String loginId) {
        if(!sensorEnabled)
        {
            return;
        }
        YLog.d("[Yodo1Sensor] The login method is called...");
        sensorHelper.login(loginId);
    }

    /**
     * 注销当前登陆用户。
     */
    public static void loginOut(){
        if(!sensorEnabled)
        {
            return;
        }
        YLog.d("[Yodo1Sensor] The loginOut method is called...");
        sensorHelper.logout();
    }

    /**
     * 属性设置
     * @param properties
     */
    public static void profileSet(JSONObject properties){
        if(!sensorEnabled)
        {
            return;
        }
        YLog.d("[Yodo1Sensor] The profileSet method is called...");

        sensorHelper.profileSet(properties);
    }

    /**
     * 事件上报
     * @param eventId
     * @param properties
     */
    public static void track(String eventId, JSONObject properties){
        if(!sensorEnabled)
        {
            return;
        }

        YLog.d("[Yodo1Sensor] The track method is called...");


        // Changes the caller's own properties object, and that same object is then sent, so the
        // caller sees the added report fields afterwards.
        addReportFields(properties);

        sensorHelper.track(eventId,properties);

    }

    /**
     *
     * 游戏退出时调用一次
     *
     */
    public static void trackAppQuit(){
        if(!sensorEnabled)
        {
            return;
        }

        String eventId = "end";
        JSONObject properties = new JSONObject();
        // Uses the same name "end" as the trackTimerStart call in trackAppStartup, so the two
        // calls refer to one timer; trackAppStartup has to run first in a session.
        sensorHelper.trackTimerEnd(eventId,properties);

        YLog.d("[Yodo1Sensor]  track event : " + eventId);
    }

    /**
     *
     * 游戏进入时调用一次
     *
     */
    public static void trackAppStartup(){
        if(!sensorEnabled)
        {
            return;
        }
        String eventId = "startup";
        JSONObject properties = new JSONObject();
        // "startup" goes through track, so it also gets the report fields. The "end" timer started
        // after it is the one trackAppQuit closes.
        track(eventId,properties);

        sensorHelper.trackTimerStart("end");
        YLog.d("[Yodo1Sensor]  track event : " + eventId);
    }

}
