/*
 * Edits the user's nickname, prefilled from AppState.UserInfo, and the header's action button
 * saves it. The trimmed name is sent with UserApi.changeNickname on a new thread. On success the
 * screen shows a toast, returns RESULT_OK and finishes; on failure it shows the error and stays
 * open.
 */
package com.dalveria.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.widget.EditText;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppState;
import com.dalveria.utils.BaseActivity;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.ToastUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user's nickname, prefilled, saved by the header's button with UserApi.changeNickname; an empty
 * name is refused. Opened by AppUtils.openEditUserName from the settings.
 */
public class Activity_EditUserName extends BaseActivity {
    private EditText nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editusername);
        initBaseViews();
        nameView = (EditText) findViewById(R.id.etNickName);
        nameView.setText(AppState.UserInfo.nickname);
        header.actionButton.setOnClickListener(v -> save());
    }

    private void save() {
        String name = nameView.getText().toString().trim();
        // Trimming comes first, so a name of only spaces, such as "   ", counts as empty: a toast
        // asks for a nickname and no request is sent.
        if (name.isEmpty()) {
            ToastUtils.show(context, "请输入昵称");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("nickname", name);
        showLoading();
        Observable.just(new ApiResponse()).doOnNext(result -> new UserApi().changeNickname(values))
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .finallyDo(this::hideLoading)
                .subscribe(result -> {
                    ToastUtils.show(context, "修改成功");
                    setResult(RESULT_OK);
                    finish();
                }, e -> showErrorDialog(e.getMessage()));
    }
}
