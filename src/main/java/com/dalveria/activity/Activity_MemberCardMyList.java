/*
 * Shows two lists on one screen: the user's packages and the trades paid with them. Each list has
 * its own JsonListAdapter. Both use openOrder as their tap action, and load refills both when the
 * screen starts and on pull to refresh.
 */
package com.dalveria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;

import org.json.JSONObject;

/**
 * The user's member cards, and below them the trades paid with them; a tap on either opens its package
 * order. Opened by AppUtils.openMemberCardMyList; pull to refresh reloads both.
 */
public class Activity_MemberCardMyList extends BaseActivity {
    JsonListAdapter cards, trades;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initBaseViews();
        // The one-list screens that share activity_list never touch lvTrade, so this screen has to
        // make the second list visible itself.
        findViewById(R.id.lvTrade).setVisibility(View.VISIBLE);
        cards = new JsonListAdapter(this, (ListView) findViewById(R.id.lvList), card -> card.optString("Package_Name"),
                card -> card.optString("Total_Amt"), this::openOrder);
        // A trade row shows its date and store name together as its title, and its order number as
        // the value.
        trades = new JsonListAdapter(this, (ListView) findViewById(R.id.lvTrade),
                trade -> trade.optString("Create_Date") + " " + trade.optString("Store_Name"),
                trade -> trade.optString("Order_No"), this::openOrder);
        swipeRefreshLayout.setOnRefreshListener(this::load);
        load();
    }

    void load() {
        // The two loads are set up separately, each adapter fetching its own first page, so the
        // list that answers first is filled first.
        cards.load(() -> JsonListAdapter.page(new UserApi().userPackageList(JsonListAdapter.firstPage())));
        trades.load(() -> JsonListAdapter.page(new UserApi().userPackageTrade(JsonListAdapter.firstPage())));
    }

    /**
     * Card rows and trade rows both carry an Order_No, so one handler can open the package order
     * for either list.
     */
    void openOrder(JSONObject order) {
        AppUtils.openOrderPackageInfo(activity, order.optString("Order_No"));
    }
}
