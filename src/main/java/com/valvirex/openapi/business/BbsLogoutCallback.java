/*
 * Download callback for the bbs logout request that only logs. A 200 reply logs success, other
 * status codes are silent, and a failed request logs a warning with the exception message.
 */
package com.valvirex.openapi.business;

import android.logging.AppLog;

import net.jalvovia.DownloadCallback;
import net.jalvovia.response.HttpResponse2;

/**
 * bbs logout
 */
class BbsLogoutCallback implements DownloadCallback {
    final BusinessModuleProcessor owner;

    BbsLogoutCallback(BusinessModuleProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void onDone(HttpResponse2 response) {
        if (response.getCode() == 200) {
            AppLog.info("bbs logout success!");
        }
    }

    @Override
    public void onException(Exception exception) {
        AppLog.warn("logout http error.", exception.getMessage());
    }
}
