/*
 * Hosts the app's four main tabs and its chat link. Footer tab clicks become page names,
 * selectPage turns each name into a fragment index or an action, and showFragment swaps fragments
 * while recording the visible index in AppState.Page.current. The IM client is opened on create
 * and closed on destroy through the static getImClient. A location picked in another screen is
 * looked up against the current chat target's conversation and sent there as a location message.
 */
package com.dalveria.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.dalveria.R;
import com.dalveria.api.OrderApi;
import com.dalveria.fragment.ChatFragment;
import com.dalveria.fragment.HomeFragment;
import com.dalveria.fragment.MaintenanceFragment;
import com.dalveria.fragment.UserFragment;
import com.dalveria.module.Module_Footer;
import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.shenglian.utils.common.ApiResponse;
import com.shenglian.utils.common.ToastUtils;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class Activity_Main extends BaseActivity {

	/**
	 * Follows the current user id: after a sign-in or account switch, getImClient closes the
	 * previous id's client and opens the new one.
	 */
	public static String imClientId = "USER#" + AppState.User.id;

	private Module_Footer footer;

	private List<Fragment> fragments;

	private final Action1<String> pageSelector = this::selectPage;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}

		// Only request 1114 is handled; other results are ignored.
		switch (requestCode) {
			// a location was picked and is sent as a chat message
			case 1114:
				String address = data.getStringExtra("address");
				// Missing coordinates default to 0.0, but only the address decides whether the
				// message is sent.
				double lat = data.getDoubleExtra("latitude", 0.0);
				double lon = data.getDoubleExtra("longitude", 0.0);

				if (!TextUtils.isEmpty(address)) {
					AVIMLocationMessage message = new AVIMLocationMessage();
					AVGeoPoint point = new AVGeoPoint(lat, lon);
					message.setLocation(point);
					message.setText(address);

					sendMessage2(message, null, null);
				} else {
					ToastUtils.show(context, "无法获取到您的位置信息！");
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		initBaseViews();

		footer = (Module_Footer) findViewById(R.id.mFooter);

		int page = getIntent().getIntExtra("ToPage", 0);

		// Each tab emits a page name rather than an index, so all tab routing, and any login or
		// car checks, goes through selectPage.
		RxView.clicks(footer.homeTab).map(v -> "Home").subscribe(pageSelector);
		RxView.clicks(footer.maintenanceTab).map(v -> "Maintenance").subscribe(pageSelector);
		RxView.clicks(footer.chatTab).map(v -> "Chat").subscribe(pageSelector);
		RxView.clicks(footer.userTab).map(v -> "User").subscribe(pageSelector);
		RxView.clicks(footer.qrCodeTab).map(v -> "QRCode").subscribe(pageSelector);

		// The list order defines the indices used by showFragment and selectPage: 0 home, 1
		// maintenance, 2 chat, 3 user. It must be built before showFragment runs, because
		// showFragment reads its size.
		fragments = new ArrayList<>();
		fragments.add(new HomeFragment());
		fragments.add(new MaintenanceFragment());
		fragments.add(new ChatFragment());
		fragments.add(new UserFragment());

		// An out-of-range ToPage value returns early, leaving no fragment shown.
		showFragment(page);

		Activity_BNavigator.update(activity);

		// getImClient swaps clients first if the signed-in user changed after imClientId was set.
		openClient(getImClient());

		PushAgent agent = PushAgent.getInstance(context);
		agent.onAppStart();

		Observable.just(new ApiResponse())
				.doOnNext(response -> {
					try {
						// Alias registration runs on a new thread. Its exceptions are caught and
						// printed here, so they never reach the error dialog below.
						agent.addAlias(AppState.User.alias, "COM.DALVERIA");
					} catch (Exception e) {
						e.printStackTrace();
					}
				})
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.finallyDo(() -> hideLoading())
				.subscribe(response -> {
				}, e -> {
					showErrorDialog(e.getMessage()).setConfirmClickListener(dialog -> {
					});
					onRequestFailed();
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resourceHolder.release();

		Activity_BNavigator.update(context);

		// The client closed is the one for the current user id, which getImClient may switch to
		// first.
		getImClient().close(new CloseClientCallback(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back goes to the home tab first and leaves the app from there
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (AppState.Page.current != 0) {
				showFragment(0);
			} else {
				AppUtils.exitOnDoubleBack(activity);
			}
			// Back is always consumed, so the default back handling never finishes this activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static AVIMClient getImClient() {
		String id = "USER#" + AppState.User.id;
		// Example: imClientId is "USER#5" and the user id is now 7. The "USER#5" client is closed,
		// the field becomes "USER#7", that client is opened, and it is returned. The field is
		// static, so every caller shares one client.
		if (!id.equals(imClientId)) {
			AVIMClient.getInstance(imClientId).close(null);
			imClientId = id;
			AVIMClient.getInstance(imClientId).open(null);
		}
		return AVIMClient.getInstance(imClientId);
	}

	public void openClient(AVIMClient client) {
		client.open(new OpenClientCallback(this));
	}

	public void sendCarIdMessage() {
		// Does nothing until a chat target with a positive id is set.
		if (AppState.ChatTarget.id > 0) {
			AppUtils.openConversationInfo(
					activity,
					3,
					"" + AppState.ChatTarget.id
			);
		}
	}

	public void sendMessage2(AVIMTypedMessage message, final String title, final String subject) {
		showLoading(true);

		// The conversation lookup is a blocking API call, so it runs on a new thread. The send
		// happens back on the main thread, and the loading indicator is hidden whether the lookup
		// succeeds or fails.
		Observable.just(new ApiResponse())
				.doOnNext(response -> {
					ContentValues values = new ContentValues();
					// Type 3 with the target id as objectid matches the arguments sendCarIdMessage
					// passes when opening the conversation info.
					values.put("type", Integer.valueOf(3));
					values.put("objectid", "" + AppState.ChatTarget.id);
					response.data = OrderApi.account().getConversation(values);
				})
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.finallyDo(() -> hideLoading())
				.subscribe(
						response -> sendToConversation(message, response),
						e -> ToastUtils.show(context, e.getMessage())
				);
	}

	public void showFragment(int action) {
		if (action < 0 || action >= fragments.size()) {
			return;
		}

		footer.selectTab(action);

		try {
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();

			Fragment fragment = fragments.get(action);
			// Fragments are added to the container lazily, on their first display, and only shown
			// or hidden after that.
			if (!fragment.isAdded()) {
				transaction.add(R.id.flMain, fragment);
			}

			// The old fragment is hidden only when the recorded index is in range and differs from
			// the target. Example: current 0 and action 2 hides home and shows chat, while action
			// 0 from 0 just shows home again.
			if (AppState.Page.current >= 0 && AppState.Page.current < fragments.size()) {
				if (action != AppState.Page.current) {
					Fragment old = fragments.get(AppState.Page.current);
					if (old.isAdded()) {
						transaction.hide(old);
					}
				}
			}
			// The index is recorded before commit, so onKeyDown and the maintenance screen see the
			// new tab at once.
			AppState.Page.current = action;

			transaction.show(fragment);
			transaction.commitAllowingStateLoss();
		} catch (Exception ex) {
			// Any failure falls back to home, unless home itself failed.
			if (action != 0) {
				// The retry with 0 cannot recurse again, because a failure at 0 stops here.
				showFragment(0);
			}
		}
	}

	private void sendToConversation(AVIMTypedMessage message, ApiResponse response) {
		// optString returns an empty id when the response has no "ObjectID" key.
		String conversationId = response.data.optString("ObjectID");
		getImClient().getConversation(conversationId).sendMessage(message, new SendMessageCallback(this));
	}

	private void selectPage(String page) {
		// Lowercasing lets the emitted "QRCode" match "qrcode".
		switch (page.toLowerCase()) {
			case "home":
				showFragment(0);
				break;
			case "maintenance":
				showFragment(1);
				break;
			case "qrcode":
				// The scanner opens without changing the selected tab.
				AppUtils.openCapture(activity);
				break;
			case "chat":
				showFragment(2);
				break;
			case "user":
				// Without a token the user tab is not shown; a login dialog opens instead.
				if (AppState.User.token.equals("")) {
					ToastUtils.show(activity, "请先登录后使用此功能。");
					AppUtils.showLoginDialog(activity);
					break;
				}
				showFragment(3);
				// A signed-in user with no default car sees the user tab, then the garage opens on
				// top of it.
				if (AppState.Car.id <= 0) {
					AppUtils.openGarage(activity, true);
				}
				break;
			default:
				break;
		}
	}

}
