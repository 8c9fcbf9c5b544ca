/*
 * Selection callback that stores the picked text in the activity's selectedOption, where
 * SettingGenderListener reads it. The position argument is ignored.
 */
package com.dalveria.activity;

import com.shenglian.utils.module.ItemSelectCallback;

class SettingTextCallback extends ItemSelectCallback {
    final Activity_UserSetting activity;

    SettingTextCallback(Activity_UserSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position, String text) {
        this.activity.selectedOption = text;
    }
}
