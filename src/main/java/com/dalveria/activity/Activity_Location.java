package com.dalveria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dalveria.R;
import com.dalveria.utils.AppState;
import com.dalveria.utils.BaseActivity;

/**
 * The location sent to the chat target (request 1114 of Activity_Main): shows the current location's address and
 * its send button returns address, latitude and longitude; an address not yet found is returned empty.
 */
public class Activity_Location extends BaseActivity {
    /**
     * Stays empty until the reverse lookup answers, so sending before then returns an empty
     * address.
     */
    private String address = "";
    private GeoCoder geoCoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location);
        initBaseViews();
        // Read once: the same point is looked up and returned as latitude and longitude.
        LatLng location = AppState.getLocation();
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            // Only reverse lookups are requested, so forward results never arrive.
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            // The found address is both shown and kept for the send button.
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                ((TextView) findViewById(R.id.txtAddress)).setText(address = result.getAddress());
            }
        });
        // Asynchronous: the address arrives later through the listener above.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
        findViewById(R.id.txtSend).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("address", address)
                    .putExtra("latitude", location.latitude).putExtra("longitude", location.longitude));
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // released as Activity_StoreList releases its own, since the reverse lookup may still be pending
        geoCoder.destroy();
        super.onDestroy();
    }
}
