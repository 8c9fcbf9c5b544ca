package com.dalveria.dialog;

/** Handed to LoginDialog by AppUtils.showLoginDialog; no caller in the tree shows a member of it. */
public interface LoginResultListener {
}
