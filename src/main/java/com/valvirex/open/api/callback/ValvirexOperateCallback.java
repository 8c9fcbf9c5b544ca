/*
 * Callback that pairs an Android Message with an int result type for login and conference-creation
 * outcomes.
 */
package com.valvirex.open.api.callback;

import android.os.Message;

public interface ValvirexOperateCallback {
    void onLoginResult(Message message, int resultType);
    void onCreateConf(Message message, int resultType);
}
