package com.dalveria.activity;

import android.os.Bundle;

import com.dalveria.R;
import com.dalveria.utils.BaseActivity;

/** Store page, opened by AppUtils.openStoreInfo with StoreID, ServiceType and IsQRCode; the tree holds no more of this screen. */
public class Activity_StoreInfo extends BaseActivity {
    public int storeId, serviceType;
    public boolean qrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initBaseViews();
        storeId = intent.getIntExtra("StoreID", -1);
        serviceType = intent.getIntExtra("ServiceType", -1);
        qrCode = intent.getBooleanExtra("IsQRCode", false);
    }
}
