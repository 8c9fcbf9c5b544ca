/*
 * Lists the stores the user visits most, with each store's name and address. A tap calls
 * AppUtils.openMapAt with that row's Store_ID.
 */
package com.dalveria.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;

/** The stores the user frequents (UserApi.storeListFrequented); a tap opens the store's page. Opened by AppUtils.openOftenStore. */
public class Activity_OftenStore extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_plain);
        initBaseViews();
        // The adapter is not kept in a field and no refresh listener is set, so the list loads
        // once each time the screen is created.
        new JsonListAdapter(this, (ListView) findViewById(R.id.lvList), store -> store.optString("Store_Name"),
                store -> store.optString("Address"), store -> AppUtils.openMapAt(activity, store.optInt("Store_ID")))
                .load(() -> JsonListAdapter.page(new UserApi().storeListFrequented(JsonListAdapter.firstPage())));
    }
}
