package com.dalveria.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;
import com.shenglian.utils.common.ApiResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** The stores the user frequents (UserApi.storeListFrequented); a tap opens the store's page. Opened by AppUtils.openOftenStore. */
public class Activity_OftenStore extends BaseActivity {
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
        ListView list = (ListView) findViewById(R.id.lvList);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                AppUtils.openMapAt(activity, stores.optJSONObject(position).optInt("Store_ID")));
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
        result.data = new UserApi().storeListFrequented(values);
    }

    void showStores(ApiResponse result) {
        JSONArray rows = result.data.optJSONArray("aaData");
        stores = rows == null ? new JSONArray() : rows;
        adapter.notifyDataSetChanged();
    }
}
