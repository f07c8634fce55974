package com.drateno.anti.entity;

/** The app's settings for the anti-addiction system, held by AppSettingManager. */
public class AppSetting {
    /**
     * Public and unchecked; any field not set stays null.
     */
    public String appKey;
    public String regionCode;
    public String gameVersion;
    public String sdkVersion;
    public String channelCode;
    public String publishChannelCode;
    public String deviceId;
}
