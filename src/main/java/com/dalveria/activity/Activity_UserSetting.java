/*
 * Shows the user's profile from AppState.UserInfo and lets each row change one field. Each row's
 * RxView click stream is mapped to that row's view and handed to click(), which switches on the
 * view id to start an upload, open a gender choice or open a date picker. Server calls run on a
 * new thread, results come back on the main thread, and a finally step hides the loading
 * indicator. The shared flag AppState.State.refreshUserInfo decides whether onResume reloads.
 */
package com.dalveria.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.TagUtils;
import com.shenglian.utils.common.ToastUtils;
import com.shenglian.utils.module.ItemSelectCallback;

import cn.pedant.SweetAlert.SweetAlertDialog;
import rx.Observable;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user's settings: the avatar (uploaded through Dialog_UploadingPhoto), the nickname (edited in
 * Activity_EditUserName), the gender (saved on the server) and the birthday (picked with a DatePicker).
 */
public class Activity_UserSetting extends com.dalveria.utils.BaseActivity {
    /**
     * Gender labels in stored order: stored gender 1 is index 0 and gender 2 is index 1, so the
     * stored code is always the label index plus one.
     */
    static final String[] GENDERS = {"男", "女"};
    String selectedOption;
    ImageView avatarView;
    TextView nickNameView, genderView, birthdayView;
    private final ItemSelectCallback genderCallback = new SettingTextCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usersetting);
        initBaseViews();
        avatarView = (ImageView) findViewById(R.id.imgAvatar);
        nickNameView = (TextView) findViewById(R.id.txtNickName);
        genderView = (TextView) findViewById(R.id.txtGender);
        birthdayView = (TextView) findViewById(R.id.txtBirthday);
        // Avatar clicks use their own mapper and action; gender and birthday share
        // SettingPickerRowClickAction, which reaches click() with the row view.
        RxView.clicks(findViewById(R.id.relAvatar)).map(SettingVoidMapper.create(this)).subscribe(SettingViewAction.create(this));
        RxView.clicks(findViewById(R.id.relNickName)).subscribe(v -> AppUtils.openEditUserName(activity));
        RxView.clicks(findViewById(R.id.relGender)).map(SettingGenderClickMapper.create(this)).subscribe(SettingPickerRowClickAction.create(this));
        RxView.clicks(findViewById(R.id.relBirthday)).map(SettingBirthdayClickMapper.create(this)).subscribe(SettingPickerRowClickAction.create(this));
        // Set before the first onResume so the screen always loads once on open; onUserInfoLoaded
        // clears it, so later resumes skip the request until the flag is true again.
        AppState.State.refreshUserInfo = true;
    }

    /** Loads the user's data again after a change made elsewhere (an avatar upload). */
    @Override
    protected void onResume() {
        super.onResume();
        if (!AppState.State.refreshUserInfo) return;
        showLoading();
        // The request runs in doOnNext on a new thread, success and error are handled on the main
        // thread, and finallyDo runs in both cases; the raw Action1 cast lets the Object-typed
        // error action fit the Throwable slot.
        Observable.just(new ApiResponse()).doOnNext(SettingLoadUserInfoAction.create())
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .finallyDo(SettingReloadAction.create(this))
                .subscribe(SettingUserInfoLoadedAction.create(this), (Action1) SettingLoadErrorAction.create(this));
    }

    void refresh() {
        hideLoading();
    }

    void reload() {
        hideLoading();
    }

    private void showUser() {
        nickNameView.setText(AppState.UserInfo.nickname);
        // Stored gender 1 shows GENDERS[0] and 2 shows GENDERS[1]; any other value, such as 0 for
        // unset, leaves the text empty instead of indexing out of range.
        genderView.setText(AppState.UserInfo.gender == 1 || AppState.UserInfo.gender == 2 ? GENDERS[AppState.UserInfo.gender - 1] : "");
        avatarView.post(new SettingImageRunnable(this));
    }

    /**
     * Dispatches row clicks on the id of the view the mappers emitted; an id outside the three
     * cases does nothing.
     */
    private void click(View v) {
        switch (v.getId()) {
            case R.id.relAvatar:
                AppUtils.uploadPhoto(activity, new UserApi().prepareAvatarUpload(), "user_id", AppState.UserInfo.userId);
                break;
            case R.id.relGender:
                // Gender 1 or 2 becomes list index 0 or 1; unset gender 0 gives -1, which
                // AlertDialog treats as no item checked.
                int checked = AppState.UserInfo.gender - 1;
                selectedOption = checked == 0 || checked == 1 ? GENDERS[checked] : null;
                new AlertDialog.Builder(this)
                        .setSingleChoiceItems(GENDERS, checked, (dialog, which) -> genderCallback.onItemSelected(which, GENDERS[which]))
                        .setPositiveButton("确定", new SettingGenderListener(this))
                        .setNegativeButton("取消", new SettingNeutralListener(this)).show();
                break;
            case R.id.relBirthday:
                // A new DatePicker is built on every click, starting at the current date, and that
                // same instance is handed to the OK listener.
                DatePicker picker = new DatePicker(this);
                new AlertDialog.Builder(this).setView(picker)
                        .setPositiveButton("确定", new SettingDateListener(this, picker))
                        .setNegativeButton("取消", new SettingCancelListener(this)).show();
                break;
        }
    }

    /** The user info is loaded (on the worker thread). */
    static void loadUserInfo(ApiResponse result) {
        new UserApi().loadUserInfo();
    }

    /**
     * Runs only on success, so a failed load leaves refreshUserInfo true and the next onResume
     * tries again.
     */
    static void onUserInfoLoaded(Activity_UserSetting activity, ApiResponse result) {
        AppState.State.refreshUserInfo = false;
        activity.showUser();
    }

    static void showLoadError(Activity_UserSetting activity, Throwable e) {
        activity.showErrorDialog(e.getMessage()).setConfirmClickListener(SettingDismissListener.create());
    }

    static void showSaveError(Activity_UserSetting activity, Throwable e) {
        activity.showErrorDialog(e.getMessage()).setConfirmClickListener(SettingConfirmListener.create(activity));
    }

    static void dismissErrorDialog(SweetAlertDialog dialog) {
        dialog.dismiss();
    }

    static void dismissAndShowUser(Activity_UserSetting activity, SweetAlertDialog dialog) {
        dialog.dismiss();
        activity.showUser();
    }

    /** Saves the chosen gender. */
    static void saveGender(Activity_UserSetting activity, String option) {
        // indexOf gives -1 for null or an unknown label, so gender becomes 0 and nothing is saved;
        // GENDERS[0] saves 1 and GENDERS[1] saves 2.
        int gender = java.util.Arrays.asList(GENDERS).indexOf(option) + 1;
        if (gender <= 0) return;
        ApiResponse request = new ApiResponse();
        request.data = TagUtils.toJson((Object) ("{\"gender\":" + gender + "}"));
        activity.showLoading();
        Observable.just(request).doOnNext(SettingKeyAction.create("gender"))
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .finallyDo(SettingRefreshAction.create(activity))
                .subscribe(SettingKeyResultAction.create(activity, "gender"), (Action1) SettingErrorAction.create(activity));
    }

    /** Sends the value under the key (on the worker thread). */
    static void handleKeyResponse(String key, ApiResponse result) {
        // Copies the single value under key from the response data; only the key "gender" leads to
        // a server call, and for any other key the values are built and dropped.
        ContentValues values = new ContentValues();
        values.put(key, result.data.optString(key));
        if ("gender".equals(key)) new UserApi().changeGender(values);
    }

    void onKeyResponse(String key, ApiResponse result) {
        // showUser redraws from AppState.UserInfo, so the rows show whatever that holds once the
        // save has finished.
        ToastUtils.show(context, "修改成功");
        showUser();
    }

    /**
     * These helpers ignore the Void click and return the matching row view, whose id click() later
     * switches on.
     */
    static Object mapAvatarClick(Activity_UserSetting activity, Void v) {
        return activity.findViewById(R.id.relAvatar);
    }

    static Object mapGenderClick(Activity_UserSetting activity, Void v) {
        return activity.findViewById(R.id.relGender);
    }

    static Object mapBirthdayClick(Activity_UserSetting activity, Void v) {
        return activity.findViewById(R.id.relBirthday);
    }

    static void onAvatarClick(Activity_UserSetting activity, View v) {
        activity.click(v);
    }

    static void onPickerRowClick(Activity_UserSetting activity, View v) {
        activity.click(v);
    }
}
