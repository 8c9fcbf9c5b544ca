package com.dalveria.activity;

import com.shenglian.utils.module.SelectCallback;

/**
 * Saves the chosen content in the activity's selectedText without updating any view. It ignores
 * the key, and SubscribeConfirmListener later displays the text.
 */
class SubscribeTextCallback extends SelectCallback {
	final Activity_Subscribe activity;

	SubscribeTextCallback(Activity_Subscribe subscribeActivity) {
		this.activity = subscribeActivity;
	}

	@Override
	public void onSelected(int key, String content) {
		this.activity.selectedText = content;
	}
}
