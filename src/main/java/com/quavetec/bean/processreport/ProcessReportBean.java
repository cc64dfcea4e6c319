package com.quavetec.bean.processreport;

public class ProcessReportBean {
    private String error;
    private ProcessReport object;

    public String getError() {
        return error;
    }

    public ProcessReport getObject() {
        return object;
    }
}
