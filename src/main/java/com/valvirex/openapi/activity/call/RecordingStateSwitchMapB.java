/*
 * Builds a lookup from RecordingState ordinal to case number: ACTING is 1, STARTING 2, IDLE 3, and
 * any other state 0; the order differs from RecordingStateSwitchMapA.
 */
package com.valvirex.openapi.activity.call;

import api.types.RecordingState;

class RecordingStateSwitchMapB {
    // maps RecordingState ordinals to switch case indices
    static final int[] $SwitchMap$api$types$RecordingState;

    static {
        // Sized by values() so that every ordinal is a valid index; a constant missing at run time
        // leaves its slot at 0 instead of failing class setup.
        $SwitchMap$api$types$RecordingState = new int[RecordingState.values().length];
        try {
            $SwitchMap$api$types$RecordingState[RecordingState.RECORDING_STATE_ACTING.ordinal()] = 1;
        } catch (NoSuchFieldError nosuchfielderror) { }
        try {
            $SwitchMap$api$types$RecordingState[RecordingState.RECORDING_STATE_STARTING.ordinal()] = 2;
        } catch (NoSuchFieldError nosuchfielderror1) { }
        try {
            $SwitchMap$api$types$RecordingState[RecordingState.RECORDING_STATE_IDLE.ordinal()] = 3;
        } catch (NoSuchFieldError nosuchfielderror2) { }
    }
}
