package com.dalveria.dialog;

/** Told when a selection dialog (the licence plate dialog) has saved its value. */
public interface SelectListener {
    /**
     * Carries no value, so a listener must read the saved selection itself.
     */
    void onSelected();
}
