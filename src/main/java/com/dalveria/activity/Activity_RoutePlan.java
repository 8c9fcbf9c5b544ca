package com.dalveria.activity;

import android.os.Bundle;

import com.dalveria.R;
import com.dalveria.utils.BaseActivity;

/** Route between two points, opened by AppUtils.openRoutePlan with start and end (JSON); the tree holds no more of this screen. */
public class Activity_RoutePlan extends BaseActivity {
    public String start, end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initBaseViews();
        // Each stays null when the opener leaves its extra out. This screen does not parse them.
        start = intent.getStringExtra("start");
        end = intent.getStringExtra("end");
    }
}
