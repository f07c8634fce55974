package com.drateno.advert;

import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;

/**
 * What an ad adapter tells about itself: versions, the ad types it serves, and the permissions
 * and libraries its network needs.
 */
public class AdvertInfoData {
    /**
     * Plain fields with no defaults: any of them may be null.
     */
    public String sdkVersion;
    public String adapterVersion;
    public Yodo1OnlineConfigAgent.AdvertType[] adTypes;
    public String[] permissions;
    public String[] dependenciesArray;
}
