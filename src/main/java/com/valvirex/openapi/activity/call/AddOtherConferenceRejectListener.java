/*
 * Rejects the pending extra-conference call on click. Unlike the answer path, only the call index
 * is sent, with action 201, and then the bar is hidden.
 */
package com.valvirex.openapi.activity.call;

import android.os.Bundle;
import android.view.View;

class AddOtherConferenceRejectListener implements View.OnClickListener {
    final AddOtherConference conference;

    AddOtherConferenceRejectListener(AddOtherConference addotherconference) {
        conference = addotherconference;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_callIdex", conference.callIndex);
        conference.dispatchAction(201, bundle);
        conference.setVisible(false);
    }
}
