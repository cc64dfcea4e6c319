package com.quavetec.bean.runnungstatus;

public class RunningStatus {
    private String runningStatus;

    public String getRunningStatus() {
        return runningStatus;
    }
}
