package api.call;

/**
 * Type of a remote address: the part after "@" in a remote URI (soft client, hard device, Nemo
 * number, conference number).
 */
public enum CallType {
    /**
     * Four kinds only; a suffix not listed here has no CallType.
     */
    SOFT, HARD, NEMONO, CONFNO
}
