/*
 * Lists the engineers of the user's store, with a filter for the bound one, a name-order toggle, a
 * bind step and a phone dial. reloadData fetches the store info on a new thread, showEngineers
 * keeps its Engineer_List, and show rebuilds the visible rows from managers, boundOnly and
 * descending. A row click stores that engineer in pending and opens a confirm prompt. Confirming
 * sends bindEngineer on a worker thread, which reads pending, so pending must stay set until that
 * request runs. The static methods take the activity as their first argument and hold the bodies
 * of the load, click and dialog steps.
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
import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.joanzapata.iconify.widget.IconTextView;
import com.shenglian.utils.common.ApiResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The car keepers (engineers) of the user's store: the filter shows only the bound one, the sort
 * turns the name order round, a row asks to bind that keeper and its phone icon dials them.
 */
public class Activity_Manager extends BaseActivity {
    /**
     * Rows the adapter draws: managers after the bound filter and sort, rebuilt only by show.
     */
    private final List<JSONObject> shown = new ArrayList<>();
    /**
     * Starts empty so show works before the first load; showEngineers also replaces a missing list
     * with an empty one.
     */
    private JSONArray managers = new JSONArray();
    private boolean boundOnly;
    private boolean descending;
    /**
     * Engineer the open bind prompt refers to; bindEngineer reads it on the worker thread, and a
     * cancelled prompt clears it.
     */
    private JSONObject pending;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is inflated on every call and the recycled view is ignored, so each drawn
            // row gets its own click subscriptions below.
            view = getLayoutInflater().inflate(R.layout.listview_misc_item, parent, false);
            JSONObject manager = shown.get(position);
            ((TextView) view.findViewById(R.id.txtItemName)).setText(manager.optString("RealName"));
            ((TextView) view.findViewById(R.id.txtItemValue)).setText(manager.optInt("IsBind") == 1 ? "✓" : "");
            IconTextView phone = (IconTextView) view.findViewById(R.id.itvItemIcon);
            phone.setVisibility(View.VISIBLE);
            // The icon and the row both carry the engineer's JSON as their tag, so the click
            // handlers can read it back.
            phone.setTag(manager);
            view.setTag(manager);
            RxView.clicks(view).map(ManagerViewFunc.create(view)).subscribe(ManagerRowClickAction.create(Activity_Manager.this));
            RxView.clicks(phone).map(ManagerIconFunc.create(phone)).subscribe(ManagerPhoneClickAction.create(Activity_Manager.this));
            return view;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager);
        initBaseViews();
        ((ListView) findViewById(R.id.lvList)).setAdapter(adapter);
        // Pull to refresh loads from the server again, while filter and sort only rearrange the
        // engineers already held.
        swipeRefreshLayout.setOnRefreshListener(this::reloadData);
        // Filter, sort and back clicks are each mapped to a view and handed to the same
        // ManagerViewAction.
        RxView.clicks(findViewById(R.id.txtFilter)).map(ManagerFilterFunc.create(this))
                .subscribe(ManagerViewAction.create(this));
        RxView.clicks(findViewById(R.id.txtSort)).map(ManagerSortFunc.create(this))
                .subscribe(ManagerViewAction.create(this));
        RxView.clicks(header.backButton).map(ManagerVoidFunc.create(this))
                .subscribe(ManagerViewAction.create(this));
        reloadData();
    }

    /** Loads the store's keepers; the list is shown again once they arrive. */
    void reloadData() {
        // The refresh spinner shows until the finallyDo step, which runs after success or failure.
        showRefreshing();
        Observable.just(new ApiResponse())
                .doOnNext(ManagerItemsAction.create(this))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(ManagerRefreshAction.create(this))
                .subscribe(ManagerShowItemsAction.create(this), ManagerErrorAction.create(this));
    }

    /**
     * Only hides the loading indicator.
     */
    void refresh() {
        hideLoading();
    }

    private void show() {
        // Rebuilt from scratch each time, so repeated toggles never stack.
        shown.clear();
        for (int i = 0; i < managers.length(); i++)
            if (!boundOnly || managers.optJSONObject(i).optInt("IsBind") == 1) shown.add(managers.optJSONObject(i));
        // String.compareTo compares character codes, so "Bo" sorts before "al", because 'B' (66)
        // is below 'a' (97).
        Collections.sort(shown, (a, b) -> a.optString("RealName").compareTo(b.optString("RealName")));
        // Descending reverses the ascending result instead of sorting again; because the sort is
        // stable, names that compare equal also swap their order.
        if (descending) Collections.reverse(shown);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the worker thread and fills res.data with the store info that showEngineers reads.
     */
    static void loadStoreInfo(Activity_Manager manager, ApiResponse res) {
        ContentValues values = new ContentValues();
        values.put("store_id", AppState.UserInfo.storeId);
        res.data = new UserApi().storeInfo(values);
    }

    static void showEngineers(Activity_Manager manager, ApiResponse res) {
        JSONArray list = res.data.optJSONArray("Engineer_List");
        // A missing Engineer_List becomes an empty list, so show never loops over null.
        manager.managers = list == null ? new JSONArray() : list;
        manager.show();
    }

    /**
     * Runs on the worker thread and reads pending as set by the row click; the reply is not used.
     */
    static void bindEngineer(Activity_Manager manager, ApiResponse res) {
        ContentValues values = new ContentValues();
        values.put("employee_id", manager.pending.optInt("Employee_ID"));
        new UserApi().bindEngineer(values);
    }

    static void onLoadFailed(Activity_Manager manager, Throwable throwable) {
        // Hides loading before showing the message.
        manager.hideLoading();
        manager.showErrorDialog(throwable.getMessage());
    }

    /**
     * Each click is mapped to the view it came from, so one handler can switch on the view id.
     */
    static Object mapFilterClick(Activity_Manager manager, Void v) {
        return manager.findViewById(R.id.txtFilter);
    }

    static Object mapSortClick(Activity_Manager manager, Void v) {
        return manager.findViewById(R.id.txtSort);
    }

    static Object mapManagerClick(Activity_Manager manager, Void v) {
        return manager.header.backButton;
    }

    /**
     * Returns the icon itself, whose tag holds the engineer.
     */
    static Object mapIconClick(IconTextView icon, Void v) {
        return icon;
    }

    static Object mapViewClick(View view, Void v) {
        return view;
    }

    static void onPrimaryViewClick(Activity_Manager manager, View view) {
        // Ids other than the three cases are ignored.
        switch (view.getId()) {
            case R.id.txtFilter:
                manager.boundOnly = !manager.boundOnly;
                manager.show();
                break;
            case R.id.txtSort:
                manager.descending = !manager.descending;
                manager.show();
                break;
            // mapManagerClick passes header.backButton, so closing here relies on that button
            // carrying the id txtHeaderBack.
            case R.id.txtHeaderBack:
                manager.finish();
                break;
        }
    }

    /** A row asks whether to bind its keeper. */
    static void onSecondaryViewClick(Activity_Manager manager, View view) {
        // The row tag is the engineer JSON set in getView.
        manager.pending = (JSONObject) view.getTag();
        manager.buildDialog(SweetAlertDialog.WARNING_TYPE).setTitleText(manager.pending.optString("RealName"))
                .setConfirmText(manager.getString(R.string.misc_dialog_enter))
                .setCancelText(manager.getString(R.string.misc_dialog_cancel))
                .setConfirmClickListener(ManagerConfirmListener.create(manager))
                .setCancelClickListener(ManagerDismissListener.create(manager));
        manager.showAlertDialog();
    }

    /**
     * Dials the Phone field of the engineer stored on the icon's tag.
     */
    static void onTertiaryViewClick(Activity_Manager manager, View view) {
        AppUtils.dialPhone(manager.context, ((JSONObject) view.getTag()).optString("Phone"));
    }

    /**
     * Dismisses the prompt, then binds on a new thread; the finallyDo step runs whether the bind
     * succeeds or fails, and success does nothing more here.
     */
    static void onConfirmDialog(Activity_Manager manager, SweetAlertDialog dialog) {
        dialog.dismiss();
        manager.showLoading();
        Observable.just(new ApiResponse())
                .doOnNext(ManagerBindAction.create(manager))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(ManagerReloadAction.create(manager))
                .subscribe(res -> { }, ManagerErrorAction.create(manager));
    }

    static void onDismissDialog(Activity_Manager manager, SweetAlertDialog dialog) {
        // Clearing pending means a cancelled prompt leaves no engineer for a later bind.
        manager.pending = null;
        dialog.dismiss();
    }
}
