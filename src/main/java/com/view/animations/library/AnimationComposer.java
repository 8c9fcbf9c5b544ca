package com.view.animations.library;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator.AnimatorListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder class for Animation
 */
public final class AnimationComposer {
    BaseAnimator animator;
    View target;
    List<AnimatorListener> listeners = new ArrayList<AnimatorListener>();
    long duration = 1000;
    long delay = 0;
    Interpolator interpolator;

    /**
     * Constructor
     * @param animatorProvider animation effect provider
     */
    AnimationComposer(AnimatorProvider animatorProvider){
        // The animator is fetched once, so every playOn on this builder uses the same instance.
        this.animator = animatorProvider.getAnimator();
    }

    /**
     * Sets animation duration
     * @return AnimationComposer
     */
    public AnimationComposer setDuration(long duration){
        this.duration = duration;
        return this;
    }

    /**
     * add a listener to animation
     * @param listener callback to add
     * @return animation builder
     */
    public AnimationComposer addAnimatorListener(AnimatorListener listener){
        listeners.add(listener);
        return this;
    }

    /**
     * Play animation on target view
     * @param target target to play on
     * @return AnimationPlayer
     */
    public AnimationPlayer playOn(View target){
        // target must be set before AnimationSetup copies it; the animation starts right away.
        this.target = target;
        return new AnimationPlayer(new AnimationSetup(this).prepare(),this.target);
    }
}
