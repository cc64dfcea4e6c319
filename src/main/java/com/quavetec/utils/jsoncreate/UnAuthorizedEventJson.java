package com.quavetec.utils.jsoncreate;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavetec.preferences.AppPreferences;

import java.util.List;

public class UnAuthorizedEventJson {
    /** The event of one alarm: the stored user, the alarm, the ids of the conditions that matched and the last alarmed app. */
    public static JsonObject getFormattedUnauthorizedJson(AppPreferences appPreferences, String alarmId, List<String> conditionsId) {
        JsonArray conditions = new JsonArray();
        for (String conditionId : conditionsId) {
            conditions.add(conditionId);
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", appPreferences.getUserId());
        jsonObject.addProperty("alarmId", alarmId);
        jsonObject.add("conditions", conditions);
        jsonObject.addProperty("app", appPreferences.getLastAlarmedApp());
        return jsonObject;
    }
}
