/*
 * Answers the pending extra-conference call on click. The conference's call index, call mode,
 * remote URI and peer type go into a Bundle, action 202 is dispatched through the conference with
 * that Bundle, and then the bar is hidden.
 */
package com.valvirex.openapi.activity.call;

import android.os.Bundle;
import android.view.View;

class AddOtherConferenceAnswerListener implements View.OnClickListener {
    final AddOtherConference conference;

    AddOtherConferenceAnswerListener(AddOtherConference addotherconference) {
        conference = addotherconference;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_callIdex", conference.callIndex);
        bundle.putParcelable("key_callmode", conference.callMode);
        bundle.putParcelable("key_remote_uri", conference.remoteUri);
        bundle.putParcelable("key_peer_type", conference.peerType);
        conference.dispatchAction(202, bundle);
        conference.setVisible(false);
    }
}
