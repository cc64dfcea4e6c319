package com.quavetec.bean.processreport;

/**
 * One process and its time in seconds.
 */
public class Process {
    private String systemProcess;
    private String duration;

    public String getSystemProcess() {
        return systemProcess;
    }

    public String getDuration() {
        return duration;
    }
}
