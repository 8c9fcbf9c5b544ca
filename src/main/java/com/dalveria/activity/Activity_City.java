/*
 * Shows the user's city from AppState.CityInfo, and its row opens Dialog_City under request 1. The
 * picked CityID and City extras are sent with UserApi.changeCity on a new thread. Back on the main
 * thread the name is read again from AppState.CityInfo and a success toast is shown, or the error
 * appears in a dialog.
 */
package com.dalveria.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.dialog.Dialog_City;
import com.dalveria.utils.AppState;
import com.dalveria.utils.BaseActivity;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.ToastUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** The user's city: the row opens Dialog_City and the picked city is saved with UserApi.changeCity. Opened by AppUtils.openCity. */
public class Activity_City extends BaseActivity {
    private TextView cityView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city);
        initBaseViews();
        cityView = (TextView) findViewById(R.id.txtCity);
        cityView.setText(AppState.CityInfo.cityName);
        findViewById(R.id.relCity).setOnClickListener(v -> startActivityForResult(new Intent(this, Dialog_City.class), 1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, is ignored and sends nothing.
        if (resultCode != RESULT_OK || data == null) return;
        ContentValues values = new ContentValues();
        // A missing CityID extra is sent as -1.
        values.put("city_id", data.getIntExtra("CityID", -1));
        values.put("city_name", data.getStringExtra("City"));
        showLoading();
        Observable.just(new ApiResponse()).doOnNext(result -> new UserApi().changeCity(values))
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .finallyDo(this::hideLoading)
                .subscribe(result -> {
                    // The label is refreshed from AppState.CityInfo, not from the extras the
                    // dialog returned.
                    cityView.setText(AppState.CityInfo.cityName);
                    ToastUtils.show(context, "修改成功");
                }, e -> showErrorDialog(e.getMessage()));
    }
}
