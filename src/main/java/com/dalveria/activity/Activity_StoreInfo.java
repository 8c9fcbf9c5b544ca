package com.dalveria.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A store's page (UserApi.storeInfo), opened by AppUtils.openStoreInfo with StoreID, ServiceType and
 * IsQRCode: its name, address, phone and services, each service with a pay button
 * (AppUtils.openStoreServicePay); the booking button opens AppUtils.openSubscribe. Opened from the
 * store's QR code, it binds the signed-in user to the store (UserApi.bindStore). A store that cannot be loaded
 * closes the page once the error is confirmed.
 */
public class Activity_StoreInfo extends BaseActivity {
    public int storeId, serviceType;
    public boolean qrCode, bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storeinfo);
        initBaseViews();
        // A missing extra gives -1, and that -1 is then sent as store_id.
        storeId = intent.getIntExtra("StoreID", -1);
        serviceType = intent.getIntExtra("ServiceType", -1);
        qrCode = intent.getBooleanExtra("IsQRCode", false);
        // A store code binds only a signed-in user: signed out, sign-in comes first, then this page again.
        bind = qrCode && !AppState.user.userId.equals("");
        if (qrCode && !bind) {
            ToastUtils.showToast(context, "请先登录后使用此功能。");
            // The store page still loads underneath. With bind false, no binding is sent.
            AppUtils.showLoginDialog(activity, intent, null);
        }
        findViewById(R.id.txtSubscribe).setOnClickListener(v -> AppUtils.openSubscribe(activity, storeId));
        showLoading();
        // finallyDo hides the loading view after success and failure alike.
        Observable.just(new ApiResponse()).doOnNext(this::loadStore)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .finallyDo(this::hideLoading)
                .subscribe(this::showStore, e -> showErrorDialog(e.getMessage()).setConfirmClickListener(dialog -> {
                    dialog.dismiss();
                    finish();
                }));
    }

    void loadStore(ApiResponse result) {
        ContentValues values = new ContentValues();
        values.put("store_id", storeId);
        result.data = new UserApi().storeInfo(values);
        // Binding runs only after the store has loaded, with the same store_id. If it fails, the
        // whole load fails and the page closes once the error is confirmed.
        if (bind) new UserApi().bindStore(values);
    }

    void showStore(ApiResponse result) {
        JSONObject store = result.data;
        ((TextView) findViewById(R.id.txtStoreName)).setText(store.optString("Store_Name"));
        ((TextView) findViewById(R.id.txtStoreAddress)).setText(store.optString("Address"));
        ((TextView) findViewById(R.id.txtStorePhone)).setText(store.optString("Phone"));
        LinearLayout list = (LinearLayout) findViewById(R.id.linServiceList);
        // Clears earlier rows so a second call does not list the services twice.
        list.removeAllViews();
        JSONArray services = store.optJSONArray("Service_List");
        // A store without Service_List shows no service rows.
        for (int i = 0; services != null && i < services.length(); i++) {
            JSONObject service = services.optJSONObject(i);
            View row = getLayoutInflater().inflate(R.layout.storelist_temp_storelist_service, list, false);
            ((TextView) row.findViewById(R.id.ItemServiceName)).setText(service.optString("Service_Name"));
            ((TextView) row.findViewById(R.id.ItemPrice)).setText("￥" + service.optString("Price"));
            // Each row's listener holds its own service, so every pay button opens the service of
            // its row.
            row.findViewById(R.id.ItemPay).setOnClickListener(
                    v -> AppUtils.openStoreServicePay(activity, service.optInt("Service_ID")));
            list.addView(row);
        }
        if (bind) ToastUtils.show(context, "已绑定门店：" + store.optString("Store_Name"));
    }
}
