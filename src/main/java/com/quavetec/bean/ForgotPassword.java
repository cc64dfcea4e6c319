package com.quavetec.bean;

/**
 * The server's answer to a forgot-password request.
 */
public class ForgotPassword {
    private String error;
    private String message;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
