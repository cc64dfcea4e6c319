package com.quavetec.bean.processAndSystem.response;

public class Conditions {
    private String _id;
    private String field;
    private String operator;
    private String value;
    private String caseSensitive;

    public String get_id() {
        return _id;
    }

    public String getField() {
        return field;
    }

    public String getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }

    public String getCaseSensitive() {
        return caseSensitive;
    }
}
