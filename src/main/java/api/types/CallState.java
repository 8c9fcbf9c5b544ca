package api.types;

/**
 * State of a call as reported by the call engine (by name).
 */
public enum CallState {
    CALL_STATE_IDLE, CALL_STATE_PROCESSING, CALL_STATE_OFFERING, CALL_STATE_RINGBACK, CALL_STATE_CONNECTED,
    CALL_STATE_DISCONNECTED
}
