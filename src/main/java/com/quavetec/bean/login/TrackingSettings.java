package com.quavetec.bean.login;

public class TrackingSettings {
    private String pollInterval;
    private String isProcess;
    private String isSnapShot;
    private String isSystemState;

    public String getPollInterval() {
        return pollInterval;
    }

    public String getIsProcess() {
        return isProcess;
    }

    public String getIsSnapShot() {
        return isSnapShot;
    }

    public String getIsSystemState() {
        return isSystemState;
    }
}
