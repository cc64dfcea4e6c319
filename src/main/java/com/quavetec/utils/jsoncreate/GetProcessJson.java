package com.quavetec.utils.jsoncreate;

import com.google.gson.JsonObject;
import com.quavetec.preferences.AppPreferences;

public class GetProcessJson {
    /** A report request: the stored user, the from/to dates as ProcessActivity formats them, and the platform. */
    public static JsonObject getFormattedProcessOrSystemData(String dateFrom, String dateTo, String platform, AppPreferences appPreferences) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", appPreferences.getUserId());
        jsonObject.addProperty("from", dateFrom);
        jsonObject.addProperty("to", dateTo);
        jsonObject.addProperty("platform", platform);
        return jsonObject;
    }
}
