/*
 * Animation listener for an AddOther view. When an animation ends while that view's visible flag
 * is false, it clears the animation and sets the view GONE; if the flag is true, the view is left
 * as it is.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;
import android.view.animation.Animation;

class AddOtherAnimationListener implements Animation.AnimationListener {
	  final AddOther addOther;

	  AddOtherAnimationListener(AddOther addOther) {
		this.addOther = addOther;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	    if (!addOther.visible)
	    {
	      addOther.clearAnimation();
	      addOther.setVisibility(View.GONE);
	    }
	  }

	  @Override
	  public void onAnimationRepeat(Animation animation)
	  {
	  }

	  @Override
	  public void onAnimationStart(Animation animation)
	  {
	  }
	}
