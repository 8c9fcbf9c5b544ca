package com.dalveria.activity;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.shenglian.utils.common.ToastUtils;

/**
 * Shows the main screen why the IM client could not be closed.
 */
final class CloseClientCallback extends AVIMClientCallback {

	private final Activity_Main activity;

	CloseClientCallback(Activity_Main activity) {
		this.activity = activity;
	}

	@Override
	public void done(AVIMClient client, AVIMException e) {
		// A null exception means the client closed, and nothing is shown.
		if (e != null) {
			ToastUtils.show(activity, e.getMessage());
		}
	}
}
