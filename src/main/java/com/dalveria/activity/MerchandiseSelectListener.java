package com.dalveria.activity;

import android.content.ContentValues;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalveria.api.OrderApi;
import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.TagUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class MerchandiseSelectListener implements View.OnClickListener {
    final Activity_MaintenancePay activity;

    final void finishLoading() {
        activity.hideLoading();
    }

    private void onAlertConfirmed(SweetAlertDialog sweetAlertDialog) {
        AppState.instance.needRefresh = true;
        activity.loadCarInfo();
    }

    // Static bridges so the Rx callback classes can reach the private handlers.
    static void confirmAlert(MerchandiseSelectListener listener, SweetAlertDialog dialog) {
        listener.onAlertConfirmed(dialog);
    }

    static void reportError(MerchandiseSelectListener listener, Throwable throwable) {
        listener.showError(throwable);
    }

    private void showItems(ApiResponse response) {
        activity.merchandiseAdapter.notifyDataSetChanged();

        activity.merchandiseMark.setVisibility(View.VISIBLE);
        activity.merchandiseContent.setVisibility(View.VISIBLE);
        activity.merchandiseContent.startAnimation(activity.pushRightIn);
    }

    private void showError(Throwable throwable) {
        activity.showErrorDialog(throwable.getMessage())
                .setConfirmClickListener(ConfirmAlertListener.create(this));
        activity.dismissLoading();
    }

    static void deliverItems(MerchandiseSelectListener listener, ApiResponse response) {
        listener.showItems(response);
    }

    final void queryMerchandise(ApiResponse response) {
        final ContentValues values = new ContentValues();
        values.put("", activity.carInfo.optInt(""));
        values.put("maintenance_id", activity.selectedMaintenance.optInt("Maintenance_ID"));
        activity.merchandiseList = OrderApi.getInstance().queryMerchandise(values);
    }

    MerchandiseSelectListener(Activity_MaintenancePay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectedMaintenance = activity.payInfo.optJSONArray("Maintenance_List")
                .optJSONObject(TagUtils.getPosition(view.getTag()));

        activity.merchandiseProductName.setText("{fa-caret-right} "
                + activity.selectedMaintenance.optString("Maintenance_Name"));

        AppUtils.loadImage(activity.selectedMaintenance.optString("Default_Photo", ""), activity.merchandiseIcon);

        activity.showLoading();
        Observable.just(new ApiResponse())
                .doOnNext(LoadMerchandiseAction.create(this))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(FinishLoadingAction.create(this))
                .subscribe(ShowItemsAction.create(this),
                        ShowErrorAction.create(this)
                );
    }
}
