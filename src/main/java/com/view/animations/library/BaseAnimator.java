package com.view.animations.library;

import android.view.View;
import android.view.animation.Interpolator;

import com.c.a.b_2;
import com.c.a.d_2;
import com.c.c.a_2;

/**
 *  Base Animator
 */
public abstract class BaseAnimator {
    /**
     * Same default as AnimationComposer.
     */
    private long duration = 1000;
    private d_2 animatorSet;

    public BaseAnimator() {
        this.animatorSet = new d_2();
    }

    /**
     * Subclasses add their animators to getAnimatorSet() here.
     */
    protected abstract void applyAnimation(View view);

    public BaseAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public BaseAnimator setInterpolator(Interpolator interpolator) {
        this.animatorSet.a(interpolator);
        return this;
    }

    public BaseAnimator addAnimatorListener(b_2 listener) {
        this.animatorSet.a(listener);
        return this;
    }

    public void start() {
        // Duration is handed to the set only here, so setDuration takes effect at the next start.
        animatorSet.c(duration);
        animatorSet.a();
    }

    public long getDuration() {
        return duration;
    }
    
    public BaseAnimator setDelay(long delay){
        getAnimatorSet().b(delay);
        return this;
    }

    /**
     * Animates a view
     * @param target view to animate
     */
    public void animate(View target) {
        // Order matters: reset first so values from an earlier animation don't carry over, then
        // build, then run.
        reset(target);
        applyAnimation(target);
        start();
    }

    public d_2 getAnimatorSet() {
        return animatorSet;
    }

    /**
     * Resets the view values in order to run multiple animations on the same view
     * @param view view to be resetted
     */
    public void reset(View view) {
        a_2.a(view, 1f);
        a_2.g(view, 1f);
        a_2.h(view, 1f);
        a_2.i(view, 0);
        a_2.j(view, 0);
        a_2.d(view, 0);
        a_2.f(view, 0);
        a_2.e(view, 0);

        // Half the measured size: 200x100 gives 100 and 50; before measuring both are 0.
        a_2.b(view, view.getMeasuredWidth()/2.0f);
        a_2.c(view, view.getMeasuredHeight()/2.0f);
    }
}
