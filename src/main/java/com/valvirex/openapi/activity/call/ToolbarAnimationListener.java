/*
 * Finishes a toolbar hide animation: when it ends and the toolbar's visible flag is false, the
 * animation is cleared and the toolbar is removed from layout.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;
import android.view.animation.Animation;

class ToolbarAnimationListener implements Animation.AnimationListener {
    final Toolbar toolbar;

    ToolbarAnimationListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A show animation leaves the toolbar as it is.
        if (!toolbar.visible) {
            toolbar.clearAnimation();
            toolbar.setVisibility(View.GONE);
        }
    }
}
