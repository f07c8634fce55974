/*
 * Holds one process-wide AppSetting record with the app key, channel codes, versions, device id
 * and region code, behind a lazily created singleton. initSetting builds a fresh record from the
 * Context and the caller's values. After that, the getters and setters read and write that same
 * record in place. validation reports whether the three codes the record needs are present, and
 * toString gives the log line that initSetting prints at its end.
 */
package com.drateno.anti.manager;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.anti.entity.AppSetting;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.app.YAppUtils;
import com.drateno.sdk.kit.device.YDeviceUtils;
import com.drateno.sdk.kit.sdk.YSdkUtils;

public class AppSettingManager {
    public static final String TAG = "[Yodo1AntiAddiction] [AppSettingManager] ";

    private static AppSettingManager instance;

    /**
     * Starts as an empty AppSetting, so getters called before initSetting read the record's
     * defaults instead of dereferencing null.
     */
    private AppSetting mSetting;

    private AppSettingManager() {
        mSetting = new AppSetting();
    }

    /**
     * Created on the first call and returned unchanged by every later call.
     */
    public static AppSettingManager getInstance() {
        if (instance == null) {
            instance = new AppSettingManager();
        }
        return instance;
    }

    public void initSetting(Context context, String appKey, String regionCode) {
        // A new record replaces the old one, so values set through the setters before this call do
        // not carry over.
        mSetting = new AppSetting();
        mSetting.appKey = appKey;
        // Goes through setRegionCode so that a null or empty region is stored as the eight-zero
        // default.
        setRegionCode(regionCode);
        mSetting.gameVersion = YAppUtils.getVersionName(context);
        // The SDK version is a fixed literal and is not read from the Context.
        mSetting.sdkVersion = "3.0.14";
        mSetting.channelCode = YSdkUtils.getChannelCode(context);
        // An empty channel code would fail validation(), so it falls back to "Drateno".
        if (TextUtils.isEmpty(mSetting.channelCode)) {
            YLog.w(TAG + ", initSetting, ChannelCode is null, setDefaultValue : [Drateno]");
            mSetting.channelCode = "Drateno";
        }
        // The publish code gets no fallback, so an empty value here makes validation() return
        // false.
        mSetting.publishChannelCode = YSdkUtils.getPublishCode(context);
        mSetting.deviceId = YDeviceUtils.getDeviceId(context);
        // getInstance() is this same object, so the log line shows the record just built.
        YLog.d(TAG + "initSetting, configs = " + getInstance().toString());
    }

    public String getAppKey() {
        return mSetting.appKey;
    }

    public void setAppKey(String appKey) {
        mSetting.appKey = appKey;
    }

    public String getChannelCode() {
        return mSetting.channelCode;
    }

    public void setChannelCode(String channelCode) {
        mSetting.channelCode = channelCode;
    }

    public String getPublishChannelCode() {
        return mSetting.publishChannelCode;
    }

    public void setPublishChannelCode(String publishChannelCode) {
        mSetting.publishChannelCode = publishChannelCode;
    }

    public String getGameVersion() {
        return mSetting.gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        mSetting.gameVersion = gameVersion;
    }

    public String getSdkVersion() {
        return mSetting.sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        mSetting.sdkVersion = sdkVersion;
    }

    public String getDeviceId() {
        return mSetting.deviceId;
    }

    public void setDeviceId(String deviceId) {
        mSetting.deviceId = deviceId;
    }

    public String getRegionCode() {
        // Writes the default back when the field is empty, so the field holds a value after the
        // first read even if initSetting never ran.
        if (!TextUtils.isEmpty(mSetting.regionCode)) {
            return mSetting.regionCode;
        }
        mSetting.regionCode = "00000000";
        return "00000000";
    }

    public void setRegionCode(String regionCode) {
        if (!TextUtils.isEmpty(regionCode)) {
            mSetting.regionCode = regionCode;
        } else {
            mSetting.regionCode = "00000000";
        }
    }

    /**
     * Only appKey, publishChannelCode and channelCode are checked; for example, appKey "abc" with
     * an empty publish code yields false. Versions, device id and region code never affect the
     * result.
     */
    public boolean validation() {
        boolean appkey = !TextUtils.isEmpty(mSetting.appKey);
        boolean publishChannelCode = !TextUtils.isEmpty(mSetting.publishChannelCode);
        boolean channelCode = !TextUtils.isEmpty(mSetting.channelCode);

        return appkey && publishChannelCode && channelCode;
    }

    @Override
    public String toString() {
        // The region code is left out of this string.
        return "[AppSetting]" +
                " appKey = " + mSetting.appKey +
                ", gameVersion = " + mSetting.gameVersion +
                ", channelCode = " + mSetting.channelCode +
                ", publishCode = " + mSetting.publishChannelCode +
                ", sdkVersion = " + mSetting.sdkVersion +
                ", deviceId = " + mSetting.deviceId;
    }
}
