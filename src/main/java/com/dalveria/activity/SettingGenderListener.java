/*
 * Dialog button listener that, on click, passes the activity and its current selectedOption to the
 * static saveGender. SettingTextCallback sets selectedOption when an item is picked.
 */
package com.dalveria.activity;

import android.content.DialogInterface;

class SettingGenderListener implements android.content.DialogInterface.OnClickListener {
    final Activity_UserSetting activity;

    SettingGenderListener(Activity_UserSetting activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Activity_UserSetting.saveGender(this.activity, this.activity.selectedOption);
    }
}
