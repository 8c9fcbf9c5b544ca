package com.dalveria.utils;

import android.app.Activity;

import com.baidu.navisdk.BaiduNaviManager;

/**
 * Answer of the navigator that AppUtils.launchNavigator starts. The tree holds no guidance screen
 * to open, so both answers leave the Activity as it is.
 */
public class NaviStartListener implements BaiduNaviManager.OnStartNavigationListener {
    final Activity activity;

    /**
     * Keeps the Activity the navigator was started from. Neither callback does anything.
     */
    public NaviStartListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onJumpToNavigator() {
    }

    @Override
    public void onJumpToDownloader() {
    }
}
