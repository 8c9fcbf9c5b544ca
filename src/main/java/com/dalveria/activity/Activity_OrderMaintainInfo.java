/*
 * Shows one maintenance order: it loads the order for the intent's "OrderID" extra, fills the
 * header, car, address and price views, and draws a status progress strip with action buttons.
 * Loading, cancelling and rating all follow the same pattern: a blocking OrderApi call runs on a
 * new thread, and the result or error is handled on the main thread, where the progress indicator
 * is also hidden. Reloads are gated by the shared flag AppState.instance.refreshOrder. onCreate
 * sets that flag and onResume calls refreshIfPending, which clears it and fetches the order. Error
 * dialogs and a successful rating set the flag again to reload. The fetched JSON is kept in
 * orderInfo, which bindOrderInfo and the list adapter read.
 */
package com.dalveria.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalveria.R;
import com.dalveria.api.OrderApi;
import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.joanzapata.iconify.widget.IconTextView;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.TagUtils;
import com.shenglian.utils.common.ToastUtils;
import com.shenglian.utils.module.Module_GridView;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class Activity_OrderMaintainInfo extends BaseActivity {
    /**
     * Row showing how the order is serviced; bindOrderInfo gives it a click handler only when
     * Maintenance_Mode is 1.
     */
    private View maintenanceModeView;
    private View maintenanceModeIcon;
    private ImageView orderCompleteIcon;
    /**
     * Container of the whole progress strip; bindOrderInfo hides it for status values 2 and 21.
     */
    private View progressView;
    private View progressSignView;
    private View progressServiceView;
    private View progressPayLine;
    private View progressReportView;
    private View progressDeliveryLine;
    private View progressSignLine;
    private View progressServiceLine;
    private View progressReportLine;
    private View progressEvaluateLine;
    private View progressFinishLine;
    private TextView statusText;
    private IconTextView payPoint;
    private IconTextView deliveryPoint;
    private IconTextView signPoint;
    private IconTextView servicePoint;
    private IconTextView reportPoint;
    private IconTextView evaluatePoint;
    private IconTextView finishPoint;
    private IconTextView addressPhone;
    private IconTextView address;
    private IconTextView buttonEdit;
    private IconTextView buttonCancel;
    private IconTextView buttonEvaluate;
    private IconTextView buttonReport;
    private TextView orderDate;
    private TextView orderId;
    private TextView storeName;
    private TextView carMileage;
    private TextView carLicense;
    private TextView carName;
    private TextView phone;
    private ImageView brandImage;
    private TextView priceTotal;
    /**
     * Order id from the intent; onCreate finishes the activity when it is null or empty, and each
     * request sends it as "order_id".
     */
    String orderKey;
    /**
     * Written on a background thread by fetchOrder and read on the main thread by bindOrderInfo
     * and the adapter's getCount.
     */
    JSONObject orderInfo;
    /**
     * Set from the "OpenComment" intent extra; while true, each bind clicks the rate button. A
     * successful rating clears it so later reloads don't open the rating UI again.
     */
    private boolean openComment = false;

    /**
     * The click listener checks it for null before showing it, but hideDialog and
     * onEvaluateSucceeded call hide() on it directly.
     */
    Dialog dialog = null;
    /**
     * Passes the clicked view to selectAppraisal, so the view's id decides the rating.
     */
    Action1<View> refreshAction = this::selectAppraisal;
    /**
     * Only hides the dialog; it does not call cancelOrder.
     */
    Action1<View> cancelAction = this::hideDialog;

    /**
     * Submits the rating and comment through evaluateOrder.
     */
    Action1<View> evaluateAction = this::evaluateOrder;

    /**
     * Chooses the action from the clicked view's id. onCreate assigns a new
     * OrderMaintainClickListener to this field before attaching it to any button, so this lambda
     * is only the starting value.
     */
    private View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.txtButtonCancel:
                cancelAction.call(v);
                break;

            case R.id.txtButtonEdit:
                copyConsigneePhone(v);
                break;

            case R.id.txtButtonEvaluate:
                // The dialog is created outside this class's shown code, so a click before it
                // exists does nothing.
                if (dialog != null) {
                    dialog.show();
                }
                break;

            case R.id.txtCommentGood:
            case R.id.txtCommentBad:
                selectAppraisal(v);
                break;
        }
    };
    /**
     * onCreate assigns a MaintenanceListAdapter to this field before the grid gets an adapter, so
     * this instance is only the starting value.
     */
    private BaseAdapter maintenanceAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // With no order loaded yet, or no "Items" array, the list is empty. An order with 3
            // items gives 3 rows.
            if (orderInfo == null || orderInfo.optJSONArray("Items") == null) {
                return 0;
            } else {
                return orderInfo.optJSONArray("Items").length();
            }
        }

        @Override
        public Object getItem(int position) {
            // No item objects or stable ids are given; rows are identified by position only.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when there is one and inflates listview_order_maintain only
            // when there isn't; no order data is written into the row here.
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.listview_order_maintain, parent, false);
            }
            return view;
        }
    };

    /**
     * Does nothing; onCreate attaches a MaintenanceItemClickListener to the grid.
     */
    private AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> {
    };


    /**
     * Records the chosen rating and highlights the chosen button. It needs commentView to be set,
     * because both buttons are looked up inside it.
     */
    private void selectAppraisal(View v) {
        // Both buttons go back to the default background first, so only one stays highlighted
        // after a switch from good to bad or the reverse.
        commentView.findViewById(R.id.txtCommentGood).setBackgroundResource(R.drawable.bg_evaluate_default);
        commentView.findViewById(R.id.txtCommentBad).setBackgroundResource(R.drawable.bg_evaluate_default);
        switch (v.getId()) {
            case R.id.txtCommentGood:
                // Good is sent as 1 and bad as 2; a view with any other id clears both highlights
                // but keeps the previous value.
                appraisal = 1;
                commentView.findViewById(R.id.txtCommentGood).setBackgroundResource(R.drawable.bg_evaluate_good);
                break;

            case R.id.txtCommentBad:
                appraisal = 2;
                commentView.findViewById(R.id.txtCommentBad).setBackgroundResource(R.drawable.bg_evaluate_bad);
                break;
        }
    }

    /**
     * Rating sent as "appraisal" by submitEvaluate; it stays 1 (good) unless the bad button is
     * chosen.
     */
    private int appraisal = 1;

    /**
     * View that holds txtCommentGood, txtCommentBad and the txtComment field; selectAppraisal and
     * submitEvaluate read from it.
     */
    View commentView;

    /**
     * hide() keeps the dialog object, so a later click on the rate button can show it again with
     * its current state.
     */
    private void hideDialog(View v) {
        dialog.hide();
    }

    /**
     * Dials whatever string is stored in the view's tag. Callers must set the tag first, as
     * bindOrderInfo does for addressPhone.
     */
    private void copyConsigneePhone(View v) {
        AppUtils.dialPhone(activity, TagUtils.parse(v.getTag()));
    }

    /**
     * Bound to the header's back button in onCreate; it closes the screen without reloading
     * anything.
     */
    private void onBackClicked(View v) {
        finish();
    }


    // region 取消订单
    void cancelOrder(View view) {
        // The progress indicator stays up until onCancelFinished runs, after either success or
        // failure.
        showProgress(true);
        // The empty ApiResponse only starts the chain. The real work is the blocking call in
        // doOnNext, which runs on the new thread; if it throws, the error goes to onCancelFailed
        // instead of onCancelSucceeded.
        Observable.just(new ApiResponse())
                .doOnNext(this::cancelOrderComplete)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(this::onCancelFinished)
                .subscribe(this::onCancelSucceeded, this::onCancelFailed);
    }

    /**
     * After the user dismisses the cancel error, the order is reloaded so the screen shows the
     * server's current status.
     */
    private void onCancelConfirmed(SweetAlertDialog sweetDialog) {
        sweetDialog.dismiss();
        AppState.instance.refreshOrder = true;
        refreshIfPending();
    }

    /**
     * Runs on the background thread; the API result is not used, so only a thrown exception counts
     * as failure.
     */
    private void cancelOrderComplete(ApiResponse info) {
        ContentValues params = new ContentValues();
        params.put("order_id", orderKey);
        OrderApi.instance().cancelOrder(params);
    }

    /**
     * Shows a toast ("this order was cancelled") and closes the screen; the order is not reloaded
     * here.
     */
    private void onCancelSucceeded(ApiResponse orderInfo) {
        ToastUtils.show(context, "已经成功撤销了此订单。");
        finish();
    }

    /**
     * The server message is added to a fixed prefix meaning "error while cancelling order"; the
     * reload waits until the user confirms the dialog.
     */
    private void onCancelFailed(Throwable throwable) {
        showErrorDialog("撤销订单时出错" + throwable.getMessage()).setConfirmClickListener(this::onCancelConfirmed);
        hideLoading();
    }

    /**
     * Also used as the finally step of evaluateOrder, so both flows hide the progress indicator
     * the same way.
     */
    final void onCancelFinished() {
        hideProgress();
    }
    //endregion

    //region 评价订单
    private void evaluateOrder(View view) {
        // Same threading as cancelOrder: submitEvaluate runs on a new thread, and the result is
        // handled on the main thread.
        showProgress(true);
        Observable.just(new ApiResponse())
                .doOnNext(this::submitEvaluate)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(this::onCancelFinished)
                .subscribe(this::onEvaluateSucceeded, this::onEvaluateFailed);
    }

    /**
     * Confirming the rating error reloads the order, so the buttons reflect whatever state the
     * server has.
     */
    private void onEvaluateConfirmed(SweetAlertDialog sweetDialog) {
        sweetDialog.dismiss();
        AppState.instance.refreshOrder = true;
        refreshIfPending();
    }

    /**
     * Sends "order_id", the current appraisal value (1 or 2) and the comment text as "content". An
     * empty comment is sent as an empty string.
     */
    private void submitEvaluate(ApiResponse info) {
        EditText txtComment = (EditText) commentView.findViewById(R.id.txtComment);
        ContentValues params = new ContentValues();
        params.put("order_id", orderKey);
        params.put("appraisal", appraisal);// 评价
        params.put("content", txtComment.getText().toString());// 说明
        OrderApi.instance().evaluateOrder(params);
    }

    /**
     * Clears openComment before the reload. Otherwise bindOrderInfo would click the rate button
     * again and reopen the rating UI.
     */
    private void onEvaluateSucceeded(ApiResponse aInfo) {
        ToastUtils.show(context, "评价成功，谢谢您的支持。");
        dialog.hide();
        openComment = false;
        // The flag is set only so that refreshIfPending, which clears it, performs the reload.
        AppState.instance.refreshOrder = true;
        refreshIfPending();
    }

    /**
     * The stack trace is printed before the dialog, so the failure is also visible in the log.
     */
    private void onEvaluateFailed(Throwable throwable) {
        throwable.printStackTrace();
        showErrorDialog(throwable.getMessage()).setConfirmClickListener(this::onEvaluateConfirmed);
        hideLoading();
    }
    //endregion

    private void onReportConfirmed(SweetAlertDialog sweetDialog) {
        sweetDialog.dismiss();
        AppState.instance.refreshOrder = true;
        refreshIfPending();
    }

    /**
     * Error handler for both loadOrder and refreshIfPending. It shows the message, and confirming
     * the dialog triggers another load.
     */
    void onReportFailed(Throwable throwable) {
        showErrorDialog(throwable.getMessage()).setConfirmClickListener(this::onReportConfirmed);
        hideLoading();
    }

    // Reloads the order only when the shared flag asks for it
    private void refreshIfPending() {
        // The flag is cleared before the request starts. A second onResume while a load is still
        // running sees false and does not start another load.
        if (AppState.instance.refreshOrder) {
            AppState.instance.refreshOrder = false;
            showProgress(true);
            Observable.just(new ApiResponse())
                    .doOnNext(this::fetchOrder)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .finallyDo(this::onRefreshFinished)
                    .subscribe(this::bindOrderInfo, this::onReportFailed);
        }
    }

    /**
     * The response argument is not read. The method binds from the orderInfo field that fetchOrder
     * filled just before, so it must run only after a successful fetch.
     */
    void bindOrderInfo(ApiResponse response) {
        AppUtils.loadImage(orderInfo.optString("Brand_Photo"), brandImage);
        carMileage.setText(orderInfo.optString("Mileage"));
        carLicense.setText(orderInfo.optString("License"));
        // Builds one line from brand, series, production year, displacement, structure and
        // gearbox, with empty strings passed in some positions.
        String Car_Info = AppUtils.joinAddress(orderInfo.optString("Brand_Name"), "", orderInfo.optString("Line_Name"), "", orderInfo.optString("ProductionYear"), orderInfo.optString("Displacement"), "", orderInfo.optString("Structure"), orderInfo.optString("Gearbox"));
        carName.setText(Car_Info);
        orderId.setText(orderInfo.optString("Order_ID"));
        phone.setText(orderInfo.optString("User_Phone"));
        orderDate.setText(orderInfo.optString("Create_Date"));
        // The brace texts are Iconify icon codes that IconTextView draws as a map marker or phone
        // glyph before the value.
        address.setText("{fa-map-marker}  " + orderInfo.optString("Consignee_Address"));
        addressPhone.setText("{fa-phone}  " + orderInfo.optString("Consignee_Phone"));
        // The tag keeps the bare phone number without the icon prefix, so copyConsigneePhone dials
        // only the number.
        addressPhone.setTag(orderInfo.optString("Consignee_Phone"));

        // optInt gives 0 when the key is missing, so such an order takes the else branch. For
        // example, mode 0 or 2 is shown as home delivery.
        int maintenanceMode = orderInfo.optInt("Maintenance_Mode");
        // Mode 1 (in-store maintenance): the service and report steps are shown and the sign step
        // is hidden.
        if (maintenanceMode == 1) {
            storeName.setText("到店保养: " + orderInfo.optString("Store_Name"));
            progressSignView.setVisibility(View.GONE);
            progressServiceView.setVisibility(View.VISIBLE);
            progressReportView.setVisibility(View.VISIBLE);
            maintenanceModeIcon.setVisibility(View.VISIBLE);
            // The tag is the store's id, and a click opens that store.
            maintenanceModeView.setTag(orderInfo.optInt("Maintenance_Mode_ID"));
            // Reads the id back from the tag on each click, so every bind updates which store the
            // click opens.
            maintenanceModeView.setOnClickListener(v -> AppUtils.openMapAt(activity, TagUtils.toInt(v.getTag())));
        } else {
            // Any other mode (mail to home): the sign step is shown, the service and report steps
            // are hidden, and the store's click handler is removed.
            storeName.setText("邮寄到家: " + orderInfo.optString("Consignee_Name") + " " + orderInfo.optString("Consignee_Address"));
            maintenanceModeView.setClickable(false);
            progressSignView.setVisibility(View.VISIBLE);
            progressServiceView.setVisibility(View.GONE);
            progressReportView.setVisibility(View.GONE);
            maintenanceModeIcon.setVisibility(View.GONE);
            maintenanceModeView.setOnClickListener(null);
        }
        priceTotal.setText(orderInfo.optString("Total_Amt"));

        // Bind runs again after each reload. Every line and point is reset to waiting first, so
        // states from an earlier status don't stay on screen.
        progressPayLine.setBackgroundResource(R.drawable.orderinfo_progress_wait);
        progressDeliveryLine.setBackgroundResource(R.drawable.orderinfo_progress_wait);
        progressSignLine.setBackgroundResource(R.drawable.orderinfo_progress_wait);
        progressServiceLine.setBackgroundResource(R.drawable.orderinfo_progress_wait);
        progressReportLine.setBackgroundResource(R.drawable.orderinfo_progress_wait);
        progressEvaluateLine.setBackgroundResource(R.drawable.orderinfo_progress_wait);
        progressFinishLine.setBackgroundResource(R.drawable.orderinfo_progress_wait);

        payPoint.setBackgroundResource(R.drawable.orderinfo_progress_wait_point);
        deliveryPoint.setBackgroundResource(R.drawable.orderinfo_progress_wait_point);
        signPoint.setBackgroundResource(R.drawable.orderinfo_progress_wait_point);
        servicePoint.setBackgroundResource(R.drawable.orderinfo_progress_wait_point);
        reportPoint.setBackgroundResource(R.drawable.orderinfo_progress_wait_point);
        evaluatePoint.setBackgroundResource(R.drawable.orderinfo_progress_wait_point);
        finishPoint.setBackgroundResource(R.drawable.orderinfo_progress_wait_point);

        // Clears check marks from any earlier bind; only the steps the status marks done get
        // "{fa-check}" again.
        payPoint.setText("");
        deliveryPoint.setText("");
        signPoint.setText("");
        servicePoint.setText("");
        reportPoint.setText("");
        evaluatePoint.setText("");
        finishPoint.setText("");

        // All action buttons start hidden, and each status case shows only the ones it allows.
        buttonEdit.setVisibility(View.GONE);
        buttonCancel.setVisibility(View.GONE);
        buttonEvaluate.setVisibility(View.GONE);
        buttonReport.setVisibility(View.GONE);

        // Progress bar and buttons follow the order status value
        int orderStatusCode = orderInfo.optJSONObject("Status").optInt("Value");
        statusText.setText(orderInfo.optJSONObject("Status").optString("Text"));
        // Status values not listed keep every step waiting and every button hidden.
        switch (orderStatusCode) {
            // Value 1 marks every step done and checked. The report button appears only for
            // in-store orders (mode 1).
            case 1:
                orderCompleteIcon.setImageResource(R.drawable.icon_order_complete);
                progressPayLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
                progressDeliveryLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
                progressSignLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
                progressServiceLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
                progressReportLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
                progressEvaluateLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
                progressFinishLine.setBackgroundResource(R.drawable.orderinfo_progress_done);

                payPoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
                deliveryPoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
                signPoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
                servicePoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
                reportPoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
                evaluatePoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
                finishPoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);

                payPoint.setText("{fa-check}");
                deliveryPoint.setText("{fa-check}");
                signPoint.setText("{fa-check}");
                servicePoint.setText("{fa-check}");
                reportPoint.setText("{fa-check}");
                evaluatePoint.setText("{fa-check}");
                finishPoint.setText("{fa-check}");

                if (maintenanceMode == 1) {
                    buttonReport.setVisibility(View.VISIBLE);
                }
                break;
            // Values 2 and 21 hide the progress strip entirely instead of showing a step.
            case 2:
                progressView.setVisibility(View.GONE);
                break;
            case 21:
                progressView.setVisibility(View.GONE);
                break;
            // Value 31 makes payment the current step and offers cancel and edit; values 3, 4 and
            // 32 below do exactly the same.
            case 31:
                orderCompleteIcon.setImageResource(R.drawable.icon_orderinfo_pay);
                progressPayLine.setBackgroundResource(R.drawable.orderinfo_progress_current);
                payPoint.setBackgroundResource(R.drawable.orderinfo_progress_current_point);

                buttonCancel.setVisibility(View.VISIBLE);
                buttonEdit.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
            case 32:
                orderCompleteIcon.setImageResource(R.drawable.icon_orderinfo_pay);
                progressPayLine.setBackgroundResource(R.drawable.orderinfo_progress_current);
                payPoint.setBackgroundResource(R.drawable.orderinfo_progress_current_point);

                buttonCancel.setVisibility(View.VISIBLE);
                buttonEdit.setVisibility(View.VISIBLE);
                break;
            // Values 5 and 61: payment done, delivery current.
            case 5:
            case 61:
                progressPayLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
                payPoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
                payPoint.setText("{fa-check}");

                progressDeliveryLine.setBackgroundResource(R.drawable.orderinfo_progress_current);
                deliveryPoint.setBackgroundResource(R.drawable.orderinfo_progress_current_point);
                break;
            // Values 7 and 8: payment and delivery done, service current; the sign step is left
            // waiting.
            case 7:
            case 8:
                orderCompleteIcon.setImageResource(R.drawable.icon_orderinfo_maintaince);
                progressPayLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
                payPoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
                payPoint.setText("{fa-check}");

                progressDeliveryLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
                deliveryPoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
                deliveryPoint.setText("{fa-check}");

                progressServiceLine.setBackgroundResource(R.drawable.orderinfo_progress_current);
                servicePoint.setBackgroundResource(R.drawable.orderinfo_progress_current_point);
                break;
            // Value 62 depends on mode. In-store (1) keeps delivery current; home delivery marks
            // delivery done and makes sign current.
            case 62:
                orderCompleteIcon.setImageResource(R.drawable.icon_orderinfo_delivery);
                progressPayLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
                payPoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
                payPoint.setText("{fa-check}");

                if (maintenanceMode == 1) {
                    progressDeliveryLine.setBackgroundResource(R.drawable.orderinfo_progress_current);
                    deliveryPoint.setBackgroundResource(R.drawable.orderinfo_progress_current_point);
                } else {
                    progressDeliveryLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
                    deliveryPoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
                    deliveryPoint.setText("{fa-check}");

                    progressSignLine.setBackgroundResource(R.drawable.orderinfo_progress_current);
                    signPoint.setBackgroundResource(R.drawable.orderinfo_progress_current_point);
                }
                break;
            // Value 9 marks payment, delivery, service, report and sign done, makes rating current
            // and shows the rate button. The report button is shown only for mode 1.
            case 9:
                orderCompleteIcon.setImageResource(R.drawable.icon_orderinfo_estimate);
                progressPayLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
                payPoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
                payPoint.setText("{fa-check}");

                progressDeliveryLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
                deliveryPoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
                deliveryPoint.setText("{fa-check}");

                progressServiceLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
                servicePoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
                servicePoint.setText("{fa-check}");

                progressReportLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
                reportPoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
                reportPoint.setText("{fa-check}");

                progressSignLine.setBackgroundResource(R.drawable.orderinfo_progress_done);
                signPoint.setBackgroundResource(R.drawable.orderinfo_progress_done_point);
                signPoint.setText("{fa-check}");

                progressEvaluateLine.setBackgroundResource(R.drawable.orderinfo_progress_current);
                evaluatePoint.setBackgroundResource(R.drawable.orderinfo_progress_current_point);

                buttonEvaluate.setVisibility(View.VISIBLE);
                if (maintenanceMode == 1) {
                    buttonReport.setVisibility(View.VISIBLE);
                }
                break;
        }

        // performClick goes through the listener onCreate attached to txtButtonEvaluate; this runs
        // only while openComment is still true.
        if (openComment) {
            buttonEvaluate.performClick();
        }
        // Notifies whichever adapter the field holds when bind runs, which after onCreate is the
        // MaintenanceListAdapter instance.
        maintenanceAdapter.notifyDataSetChanged();
    }

    // region 加载订单
    final void loadOrder() {
        // Loads the order with the same thread setup as refreshIfPending, but it ignores and does
        // not clear the shared refresh flag.
        showProgress(true);
        Observable.just(new ApiResponse())
                .doOnNext(this::fetchOrder)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(this::refreshOrderStatus)
                .subscribe(this::bindOrderInfo, this::onReportFailed);
    }

    /**
     * Runs on the background thread and replaces orderInfo with the API's answer for orderKey.
     */
    final void fetchOrder(ApiResponse info) {
        ContentValues params = new ContentValues();
        params.put("order_id", orderKey);
        orderInfo = OrderApi.instance().getOrderInfo(params);
    }

    /**
     * Finally step of loadOrder; it only hides the progress indicator.
     */
    final void refreshOrderStatus() {
        hideProgress();
    }

    /**
     * Finally step of refreshIfPending; it runs after either bindOrderInfo or onReportFailed.
     */
    final void onRefreshFinished() {
        hideProgress();
    }
    // endregion


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view lookups must come before the OrderID check, so the fields are assigned even
        // when the screen closes early.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_maintaininfo);
        initHeader();

        maintenanceModeView = findViewById(R.id.vMaintenanceMode);
        maintenanceModeIcon = findViewById(R.id.vMaintenanceMode_Icon);
        orderCompleteIcon = (ImageView) findViewById(R.id.imgOrderComplete);
        progressView = findViewById(R.id.vProgress);
        progressSignView = findViewById(R.id.vProgress_Sign);
        progressServiceView = findViewById(R.id.vProgress_Service);
        progressPayLine = findViewById(R.id.vProgress_Pay_Line);
        progressReportView = findViewById(R.id.vProgress_Report);
        progressDeliveryLine = findViewById(R.id.vProgress_Delivery_Line);
        progressSignLine = findViewById(R.id.vProgress_Sign_Line);
        progressServiceLine = findViewById(R.id.vProgress_Service_Line);
        progressReportLine = findViewById(R.id.vProgress_Report_Line);
        progressEvaluateLine = findViewById(R.id.vProgress_Evaluate_Line);
        progressFinishLine = findViewById(R.id.vProgress_Finish_Line);
        payPoint = (IconTextView) findViewById(R.id.txtProgress_Pay_Point);
        deliveryPoint = (IconTextView) findViewById(R.id.txtProgress_Delivery_Point);
        signPoint = (IconTextView) findViewById(R.id.txtProgress_Sign_Point);
        servicePoint = (IconTextView) findViewById(R.id.txtProgress_Service_Point);
        reportPoint = (IconTextView) findViewById(R.id.txtProgress_Report_Point);
        evaluatePoint = (IconTextView) findViewById(R.id.txtProgress_Evaluate_Point);
        finishPoint = (IconTextView) findViewById(R.id.txtProgress_Finish_Point);

        addressPhone = (IconTextView) findViewById(R.id.txtAddressPhone);
        address = (IconTextView) findViewById(R.id.txtAddress);
        buttonEdit = (IconTextView) findViewById(R.id.txtButtonEdit);
        buttonCancel = (IconTextView) findViewById(R.id.txtButtonCancel);
        buttonEvaluate = (IconTextView) findViewById(R.id.txtButtonEvaluate);
        buttonReport = (IconTextView) findViewById(R.id.txtButtonReport);

        statusText = (TextView) findViewById(R.id.txtStatusText);
        carMileage = (TextView) findViewById(R.id.txtCarMileage);
        carLicense = (TextView) findViewById(R.id.txtCarLinense);
        carName = (TextView) findViewById(R.id.txtCarName);
        orderId = (TextView) findViewById(R.id.txtOrderID);
        phone = (TextView) findViewById(R.id.txtPhone);
        orderDate = (TextView) findViewById(R.id.txtOrderDate);
        storeName = (TextView) findViewById(R.id.txtStoreName);
        priceTotal = (TextView) findViewById(R.id.txtPriceTotal);
        brandImage = (ImageView) findViewById(R.id.imgBrandIcon);

        // A missing or empty id shows a toast meaning "invalid order" and returns before any
        // listener is set or any load is requested.
        orderKey = getIntent().getStringExtra("OrderID");
        if (orderKey == null || orderKey.equalsIgnoreCase("")) {
            ToastUtils.show(context, "无效订单");
            finish();
            return;
        }

        // Defaults to false when the extra is absent, so the rating UI opens only on request.
        openComment = getIntent().getBooleanExtra("OpenComment", false);

        // Each click on the phone row emits the addressPhone view itself, not the click event, to
        // AppUtils.clickAction.
        RxView.clicks(addressPhone).map((aVoid) -> {
            return addressPhone;
        }).subscribe(AppUtils.clickAction);

        findViewById(R.id.txtButtonBack).setOnClickListener(this::onBackClicked);
        // Replaces the lambda the field started with; the four action buttons below share this one
        // instance.
        clickListener = new OrderMaintainClickListener(this);
        findViewById(R.id.txtButtonCancel).setOnClickListener(clickListener);
        findViewById(R.id.txtButtonEdit).setOnClickListener(clickListener);
        findViewById(R.id.txtButtonEvaluate).setOnClickListener(clickListener);
        // The report button uses the same listener as the other three buttons.
        findViewById(R.id.txtButtonReport).setOnClickListener(clickListener);

        Module_GridView gridView = (Module_GridView) findViewById(R.id.mgvMaintenanceList);
        // The assignment inside the call replaces the field's anonymous adapter, so bindOrderInfo
        // later notifies this new adapter.
        gridView.setAdapter(maintenanceAdapter = new MaintenanceListAdapter(this));
        gridView.setOnItemClickListener(new MaintenanceItemClickListener(this));
        // The keyboard stays hidden when the screen opens, and the window resizes instead of being
        // covered when the keyboard shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Keeps the grid from taking focus from the other views on the screen.
        gridView.setFocusable(false);
        // Set last, so the first onResume after a valid start loads the order.
        AppState.instance.refreshOrder = true;
    }

    @Override
    public void onResume() {
        // Runs after onCreate and on each return to this screen. It reloads only when the shared
        // flag was set, here or by another screen.
        super.onResume();
        refreshIfPending();
    }
}
