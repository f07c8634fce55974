/*
 * One report, with each field mapped to one column of cn_user_behaviour by
 * CNUserBehaviourSQLFunction. Both enum fields are stored by their constant names.
 */
package com.drateno.anti.entity;

/** One online or offline report of a player in mainland China. */
public class CNUserBehaviour {

    public enum CNBehaviorType {
        Online,
        Offline
    }

    /**
     * This must be set before createCNUserBehavior, which calls name() on it.
     */
    private CNBehaviorType behaviorType;
    private String deviceId;
    /**
     * Stored as an INTEGER column and read back with getLong, so the full long range round-trips.
     */
    private long happenTimestamp;
    /**
     * This may be null or empty, and removal by session treats the two alike.
     */
    private String sessionId;
    /**
     * This must be set before the report is stored, since name() is called on it.
     */
    private AntiUserData.PlayerType playerType;
    private String yid;
    private String uid;
    private String gameVersion;
    private String sdkVersion;

    public CNBehaviorType getBehaviorType() {
        return behaviorType;
    }

    public void setBehaviorType(CNBehaviorType behaviorType) {
        this.behaviorType = behaviorType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getHappenTimestamp() {
        return happenTimestamp;
    }

    public void setHappenTimestamp(long happenTimestamp) {
        this.happenTimestamp = happenTimestamp;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public AntiUserData.PlayerType getPlayerType() {
        return playerType;
    }

    public void setPlayerType(AntiUserData.PlayerType playerType) {
        this.playerType = playerType;
    }

    public String getYid() {
        return yid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
