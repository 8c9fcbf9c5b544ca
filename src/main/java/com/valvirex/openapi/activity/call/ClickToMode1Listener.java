/*
 * Click listener that answers through the given IncomingCallFragment with answer(1), whichever
 * view was clicked.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

class ClickToMode1Listener  implements View.OnClickListener {
	 final IncomingCallFragment controller;

	  ClickToMode1Listener(IncomingCallFragment controller)
	  {
		  this.controller = controller;
	  }

	  @Override
	  public void onClick(View view)
	  {
	    controller.answer(1);
	  }	
}
