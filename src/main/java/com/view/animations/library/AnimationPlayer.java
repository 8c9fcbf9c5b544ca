package com.view.animations.library;

import android.view.View;

/**
 * Handle on an effect started on a view by AnimationComposer.playOn.
 */
public class AnimationPlayer {

    private final BaseAnimator animator;
    private final View target;

    /**
     * Package-private: only code in this package creates a player.
     */
    AnimationPlayer(BaseAnimator animator, View target) {
        this.animator = animator;
        this.target = target;
    }
}
