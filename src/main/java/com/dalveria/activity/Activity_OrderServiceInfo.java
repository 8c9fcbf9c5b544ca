/*
 * Shows one service order's details and lets the user rate and comment on it. onCreate binds the
 * views, reads the order ID from the "OrderID" intent extra and sets the shared
 * AppState.needRefreshOrder flag. Because of that flag, the onResume call to refreshOrder fetches
 * the order on a new thread through OrderApi and renders it on the main thread in showOrderInfo.
 * When the order can still be commented on, the submit button runs loadOrderInfo, which saves the
 * comment in the background and then sets the flag again so the order is fetched anew.
 */
package com.dalveria.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.api.OrderApi;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;
import com.dalveria.utils.AppState;
import com.jakewharton.rxbinding.view.RxView;
import com.joanzapata.iconify.widget.IconTextView;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.TagUtils;
import com.shenglian.utils.common.ToastUtils;

import java.text.DecimalFormat;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 订单服务详情
 */
public class Activity_OrderServiceInfo extends BaseActivity {

	private ImageView carBrandImage;
	private ImageView orderCompleteImage;
	private TextView mileageText;
	private TextView storeNameText;
	private TextView licenseText;
	private TextView carNameText;
	private IconTextView addressText;
	private IconTextView storePhoneText;

	private TextView serviceNameText;
	private TextView userPhoneText;
	private TextView dateText;
	private TextView amountText;

	private RelativeLayout maintenanceLayout;

	private EditText commentEdit;
	private LinearLayout footerLayout;
	IconTextView subButton;

	private RadioGroup evaluateGroup;
	private IconTextView goodButton;
	private IconTextView badButton;
	/**
	 * Rating sent with a comment; starts at 1 and is read again from the radio group just before
	 * the comment is saved.
	 */
	private int appraisal = 1;

	/**
	 * Key for both the order fetch and the comment request.
	 */
	private String orderId;

	private final Action1<View> goodClickListener = view -> onAppraisalClick(view);
	/**
	 * Subscribed to the submit button's clicks in showOrderInfo, so each click starts the comment
	 * request.
	 */
	private final Action1<View> commentLoadListener = view -> loadOrderInfo(view);

	/**
	 * Runs from finallyDo after the comment request, on success or error, to hide the loading
	 * indicator shown by loadOrderInfo.
	 */
	final void onReloadClick() {
		hideLoading();
	}

	/**
	 * Runs from finallyDo after the order fetch, whether it succeeded or failed, to hide the
	 * loading indicator shown by refreshOrder.
	 */
	final void onRetryClick() {
		hideLoading();
	}

	/**
	 * Success path of the comment request; refreshOrder only fetches while the flag is true, so
	 * setting it first is what makes the order reload and show the saved comment.
	 */
	void onRequestFinished(ApiResponse response) {
		AppState.needRefreshOrder = true;
		refreshOrder();
	}

	/**
	 * Error path of the comment request: shows the message but keeps the screen open, unlike
	 * showErrorAndExit.
	 */
	void showError(Throwable throwable) {
		ToastUtils.show(context, throwable.getMessage());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_serviceinfo);
		initLayout();

		maintenanceLayout = (RelativeLayout) findViewById(R.id.vMaintenanceMode);
		carBrandImage = (ImageView) findViewById(R.id.imgCarBrand);
		orderCompleteImage = (ImageView) findViewById(R.id.imgOrderComplete);
		mileageText = (TextView) findViewById(R.id.txtCarMileage);
		storeNameText = (TextView) findViewById(R.id.txtStoreName);
		licenseText = (TextView) findViewById(R.id.txtCarLinense);
		carNameText = (TextView) findViewById(R.id.txtCarName);
		serviceNameText = (TextView) findViewById(R.id.txtServiceName);
		userPhoneText = (TextView) findViewById(R.id.txtUserphone);
		dateText = (TextView) findViewById(R.id.txtDate);
		amountText = (TextView) findViewById(R.id.txtAmt);
		addressText = (IconTextView) findViewById(R.id.txtAddress);
		storePhoneText = (IconTextView) findViewById(R.id.txtStorePhone);

		subButton = (IconTextView) findViewById(R.id.txtButtonSub);
		evaluateGroup = (RadioGroup) findViewById(R.id.rgFaceeValuate);
		footerLayout = (LinearLayout) findViewById(R.id.linFooter);
		commentEdit = (EditText) findViewById(R.id.txtComment);

		orderId = getIntent().getStringExtra("OrderID");
		if (TextUtils.isEmpty(orderId)) {
			ToastUtils.show(context, "");
			finish();
		}
		// Makes the first onResume load the order; refreshOrder clears the flag, so later resumes
		// skip the fetch unless something sets it again.
		AppState.needRefreshOrder = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshOrder();
	}

	void openStore(View view) {
		// The tag holds the Store_ID string set in showOrderInfo and is turned into an int for the
		// map call.
		AppUtils.openMapAt(activity, TagUtils.toInt(view.getTag()));
	}

	private void readSelectedAppraisal() {
		// Maps the checked radio button to 1, 2 or 3; if none of these is checked, appraisal keeps
		// its previous value.
		switch (evaluateGroup.getCheckedRadioButtonId()) {
		case R.id.rbfaceevaluate1:
			appraisal = 1;
			break;
		case R.id.rbfaceevaluate2:
			appraisal = 2;
			break;
		case R.id.rbfaceevaluate3:
			appraisal = 3;
			break;
		}
	}

	private void selectAppraisal(int appraisal) {
		// Checks and reveals the button for a saved rating after showOrderInfo has hidden all of
		// them; values outside 1 to 3 fall back to the first button, so a missing rating (optInt
		// gives 0) shows rbfaceevaluate1.
		switch (appraisal) {
		case 1:
			evaluateGroup.check(R.id.rbfaceevaluate1);
			findViewById(R.id.rbfaceevaluate1).setVisibility(View.VISIBLE);
			break;
		case 2:
			evaluateGroup.check(R.id.rbfaceevaluate2);
			findViewById(R.id.rbfaceevaluate2).setVisibility(View.VISIBLE);
			break;
		case 3:
			evaluateGroup.check(R.id.rbfaceevaluate3);
			findViewById(R.id.rbfaceevaluate3).setVisibility(View.VISIBLE);
			break;
		default:
			evaluateGroup.check(R.id.rbfaceevaluate1);
			findViewById(R.id.rbfaceevaluate1).setVisibility(View.VISIBLE);
			break;
		}
	}

	// Submits the comment in the background, then reloads the order
	void loadOrderInfo(View view) {
		showLoading();
		Observable
				.just(new ApiResponse())
				.doOnNext(this::saveComment)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.finallyDo(this::onReloadClick)
				.subscribe(this::onRequestFinished,
						this::showError);
	}

	void onAppraisalClick(View view) {
		// Both buttons are reset first, so only the tapped one ends up highlighted; tapping good
		// sets appraisal to 1, bad to 2, and any other view ID leaves it unchanged.
		goodButton.setBackgroundResource(R.drawable.bg_evaluate_default);
		badButton.setBackgroundResource(R.drawable.bg_evaluate_default);

		switch (view.getId()) {
		case R.id.txtCommentGood:
			appraisal = 1;
			goodButton.setBackgroundResource(R.drawable.bg_evaluate_good);
			break;
		case R.id.txtCommentBad:
			appraisal = 2;
			badButton.setBackgroundResource(R.drawable.bg_evaluate_bad);
			break;
		}
	}

	void saveComment(ApiResponse response) {
		ContentValues val = new ContentValues();
		// Runs on the background thread inside doOnNext, so an exception from addComment reaches
		// showError; the radio group's choice overwrites any value set by onAppraisalClick.
		readSelectedAppraisal();

		val.put("order_id", orderId);
		val.put("appraisal", appraisal);

		String s = commentEdit.getText().toString();
		// An empty comment is sent as a default positive text instead.
		if (s.equals(""))
			val.put("content", "很满意，服务很好");
		else
			val.put("content", s);

		OrderApi.getInstance().addComment(val);
	}

	void showOrderInfo(ApiResponse result) {
		// Runs on the main thread with the data that fetchOrderInfo stored in the response.
		JSONObject order = result.data;
		AppUtils.loadImage(order.optString("Brand_Photo"), carBrandImage);
		storeNameText.setText(order.optString("Store_Name"));
		mileageText.setText(order.optInt("Mileage") + "");
		licenseText.setText(order.optString("License"));

		String S1 = AppUtils.joinAddress(
				order.optString("Brand_Name"),
				"",
				order.optString("Line_Name"),
				"",
				order.optString("ProductionYear"),
				order.optString("Displacement"),
				"",
				order.optString("Structure"),
				order.optString("Gearbox"));
		carNameText.setText(S1);

		addressText.setText("{fa-map-marker}  "
				+ order.optString("Consignee_Address"));
		storePhoneText.setText("{fa-phone}  "
				+ order.optString("Consignee_Phone"));

		serviceNameText.setText(order.optString("Service_Name"));
		userPhoneText.setText(order.optString("User_Phone"));
		dateText.setText(order.optString("Create_Date"));
		// Always two decimals, e.g. 12.5 is shown as "12.50".
		DecimalFormat df = new DecimalFormat("0.00");
		amountText.setText(df.format(order.optDouble("Total_Amt")));

		// The store ID travels on the view's tag to openStore.
		maintenanceLayout.setTag(order.optString("Store_ID"));
		maintenanceLayout.setOnClickListener(view -> openStore(view));

		// Hidden first so a re-render clears it; it is shown only for status value 1.
		orderCompleteImage.setVisibility(View.GONE);
		JSONObject status = order.optJSONObject("Status");
		int statusValue = status.optInt("Value");
		if (statusValue == 1) {
			orderCompleteImage.setVisibility(View.VISIBLE);
		}

		// With Comment_Status 0 the saved comment is shown read-only: footer hidden, text disabled
		// and only the saved rating's button visible.
		if (order.optInt("Comment_Status") == 0) {
			footerLayout.setVisibility(View.GONE);
			commentEdit.setText(order.optString("Comment_Content"));
			commentEdit.setEnabled(false);
			for (int count = 0; count < evaluateGroup.getChildCount(); count++) {
				evaluateGroup.getChildAt(count).setVisibility(View.GONE);
			}
			int appraisal = order.optInt("Comment_Appraisal");
			selectAppraisal(appraisal);
		} else {
			footerLayout.setVisibility(View.VISIBLE);
			commentEdit.setEnabled(true);
			// Editable form with rating 1 preselected; each click is mapped to the button view and
			// passed to loadOrderInfo.
			evaluateGroup.check(R.id.rbfaceevaluate1);
			RxView.clicks(subButton)
					.map(v -> subButton)
					.subscribe(commentLoadListener);
		}
	}

	void fetchOrderInfo(ApiResponse response) {
		ContentValues val = new ContentValues();
		val.put("order_id", orderId);
		// Runs on the new thread; the fetched JSON rides in the response object on to
		// showOrderInfo.
		response.data = OrderApi.getInstance().getOrderInfo(val);
	}

	void showErrorAndExit(Throwable throwable) {
		// Used when the fetch fails; with no order data there is nothing to show, so the screen
		// closes.
		ToastUtils.show(context, throwable.getMessage());
		finish();
	}

	private void refreshOrder() {
		if (AppState.needRefreshOrder) {
			// Cleared before the request, so a resume while loading does not start a second fetch.
			AppState.needRefreshOrder = false;
			showLoading();
			Observable.just(new ApiResponse())
					.doOnNext(this::fetchOrderInfo)
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.finallyDo(this::onRetryClick)
					.subscribe(this::showOrderInfo,
									this::showErrorAndExit);
		}
	}
}
