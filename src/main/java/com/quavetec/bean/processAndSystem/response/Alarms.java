package com.quavetec.bean.processAndSystem.response;

/**
 * An alarm as the login reply gives it and AppPreferences stores it.
 */
public class Alarms {
    private String _id;
    private String matchCase;
    private PopUp popUp;
    private Conditions[] conditions;

    public String get_id() {
        return _id;
    }

    public String getMatchCase() {
        return matchCase;
    }

    public PopUp getPopUp() {
        return popUp;
    }

    public Conditions[] getConditions() {
        return conditions;
    }
}
