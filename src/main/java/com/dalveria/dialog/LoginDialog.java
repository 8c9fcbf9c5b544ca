package com.dalveria.dialog;

import android.app.Activity;
import android.content.ContentValues;
import android.widget.EditText;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppState;
import com.dalveria.utils.BaseDialog;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.ToastUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The sign-in prompt AppUtils.showLoginDialog shows before a page that needs a signed-in user (that
 * page's intent waits in AppState.session.loginIntent): phone and password go to UserApi.login; once
 * signed in the dialog closes, the waiting page starts and the listener hears it. It closes unsigned
 * on cancel or a tap outside.
 */
public class LoginDialog extends BaseDialog {
    final LoginResultListener listener;
    private EditText phoneEdit, passwordEdit;

    public LoginDialog(Activity context, int themeResId, LoginResultListener listener) {
        super(context, themeResId);
        this.listener = listener;
        initView(context);
    }

    @Override
    protected void initView(Activity context) {
        setContentView(R.layout.dialog_login);
        setupWindow(context);
        phoneEdit = (EditText) findViewById(R.id.edtPhone);
        passwordEdit = (EditText) findViewById(R.id.edtPassword);
        findViewById(R.id.relMain).setOnClickListener(v -> dismissDialog());
        findViewById(R.id.txtCancel).setOnClickListener(v -> dismissDialog());
        findViewById(R.id.btnLogin).setOnClickListener(v -> login());
    }

    private void login() {
        // Only the phone is trimmed; spaces in a password are kept as typed.
        String phone = phoneEdit.getText().toString().trim(), password = passwordEdit.getText().toString();
        // Nothing is sent while either field is empty; a toast asks for both instead.
        if (phone.isEmpty() || password.isEmpty()) {
            ToastUtils.show(activity, "请输入手机号和密码");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("phone", phone);
        values.put("password", password);
        showLoading(false);
        // The request runs on a new thread and results return on the main thread; finallyDo hides
        // the loading view on both success and failure.
        Observable.just(new ApiResponse())
                .doOnNext(res -> new UserApi().login(values))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(this::hideLoading)
                .subscribe(res -> onSignedIn(), e -> {
                    // On failure the dialog stays open so the user can correct the input and
                    // retry.
                    errorAlert(e.getMessage());
                    showAlert();
                });
    }

    /**
     * The dialog closes first, then any waiting page starts; the listener hears last.
     */
    private void onSignedIn() {
        dismissDialog();
        if (AppState.session.loginIntent != null) activity.startActivity(AppState.session.loginIntent);
        if (listener != null) listener.onLoginResult();
    }
}
