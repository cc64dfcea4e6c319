package com.quavetec.bean.login;

import com.quavetec.bean.processAndSystem.response.Alarms;

public class LoginResult {
    private String authToken;
    private User user;
    private TrackingSettings trackingSettings;
    private Alarms[] alarms;

    public String getAuthToken() {
        return authToken;
    }

    public User getUser() {
        return user;
    }

    public TrackingSettings getTrackingSettings() {
        return trackingSettings;
    }

    public Alarms[] getAlarms() {
        return alarms;
    }
}
