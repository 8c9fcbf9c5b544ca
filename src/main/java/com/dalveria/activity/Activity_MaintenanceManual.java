/*
 * Shows the maintenance schedule for one car, by default the user's current car. A shared dirty
 * flag, AppState.Refresh.maintenance, drives every reload: onCreate, pull-to-refresh, the garage
 * result and error retries set it, and refreshIfDirty clears it and reloads. A reload first
 * fetches the car list on a background thread to find this car, then fetches the schedule items in
 * a second background request, then refreshes the list. The adapter and click listeners read
 * manualItems and currentIndex, which each load overwrites.
 */
package com.dalveria.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.api.OrderApi;
import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class Activity_MaintenanceManual extends BaseActivity {

	private ImageView carBrandImage;

	private TextView carNameText;

	private ListView manualList;

	JSONArray manualItems;

	private JSONObject currentCar;

	/**
	 * Stays -1 until a car with a matching Car_ID is found.
	 */
	int mileage = -1;

	/**
	 * Index of the schedule item flagged Current, or -1 if none has been found yet.
	 */
	int currentIndex = -1;

	/**
	 * Limits the automatic garage redirect in bindCarInfo to the first load only; later loads
	 * without a car go home.
	 */
	private boolean firstLoad = true;
	private int carId;

	private BaseAdapter adapter = new ScheduleAdapter(this);

	AdapterView.OnItemClickListener itemClickListener = new ScheduleItemClickListener(this);

	Action1<View> refreshClick = view -> AppUtils.openOrderList(activity);

	// only the default car may have its mileage changed
	Action1<View> carInfoClick = view -> {
		if (AppState.Car.id == carId) {
			AppUtils.showMileageDialog(activity, new ManualReloadListener(this));
		} else {
			ToastUtils.show(context, "不是默认车辆，无法修改");
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			// Request 914 is the garage result. After a successful pick, the page follows the new
			// default car, and the flag makes the next onResume reload it.
			case 914:
				if (resultCode != RESULT_OK) {
					return;
				}
				carId = AppState.Car.id;
				AppState.Refresh.maintenance = true;
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintenance);

		initBaseViews();

		carBrandImage = (ImageView) findViewById(R.id.imgCurrentCarBrand);
		carNameText = (TextView) findViewById(R.id.txtCurrentCarName);
		manualList = (ListView) findViewById(R.id.lvList);

		carId = getIntent().getIntExtra("car_id", AppState.Car.id);
		// Returns before the adapter, listeners and dirty flag are set up.
		if (carId < 0) {
			ToastUtils.show(context, "没有车辆信息!");
			return;
		}

		findViewById(R.id.relCarInfo).setOnClickListener(this::showCarSelector);

		manualList.setAdapter(adapter);

		refreshLayout.setOnRefreshListener(this::onRefreshEvent);

		// Setting the flag here is what makes the first onResume load data.
		AppState.Refresh.maintenance = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		com.f.a.a_2.b(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume but reloads only when the flag is set.
		refreshIfDirty();
		com.f.a.a_2.a(activity);
	}

	void onRefreshEvent() {
		AppState.Refresh.maintenance = true;
		refreshIfDirty();
	}

	private void showCarSelector(View view) {
		AppUtils.openGarage(activity, true);
	}

	void refreshIfDirty() {
		if (AppState.Refresh.maintenance) {
			// The flag is cleared before loading, so repeated resumes do not start duplicate
			// loads.
			AppState.Refresh.maintenance = false;

			showRefreshing();

			Observable.just(new ApiResponse())
					.doOnNext(response -> {
						JSONArray cars = OrderApi.account().getCars();
						for (int index = 0; index < cars.length(); index++) {
							JSONObject car = cars.optJSONObject(index);
							// The loop keeps the last match. With no match, currentCar and mileage
							// keep their previous values.
							if (car.optInt("Car_ID") == carId) {
								currentCar = car;
								mileage = car.optInt("Mileage");
							}
						}
					})
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.finallyDo(() -> hideLoading())
					.subscribe(
							response -> bindCarInfo(),
							this::handleLoadError
					);
		}
	}

	private void bindCarInfo() {
		// This checks the global default car, not carId.
		if (AppState.Car.id <= 0) {
			if (firstLoad) {
				firstLoad = false;
				// Setting the flag makes the return from the garage reload this page.
				AppState.Refresh.maintenance = true;
				AppUtils.openGarage(activity, true);
			} else {
				AppUtils.openHome(activity, 0);
			}
		} else {
			AppUtils.loadImage(currentCar.optString("Brand_Photo"), (carBrandImage));
			carNameText.setText(currentCar.optString("Car_Name"));

			showLoading(true);

			Observable.just(new ApiResponse())
					.doOnNext(this::loadManualItems)
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.finallyDo(() -> hideLoading())
					.subscribe(
							this::updateListView,
							this::handleLoadError
					);
		}
	}

	void loadManualItems(ApiResponse response) {
		ContentValues values = new ContentValues();
		values.put("car_id", Integer.valueOf(carId));
		manualItems = OrderApi.maintenance().getItems(values);
		// Picks the first item flagged Current. With no such item, currentIndex keeps its previous
		// value.
		for (int index = 0; index < manualItems.length(); index++) {
			if (manualItems.optJSONObject(index).optBoolean("Current")) {
				currentIndex = index;
				break;
			}
		}
	}

	void updateListView(ApiResponse response) {
		// the default car has no mileage yet: ask for it
		if (manualItems.length() > 0 && AppState.Page.current == 1
				&& AppState.Car.mileage <= 0 && AppState.Car.id == carId) {
			ToastUtils.show(context, "请设置当前总里程数");
			AppUtils.showMileageDialog(activity, new ManualRetryListener(this));
		}
		adapter.notifyDataSetChanged();
		// Both -1 and 0 scroll to the top.
		manualList.setSelection(currentIndex > 0 ? currentIndex : 0);
	}

	void handleLoadError(Throwable e) {
		showErrorDialog(e.getMessage()).setConfirmClickListener(dialog -> {
			// Confirming the dialog retries the whole load, starting again from the car list.
			AppState.Refresh.maintenance = true;
			refreshIfDirty();
		});
		onRequestFailed();
	}

}
