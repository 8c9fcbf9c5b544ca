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
                order -> order.optString("Create_Date") + " " + order.optString("Store_Name") + " " + name(order),
                order -> order.optString("Kind").equals("package") ? packageStatus(order.optJSONObject("Status"))
                        : order.optJSONObject("Status").optString("Text"), this::openOrder);
        swipeRefreshLayout.setOnRefreshListener(this::load);
        load();
    }

    void load() {
        adapter.load(() -> {
            // Bookings are appended after all orders, so they always come last. Each source gives
            // only its first page.
            JSONArray rows = JsonListAdapter.page(new UserApi().sorderList(JsonListAdapter.firstPage()));
            JSONArray booked = JsonListAdapter.page(new UserApi().appointmentList(JsonListAdapter.firstPage()));
            // opt(i) copies each booking as it stands, whatever its type.
            for (int i = 0; i < booked.length(); i++) rows.put(booked.opt(i));
            return rows;
        });
    }

    /** What the order is, as its detail screen names it: the maintenance's mode, the service or the card. */
    static String name(JSONObject order) {
        // Maintenance_Mode 1 is the in-store mode; any other value is the mailed one.
        if (order.optString("Kind").equals("maintenance")) return order.optInt("Maintenance_Mode") == 1 ? "到店保养" : "邮寄到家";
        // Falls back to Package_Name when Service_Name is absent.
        return order.optString("Service_Name", order.optString("Package_Name"));
    }

    /** A package order's status as its detail screen shows it: its earliest current stage, else whether it left. */
    static String packageStatus(JSONObject status) {
        // stages and texts pair by index. The first stage in this order with Current "true" (any
        // case) wins.
        String[] stages = {"Create", "Task", "Merchandise", "Construction", "Completion", "Clearing", "Cash", "Factory"};
        String[] texts = {"订单已开始", "订单已接车", "订单已派工", "订单已领料", "订单已施工", "订单已竣工", "订单已结算", "订单已收银"};
        for (int i = 0; i < stages.length; i++)
            if (status.optJSONObject(stages[i]).optString("Current").equalsIgnoreCase("true")) return texts[i];
        // With no current stage, a completed Factory gives the left text, otherwise "".
        return status.optJSONObject("Factory").optString("Complete").equalsIgnoreCase("true") ? "订单已出厂" : "";
    }

    /** A maintenance order, a package order, or a service order or booking. */
    void openOrder(JSONObject order) {
        // Bookings carry no maintenance or package kind, so they open like service orders by
        // Order_ID.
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
