/*
 * Home tab that wires each row to a screen, either through an AppUtils helper or with a direct
 * startActivity, and refreshes the store header on every resume. The refresh runs UserApi.loadMain
 * on a new thread and then sets the name and phone on the main thread; onPause unsubscribes, so a
 * late result is dropped.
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
import com.dalveria.activity.Activity_Manager;
import com.dalveria.activity.Activity_Play;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.ToastUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** The home tab: the user's store (UserApi.loadMain) and a row for each store, booking, keeper and car-camera screen. */
public class HomeFragment extends Fragment {

	private TextView storeName, storePhone;

	private Subscription subscription;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		// The hosting activity is read once here and captured by every click listener below.
		Activity activity = getActivity();
		storeName = (TextView) view.findViewById(R.id.txtStoreName);
		storePhone = (TextView) view.findViewById(R.id.txtStorePhone);
		view.findViewById(R.id.txtStores).setOnClickListener(v -> AppUtils.openStoreList(activity, -1));
		view.findViewById(R.id.txtSubscribe).setOnClickListener(v -> AppUtils.openSubscribe(activity));
		view.findViewById(R.id.txtCoupons).setOnClickListener(v -> AppUtils.openRedEnvelope(activity));
		view.findViewById(R.id.txtMemberCards).setOnClickListener(v -> AppUtils.openMemberCardMoreList(activity));
		view.findViewById(R.id.txtOftenStore).setOnClickListener(v -> AppUtils.openOftenStore(activity));
		view.findViewById(R.id.txtOBD).setOnClickListener(v -> AppUtils.openOBD(activity));
		view.findViewById(R.id.txtManager).setOnClickListener(v -> startActivity(new Intent(activity, Activity_Manager.class)));
		view.findViewById(R.id.txtPlay).setOnClickListener(v -> startActivity(new Intent(activity, Activity_Play.class)));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// loadMain runs on a new thread and its result is stored in res.data, but the success
		// handler on the main thread does not read res.
		subscription = Observable.just(new ApiResponse())
				.doOnNext(res -> res.data = new UserApi().loadMain(new ContentValues()))
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(res -> {
					// The header text comes from AppState.userInfo; on error only a toast with the
					// message appears and the old text stays.
					storeName.setText(AppState.userInfo.storeName);
					storePhone.setText(AppState.userInfo.storePhone);
				}, e -> ToastUtils.show(getActivity(), e.getMessage()));
	}

	@Override
	public void onPause() {
		// Paired with onResume: each resume makes a new subscription, and this releases it before
		// the next one is made.
		subscription.unsubscribe();
		super.onPause();
	}
}
