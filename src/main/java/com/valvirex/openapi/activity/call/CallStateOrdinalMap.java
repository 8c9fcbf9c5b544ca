/*
 * Lookup table from a CallState constant's ordinal to a case number from 1 to 6, so a switch on
 * small ints can stand in for a switch on the enum. The array is sized to every CallState value,
 * so unlisted constants map to 0.
 */
package com.valvirex.openapi.activity.call;

import api.types.CallState;

class CallStateOrdinalMap {

    CallStateOrdinalMap() {
    }

    static final int $SwitchMap$api$types$CallState[];

    static {
        $SwitchMap$api$types$CallState = new int[CallState.values().length];
        // Each entry is set in its own try block. If one constant is absent from the enum at run
        // time, only that entry raises NoSuchFieldError and the rest still fill in.
        try {
            $SwitchMap$api$types$CallState[CallState.CALL_STATE_PROCESSING.ordinal()] = 1;
        } catch (NoSuchFieldError _ex) {
        }
        try {
            $SwitchMap$api$types$CallState[CallState.CALL_STATE_OFFERING.ordinal()] = 2;
        } catch (NoSuchFieldError _ex) {
        }
        try {
            $SwitchMap$api$types$CallState[CallState.CALL_STATE_RINGBACK.ordinal()] = 3;
        } catch (NoSuchFieldError _ex) {
        }
        try {
            $SwitchMap$api$types$CallState[CallState.CALL_STATE_CONNECTED.ordinal()] = 4;
        } catch (NoSuchFieldError _ex) {
        }
        try {
            $SwitchMap$api$types$CallState[CallState.CALL_STATE_DISCONNECTED.ordinal()] = 5;
        } catch (NoSuchFieldError _ex) {
        }
        try {
            $SwitchMap$api$types$CallState[CallState.CALL_STATE_IDLE.ordinal()] = 6;
        } catch (NoSuchFieldError _ex) {
        }
    }
}
