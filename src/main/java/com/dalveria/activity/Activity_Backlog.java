/*
 * Lists the user's messages by title and creation date through JsonListAdapter. Tapping a row
 * opens that message's detail by its Message_ID, and a pull to refresh reruns load.
 */
package com.dalveria.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;

/** The user's messages; a tap opens the message. Opened by AppUtils.openBacklog; pull to refresh reloads it. */
public class Activity_Backlog extends BaseActivity {
    JsonListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initBaseViews();
        adapter = new JsonListAdapter(this, (ListView) findViewById(R.id.lvList), message -> message.optString("Title"),
                message -> message.optString("Create_Date"),
                message -> AppUtils.openBacklogInfo(activity, message.optInt("Message_ID")));
        swipeRefreshLayout.setOnRefreshListener(this::load);
        load();
    }

    void load() {
        // Each load asks UserApi.messageList for the first page, built from
        // JsonListAdapter.firstPage, and hands it to the adapter through JsonListAdapter.page.
        adapter.load(() -> JsonListAdapter.page(new UserApi().messageList(JsonListAdapter.firstPage())));
    }
}
