package com.valvirex.open.api.model;

/**
 * Temporary account the server creates for a guest caller (decoded from JSON); it logs in with it.
 */
public class OpenApiUser {

    /**
     * No constructor or setters. The fields are set only by the JSON decoding, and stay null
     * otherwise.
     */
    private String userName;
    private String password;

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
