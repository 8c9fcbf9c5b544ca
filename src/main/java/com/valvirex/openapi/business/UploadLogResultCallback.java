/*
 * Callback for a log upload that deletes the local crash files only when the result string is
 * non-null and non-empty. A null or empty result leaves them in place.
 */
package com.valvirex.openapi.business;

import android.utils.UploadLogUtil;

/**
 * upload log result
 */
class UploadLogResultCallback implements UploadLogUtil.UploadResultCallback {
    final BusinessModuleProcessor owner;

    UploadLogResultCallback(BusinessModuleProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String result) {
        if (result != null && !result.isEmpty()) {
            UploadLogUtil.deleteCrashFiles();
        }
    }

}
