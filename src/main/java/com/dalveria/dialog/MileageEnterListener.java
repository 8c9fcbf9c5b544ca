/*
 * Handles the confirm click: it validates the entered mileage, saves it off the main thread with
 * RxJava and reports back on the main thread. The loading indicator shown before the save is
 * hidden in the finally step, on success and on failure alike. Success dismisses the dialog and
 * notifies the callback; failure shows an alert. Static accessors let the separate action classes
 * reach the private handlers.
 */
package com.dalveria.dialog;

import android.content.ContentValues;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalveria.api.OrderApi;
import com.dalveria.utils.AppState.CarInfo;
import com.dalveria.utils.AppUtils;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.TagUtils;
import com.shenglian.utils.common.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class MileageEnterListener implements View.OnClickListener {
  final MileageDialog dialog;

  MileageEnterListener(MileageDialog owner) {
    this.dialog = owner;
  }

  @Override public void onClick(View target) {
    dialog.mileage = TagUtils.toInt(dialog.mileageView.getText());
    // A parsed value of zero or less gets a toast, and no request is made.
    if (dialog.mileage <= 0) {
      ToastUtils.showMessage(dialog.context, "请输入当前公里数");
    } else if (AppUtils.checkNetworkAvailable(dialog.context)) {
      dialog.showLoading(false);
      // subscribeOn runs the emission and the doOnNext save on a new thread. observeOn moves the
      // finally step and both subscribers to the main thread. An exception thrown by updateMileage
      // arrives as onError.
      rx.Observable.just(new ApiResponse())
        .doOnNext(MileageSaveAction.create(this))
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .finallyDo(MileageFinishAction.create(this))
        .subscribe(MileageSuccessAction.create(this), MileageErrorAction.create(this));
    }
  }

  /**
   * The argument is the empty ApiResponse created in onClick. Nothing returned by updateMileage is
   * read, so only an exception marks failure.
   */
  private void saveMileage(ApiResponse result) {
    ContentValues values = new ContentValues();
    values.put("car_id", CarInfo.id);
    values.put("mileage", dialog.mileage);
    OrderApi.getInstance().updateMileage(values);
  }

  // The static accessors below give the action classes access to the private handlers.
  static void saveMileageInBackground(MileageEnterListener listener, ApiResponse result) {
    listener.saveMileage(result);
  }

  final void restoreState() {
    dialog.hideLoading();
  }

  private void notifySaved(ApiResponse result) {
    dialog.dismissDialog();
    if (dialog.callback != null) {
      dialog.callback.onSaved();
    }
  }

  static void onMileageSaved(MileageEnterListener listener, ApiResponse result) {
    listener.notifySaved(result);
  }

  private void showError(Throwable error) {
    // The alert text is the Throwable's message, and its confirm listener runs no code here.
    dialog.buildAlert(error.getMessage()).setConfirmClickListener(MileageAlertListener.instance());
    dialog.showAlert();
  }

  static void onSaveFailed(MileageEnterListener listener, Throwable error) {
    listener.showError(error);
  }

  private static void ignoreAlert(SweetAlertDialog sweetAlertDialog) {
    // ignore
  }

  static void onErrorAlertConfirmed(SweetAlertDialog sweetAlertDialog) {
    ignoreAlert(sweetAlertDialog);
  }
}
