/*
 * Unchecked exception whose message-only constructor also logs the message as an error, while the
 * constructor that takes a cause does not log.
 */
package com.valvirex.open.api.exception;

import android.logging.AppLog;

public class ValvirexException extends RuntimeException {
    public ValvirexException(String message) {
        super(message);
        AppLog.error(message);
    }

    public ValvirexException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
