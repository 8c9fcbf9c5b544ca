/*
 * Launch screen that fills a ViewPager with one plain coloured page per entry of
 * R.array.welcome_pages and starts a start-up request on a new thread at once. The outcome is
 * handled on the main thread and finallyDo hides the loading indicator; the enter button reaches
 * enter() without waiting for it. enter() opens the home screen and finishes this activity, so
 * Back does not return here.
 */
package com.dalveria.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.shenglian.utils.common.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The launcher: shows the guide pages while the start-up request runs, then opens the main
 * screen; the enter button opens it at once.
 */
public class Activity_Welcome extends BaseActivity {

	List<View> pageViews;

	private Subscription startupSubscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		initBaseViews();

		pageViews = new ArrayList<>();
		// getColor falls back to 0 for an entry that is not a colour, and the TypedArray has to be
		// recycled once it has been read.
		TypedArray colors = getResources().obtainTypedArray(R.array.welcome_pages);
		for (int i = 0; i < colors.length(); i++) {
			View page = new View(context);
			page.setBackgroundColor(colors.getColor(i, 0));
			pageViews.add(page);
		}
		colors.recycle();
		((ViewPager) findViewById(R.id.vpWelcome)).setAdapter(new WelcomePagerAdapter(this));

		RxView.clicks(findViewById(R.id.txtEnter)).subscribe(WelcomeVoidAction.create(this));

		showLoading();
		startupSubscription = Observable.just(new ApiResponse())
				.doOnNext(WelcomeStartupRequestAction.create())
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.finallyDo(WelcomeReloadAction.create(this))
				.subscribe(WelcomeResultAction.create(this), WelcomeErrorAction.create(this)::call);
	}

	void reload() {
		hideLoading();
	}

	/**
	 * Any successful start-up response leads straight to enter(); its content is not read.
	 */
	void handleResponse(ApiResponse response) {
		enter();
	}

	private void enter() {
		AppUtils.openHomeDefault(activity);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Unsubscribing keeps a start-up result that is still in flight from reaching this
		// activity after it is destroyed.
		startupSubscription.unsubscribe();
		hideLoading();
		super.onDestroy();
	}

	static void showStartupError(Activity_Welcome act, Throwable e) {
		act.showErrorDialog(e.getMessage());
		act.onRequestFailed();
	}

	static void onEnterClick(Activity_Welcome act, Void v) {
		act.enter();
	}

	/** The start-up request, on a worker thread. */
	static void runStartupRequest(ApiResponse response) {
		new UserApi().loadRedpackageInfo();
	}
}
