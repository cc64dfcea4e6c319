package com.quavetec.bean.login;

/**
 * The login reply: error is "false" on success.
 */
public class LoginResponse {
    private String error;
    private LoginResult response;

    public String getError() {
        return error;
    }

    public LoginResult getResponse() {
        return response;
    }
}
