/*
 * Click handler for the drop button of an incoming-call dialog. It asks the service to drop the
 * call at its index with an empty reason and ignores a RemoteException. It then dismisses the
 * dialog and removes it from incomingDialogs.
 */
package com.valvirex.openapi.activity.call;

import android.content.DialogInterface;
import android.os.RemoteException;

class CallDropDialogListener implements DialogInterface.OnClickListener {
    final CallActivity activity;

    CallDropDialogListener(CallActivity callactivity, int i) {
        activity = callactivity;
        callIndex = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.getService().dropCall(callIndex, "");
        }
        catch (RemoteException ignore) {
        }
        dialog.dismiss();
        activity.incomingDialogs.delete(callIndex);
    }

    final int callIndex;
}
