/*
 * Shows the user's default car on the maintenance tab and opens either its schedule or a quote for
 * it. Each onResume reloads the main data off the main thread and then, back on the main thread,
 * replaces car and the name label. onPause cancels delivery of that load. The click handlers read
 * car at the moment of the click, so before the first load they see an empty object and send -1
 * for Car_ID and Mileage.
 */
package com.dalveria.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.activity.Activity_MaintenanceManual;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.ToastUtils;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The maintenance tab: the user's default car (UserApi.loadMain), its maintenance schedule and a new
 * maintenance quote for it at the user's store.
 */
public class MaintenanceFragment extends Fragment {

	private TextView carName;

	private JSONObject car = new JSONObject();

	private Subscription subscription;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_maintenance, container, false);
		Activity activity = getActivity();
		carName = (TextView) view.findViewById(R.id.txtCarName);
		view.findViewById(R.id.txtSchedule).setOnClickListener(v -> startActivity(
				new Intent(activity, Activity_MaintenanceManual.class).putExtra("car_id", car.optInt("Car_ID", -1))));
		view.findViewById(R.id.txtQuote).setOnClickListener(v -> AppUtils.openMaintenancePay(activity, "",
				car.optInt("Mileage", -1), "", AppState.user.storeId, car.toString()));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The request runs inside doOnNext, so it executes on the new thread. An exception from it
		// reaches the error handler, which shows its message as a toast.
		subscription = Observable.just(new ApiResponse())
				.doOnNext(res -> res.data = new UserApi().loadMain(new ContentValues()))
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(res -> {
					JSONObject loaded = res.data.optJSONObject("Car");
					// A reply without Car resets car to empty, which clears the label and brings
					// back the -1 fallbacks.
					car = loaded != null ? loaded : new JSONObject();
					carName.setText(car.optString("Car_Name"));
				}, e -> ToastUtils.show(getActivity(), e.getMessage()));
	}

	@Override
	public void onPause() {
		subscription.unsubscribe();
		super.onPause();
	}
}
