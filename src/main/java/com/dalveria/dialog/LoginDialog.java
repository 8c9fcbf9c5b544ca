package com.dalveria.dialog;

import android.app.Activity;

import com.dalveria.R;
import com.dalveria.utils.BaseDialog;

/**
 * The sign-in prompt AppUtils.showLoginDialog shows before a page that needs a signed-in user (that
 * page's intent waits in AppState.session.loginIntent). The tree holds no sign-in call, so the
 * dialog shows and closes on cancel or a tap outside.
 */
public class LoginDialog extends BaseDialog {
    final LoginResultListener listener;

    public LoginDialog(Activity context, int themeResId, LoginResultListener listener) {
        super(context, themeResId);
        this.listener = listener;
        initView(context);
    }

    @Override
    protected void initView(Activity context) {
        setContentView(R.layout.dialog_login);
        setupWindow(context);
        findViewById(R.id.relMain).setOnClickListener(v -> dismissDialog());
        findViewById(R.id.txtCancel).setOnClickListener(v -> dismissDialog());
    }
}
