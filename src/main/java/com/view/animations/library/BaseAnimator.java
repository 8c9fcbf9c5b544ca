/*
 * Holds one AnimatorSet per effect: subclasses fill it in applyAnimation, and animate resets the
 * view's transform, applies the effect, then starts the set. Interpolator, listeners and delay go
 * straight to the set, while duration is kept in a field and reaches the set only in start.
 */
package com.view.animations.library;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

/**
 *  Base Animator
 */
public abstract class BaseAnimator {
    private long duration = 1000;
    private AnimatorSet animatorSet;

    public BaseAnimator() {
        this.animatorSet = new AnimatorSet();
    }

    protected abstract void applyAnimation(View view);

    public BaseAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public BaseAnimator setInterpolator(Interpolator interpolator) {
        this.animatorSet.setInterpolator(interpolator);
        return this;
    }

    public BaseAnimator addAnimatorListener(AnimatorListener listener) {
        this.animatorSet.addListener(listener);
        return this;
    }

    public void start() {
        // A setDuration call after start reaches the set only on the next start.
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    public long getDuration() {
        return duration;
    }
    
    public BaseAnimator setDelay(long delay){
        getAnimatorSet().setStartDelay(delay);
        return this;
    }

    /**
     * Animates a view
     * @param target view to animate
     */
    public void animate(View target) {
        // Resetting first clears alpha, scale, translation and rotation left by an earlier run, so
        // each run starts from the neutral state.
        reset(target);
        applyAnimation(target);
        start();
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    /**
     * Resets the view values in order to run multiple animations on the same view
     * @param view view to be resetted
     */
    public void reset(View view) {
        ViewHelper.setAlpha(view, 1f);
        ViewHelper.setScaleX(view, 1f);
        ViewHelper.setScaleY(view, 1f);
        ViewHelper.setTranslationX(view, 0);
        ViewHelper.setTranslationY(view, 0);
        ViewHelper.setRotation(view, 0);
        ViewHelper.setRotationY(view, 0);
        ViewHelper.setRotationX(view, 0);

        // Pivot is the measured center, e.g. (100, 50) for a 200x100 view, so scale and rotation
        // act about the middle.
        ViewHelper.setPivotX(view, view.getMeasuredWidth()/2.0f);
        ViewHelper.setPivotY(view, view.getMeasuredHeight()/2.0f);
    }
}
