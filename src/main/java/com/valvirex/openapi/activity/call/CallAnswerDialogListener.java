/*
 * Click handler for the answer button of an incoming-call dialog tied to one call index. It reads
 * the peer type and remote URI from the activity's launching intent and asks the service to answer
 * that call in audio-video mode.
 */
package com.valvirex.openapi.activity.call;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.RemoteException;

import api.intent.CallIntent;
import api.types.CallMode;
import api.types.PeerType;
import api.types.RemoteUri;

class CallAnswerDialogListener implements DialogInterface.OnClickListener {
    final CallActivity activity;

    CallAnswerDialogListener(CallActivity callactivity, int i) {
        activity = callactivity;
        callIndex = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent = activity.getIntent();
            PeerType peerType = CallIntent.getPeerType(intent);
            RemoteUri remoteUri = CallIntent.getRemoteUri(intent);
            activity.getService().answerCall(callIndex, remoteUri, peerType, CallMode.CallMode_AudioVideo, false);
        }
        catch (RemoteException remoteexception) {
        }
        // These lines run even when the service call fails, because the RemoteException is
        // swallowed; the dialog is dismissed and its incomingDialogs entry removed.
        dialog.dismiss();
        activity.incomingDialogs.delete(callIndex);
    }

    final int callIndex;
}
