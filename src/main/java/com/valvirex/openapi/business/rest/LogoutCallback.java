/*
 * Receives the reply to a logout request and only writes it to the log, for success and failure
 * alike.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

/**
 * 接口退出登录
 *
 */
class LogoutCallback implements DownloadCallback {
    /**
     * The logout result is only logged. No Message is sent and the listener is never called.
     */
    final RestApiAccessor accessor;

    LogoutCallback(RestApiAccessor accessor) {
        this.accessor = accessor;
    }

    /**
     * There is no success check, so every reply, whatever its code, ends in the same log line.
     */
    @Override
    public void onDone(HttpResponse2 resp) {
        // Only the response code is logged. The body is not read.
        AppLog.info("logout onDone: " + resp.getCode());
    }

    @Override
    public void onException(Exception e) {
        AppLog.info("logout onException", e);
    }
}
