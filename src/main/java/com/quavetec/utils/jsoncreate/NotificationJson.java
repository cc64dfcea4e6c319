package com.quavetec.utils.jsoncreate;

import com.google.gson.JsonObject;

public class NotificationJson {
    public static JsonObject getFormattedNotificationJson(String deviceToken) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("deviceToken", deviceToken);
        jsonObject.addProperty("deviceType", "android");
        return jsonObject;
    }
}
