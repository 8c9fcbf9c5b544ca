/*
 * Manages the user's shipping addresses. The list loads on a new thread from UserApi.addressList,
 * is wrapped as {"list": ...}, and handleResult feeds it to ConsigneeListAdapter. Delete and
 * set-default each first record their target in pendingDeleteId or pendingDefault, then open a
 * confirm prompt; confirming runs the request on a new thread and reloads on success. Edit and add
 * open Activity_UserConsigneeManage for a result, and any RESULT_OK reloads the list. In select
 * mode, a tapped row is returned to the caller and the screen closes.
 */
package com.dalveria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.jakewharton.rxbinding.view.RxView;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The user's consignee (shipping) addresses: set the default one, edit, delete, add; in select mode
 * (extra "Select") a tapped address is returned as JSON under "Address".
 */
public class Activity_UserConsignee extends com.dalveria.utils.BaseActivity {
    /**
     * Starts empty; handleResult only ever assigns a non-null array.
     */
    JSONArray consigneeList = new JSONArray();
    boolean isSelectMode;
    Activity ownerActivity = this;
    /**
     * Row handlers the adapter can attach, built once per activity.
     */
    Action1<View> selectClickAction = ConsigneeViewClickAction.create(this);
    Action1<View> deleteClickAction = ConsigneeDeleteClickAction.create(this);
    Action1<View> editClickAction = ConsigneeEditClickAction.create(this);
    private ConsigneeListAdapter adapter;
    /** The address that the open delete prompt is about. */
    private int pendingDeleteId;
    /** The address that the open set-default prompt is about. */
    private JSONObject pendingDefault;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userconsignee);
        initBaseViews();
        // False unless the caller asks for select mode.
        isSelectMode = getIntent().getBooleanExtra("Select", false);
        adapter = new ConsigneeListAdapter(this);
        ((ListView) findViewById(R.id.lvConsigneeList)).setAdapter(adapter);
        refreshLayout.setOnRefreshListener(ConsigneeRefreshListener.create(this));
        // The filter and map steps do the work; the subscriber itself does nothing.
        RxView.clicks(header.actionButton).filter(ConsigneeFilterAction.create(this))
                .map(ConsigneeMapAction.create(this)).subscribe();
        showRefreshing();
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, from adding or from editing, reloads the list; the request code is not
        // checked.
        if (resultCode == RESULT_OK) refresh();
    }

    /** Loads the address list. */
    void refresh() {
        // Runs the list request on a new thread; the finallyDo step runs after either outcome.
        Observable.just(new ApiResponse()).doOnNext(ConsigneeDataAction.create(this))
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .finallyDo(ConsigneeListReloadAction.create(this))
                .subscribe(ConsigneeResultHandler.create(this), ConsigneeLoadErrorAction.create(this));
    }

    /**
     * This and the next two methods only hide the loading indicator.
     */
    void reload() {
        hideLoading();
    }

    void retry() {
        hideLoading();
    }

    void update() {
        hideLoading();
    }

    void handleResult(ApiResponse result) {
        // A null data or a missing list both become an empty list, so the adapter never sees null.
        JSONArray list = result.data == null ? null : result.data.optJSONArray("list");
        consigneeList = list == null ? new JSONArray() : list;
        adapter.notifyDataSetChanged();
    }

    static void onDataReceived(Activity_UserConsignee activity, ApiResponse result) {
        // Runs on the worker thread. The array is wrapped under "list" so handleResult can read it
        // as a response object.
        JSONArray list = new UserApi().addressList();
        result.data = new JSONObject();
        try {
            result.data.put("list", list);
        } catch (org.json.JSONException e) {
            // JSONObject.put declares JSONException, so it is rethrown unchecked and reaches the
            // subscriber's error handler.
            throw new RuntimeException(e);
        }
    }

    /** Deletes the address of the confirmed prompt. */
    static void deleteAddress(Activity_UserConsignee activity, ApiResponse result) {
        ContentValues values = new ContentValues();
        // Uses the id stored when the prompt opened, so onDeleteClicked must run before this.
        values.put("consignee_id", activity.pendingDeleteId);
        new UserApi().deleteAddress(values);
    }

    static void onSaveResult(Activity_UserConsignee activity, ApiResponse result) {
        // Confirms the default change, then reloads so the list shows the new default.
        ToastUtils.show(activity.context, "已设为默认地址");
        activity.refresh();
    }

    static void onSelectResult(Activity_UserConsignee activity, ApiResponse result) {
        // Follows a successful delete: shows a toast, then reloads the list.
        ToastUtils.show(activity.context, "删除成功");
        activity.refresh();
    }

    /** Makes the given address the default one. */
    static void applyResult(JSONObject consignee, ApiResponse result) {
        ContentValues values = new ContentValues();
        values.put("consignee_id", consignee.optInt("Consignee_ID"));
        new UserApi().setDefaultAddress(values);
    }

    static void onRequestError(Activity_UserConsignee activity, Throwable e) {
        // Request failures leave the screen open; only a list-load failure uses the other confirm
        // listener.
        activity.showErrorDialog(e.getMessage()).setConfirmClickListener(ConsigneeDialogConfirmAction.create(activity));
    }

    static void onLoadError(Activity_UserConsignee activity, Throwable e) {
        activity.showErrorDialog(e.getMessage()).setConfirmClickListener(ConsigneeDialogAction.create(activity));
    }

    static void onSaveError(Activity_UserConsignee activity, Throwable e) {
        activity.showErrorDialog(e.getMessage()).setConfirmClickListener(ConsigneeDialogConfirmAction.create(activity));
    }

    /** The list could not be loaded: the screen closes. */
    static void onDialogClick(Activity_UserConsignee activity, SweetAlertDialog dialog) {
        // Dismisses first, then closes the screen.
        dialog.dismiss();
        activity.finish();
    }

    static void onDialogConfirm(Activity_UserConsignee activity, SweetAlertDialog dialog) {
        dialog.dismiss();
    }

    static void onDefaultDialogConfirm(Activity_UserConsignee activity, SweetAlertDialog dialog) {
        dialog.dismiss();
        activity.showLoading();
        // pendingDefault is read at this point and handed to the worker step.
        Observable.just(new ApiResponse()).doOnNext(ConsigneeJsonAction.create(activity.pendingDefault))
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .finallyDo(ConsigneeUpdateAction.create(activity))
                .subscribe(ConsigneeSaveResultAction.create(activity), ConsigneeSaveErrorAction.create(activity));
    }

    static void onDeleteDialogConfirm(Activity_UserConsignee activity, SweetAlertDialog dialog) {
        dialog.dismiss();
        activity.showLoading();
        // The delete step reads pendingDeleteId on the worker thread.
        Observable.just(new ApiResponse()).doOnNext(ConsigneeDeleteRequestAction.create(activity))
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .finallyDo(ConsigneeRetryAction.create(activity))
                .subscribe(ConsigneeSelectResultAction.create(activity), ConsigneeErrorAction.create(activity));
    }

    static void onDeleteClicked(Activity_UserConsignee activity, View view) {
        // The delete icon's tag is the Consignee_ID, not a row index.
        activity.pendingDeleteId = (Integer) view.getTag();
        activity.createAlertDialog(SweetAlertDialog.WARNING_TYPE).setTitleText("删除地址").setContentText("确定删除此地址？")
                .setCancelText("取消").setConfirmText("删除").setConfirmClickListener(ConsigneeDeleteDialogAction.create(activity));
        activity.showAlertDialog();
    }

    static void onEditClicked(Activity_UserConsignee activity, View view) {
        Intent intent = new Intent(activity, Activity_UserConsigneeManage.class);
        intent.putExtra("Consignee_ID", (Integer) view.getTag());
        // The row JSON is found by id and sent along so the editor can prefill; with no match only
        // the id goes, and with repeated ids the last match wins.
        for (int i = 0; i < activity.consigneeList.length(); i++)
            if (activity.consigneeList.optJSONObject(i).optInt("Consignee_ID") == (Integer) view.getTag())
                intent.putExtra("Consignee", activity.consigneeList.optJSONObject(i).toString());
        activity.startActivityForResult(intent, 1);
    }

    /** A row's select icon: returns the address in select mode, else offers to make it the default. */
    static void onViewClicked(Activity_UserConsignee activity, View view) {
        // The select icon's tag is a row index, unlike edit and delete; optJSONObject gives null
        // for an index out of range, which is ignored.
        JSONObject consignee = activity.consigneeList.optJSONObject((Integer) view.getTag());
        if (consignee == null) return;
        if (activity.isSelectMode) {
            activity.setResult(RESULT_OK, new Intent().putExtra("Address", consignee.toString()));
            activity.finish();
            return;
        }
        // Kept for the prompt's confirm, which reads it.
        activity.pendingDefault = consignee;
        activity.createAlertDialog(SweetAlertDialog.NORMAL_TYPE).setContentText("设为默认地址？")
                .setCancelText("取消").setConfirmText("确定").setConfirmClickListener(ConsigneeDefaultDialogAction.create(activity));
        activity.showAlertDialog();
    }

    /** Adding is open once the list has loaded. */
    static Object filterClickEvent(Activity_UserConsignee activity, Void v) {
        return activity.consigneeList != null;
    }

    static Object mapClickEvent(Activity_UserConsignee activity, Void v) {
        // Opens the editor with no extras, which puts it in add mode; the returned button only
        // passes along the stream.
        activity.startActivityForResult(new Intent(activity, Activity_UserConsigneeManage.class), 1);
        return activity.header.actionButton;
    }
}
