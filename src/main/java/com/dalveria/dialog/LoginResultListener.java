package com.dalveria.dialog;

/** Handed to LoginDialog by AppUtils.showLoginDialog; hears that the user signed in. */
public interface LoginResultListener {
    /**
     * Called on the main thread after the dialog closes and the waiting page starts.
     */
    void onLoginResult();
}
