/*
 * Lists the user's cars from UserApi.carList. Each row can change the car or delete it, and the
 * header's button opens Activity_CarAdd. AppState.State.refreshCars drives reloading: onCreate
 * sets it so the first onResume loads, and load clears it, so a later resume reloads only if
 * something has set it again. Every server call goes through request, which runs its work on a new
 * thread and its follow-up on the main thread. In select mode, tapping a car makes it the default
 * and the screen finishes with RESULT_OK.
 */
package com.dalveria.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;
import com.shenglian.utils.common.ApiResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The user's cars (UserApi.carList): the header adds one (Activity_CarAdd), a row changes its plate
 * or deletes it. Opened by AppUtils.openGarage with Select (request 914), a tapped car becomes the
 * default one and the screen returns RESULT_OK.
 */
public class Activity_Garage extends BaseActivity {
    /**
     * Comes from the Select extra and is false when the extra is missing, in which case a row tap
     * does nothing.
     */
    public boolean select;
    JSONArray cars = new JSONArray();
    /**
     * Written by carList on the worker thread, then copied into cars on the main thread.
     */
    private JSONArray loaded;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return cars.length();
        }

        @Override
        public Object getItem(int position) {
            return cars.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Row views are reused, but the listeners below are set on every bind, so each button
            // acts on the car now shown in that row.
            if (view == null) view = getLayoutInflater().inflate(R.layout.garage_listview_carlist, parent, false);
            JSONObject car = cars.optJSONObject(position);
            ((TextView) view.findViewById(R.id.ItemName)).setText(car.optString("Car_Name"));
            ((TextView) view.findViewById(R.id.ItemLicense)).setText(car.optString("License"));
            view.findViewById(R.id.ItemEdit).setOnClickListener(
                    v -> AppUtils.showServiceSelectDialog(activity, car.optInt("Car_ID"), Activity_Garage.this::load));
            view.findViewById(R.id.ItemDelete).setOnClickListener(v -> confirmDelete(car));
            return view;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_plain);
        initBaseViews();
        select = intent.getBooleanExtra("Select", false);
        ListView list = (ListView) findViewById(R.id.lvList);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> pick(cars.optJSONObject(position)));
        header.actionButton.setVisibility(View.VISIBLE);
        header.actionButton.setOnClickListener(v -> startActivity(new Intent(this, Activity_CarAdd.class)));
        // Set here so that the onResume following onCreate runs the first load.
        AppState.State.refreshCars = true;
    }

    /** Loads the cars again after a change made elsewhere (a car added). */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppState.State.refreshCars) load();
    }

    void load() {
        AppState.State.refreshCars = false;
        request(result -> loaded = new UserApi().carList(), result -> {
            // A null response becomes an empty array, so getCount and getView always have an array
            // to read.
            cars = loaded == null ? new JSONArray() : loaded;
            adapter.notifyDataSetChanged();
        });
    }

    /** In select mode the car becomes the default one and is returned. */
    private void pick(JSONObject car) {
        if (!select) return;
        ContentValues values = new ContentValues();
        values.put("car_id", car.optInt("Car_ID"));
        // On success the screen finishes with RESULT_OK; on error it stays open and shows the
        // message.
        request(result -> new UserApi().setCarDefault(values, car, true), result -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    private void confirmDelete(JSONObject car) {
        createAlertDialog(SweetAlertDialog.WARNING_TYPE).setContentText("确定删除此车辆？")
                .setCancelText("取消").setConfirmText("删除").setConfirmClickListener(dialog -> {
                    dialog.dismiss();
                    ContentValues values = new ContentValues();
                    values.put("car_id", car.optInt("Car_ID"));
                    // Once the server has deleted the car, load fetches the whole list again.
                    request(result -> new UserApi().deleteCar(values), result -> load());
                });
        showAlertDialog();
    }

    /** Runs the work on a new thread, then done on the main thread; an error is shown. */
    private void request(Action1<ApiResponse> work, Action1<ApiResponse> done) {
        showLoading();
        // finallyDo hides the loading indicator after either done or the error handler has run.
        Observable.just(new ApiResponse()).doOnNext(work)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .finallyDo(this::hideLoading)
                .subscribe(done, e -> showErrorDialog(e.getMessage()));
    }
}
