package com.dalveria.activity;

import android.content.DialogInterface;

/**
 * Dialog click listener whose onClick is empty, so pressing this button changes no state on the
 * activity.
 */
class SubscribeCancelListener implements DialogInterface.OnClickListener {
	final Activity_Subscribe activity;

	SubscribeCancelListener(Activity_Subscribe subscribeActivity) {
		this.activity = subscribeActivity;
	}

	public void onClick(DialogInterface dialog, int i) {
	}
}
