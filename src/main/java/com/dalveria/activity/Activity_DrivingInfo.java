package com.dalveria.activity;

import android.os.Bundle;

import com.dalveria.R;
import com.dalveria.utils.BaseActivity;

/** Driving data of the current car, opened by AppUtils.openDrivingInfo with MapType, car_id and,
 * by map type, StatisticsID or the car's coordinates; the tree holds no more of this screen. */
public class Activity_DrivingInfo extends BaseActivity {
    public int mapType;
    public String carId, statisticsId;
    public double carLatitude, carLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        initBaseViews();
        // Missing extras give -1, null or 0, so coordinates of 0,0 cannot be told apart from
        // absent ones.
        mapType = intent.getIntExtra("MapType", -1);
        carId = intent.getStringExtra("car_id");
        statisticsId = intent.getStringExtra("StatisticsID");
        carLatitude = intent.getDoubleExtra("carLatitude", 0);
        carLongitude = intent.getDoubleExtra("carLongitude", 0);
    }
}
