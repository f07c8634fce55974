package com.drateno.onlineconfig;

/**
 * Called once for each getOnlineConfig call, including calls that joined a fetch already on its
 * way.
 */
public interface Yodo1OnlineConfigListener {
    /**
     * status 0: fetched from the backend; 10: the backend could not be had and the kept config is
     * used; 1: no config (an app key the backend does not know, or nothing kept).
     */
    void getDataFinish(int status, String msg);
}
