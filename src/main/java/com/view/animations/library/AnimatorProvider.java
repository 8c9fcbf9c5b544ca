package com.view.animations.library;

/**
 * Supplies the effect that AnimationSetup.builderFor plays.
 */
public interface AnimatorProvider {
    BaseAnimator getAnimator();
}
