/*
 * Sends action 2 with no extra data to the outgoing fragment's callback when cancel is tapped.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

class OutgoingCancelListener implements View.OnClickListener {
    final OutgoingCallFragment outerFragment;

    OutgoingCancelListener(OutgoingCallFragment fragment) {
        outerFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        outerFragment.callback.onAction(2, null);
    }
}
