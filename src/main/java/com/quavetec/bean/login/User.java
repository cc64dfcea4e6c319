package com.quavetec.bean.login;

public class User {
    private String _id;
    private String email;
    private String fullName;
    private String enabled;

    public String get_id() {
        return _id;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEnabled() {
        return enabled;
    }
}
