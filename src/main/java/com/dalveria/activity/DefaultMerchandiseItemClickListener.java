package com.dalveria.activity;

import android.content.ContentValues;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;
import android.widget.AdapterView;

import com.dalveria.api.OrderApi;
import com.dalveria.utils.AppState;
import com.shenglian.utils.common.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class DefaultMerchandiseItemClickListener implements AdapterView.OnItemClickListener {
    final Activity_MaintenancePay activity;

    final void finishLoading() {
        activity.hideLoading();
    }

    final void saveDefaultMerchandise(int position, ApiResponse response) {
        ContentValues values = new ContentValues();
        values.put("quantity", activity.selectedMaintenance.optInt("Quantity"));
        values.put("merchandise_id", activity.merchandiseList.optJSONObject(position).optInt("Merchandise_ID"));
        JSONObject defaultMerchandise = OrderApi.getInstance().updateDefaultMerchandise(values);
        try {
            activity.selectedMaintenance.put("Default_Merchandise_ID"
                    , defaultMerchandise.optInt("Merchandise_ID"));
            activity.selectedMaintenance.put("Default_Merchandise_Name"
                    , defaultMerchandise.optString("Merchandise_Name"));
            activity.selectedMaintenance.put("Default_Merchandise_Amt"
                    , defaultMerchandise.optDouble("Merchandise_Amt"));
            activity.selectedMaintenance.put("Default_Merchandise_Stock"
                    , defaultMerchandise.optJSONArray("Merchandise_Stock"));
            activity.selectedMaintenance.put("Default_Photo"
                    , defaultMerchandise.optString("Photo"));
        } catch (JSONException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private void onAlertConfirmed(SweetAlertDialog sweetAlertDialog) {
        AppState.instance.needRefresh = true;
        activity.loadCarInfo();
    }

    // Static bridges so the Rx callback classes can reach the private handlers.
    static void confirmErrorDialog(DefaultMerchandiseItemClickListener listener, SweetAlertDialog dialog) {
        listener.onAlertConfirmed(dialog);
    }

    static void deliverRefresh(DefaultMerchandiseItemClickListener listener, ApiResponse response) {
        listener.refreshMerchandise(response);
    }

    static void deliverError(DefaultMerchandiseItemClickListener listener, Throwable throwable) {
        listener.showError(throwable);
    }

    private void refreshMerchandise(ApiResponse response) {
        activity.rebuildItemLists();
        activity.hideMerchandisePanel();

    }

    private void showError(Throwable throwable) {
        activity.showErrorDialog(throwable.getMessage()).setConfirmClickListener(ErrorDialogConfirmListener.create(this));
        activity.dismissLoading();
    }

    DefaultMerchandiseItemClickListener(Activity_MaintenancePay activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        activity.showLoading();
        Observable.just(new ApiResponse())
                .doOnNext(SaveDefaultMerchandiseAction.create(this, position))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(HideLoadingAction.create(this))
                .subscribe(RefreshMerchandiseAction.create(this),
                        ReportErrorAction.create(this)
                );
    }
}
