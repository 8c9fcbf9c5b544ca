package com.dalveria.activity;

import android.os.Bundle;

import com.dalveria.R;
import com.dalveria.utils.BaseActivity;

/** The user's cars, opened by AppUtils.openGarage with Select (choosing a car, request 914); the tree holds no more of this screen. */
public class Activity_Garage extends BaseActivity {
    public boolean select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initBaseViews();
        select = intent.getBooleanExtra("Select", false);
    }
}
