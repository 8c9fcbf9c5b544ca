/*
 * Runs one purchase as three background chains built the same way: an empty ApiResponse is filled
 * by a static handler on a new thread, handed to the main thread, and a closing action hides the
 * spinner on success or failure. Loading fills service, whose Service_ID gates the confirmation
 * dialog; confirming places the order and stores orderId; a successful payment reads that order
 * back and opens it. Clicks and results reach the static handlers through small helper actions
 * built with this activity.
 */
package com.dalveria.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalveria.R;
import com.dalveria.api.OrderApi;
import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;
import com.dalveria.utils.PaymentResultListener;
import com.jakewharton.rxbinding.view.RxView;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.ToastUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Purchase screen of one store service (extra "ServiceID"): loads the service, asks for
 * confirmation, orders it and starts the WeChat payment with the order's Pay_Config; a paid answer
 * loads the order and opens it.
 */
public class Activity_StoreServicePay extends BaseActivity {

	/**
	 * -1 when the extra is absent; handleLoad still sends it as service_id.
	 */
	private int serviceId;
	/**
	 * Starts empty so optInt("Service_ID") gives 0 and handleView ignores taps until showPay has
	 * run.
	 */
	private JSONObject service = new JSONObject();
	/**
	 * Written by handleStep on a worker thread and read by handleDone after payment, so it must be
	 * set before startPay is reached.
	 */
	private String orderId = "";
	private TextView serviceNameView, storeNameView, priceView, descriptionView;
	private View payButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storeservicepay);
		initViews();

		serviceId = intent.getIntExtra("ServiceID", -1);
		serviceNameView = (TextView) findViewById(R.id.txtServiceName);
		storeNameView = (TextView) findViewById(R.id.txtStoreName);
		priceView = (TextView) findViewById(R.id.txtPrice);
		descriptionView = (TextView) findViewById(R.id.txtDescription);
		payButton = findViewById(R.id.txtEnter);

		// throttleFirst ignores repeat taps for 1.5 s so a double tap cannot order twice.
		RxView.clicks(payButton).throttleFirst(1500, TimeUnit.MILLISECONDS).map(StorePayMapper.create(this))
				.subscribe(StorePayViewAction.create(this));
		// The header's action button is throttled the same way and ends in the same kind of view
		// action as the pay button.
		RxView.clicks(header.actionButton).throttleFirst(1500, TimeUnit.MILLISECONDS)
				.map(StorePayTriggerMapper.create(this)).subscribe(StorePayViewAction.create(this));

		retryPay();
	}

	/** Loads the service on a new thread and shows it on the main thread. */
	void retryPay() {
		// The loading shown here is hidden by closePay in the chain's finallyDo, whichever way the
		// chain ends.
		showLoading();
		Observable.just(new ApiResponse())
				.doOnNext(StorePayLoadAction.create(this))
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.finallyDo(StorePayCloseAction.create(this))
				.subscribe(StorePayShowAction.create(this), StorePayLoadErrorAction.create(this));
	}

	/**
	 * Runs on the worker thread; an exception thrown by the request skips showPay and reaches
	 * handleLoadError instead.
	 */
	static void handleLoad(Activity_StoreServicePay pay, ApiResponse response) {
		ContentValues values = new ContentValues();
		values.put("service_id", pay.serviceId);
		response.data = OrderApi.getInstance().getStoreService(values);
	}

	/**
	 * optString gives "" for a missing key, so absent fields show blank; a Price of 99 shows as
	 * "￥99".
	 */
	void showPay(ApiResponse response) {
		service = response.data;
		serviceNameView.setText(service.optString("Service_Name"));
		storeNameView.setText(service.optString("Store_Name"));
		priceView.setText("￥" + service.optString("Price"));
		descriptionView.setText(service.optString("Description"));
	}

	void closePay() {
		hideLoading();
	}

	/**
	 * The alert's confirm button leads to handleAlert, so a failed load ends on the screen
	 * closing.
	 */
	static void handleLoadError(Activity_StoreServicePay pay, Throwable e) {
		pay.showAlert(e.getMessage()).setConfirmClickListener(StorePayAlertListener.create(pay));
	}

	/** A service that cannot be loaded closes the screen once the alert is confirmed. */
	static void handleAlert(Activity_StoreServicePay pay, SweetAlertDialog dialog) {
		dialog.dismiss();
		pay.finish();
	}

	/**
	 * Turns the Void click event into the clicked view so the subscriber receives a View.
	 */
	static Object mapPay(Activity_StoreServicePay pay, Void ignored) {
		return pay.payButton;
	}

	static Object mapTrigger(Activity_StoreServicePay pay, Void ignored) {
		return pay.header.actionButton;
	}

	/**
	 * Both buttons end here and go on to handleView.
	 */
	static void handleButton(Activity_StoreServicePay pay, View view) {
		handleView(pay, view);
	}

	/** Asks to confirm the service and its price before the order is placed. */
	static void handleView(Activity_StoreServicePay pay, View view) {
		// Service_ID of 0 or less means nothing has loaded, so the tap does nothing.
		if (pay.service.optInt("Service_ID") <= 0) return;
		pay.createAlertDialog(SweetAlertDialog.NORMAL_TYPE)
				.setTitleText(pay.service.optString("Service_Name"))
				.setContentText("￥" + pay.service.optString("Price"))
				.showCancelButton(true)
				.setCancelClickListener(StorePayCancelListener.create(pay))
				.setConfirmClickListener(StorePayConfirmListener.create(pay));
		pay.showAlertDialog();
	}

	/**
	 * Cancelling only dismisses; no order is placed.
	 */
	static void handleCancel(Activity_StoreServicePay pay, SweetAlertDialog dialog) {
		dialog.dismiss();
	}

	/** Places the order on a new thread; its Pay_Config then starts the payment. */
	static void handleConfirm(Activity_StoreServicePay pay, SweetAlertDialog dialog) {
		dialog.dismiss();
		pay.showProgress(true);
		Observable.just(new ApiResponse())
				.doOnNext(StorePayStepAction.create(pay))
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.finallyDo(StorePayFinishAction.create(pay))
				.subscribe(StorePayResultAction.create(pay), StorePayFailAction.create(pay));
	}

	/**
	 * Runs on the worker thread with pay_type 1 and the current city from AppState.
	 */
	static void handleStep(Activity_StoreServicePay pay, ApiResponse response) {
		ContentValues values = new ContentValues();
		values.put("city_id", AppState.CityInfo.cityId);
		values.put("service_id", pay.serviceId);
		values.put("pay_type", 1);
		JSONObject order = OrderApi.getInstance().addServiceOrder(values);
		// Kept for handleDone, which needs it after the payment returns.
		pay.orderId = order.optString("Order_ID");
		response.data = order.optJSONObject("Pay_Config");
	}

	void finishPay() {
		hideLoading();
	}

	/**
	 * The order failed, so no payment starts and the screen stays open.
	 */
	static void handleFail(Activity_StoreServicePay pay, Throwable e) {
		pay.showErrorDialog(e.getMessage());
	}

	/**
	 * Turns Pay_Config into its JSON text for startPay and passes payResult to hear the outcome.
	 */
	static void handleResult(Activity_StoreServicePay pay, ApiResponse response) {
		pay.startPay(String.valueOf(response.data), pay.payResult);
	}

	final PaymentResultListener payResult = new PaymentResultListener() {
		@Override
		public void onSuccess() {
			// Both outcomes set these AppState flags, success before the reload and failure before
			// the toast.
			AppState.instance.needRelogin = true;
			AppState.instance.needLogin = true;
			showLoading();
			Observable.just(new ApiResponse())
					.doOnNext(StorePayDoneAction.create(Activity_StoreServicePay.this))
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.finallyDo(StorePayCloseAction.create(Activity_StoreServicePay.this))
					.subscribe(StorePayUpdateAction.create(Activity_StoreServicePay.this),
							StorePayErrorAction.create(Activity_StoreServicePay.this));
		}

		@Override
		public void onFailure(String code, String message) {
			AppState.instance.needRelogin = true;
			AppState.instance.needLogin = true;
			// Shows the code and message joined by a space; the screen stays open so the user can
			// try again.
			ToastUtils.show(context, code + " " + message);
		}
	};

	/** After a paid answer the order is read back from the server. */
	static void handleDone(Activity_StoreServicePay pay, ApiResponse response) {
		ContentValues values = new ContentValues();
		values.put("order_id", pay.orderId);
		response.data = OrderApi.getInstance().getOrderInfo(values);
	}

	/**
	 * finish removes the purchase screen, so going back from the order skips it.
	 */
	void update(ApiResponse response) {
		AppUtils.openOrderServiceInfo(activity, response.data.optString("Order_ID"));
		finish();
	}

	static void handleError(Activity_StoreServicePay pay, Throwable e) {
		pay.showErrorDialog(e.getMessage());
	}
}
