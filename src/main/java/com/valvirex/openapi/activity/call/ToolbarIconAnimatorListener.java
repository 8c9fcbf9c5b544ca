/*
 * Lights the direction highlight for one far-end control button while its animation runs. At the
 * start the neutral pad background is hidden and the highlight matching the button is shown. At
 * the end the neutral background returns and that highlight is removed from layout. The button is
 * matched by identity against the toolbar's four direction buttons.
 */
package com.valvirex.openapi.activity.call;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageButton;

class ToolbarIconAnimatorListener implements Animator.AnimatorListener {
    final Toolbar outerToolbar;
    final ImageButton button;

    ToolbarIconAnimatorListener(Toolbar toolbar, ImageButton imageButton) {
        outerToolbar = toolbar;
        button = imageButton;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (button == outerToolbar.feccLeftBtn) {
            outerToolbar.feccControlBg.setVisibility(View.INVISIBLE);
            outerToolbar.feccControlBgLeft.setVisibility(View.VISIBLE);
        } else if (button == outerToolbar.feccRightBtn) {
            outerToolbar.feccControlBg.setVisibility(View.INVISIBLE);
            outerToolbar.feccControlBgRight.setVisibility(View.VISIBLE);
        } else if (button == outerToolbar.feccUpBtn) {
            outerToolbar.feccControlBg.setVisibility(View.INVISIBLE);
            outerToolbar.feccControlBgUp.setVisibility(View.VISIBLE);
        } else if (button == outerToolbar.feccDownBtn) {
            outerToolbar.feccControlBg.setVisibility(View.INVISIBLE);
            outerToolbar.feccControlBgDown.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The background is restored for any button, even one that matches none of the four, for
        // which the start changed nothing.
        outerToolbar.feccControlBg.setVisibility(View.VISIBLE);
        if (button == outerToolbar.feccLeftBtn) {
            outerToolbar.feccControlBgLeft.setVisibility(View.GONE);
        } else if (button == outerToolbar.feccRightBtn) {
            outerToolbar.feccControlBgRight.setVisibility(View.GONE);
        } else if (button == outerToolbar.feccUpBtn) {
            outerToolbar.feccControlBgUp.setVisibility(View.GONE);
        } else if (button == outerToolbar.feccDownBtn) {
            outerToolbar.feccControlBgDown.setVisibility(View.GONE);
        }
    }

    /**
     * A cancelled Animator also calls onAnimationEnd, so cancelling still restores the background.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
