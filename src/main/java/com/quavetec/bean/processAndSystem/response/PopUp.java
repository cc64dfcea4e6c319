package com.quavetec.bean.processAndSystem.response;

public class PopUp {
    private String message;
    private String isShow;

    public String getMessage() {
        return message;
    }

    public String getIsShow() {
        return isShow;
    }
}
