/*
 * Mutable state of one account. It starts as not certified, a Guest, with an empty session id,
 * offline and not in the game. AntiUserSQLFunction persists only uid, yid, age, certification
 * status and time, and player type. The session id and the online and enter-game flags live only
 * in memory.
 */
package com.drateno.anti.entity;

/**
 * The anti-addiction state of the loaded account. certificationStatus: -1 not certified, 0 a
 * minor, 1 an adult.
 */
public class AntiUserData {

    public enum PlayerType {
        Guest,
        Formal
    }

    private String uid;
    private String yid;
    private int age;
    /**
     * This starts at -1, so a fresh object counts as not certified until loadCertification or a
     * setter changes it.
     */
    private int certificationStatus = -1;
    private long certificationTime;
    /**
     * The non-null default matters because saveCertification stores playerType.name().
     */
    private PlayerType playerType = PlayerType.Guest;
    /**
     * The empty default matches removeCNUserBehavior, which treats an empty id and a null id
     * alike.
     */
    private String sessionId = "";
    private boolean onlineStatus;
    private boolean enterGameFlag;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getYid() {
        return yid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getCertificationStatus() {
        return certificationStatus;
    }

    public void setCertificationStatus(int certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public long getCertificationTime() {
        return certificationTime;
    }

    public void setCertificationTime(long certificationTime) {
        this.certificationTime = certificationTime;
    }

    public PlayerType getPlayerType() {
        return playerType;
    }

    public void setPlayerType(PlayerType playerType) {
        this.playerType = playerType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isOnline() {
        return onlineStatus;
    }

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public boolean isEnterGame() {
        return enterGameFlag;
    }

    public void setEnterGameFlag(boolean enterGameFlag) {
        this.enterGameFlag = enterGameFlag;
    }
}
