/*
 * Dialog for entering a car's licence plate and saving it through OrderApi's car service. Each
 * save is a one-item Rx stream whose doOnNext step runs on a new thread. Success and error then
 * arrive on the main thread, and a finallyDo step runs after either one. addCar sends model_id,
 * year and license for a new car, and updateCar sends car_id and license for an existing one; on
 * success the optional SelectListener is notified before the dialog closes.
 */
package com.dalveria.dialog;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalveria.R;
import com.dalveria.api.OrderApi;
import com.dalveria.utils.BaseDialog;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.ToastUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Dialog_CarLicense extends BaseDialog {

    EditText licenseInput;
    ImageView iconView;

    String license = "";

    private View.OnClickListener confirmListener = new PlateConfirmListener(this);

    /**
     * carId is read by updateCar, while modelId and year are read only by addCar.
     */
    int carId;
    private int modelId, year;

    private SelectListener callback;

    public Dialog_CarLicense(Activity activity, int style, int carId, int modelId, int year, SelectListener callback) {
        super(activity, style);
        this.carId = carId;
        this.modelId = modelId;
        this.year = year;
        this.callback = callback;
        initView(activity);
    }

    @Override
    protected void initView(Activity activity) {
        setContentView(R.layout.dialog_carlicense);

        setupWindow(activity);

        iconView = (ImageView) findViewById(R.id.imgDialogIcon);
        // post queues the runnable on the UI thread, so it runs after initView returns.
        iconView.post(new PlateImageRunnable(this));

        licenseInput = (EditText) findViewById(R.id.etLicense);

        findViewById(R.id.relMain).setOnClickListener(OuterClickListener.create(this));
        findViewById(R.id.txtCancel).setOnClickListener(PlateClickListener.create(this));
        findViewById(R.id.txtEnter).setOnClickListener(confirmListener);
    }

    final void clearForm() {
        hideLoading();
    }

    final void resetForm() {
        hideLoading();
    }

    final void submitAdd() {
        showLoading(false);
        // Observable.just emits one placeholder ApiResponse. If the doOnNext step throws, the
        // success action is skipped and the error goes to the error action.
        Observable.just(new ApiResponse())
                .doOnNext(PlateSaveAction.create(this))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(PlateResetAction.create(this))
                .subscribe(PlateSuccessAction.create(this)
                        , PlateErrorAction.create(this));
    }

    void onAddSuccess(ApiResponse result) {
        ToastUtils.show(activity, "修改成功");
        // The callback is optional; when it is null, this step is skipped.
        if (callback != null)
            callback.onSelected();
        closeDialog();
    }

    void onAddError(Throwable e) {
        // Shows the error message in an alert whose confirm button uses PlateAlertListener's
        // shared instance.
        errorAlert(e.getMessage()).setConfirmClickListener(PlateAlertListener.instance());
        showAlert();
    }

    /**
     * Adds the car (addCar) off the main thread; finallyDo hides the loading view whether the
     * call succeeds or fails.
     */
    final void submitEdit() {
        showLoading(false);
        Observable.just(new ApiResponse())
                .doOnNext(PlateDoneAction.create(this))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(PlateFinishAction.create(this))
                .subscribe(PlateResultAction.create(this), EditErrorAction.create(this));
    }

    void onCancelClicked(View v) {
        closeDialog();
    }

    void close(View v) {
        closeDialog();
    }

    void addCar(ApiResponse result) {
        // The request is built only from fields (modelId and year from the constructor, plus
        // license); the result argument is not read.
        ContentValues args = new ContentValues();
        args.put("model_id", modelId);
        args.put("year", year);
        args.put("license", license);
        OrderApi.carService().addCar(args);
    }

    final void updateCar(ApiResponse result) {
        ContentValues args = new ContentValues();
        args.put("car_id", carId);
        args.put("license", license);
        OrderApi.carService().updateCarLicense(args);
    }

    void onEditSuccess(ApiResponse result) {
        // Uses context for the toast, where onAddSuccess uses activity.
        ToastUtils.show(context, "添加车辆完成");
        if (callback != null)
            callback.onSelected();
        closeDialog();
    }

    static void handleDismiss(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) { }

    void showError(Throwable e) {
        ToastUtils.show(context, e.getMessage());
    }
}
