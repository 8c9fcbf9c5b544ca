/*
 * Receives call-state changes, participant counts, and the Result of each create-meeting,
 * call-meeting and call-Nemo request, paired with the Meeting or Nemo it concerns.
 */
package com.valvirex.open.api;

import api.types.CallState;

import com.valvirex.open.api.model.Meeting;
import com.valvirex.open.api.model.Nemo;
import com.valvirex.open.api.model.Result;

public interface ValvirexListener {


    void onCallStateChange(CallState callStateType);

    void onParticipantChange(int count);

    void onCreateMeetingResult(Meeting meeting, Result result);

    void onMakeCallMeetingResult(Meeting meeting, Result result);

    void onMakeCallNemoResult(Nemo nemo, Result result);

}
