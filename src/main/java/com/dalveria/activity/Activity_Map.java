package com.dalveria.activity;

import android.os.Bundle;

import com.dalveria.R;
import com.dalveria.utils.BaseActivity;

/** Map, opened by AppUtils.openMap with MapType, MapValue and MapDefault; the tree holds no more of this screen. */
public class Activity_Map extends BaseActivity {
    public int mapType;
    public String mapValue, mapDefault;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initBaseViews();
        mapType = intent.getIntExtra("MapType", -1);
        mapValue = intent.getStringExtra("MapValue");
        mapDefault = intent.getStringExtra("MapDefault");
    }
}
