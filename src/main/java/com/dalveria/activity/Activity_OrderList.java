package com.dalveria.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's orders, then the bookings; a tap opens the order's own screen. Opened by AppUtils.openOrderList
 * (also the schedule's maintenance log); pull to refresh reloads it.
 */
public class Activity_OrderList extends BaseActivity {
    JsonListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initBaseViews();
        adapter = new JsonListAdapter(this, (ListView) findViewById(R.id.lvList),
                order -> order.optString("Create_Date") + " " + order.optString("Store_Name") + " "
                        + order.optString("Service_Name", order.optString("Package_Name")),
                order -> order.optJSONObject("Status").optString("Text", order.optString("Total_Amt")), this::openOrder);
        swipeRefreshLayout.setOnRefreshListener(this::load);
        load();
    }

    void load() {
        adapter.load(() -> {
            JSONArray rows = JsonListAdapter.page(new UserApi().sorderList(JsonListAdapter.firstPage()));
            JSONArray booked = JsonListAdapter.page(new UserApi().appointmentList(JsonListAdapter.firstPage()));
            for (int i = 0; i < booked.length(); i++) rows.put(booked.opt(i));
            return rows;
        });
    }

    /** A maintenance order, a package order, or a service order or booking. */
    void openOrder(JSONObject order) {
        switch (order.optString("Kind")) {
            case "maintenance":
                AppUtils.openOrderMaintainInfo(activity, order.optString("Order_ID"));
                break;
            case "package":
                AppUtils.openOrderPackageInfo(activity, order.optString("Order_No"));
                break;
            default:
                AppUtils.openOrderServiceInfo(activity, order.optString("Order_ID"));
        }
    }
}
