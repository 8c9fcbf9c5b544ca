package com.dalveria.activity;

import android.os.Bundle;

import com.dalveria.R;
import com.dalveria.utils.BaseActivity;

/** One member card, opened by AppUtils.openMemberCardInfo with Package_ID; the tree holds no more of this screen. */
public class Activity_MemberCardInfo extends BaseActivity {
    public int packageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initBaseViews();
        packageId = intent.getIntExtra("Package_ID", -1);
    }
}
