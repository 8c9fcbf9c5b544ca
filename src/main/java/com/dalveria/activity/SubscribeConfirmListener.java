package com.dalveria.activity;

import android.content.DialogInterface;

/**
 * On click, copies the activity's selectedText, which SubscribeTextCallback sets, into
 * selectedTextView, so a choice appears on screen only once it is confirmed.
 */
class SubscribeConfirmListener implements DialogInterface.OnClickListener {
	final Activity_Subscribe activity;

	SubscribeConfirmListener(Activity_Subscribe subscribeActivity) {
		this.activity = subscribeActivity;
	}

	public void onClick(DialogInterface dialog, int i) {
		this.activity.selectedTextView.setText(this.activity.selectedText);
	}
}
