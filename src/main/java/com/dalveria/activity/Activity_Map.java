package com.dalveria.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;
import com.shenglian.utils.common.TagUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stores of the city (UserApi.storeList) with their addresses, opened by AppUtils.openMap with
 * MapType, MapValue and MapDefault; Baidu's map itself is not drawn. With MapType 1 (request 903,
 * the maintenance quote's store) a tapped store is returned as JSON under "Store"; otherwise it
 * opens the store's page. MapType 0 (the store list) passes its service filter as MapValue.
 */
public class Activity_Map extends BaseActivity {
    /**
     * -1 when the extra is missing; that matches neither 0 nor 1, so a tap opens the store's page.
     */
    public int mapType;
    public String mapValue, mapDefault;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_plain);
        initBaseViews();
        mapType = intent.getIntExtra("MapType", -1);
        mapValue = intent.getStringExtra("MapValue");
        mapDefault = intent.getStringExtra("MapDefault");
        new JsonListAdapter(this, (ListView) findViewById(R.id.lvList), store -> store.optString("Store_Name"),
                store -> store.optString("Address"), this::onStoreClick).load(this::loadStores);
    }

    JSONArray loadStores() {
        ContentValues values = JsonListAdapter.firstPage();
        // Only MapType 0 filters by service grade, taken from MapValue with -1 as the fallback.
        // Otherwise -1 is sent.
        values.put("service_grade", mapType == 0 ? TagUtils.toInt(mapValue, -1) : -1);
        // The city and position come from AppState, not from the intent.
        values.put("city_id", AppState.CityInfo.cityId);
        values.put("lat", AppState.CityInfo.latitude);
        values.put("lon", AppState.CityInfo.longitude);
        return JsonListAdapter.page(new UserApi().storeList(values));
    }

    private void onStoreClick(JSONObject store) {
        if (mapType == 1) {
            // The whole store object is returned as its JSON string.
            setResult(RESULT_OK, new Intent().putExtra("Store", store.toString()));
            finish();
        } else {
            AppUtils.openMapAt(activity, store.optInt("Store_ID"));
        }
    }
}
