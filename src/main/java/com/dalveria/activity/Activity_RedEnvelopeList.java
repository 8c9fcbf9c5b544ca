/*
 * Shows the user's coupons with a plain BaseAdapter over a JSONArray field. loadList fetches the
 * data on a new thread through onListData. The result is delivered on the main thread to
 * onListResult, which swaps the array and tells the adapter to redraw. Pull to refresh and the
 * click stream on the empty view are wired through helper listener and consumer objects.
 */
package com.dalveria.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.utils.BaseActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.shenglian.utils.common.ApiResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** The user's red envelopes (coupons); pull to refresh reloads them. Opened by AppUtils.openRedEnvelopeList. */
public class Activity_RedEnvelopeList extends BaseActivity {
    JSONArray envelopes = new JSONArray();

    /**
     * Every method reads the envelopes field at the time it is called, so assigning a new array
     * and calling notifyDataSetChanged is enough to redraw the list.
     */
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return envelopes.length();
        }

        @Override
        public Object getItem(int position) {
            return envelopes.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row is reused as it is, and both of its texts are set again below, so no
            // old values remain.
            if (view == null) view = getLayoutInflater().inflate(R.layout.listview_misc_item, parent, false);
            JSONObject envelope = envelopes.optJSONObject(position);
            ((TextView) view.findViewById(R.id.txtItemName)).setText(envelope.optString("Name") + " "
                    + envelope.optString("Expire"));
            ((TextView) view.findViewById(R.id.txtItemValue)).setText(envelope.optString("Price"));
            return view;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redenvelopelist);
        initBaseViews();
        ListView listView = (ListView) findViewById(R.id.lvList);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.txtEmpty));
        swipeRefreshLayout.setOnRefreshListener(RedEnvelopeListRefreshListener.create(this));
        RxView.clicks(findViewById(R.id.txtEmpty)).subscribe(RedEnvelopeListConsumer.create(this));
        // The Void parameter is unused; passing null starts the first load.
        loadList(null);
    }

    void loadList(Void v) {
        showRefreshing();
        Observable.just(new ApiResponse())
                .doOnNext(RedEnvelopeListDataConsumer.create(this))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(RedEnvelopeListRefreshAction.create(this))
                .subscribe(RedEnvelopeListResultConsumer.create(this), RedEnvelopeListErrorConsumer.create(this));
    }

    /** Runs off the main thread: the first page of the list, as long as the server sends it. */
    void onListData(ApiResponse res) {
        ContentValues values = new ContentValues();
        // The request asks for rows starting at row 0, with a length of 100.
        values.put("iDisplayStart", 0);
        values.put("iDisplayLength", 100);
        res.data = new UserApi().redpackageList(values);
    }

    void onListResult(ApiResponse res) {
        JSONArray rows = res.data.optJSONArray("aaData");
        // A response without aaData becomes an empty array, so the list shows its txtEmpty view
        // instead of failing.
        envelopes = rows == null ? new JSONArray() : rows;
        adapter.notifyDataSetChanged();
    }

    void onListError(Throwable throwable) {
        showErrorDialog(throwable.getMessage()).setConfirmClickListener(RedEnvelopeListDialogCallback.create(this));
    }

    void onListDialogConfirm(SweetAlertDialog dialog) {
        dialog.dismiss();
    }

    /**
     * This only hides the loading indicator; it fetches nothing.
     */
    void reloadList() {
        hideLoading();
    }

    /**
     * Calls loadList again with null, running the same fetch as the first load.
     */
    void refreshList() {
        loadList(null);
    }
}
