package com.dalveria.activity;

import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;

/**
 * Loads the user's avatar once the avatar view has a width, so it can be posted to run after
 * layout.
 */
class SettingImageRunnable implements Runnable {
    final Activity_UserSetting activity;

    SettingImageRunnable(Activity_UserSetting activity) {
        this.activity = activity;
    }

    public void run() {
        // Half the view width as radius gives a round image.
        AppUtils.loadImage(AppState.UserInfo.avatar, this.activity.avatarView, this.activity.context, this.activity.avatarView.getWidth() / 2);
    }
}
