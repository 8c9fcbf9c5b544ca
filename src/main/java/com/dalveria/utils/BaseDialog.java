package com.dalveria.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Base of the app's dialogs: the Activity it shows over, window set-up, loading and an error alert.
 * A subclass calls initView itself once its own fields are set.
 */
public class BaseDialog extends Dialog {
    public Context context;
    public Activity activity;
    private SweetAlertDialog loadingDialog;
    private SweetAlertDialog alertDialog;

    public BaseDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Empty here. The constructor does not call it, so a subclass's fields are set before its
     * override runs.
     */
    protected void initView(Activity activity) {
    }

    /** The dialog spans the Activity's width. */
    public void setupWindow(Activity activity) {
        Window window = getWindow();
        // getWindow can be null. The height wraps the content.
        if (window != null) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void initWindow(Activity activity) {
        setupWindow(activity);
    }

    public void showLoading(boolean cancelable) {
        // Built on the Activity, not on this dialog.
        if (loadingDialog == null) loadingDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /** Builds the error alert for the message; showAlert shows it. */
    public SweetAlertDialog errorAlert(String message) {
        // Nothing is shown until showAlert.
        alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE).setContentText(message);
        return alertDialog;
    }

    public SweetAlertDialog buildAlert(String message) {
        return errorAlert(message);
    }

    public void showAlert() {
        if (alertDialog != null && !alertDialog.isShowing()) alertDialog.show();
    }

    public void closeDialog() {
        // Loading is hidden first so its dialog does not outlive this one.
        hideLoading();
        dismiss();
    }

    public void dismissDialog() {
        closeDialog();
    }
}
