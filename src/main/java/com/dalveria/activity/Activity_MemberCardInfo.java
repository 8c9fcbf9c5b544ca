/*
 * Shows one member card package, fetched by its Package_ID extra with UserApi.merchantPackageInfo
 * on a new thread. On the main thread the name, amount and item rows are filled in, or an error is
 * shown in a dialog. The enter button passes the same packageId on to AppUtils.openMemberCardPay.
 */
package com.dalveria.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;
import com.shenglian.utils.common.ApiResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One member card on offer: its name, price and items; the button goes on to buy it. Opened by
 * AppUtils.openMemberCardInfo with Package_ID.
 */
public class Activity_MemberCardInfo extends BaseActivity {
    public int packageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membercardinfo);
        initBaseViews();
        // The value is -1 when the extra is missing; both the request and the pay screen then
        // receive -1.
        packageId = intent.getIntExtra("Package_ID", -1);
        findViewById(R.id.txtEnter).setOnClickListener(v -> onEnter());
        showLoading();
        Observable.just(new ApiResponse())
                .doOnNext(res -> {
                    ContentValues values = new ContentValues();
                    values.put("package_id", packageId);
                    res.data = new UserApi().merchantPackageInfo(values);
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(this::hideLoading)
                .subscribe(this::showCard, t -> showErrorDialog(t.getMessage()));
    }

    /**
     * Fills in the name and amount, then appends one row per Item_List entry. Rows are added to
     * linItemList without removing any already there.
     */
    void showCard(ApiResponse res) {
        ((TextView) findViewById(R.id.txtPackageName)).setText(res.data.optString("Package_Name"));
        ((TextView) findViewById(R.id.txtPackageAmt)).setText(res.data.optString("Package_Amt"));
        LinearLayout list = (LinearLayout) findViewById(R.id.linItemList);
        JSONArray items = res.data.optJSONArray("Item_List");
        // A missing Item_List skips the loop and leaves the list empty.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // For example, Item_Name "Wash", Count "2" and Price "30" give a row reading "Wash x2"
            // with the value "30".
            View row = getLayoutInflater().inflate(R.layout.listview_misc_item, list, false);
            ((TextView) row.findViewById(R.id.txtItemName)).setText(item.optString("Item_Name") + " x" + item.optString("Count"));
            ((TextView) row.findViewById(R.id.txtItemValue)).setText(item.optString("Price"));
            list.addView(row);
        }
    }

    void onEnter() {
        AppUtils.openMemberCardPay(activity, packageId);
    }
}
