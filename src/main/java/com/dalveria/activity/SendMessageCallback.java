package com.dalveria.activity;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.shenglian.utils.common.ToastUtils;

/**
 * Shows the main screen why the location message could not be sent.
 */
final class SendMessageCallback extends AVIMConversationCallback {

	private final Activity_Main activity;

	SendMessageCallback(Activity_Main activity) {
		this.activity = activity;
	}

	@Override
	public void done(AVIMException e) {
		// A null exception means the message was sent, and nothing is shown.
		if (e != null) {
			ToastUtils.show(activity, e.getMessage());
		}
	}
}
