package com.quavetec.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quavetec.bean.processAndSystem.response.Alarms;

import java.util.List;

/**
 * The session, user, tracking settings, alarms and device token, kept in the app's
 * SharedPreferences.
 */
public class AppPreferences {
    private static final String PREFERENCES_NAME = "quavetec_preferences";
    private static final String AUTH_TOKEN = "auth_token";
    private static final String EMAIL = "email";
    private static final String USERNAME = "username";
    private static final String USER_ID = "user_id";
    private static final String ENABLED = "enabled";
    private static final String IS_FIRST_TIME = "is_first_time";
    private static final String POLLING_INTERVAL = "polling_interval";
    private static final String IS_PROCESS = "is_process";
    private static final String IS_SNAPSHOT = "is_snapshot";
    private static final String IS_SYSTEM = "is_system";
    private static final String ALARMS_LIST = "alarms_list";
    private static final String LOGOUT_STATUS = "logout_status";
    private static final String IS_NOTIFICATION_ENABLED = "is_notification_enabled";
    private static final String LAST_ALARMED_APP = "last_alarmed_app";
    private static final String GCM_DEVICE_TOKEN = "gcm_device_token";
    private static final String IS_GCM_TOKEN_SENT_TO_SERVER = "is_gcm_token_sent_to_server";

    private final SharedPreferences sharedPreferences;

    public AppPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /** "" when no one is logged in. */
    public String getAuthToken() {
        return sharedPreferences.getString(AUTH_TOKEN, "");
    }

    public void setAuthToken(String authToken) {
        putString(AUTH_TOKEN, authToken);
    }

    public void setEmail(String email) {
        putString(EMAIL, email);
    }

    public String getUsername() {
        return sharedPreferences.getString(USERNAME, "");
    }

    public void setUsername(String username) {
        putString(USERNAME, username);
    }

    public String getUserId() {
        return sharedPreferences.getString(USER_ID, "");
    }

    public void setUserId(String userId) {
        putString(USER_ID, userId);
    }

    public boolean getEnabled() {
        return sharedPreferences.getBoolean(ENABLED, false);
    }

    public void setEnabled(boolean enabled) {
        putBoolean(ENABLED, enabled);
    }

    public void setIsFirstTime(boolean isFirstTime) {
        putBoolean(IS_FIRST_TIME, isFirstTime);
    }

    public void setPollingInterval(String pollingInterval) {
        putString(POLLING_INTERVAL, pollingInterval);
    }

    public void setIsProcess(String isProcess) {
        putString(IS_PROCESS, isProcess);
    }

    public void setIsSnapshot(String isSnapshot) {
        putString(IS_SNAPSHOT, isSnapshot);
    }

    public String getIsSystem() {
        return sharedPreferences.getString(IS_SYSTEM, "");
    }

    public void setIsSystem(String isSystem) {
        putString(IS_SYSTEM, isSystem);
    }

    /** The alarms as JSON; null when none were stored. */
    public String getAlarmsList() {
        return sharedPreferences.getString(ALARMS_LIST, null);
    }

    public void setAlarmsList(List<Alarms> alarmsList) {
        putString(ALARMS_LIST, new Gson().toJson(alarmsList));
    }

    /** true until a login succeeds. */
    public boolean getLogoutStatus() {
        return sharedPreferences.getBoolean(LOGOUT_STATUS, true);
    }

    public void setLogoutStatus(boolean logoutStatus) {
        putBoolean(LOGOUT_STATUS, logoutStatus);
    }

    public boolean getIsNotificationEnabled() {
        return sharedPreferences.getBoolean(IS_NOTIFICATION_ENABLED, true);
    }

    public String getLastAlarmedApp() {
        return sharedPreferences.getString(LAST_ALARMED_APP, "");
    }

    public void setLastAlarmedApp(String lastAlarmedApp) {
        putString(LAST_ALARMED_APP, lastAlarmedApp);
    }

    public String getGCMDeviceToken() {
        return sharedPreferences.getString(GCM_DEVICE_TOKEN, "");
    }

    public void setGCMDeviceToken(String token) {
        putString(GCM_DEVICE_TOKEN, token);
    }

    public boolean getIsGCMTokenSentToServer() {
        return sharedPreferences.getBoolean(IS_GCM_TOKEN_SENT_TO_SERVER, false);
    }

    public void setIsGCMTokenSentToServer(boolean isSent) {
        putBoolean(IS_GCM_TOKEN_SENT_TO_SERVER, isSent);
    }
}
