/*
 * Books a service at a store. The store id comes from the intent and falls back to the user's own
 * store. Its info loads on a new thread; the store name is shown and Service_List is kept. The
 * service label opens a single-choice dialog of the service names. Submit finds the service whose
 * name equals the label text and sends the booking. Both requests report failure through
 * showError.
 */
package com.dalveria.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppState;
import com.dalveria.utils.BaseActivity;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.module.SelectCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Booking at a store (extra "intStoreID"): the label opens a selection dialog of the store's
 * services, its confirm button shows the picked one; submit books it for the current car.
 */
public class Activity_Subscribe extends BaseActivity {
    TextView selectedTextView;
    String selectedText = "";
    /**
     * Empty until the store info arrives, so an earlier tap shows an empty dialog and submit sends
     * nothing.
     */
    private JSONArray services = new JSONArray();
    private int storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe);
        initBaseViews();
        // AppState.user.storeId is used when the caller sends no store.
        storeId = getIntent().getIntExtra("intStoreID", AppState.user.storeId);
        selectedTextView = (TextView) findViewById(R.id.txtSubscribeService);
        selectedTextView.setOnClickListener(v -> showSelectDialog());
        findViewById(R.id.txtSubscribeSubmit).setOnClickListener(v -> submit());
        ContentValues values = new ContentValues();
        values.put("store_id", storeId);
        showLoading();
        Observable.just(new ApiResponse())
                .doOnNext(res -> res.data = new UserApi().storeInfo(values))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    hideLoading();
                    ((TextView) findViewById(R.id.txtStoreName)).setText(res.data.optString("Store_Name"));
                    JSONArray list = res.data.optJSONArray("Service_List");
                    // A missing Service_List becomes empty, so the dialog and submit loops never
                    // see null.
                    services = list != null ? list : new JSONArray();
                }, this::showError);
    }

    /**
     * Shared failure path for both requests: loading is hidden before the message shows.
     */
    private void showError(Throwable t) {
        hideLoading();
        showErrorDialog(t.getMessage());
    }

    void showSelectDialog() {
        String[] names = new String[services.length()];
        // names[i] matches services index i, so which in the click handler is also the service
        // index.
        for (int i = 0; i < names.length; i++) names[i] = services.optJSONObject(i).optString("Service_Name");
        SelectCallback callback = new SubscribeTextCallback(this);
        // -1 starts with nothing checked; each check passes its index and name to
        // SubscribeTextCallback, and the confirm and cancel buttons go to their own listeners.
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(names, -1, (dialog, which) -> callback.onSelected(which, names[which]))
                .setPositiveButton(R.string.misc_dialog_enter, new SubscribeConfirmListener(this))
                .setNegativeButton(R.string.misc_dialog_cancel, new SubscribeCancelListener(this))
                .show();
    }

    /** Books the service shown in the label; nothing is sent while none is shown. */
    void submit() {
        JSONObject service = null;
        // Matching is by the displayed name; when two services share a name, the last one wins.
        for (int i = 0; i < services.length(); i++)
            if (services.optJSONObject(i).optString("Service_Name").equals(selectedTextView.getText().toString()))
                service = services.optJSONObject(i);
        // With no match, nothing is sent and no message is shown.
        if (service == null) return;
        ContentValues values = new ContentValues();
        values.put("store_id", storeId);
        values.put("service_id", service.optInt("Service_ID"));
        // car_id is sent only for a positive car id; otherwise the booking goes without it.
        if (AppState.car.carId > 0) values.put("car_id", AppState.car.carId);
        showLoading();
        Observable.just(new ApiResponse())
                .doOnNext(res -> res.data = new UserApi().addAppointment(values))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    hideLoading();
                    // Closing the screen is the only feedback on success.
                    finish();
                }, this::showError);
    }
}
