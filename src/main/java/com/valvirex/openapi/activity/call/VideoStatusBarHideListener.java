/*
 * Completes the status bar's hide animation. When an animation ends and isStatusBarShown reports
 * false, the animation is cleared and the bar is set to GONE. If the bar was shown again in the
 * meantime, it stays.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;
import android.view.animation.Animation;

class VideoStatusBarHideListener implements Animation.AnimationListener {
    final VideoStatusBar statusBar;

    VideoStatusBarHideListener(VideoStatusBar videostatusbar) {
        statusBar = videostatusbar;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!statusBar.isStatusBarShown()) {
            statusBar.clearAnimation();
            statusBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
