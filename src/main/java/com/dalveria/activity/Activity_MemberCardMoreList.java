/*
 * Shows the merchant's member card packages in a pull-to-refresh list. A JsonListAdapter ties the
 * list view to three functions on each row's JSON: the name text, the amount text and the tap
 * action. load fills the list when the screen starts and again on every refresh.
 */
package com.dalveria.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;

/** Member cards on offer; a tap opens the card. Opened by AppUtils.openMemberCardMoreList. */
public class Activity_MemberCardMoreList extends BaseActivity {
    JsonListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initBaseViews();
        adapter = new JsonListAdapter(this, (ListView) findViewById(R.id.lvList), card -> card.optString("Package_Name"),
                card -> card.optString("Package_Amt"), card -> AppUtils.openMemberCardInfo(activity, card.optInt("Package_ID")));
        swipeRefreshLayout.setOnRefreshListener(this::load);
        load();
    }

    void load() {
        // The refresh listener calls this same method, so the start load and every refresh fetch
        // the same first page of UserApi.merchantPackageList.
        adapter.load(() -> JsonListAdapter.page(new UserApi().merchantPackageList(JsonListAdapter.firstPage())));
    }
}
