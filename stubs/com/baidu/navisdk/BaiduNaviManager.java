// Stand-in for the Baidu navigation SDK (not served): there is no navigation engine here, so every
// launch tells the listener that the engine is missing and returns false.
package com.baidu.navisdk;

import android.app.Activity;

public class BaiduNaviManager {
    private static final BaiduNaviManager instance = new BaiduNaviManager();

    public interface OnStartNavigationListener {
        void onJumpToNavigator();

        void onJumpToDownloader();
    }

    public static BaiduNaviManager getInstance() {
        return instance;
    }

    public boolean launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int mode,
            boolean realGps, int strategy, OnStartNavigationListener listener) {
        if (listener != null) listener.onJumpToDownloader();
        return false;
    }
}
