/*
 * Swells the view by ten percent on both axes together, then returns it to normal scale, within
 * one duration.
 */
package com.view.animations.library.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.view.animations.library.BaseAnimator;

/**
 * Pulse Effect
 */
public class PulseEffect extends BaseAnimator {
    /** {@inheritDoc} */
    @Override
	public void applyAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f),
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f)
        );
    }
}
