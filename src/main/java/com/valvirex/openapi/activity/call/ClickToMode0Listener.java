package com.valvirex.openapi.activity.call;

import android.view.View;

 class ClickToMode0Listener implements View.OnClickListener {
 final IncomingCallFragment controller;

 ClickToMode0Listener(IncomingCallFragment paramClassController)  {
	     controller = paramClassController;
	 }

	  @Override
	  public void onClick(View paramView)
	  {
	    // Answers the incoming call with mode 0.
	    controller.answer(0);
	  }
 
}
