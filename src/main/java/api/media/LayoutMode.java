package api.media;

/**
 * Layout mode sent to the call engine (by name).
 */
public enum LayoutMode {
    /**
     * Sent by name, so renaming this constant changes what the engine receives.
     */
    kLayoutModeNemoApp
}
