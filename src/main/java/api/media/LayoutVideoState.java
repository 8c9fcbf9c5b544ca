package api.media;

/**
 * Video state of one layout cell (by name).
 */
public enum LayoutVideoState {
    /**
     * Matched by name, so renaming a constant breaks the mapping of engine states.
     */
    kLayoutStateReceived, kLayoutStateAddother, kLayoutStateAddotherFailed
}
