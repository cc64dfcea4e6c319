package com.quavetec.bean.systemreport;

public class SystemReport {
    private SystemReports[] system;

    public SystemReports[] getSystem() {
        return system;
    }
}
