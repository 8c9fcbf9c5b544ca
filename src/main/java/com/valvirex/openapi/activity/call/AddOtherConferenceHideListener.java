/*
 * Finishes the conference bar's hide animation by clearing the animation and setting the view to
 * GONE, so the bar stops taking layout space.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;
import android.view.animation.Animation;

class AddOtherConferenceHideListener implements Animation.AnimationListener {
    final AddOtherConference conference;

    AddOtherConferenceHideListener(AddOtherConference addotherconference) {
        conference = addotherconference;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Visibility is checked when the animation ends, so if the bar was marked visible again in
        // the meantime it stays on screen.
        if (!conference.visible) {
            conference.clearAnimation();
            conference.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
