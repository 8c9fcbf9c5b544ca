/*
 * Routes messages posted to the call activity's handler onto CallActivity methods. Each message is
 * first logged with its what code and obj. A switch on what then unpacks the message's data Bundle
 * by key and calls one activity method. Codes without a case are only logged. The SafeHandler
 * callback passes the target as a plain Object, which handleMessage casts to CallActivity before
 * dispatching.
 */
package com.valvirex.openapi.activity.call;

import android.os.Message;
import android.utils.SafeHandler;

import api.types.CallInfo;
import api.types.CallMode;
import api.types.CallState;
import api.types.CalleeStateInfo;
import api.types.MakeCallResult;
import api.types.RecordingState;

import java.util.ArrayList;
import java.util.Locale;

final class CallActivityHandler extends SafeHandler {
    CallActivityHandler(CallActivity callactivity) {
        super(callactivity);
    }

    public void dispatchMessage(CallActivity callActivity, Message message) {
        android.logging.AppLog.info(String.format(Locale.US, "%s CallActivity->handleMessage, msg.what:%d, msg.obj:%s", "[DX_LOG]", message.what, String.valueOf(message.obj)));
        switch (message.what) {
            case 3003: {
                // A call state change carries the state as a Serializable, plus the index of the
                // call it applies to and a reason string.
                CallState callState = (CallState) message.getData().getSerializable("state");
                int callIndex = message.getData().getInt("callIndex");
                String reason = message.getData().getString("reason");
                callActivity.handleCallStateChanged(callIndex, callState, reason);
                return;
            }
            case 3004:
                // The recording state goes to both the toolbar and the recording bar so their
                // displays stay in step. The second value passed to the recording bar is read from
                // the key reason.
                RecordingState currentRecordingState = (RecordingState) message.getData().getSerializable("state");
                String pwd = message.getData().getString("reason");
                callActivity.toolbar.setRecordingState(currentRecordingState);
                callActivity.recordingBar.onStateChanged(currentRecordingState, pwd);
                return;
            case 3005:
                callActivity.handleStreamRequested(message.getData());
                return;
            case 3040:
                callActivity.handleContentStateChanged(message.getData());
                return;
            case 3014: {
                CallInfo callInfo = (CallInfo) message.getData().getSerializable("callInfo");
                callActivity.showIncomingCall(message.getData().getInt("callIndex"), callInfo);
                return;
            }
            case 3036: {
                CallInfo callInfo = (CallInfo) message.getData().getSerializable("callInfo");
                callActivity.showAddOtherConference(message.getData().getInt("callIndex"), callInfo);
                return;
            }
            case 3022:
                callActivity.resumeAudioState2();
                return;
            case 3025:
                // The layout list and both flags come from the same data Bundle and are handed to
                // handleLayoutChanged together.
                ArrayList arrayList = message.getData().getParcelableArrayList("layoutInfos");
                callActivity.handleLayoutChanged(message.getData().getBoolean("isLandscape"), message.getData().getBoolean("isShowContent"), arrayList);
                return;
            case 3026:
                callActivity.handleAudioOutputChanged(message.getData().getBoolean("howlingDetected"));
                return;
            case 3028:
                // Screenshot bytes travel in msg.obj rather than in the data Bundle, so for this
                // code the log line above prints the byte array's string form.
                callActivity.handleScreenShotData((byte[]) message.obj);
                return;
            case 3033:
                callActivity.updateVideoStatus(message.getData().getInt("videoStatus"));
                return;
            case 3034:
                callActivity.bindNemoService();
                return;
            case 3035:
                callActivity.handleCalleeState((CalleeStateInfo) message.getData().getSerializable("CalleeStateInfo"));
                return;
            case 3037:
                // A missing callIndex or oldCallIndex reads as -1 instead of Bundle's default of
                // 0, so an absent key can be told apart from index 0.
                int i = message.getData().getInt("callIndex", -1);
                int j = message.getData().getInt("oldCallIndex", -1);
                String s = message.getData().getString("meetingId");
                String s1 = message.getData().getString("remoteUri");
                CallMode callmode = (CallMode) message.getData().getParcelable("callmode");
                callActivity.replaceCall(i, j, callmode, s, s1);
                return;
            case 3038:
                // The result is cast from getParcelable, so a different type stored under
                // prepareCallResult fails here with ClassCastException.
                MakeCallResult makeCallResult = (MakeCallResult) message.getData().getParcelable("prepareCallResult");
                callActivity.onMakeCallResult(makeCallResult);
                return;
            case 3041:
                callActivity.onMuteByConfManager(message.getData().getInt("callIndex"), message.getData().getBoolean("muteDisabled"));
                return;
            case 1006:
                callActivity.dropCall2();
                return;
        }
    }

    @Override
    public void handleMessage(Object callActivity, Message message) {
        dispatchMessage((CallActivity) callActivity, message);
    }

}
