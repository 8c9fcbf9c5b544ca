/*
 * Rotates the view through 10, -10, 6, -6, 3 and -3 degrees back to 0, a swing that shrinks over
 * the duration.
 */
package com.view.animations.library.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.view.animations.library.BaseAnimator;

/**
 * Wobble Effect
 **/
public class WobbleEffect extends BaseAnimator {

    /** {@inheritDoc} */
    @Override
	public void applyAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotation", 0, 10, -10, 6, -6, 3, -3, 0)
        );

    }
}
