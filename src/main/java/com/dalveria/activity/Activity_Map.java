package com.dalveria.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.TagUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The stores of the city (UserApi.storeList) with their addresses, opened by AppUtils.openMap with
 * MapType, MapValue and MapDefault; Baidu's map itself is not drawn. With MapType 1 (request 903,
 * the maintenance quote's store) a tapped store is returned as JSON under "Store"; otherwise it
 * opens the store's page. MapType 0 (the store list) passes its service filter as MapValue.
 */
public class Activity_Map extends BaseActivity {
    public int mapType;
    public String mapValue, mapDefault;
    JSONArray stores = new JSONArray();

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return stores.length();
        }

        @Override
        public Object getItem(int position) {
            return stores.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) view = getLayoutInflater().inflate(R.layout.listview_misc_item, parent, false);
            JSONObject store = stores.optJSONObject(position);
            ((TextView) view.findViewById(R.id.txtItemName)).setText(store.optString("Store_Name"));
            ((TextView) view.findViewById(R.id.txtItemValue)).setText(store.optString("Address"));
            return view;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_plain);
        initBaseViews();
        mapType = intent.getIntExtra("MapType", -1);
        mapValue = intent.getStringExtra("MapValue");
        mapDefault = intent.getStringExtra("MapDefault");
        ListView list = (ListView) findViewById(R.id.lvList);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onStoreClick(stores.optJSONObject(position)));
        showLoading();
        Observable.just(new ApiResponse()).doOnNext(this::loadStores)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .finallyDo(this::hideLoading)
                .subscribe(this::showStores, e -> showErrorDialog(e.getMessage()));
    }

    void loadStores(ApiResponse result) {
        ContentValues values = new ContentValues();
        values.put("iDisplayStart", 0);
        values.put("iDisplayLength", 100);
        values.put("service_grade", mapType == 0 ? TagUtils.toInt(mapValue, -1) : -1);
        values.put("city_id", AppState.CityInfo.cityId);
        values.put("lat", AppState.CityInfo.latitude);
        values.put("lon", AppState.CityInfo.longitude);
        result.data = new UserApi().storeList(values);
    }

    void showStores(ApiResponse result) {
        JSONArray rows = result.data.optJSONArray("aaData");
        stores = rows == null ? new JSONArray() : rows;
        adapter.notifyDataSetChanged();
    }

    private void onStoreClick(JSONObject store) {
        if (mapType == 1) {
            setResult(RESULT_OK, new Intent().putExtra("Store", store.toString()));
            finish();
        } else {
            AppUtils.openMapAt(activity, store.optInt("Store_ID"));
        }
    }
}
