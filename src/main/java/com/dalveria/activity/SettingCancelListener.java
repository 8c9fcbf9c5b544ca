/*
 * Dialog button listener for Activity_UserSetting whose click handler is empty, so pressing the
 * button runs no code here.
 */
package com.dalveria.activity;

import android.content.DialogInterface;

class SettingCancelListener implements android.content.DialogInterface.OnClickListener {
    final Activity_UserSetting activity;

    SettingCancelListener(Activity_UserSetting activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
