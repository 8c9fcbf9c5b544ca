/*
 * Plain mutable holder for an extID string plus debug and login-mode flags. Unlike the other model
 * classes here, it does not implement Parcelable.
 */
package com.valvirex.open.api.model;

/**
 * 设置
 */

public class Settings {

    private String extID;
    private boolean isDebug;
    private boolean isLoginMode;

    /**
     * Leaves extID null and both flags false until the setters run.
     */
    public Settings() {
    }

    public Settings(String extID, boolean isDebug, boolean isLoginMode) {
        this.extID = extID;
        this.isDebug = isDebug;
        this.isLoginMode = isLoginMode;
    }

    public String getExtID() {
        return extID;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isLoginMode() {
        return isLoginMode;
    }

    /**
     * The setter names drop the is prefix while the getters keep it, so setDebug pairs with
     * isDebug and setLoginMode with isLoginMode.
     */
    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void setExtID(String extID) {
        this.extID = extID;
    }

    public void setLoginMode(boolean loginMode) {
        isLoginMode = loginMode;
    }


    @Override
    public String toString() {
        return "Settings{" +
                "extID='" + extID + '\'' +
                ", isDebug=" + isDebug +
                ", isLoginMode=" + isLoginMode +
                '}';
    }


}
