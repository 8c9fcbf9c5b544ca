/*
 * Takes a snapshot of the builder's settings; prepare then pushes duration, interpolator, delay
 * and listeners into the effect's animator and starts it on the target. builderFor creates the
 * builder, and the builder's playOn calls prepare, so the animation is already running when the
 * player is returned.
 */
package com.view.animations.library;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator.AnimatorListener;

import java.util.List;

/**
 * Wraps animation parameters
 */
public class AnimationSetup {

    private List<AnimatorListener> listeners;
    private long duration;
    private long delay;
    private Interpolator interpolator;
    private BaseAnimator animator;
    private View target;

    /**
     * Constructor
     * @param animationComposer animation builder
     */
    AnimationSetup(AnimationComposer animationComposer){
        this.animator = animationComposer.animator;
        this.duration = animationComposer.duration;
        this.delay = animationComposer.delay;
        this.interpolator = animationComposer.interpolator;
        // The list reference is shared with the builder, so listeners added to the builder later
        // still reach this object.
        this.listeners = animationComposer.listeners;
        this.target = animationComposer.target;
    }

    /**
     * Prepares the animation
     * @return the animator prepared
     */
    final BaseAnimator prepare(){
        animator.setDuration(duration)
                .setInterpolator(interpolator)
                .setDelay(delay);

        if(listeners.size() > 0){
            for(AnimatorListener listener : listeners){
                animator.addAnimatorListener(listener);
            }
        }
        // prepare both configures and starts the animation, not just configures it.
        animator.animate(target);
        return animator;
    }

    /**
     * @param animator animation effect to be applied
     * @return the animation builder
     */
    public static AnimationComposer builderFor(AnimatorProvider animator){
        return new AnimationComposer(animator);
    }
}
