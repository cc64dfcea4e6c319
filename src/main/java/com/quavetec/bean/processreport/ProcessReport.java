package com.quavetec.bean.processreport;

public class ProcessReport {
    private Process[] process;

    public Process[] getProcess() {
        return process;
    }
}
