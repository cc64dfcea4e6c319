package com.quavetec.bean.systemreport;

public class SystemReportBean {
    private String error;
    private SystemReport object;

    public String getError() {
        return error;
    }

    public SystemReport getObject() {
        return object;
    }
}
