/*
 * Routes messages from the bound service to the API instance that owns this handler, choosing the
 * callback by msg.what. Every message is logged first. Codes not listed are only logged.
 */
package com.valvirex.open.api.impl;

import android.logging.AppLog;
import android.os.Bundle;
import android.os.Message;
import android.utils.SafeHandler;

import api.types.CallState;

import java.util.Locale;

final class MessageHandler extends SafeHandler<ValvirexOpenAPIImpl> {

	MessageHandler(ValvirexOpenAPIImpl owner) {
		super(owner);
	}

	@Override
	public void handleMessage(ValvirexOpenAPIImpl owner, Message msg) {
		AppLog.info(String.format(Locale.US, "%s ->handleMessage, msg.what:%d, msg.obj:%s", ValvirexOpenAPIImpl.TAG, msg.what, msg.obj));

		switch (msg.what) {
		case 1000:
			owner.getCallUrlInfo();
			break;
		case 4600:
			owner.handleCallUrlResponse(msg);
			break;
		case 4601:
			owner.handleCheckCloudMeetingPasswordResponse(msg);
			break;
		case 5001:
			owner.handleCreateTmpUserResponse(msg);
			break;
		case 5000:
			owner.handleCreateMeetingResponse(msg);
			break;
		case 4080:
			AppLog.info("Login message = " + msg.arg1);
			break;
		// A call-state event carries the new state in the data bundle under "state", and only that
		// value reaches the listener.
		case 3003:
			Bundle eventData = msg.getData();
			CallState state = (CallState) eventData
					.getSerializable("state");
			eventData.getInt("callIndex");
			eventData
					.getString("reason");
			owner.handleCallStateChanged(state);
			break;
		// The participant count is read from the data bundle and passed on unchanged.
		case 3025:
			owner.handleLayoutChanged(msg.getData().getInt(
					"participantsCount"));
			break;
		case 3044:
			owner.mStartExtActivity.startExtActivityCallback();
			break;
		}
	}

}
