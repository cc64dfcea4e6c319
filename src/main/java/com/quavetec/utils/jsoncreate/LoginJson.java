package com.quavetec.utils.jsoncreate;

import com.google.gson.JsonObject;

public class LoginJson {
    public static JsonObject getFormattedLoginData(String email, String password) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("password", password);
        return jsonObject;
    }
}
