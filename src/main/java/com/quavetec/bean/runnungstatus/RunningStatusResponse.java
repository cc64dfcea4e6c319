package com.quavetec.bean.runnungstatus;

public class RunningStatusResponse {
    private String error;
    private RunningStatus response;

    public String getError() {
        return error;
    }

    public RunningStatus getResponse() {
        return response;
    }
}
