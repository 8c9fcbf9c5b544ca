package com.valvirex.open.api;

/**
 * Start external activity callback
 */
public interface ValvirexStartExtActivity {
    /**
     * Invoked when the SDK needs the host app to start an external activity.
     */
    void startExtActivityCallback();
}
