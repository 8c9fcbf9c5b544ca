package com.valvirex.base.widget;

/**
 * Told when the call volume reaches zero (true) or leaves it (false).
 */
public interface OnStateChangeListener {
    /**
     * true when the volume has just become zero, false when it has just left zero.
     */
    void onStateChanged(boolean isPlaying);
}
