/*
 * Handler behind FloatingWindowProxy.onMessage that logs every message and unpacks two kinds from
 * the message data. 3003 passes call index, call state and reason to handleCallStateChanged. 3025
 * passes the parcelable list stored under "layoutInfos" to handleLayoutInfos. All other codes are
 * only logged.
 */
package com.valvirex.openapi.proxy;

import android.os.Message;
import android.utils.SafeHandler;

import android.logging.AppLog;

import api.media.SDKLayoutInfo;
import api.types.CallState;

import java.util.ArrayList;
import java.util.Locale;

final class FloatingWindowHandler extends SafeHandler<FloatingWindowProxy> {
    FloatingWindowHandler(FloatingWindowProxy owner) {
        super(owner);
    }

    @Override
    public void handleMessage(FloatingWindowProxy proxy, Message msg) {
        AppLog.info(String.format(Locale.US, "%s handleMessage, msg.what:%d, msg.obj:%s", "FloatingwindowModule", msg.what, msg.obj));

        switch (msg.what) {
            case 3003:
                // The state is read as Serializable, so the sender must put a CallState under
                // "state".
                CallState callState = (CallState) msg.getData().getSerializable("state");
                int callIndex = msg.getData().getInt("callIndex");
                String reason = msg.getData().getString("reason");
                proxy.handleCallStateChanged(callIndex,callState,reason);
                break;
            case 3025:
                ArrayList<SDKLayoutInfo> layoutInfos = msg.getData()
                        .getParcelableArrayList("layoutInfos");
                proxy.handleLayoutInfos(layoutInfos);
                break;
            default:
                break;
        }

    }
}
