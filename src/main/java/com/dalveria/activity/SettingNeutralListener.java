/*
 * Dialog button listener for Activity_UserSetting with an empty click handler, so this button
 * triggers no code here.
 */
package com.dalveria.activity;

import android.content.DialogInterface;

class SettingNeutralListener implements android.content.DialogInterface.OnClickListener {
    final Activity_UserSetting activity;

    SettingNeutralListener(Activity_UserSetting activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
