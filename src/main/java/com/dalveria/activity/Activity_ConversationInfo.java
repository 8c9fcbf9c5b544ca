package com.dalveria.activity;

import android.os.Bundle;

import com.dalveria.R;
import com.dalveria.utils.BaseActivity;

/** Conversation page, opened by AppUtils.openConversationInfo with Type and Objectid; the tree holds no more of this screen. */
public class Activity_ConversationInfo extends BaseActivity {
    public int type;
    public String objectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initBaseViews();
        type = intent.getIntExtra("Type", -1);
        objectId = intent.getStringExtra("Objectid");
    }
}
