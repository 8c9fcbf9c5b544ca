package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for Tencent XG push's config. No XG service runs here, so no device token is ever
 * issued.
 */
public class XGPushConfig {
    public static String getToken(Context context) {
        return null;
    }
}
