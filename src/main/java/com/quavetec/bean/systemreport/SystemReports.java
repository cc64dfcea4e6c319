package com.quavetec.bean.systemreport;

/**
 * Time in seconds that a platform spent in one state ("active" or "idle").
 */
public class SystemReports {
    private String platform;
    private String state;
    private String duration;

    public String getPlatform() {
        return platform;
    }

    public String getState() {
        return state;
    }

    public String getDuration() {
        return duration;
    }
}
