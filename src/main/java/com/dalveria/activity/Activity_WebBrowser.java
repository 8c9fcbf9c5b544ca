package com.dalveria.activity;

import android.os.Bundle;

import com.dalveria.R;
import com.dalveria.utils.BaseActivity;

/** Web page, opened by AppUtils.openWebPage with Url and Title; the tree holds no more of this screen. */
public class Activity_WebBrowser extends BaseActivity {
    public String url, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initBaseViews();
        url = intent.getStringExtra("Url");
        title = intent.getStringExtra("Title");
    }
}
