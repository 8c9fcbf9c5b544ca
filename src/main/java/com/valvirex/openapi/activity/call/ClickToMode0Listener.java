/*
 * Click listener that answers through the given IncomingCallFragment with answer(0), whichever
 * view was clicked.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

 class ClickToMode0Listener implements View.OnClickListener {
 final IncomingCallFragment controller;

 ClickToMode0Listener(IncomingCallFragment controller)  {
	     this.controller = controller;
	 }

	  @Override
	  public void onClick(View view)
	  {
	    controller.answer(0);
	  }
 
}
