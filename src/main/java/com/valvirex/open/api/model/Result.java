/*
 * Reports the outcome of an operation as a success flag, an integer error code and a message,
 * usually built through the static factories.
 */
package com.valvirex.open.api.model;

/**
 * 返回结果信息
 */

public class Result {
    private boolean succeed;
    private int errorCode;
    private String errorMsg;

    /**
     * Leaves succeed at its default false, so every instance built here, including both fail
     * factories, reports failure.
     */
    public Result(int errorcode, String errorMsg) {
        this.errorCode = errorcode;
        this.errorMsg = errorMsg;

    }

    /**
     * Only a true flag gets the message "succeed". new Result(false) keeps a null message and
     * error code 0.
     */
    public Result(boolean succeed) {
        this.succeed = succeed;
        if (succeed) {
            this.errorMsg = "succeed";
        }
    }

    public static Result fail(int errorCode, String errorMsg) {
        return new Result(errorCode, errorMsg);
    }

    public static Result fail(String errorMsg) {
        // Uses 0 as the error code, the same value a succeeded result carries, so the code alone
        // cannot tell the two apart.
        return new Result(0, errorMsg);
    }

    public static Result succeed() {
        return new Result(true);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    @Override
    public String toString() {
        return "Result{" +
                "succeed=" + succeed +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }

}
