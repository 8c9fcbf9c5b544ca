package com.dalveria.activity;

import android.os.Bundle;

import com.dalveria.R;
import com.dalveria.utils.BaseActivity;

/** City choice, opened by AppUtils.openCity; the tree holds no more of this screen. */
public class Activity_City extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initBaseViews();
    }
}
