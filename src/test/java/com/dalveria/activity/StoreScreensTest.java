/*
 * Drives the app's store screens end to end under Robolectric, against a BackendServer started for
 * each test whose request log the tests inspect. Screens open the way the app opens them: AppUtils
 * starts an intent on a plain host activity, and the target activity is built from that intent.
 * ScreenWait.await then waits until the first request is answered and the screen's loading flag is
 * clear. The helpers storeRequests and last read the request log, so assertions check both what a
 * screen shows and which form fields were sent. AppState statics are set in setUp and reset in
 * tearDown because they outlive each test.
 */
package com.dalveria.activity;

import static com.dalveria.activity.ScreenWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cloud.app.BackendServer;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.dialog.LoginDialog;
import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {

	/**
	 * A fresh server per test, so the request log that storeRequests counts starts with this test;
	 * tearDown closes it.
	 */
	private BackendServer backend;
	/**
	 * A bare Activity used only as the context AppUtils starts screens from; its shadow yields the
	 * intents started.
	 */
	private Activity host;

	@Before
	public void setUp() throws Exception {
		backend = new BackendServer();
		// Points the dalveria.api.host property at this test's server before any screen is built.
		System.setProperty("dalveria.api.host", backend.baseUrl());
		// An empty user id is the signed-out state; rowOpensThePurchaseAfterLoginAndTheStore shows
		// the login prompt with it and goes through once the id is set to "1".
		AppState.User.userId = "";
		AppState.CityInfo.cityId = 1101;
		// currentAddressShows expects these coordinates in the position line, printed to four
		// decimals as 39.9000 and 116.4000.
		AppState.CityInfo.latitude = 39.9;
		AppState.CityInfo.longitude = 116.4;
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Undoes setPaidForTest(true) from the purchase test and the store id set by the QR code
		// test, since both are static and would carry into the next test.
		WXAPIFactory.setPaidForTest(false);
		AppState.UserInfo.storeId = -1;
		backend.close();
	}

	/**
	 * Counts every store_list request of the test: first page, further pages and reloads alike.
	 * Tests compare it to exact totals to prove no extra request went out.
	 */
	private int storeRequests() {
		int n = 0;
		for (BackendServer.Request r : backend.requests) if (r.path.equals("store_list")) n++;
		return n;
	}

	/**
	 * Keeps overwriting found, so the result is the most recent request to that path, or null if
	 * none was made.
	 */
	private BackendServer.Request last(String path) {
		BackendServer.Request found = null;
		for (BackendServer.Request r : backend.requests) if (r.path.equals(path)) found = r;
		return found;
	}

	/** Opens the list as the app does and waits for its first page. */
	private Activity_StoreList openList(int type) throws InterruptedException {
		AppUtils.openStoreList(host, type);
		// getNextStartedActivity removes the intent it returns, so each call sees only screens
		// started since the previous one.
		Intent intent = shadowOf(host).getNextStartedActivity();
		Activity_StoreList list = Robolectric.buildActivity(Activity_StoreList.class, intent).setup().get();
		// Both conditions are needed: the count shows the first page was asked for exactly once,
		// and loading turning false shows its answer was applied.
		await(() -> storeRequests() == 1 && !list.loading);
		return list;
	}

	private static ListView listView(Activity a) {
		return (ListView) a.findViewById(R.id.lvStoreList);
	}

	private static void scrollToEnd(ListView view) {
		// Reports visible rows from 0 up to the adapter's count, so the last row is on screen,
		// then the scroll coming to rest. The list pages on these two callbacks, with no touch
		// input.
		AbsListView.OnScrollListener listener = shadowOf(view).getOnScrollListener();
		int count = view.getAdapter().getCount();
		listener.onScroll(view, 0, count, count);
		listener.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Twelve stores match grade -1 on this backend: a first page of 10 rows, then a second page of
	 * 2 once the end is reached.
	 */
	@Test
	public void firstPageLoadsAndPagesOnAtTheEnd() throws Exception {
		Activity_StoreList list = openList(-1);
		assertEquals(10, listView(list).getAdapter().getCount());
		assertEquals("0", last("store_list").form.get("iDisplayStart"));
		assertEquals("-1", last("store_list").form.get("service_grade"));

		scrollToEnd(listView(list));
		await(() -> listView(list).getAdapter().getCount() == 12 && !list.loading);
		// The second page starts at offset 10, the number of rows already shown.
		assertEquals("10", last("store_list").form.get("iDisplayStart"));
		assertEquals("false", last("store_list").form.get("P_Get"));
		// With all 12 rows shown, another scroll to the end must send nothing: idling runs
		// anything the list posted, and the count stays at 2.
		scrollToEnd(listView(list));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, storeRequests());

		// Back only finishes the screen and opens no other.
		list.findViewById(R.id.txtHeaderBack).performClick();
		assertTrue(list.isFinishing());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	/**
	 * Two end-of-list scrolls before the second page arrives must yield one page request and 12
	 * rows, not a third request or 14 rows.
	 */
	@Test
	public void stopsAtTheEndDuringALoadAskForThePageOnce() throws Exception {
		Activity_StoreList list = openList(-1);
		scrollToEnd(listView(list));
		scrollToEnd(listView(list));
		await(() -> storeRequests() == 2 && !list.loading);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, storeRequests());
		assertEquals(12, listView(list).getAdapter().getCount());
	}

	@Test
	public void pullToRefreshReloadsTheFirstPage() throws Exception {
		Activity_StoreList list = openList(-1);
		scrollToEnd(listView(list));
		await(() -> listView(list).getAdapter().getCount() == 12 && !list.loading);
		SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.findViewById(R.id.srlRefresh);
		// SwipeRefreshLayout keeps its listener in the private field mListener, read here by
		// reflection to fire onRefresh as a pull gesture would.
		java.lang.reflect.Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
		field.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) field.get(refresh)).onRefresh();
		// The refresh is the third store_list request; it asks for offset 0 and replaces the 12
		// rows with a first page of 10 instead of appending.
		await(() -> storeRequests() == 3 && !list.loading);
		assertEquals("0", last("store_list").form.get("iDisplayStart"));
		assertEquals(10, listView(list).getAdapter().getCount());
	}

	@Test
	public void serviceTabFiltersTheList() throws Exception {
		Activity_StoreList list = openList(-1);
		LinearLayout tabs = (LinearLayout) list.findViewById(R.id.linServiceType);
		// Child 2 of the tab strip sends service_grade 2; child 0 is the tab shown selected on
		// entry with the unfiltered -1.
		View wash = tabs.getChildAt(2);
		assertEquals(View.VISIBLE, tabs.getChildAt(0).findViewById(R.id.ItemSelected).getVisibility());
		wash.performClick();
		await(() -> storeRequests() == 2 && !list.loading);
		assertEquals("2", last("store_list").form.get("service_grade"));
		assertEquals(2, listView(list).getAdapter().getCount());
		// The selection marker moves: hidden on the first tab, shown only on the tapped one.
		assertEquals(View.GONE, tabs.getChildAt(0).findViewById(R.id.ItemSelected).getVisibility());
		assertEquals(View.VISIBLE, wash.findViewById(R.id.ItemSelected).getVisibility());
	}

	@Test
	public void serviceTabTappedWhileTheFirstPageLoadsShowsOnlyTheFilteredList() throws Exception {
		AppUtils.openStoreList(host, -1);
		Intent intent = shadowOf(host).getNextStartedActivity();
		Activity_StoreList list;
		// The first page is therefore still outstanding when the filter is chosen.
		synchronized (backend) { // the backend answers nothing until the tab is tapped
			list = Robolectric.buildActivity(Activity_StoreList.class, intent).setup().get();
			((LinearLayout) list.findViewById(R.id.linServiceType)).getChildAt(2).performClick();
		}
		// Two requests, the first page and the filtered one. After idling, the list must hold the
		// filter's 2 rows, so a late first-page answer of 10 must not end up shown.
		await(() -> storeRequests() == 2 && !list.loading);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", last("store_list").form.get("service_grade"));
		assertEquals(2, listView(list).getAdapter().getCount());
	}

	@Test
	public void keywordSearchFindsAStore() throws Exception {
		Activity_StoreList list = openList(-1);
		((EditText) list.findViewById(R.id.etHeaderKeyword)).setText(" Store 12 ");
		// The header action runs the search; the keyword is sent trimmed, without the surrounding
		// spaces.
		list.findViewById(R.id.txtHeaderAction).performClick();
		await(() -> storeRequests() == 2 && !list.loading);
		assertEquals("Store 12", last("store_list").form.get("keyword"));
		assertEquals(1, listView(list).getAdapter().getCount());
		// Builds row 0 straight from the adapter to read its name, with no layout of the list
		// needed.
		View row = listView(list).getAdapter().getView(0, null, listView(list));
		assertEquals("Store 12", ((TextView) row.findViewById(R.id.ItemName)).getText().toString());
	}

	@Test
	public void currentAddressShows() throws Exception {
		Activity_StoreList list = openList(-1);
		TextView position = (TextView) list.findViewById(R.id.txtCurrentPostion);
		// The message argument prints the actual text when the suffix does not match.
		assertTrue(position.getText().toString(), position.getText().toString().endsWith("当前位置：北京市 (39.9000, 116.4000)"));
	}

	@Test
	public void emptyPageAndBackendErrorEndAsShown() throws Exception {
		// Grade 64 gets an empty answer from this backend: no rows, plus the toast asserted below.
		Activity_StoreList list = openList(64);
		assertEquals("64", last("store_list").form.get("service_grade"));
		assertEquals("对不起，此城市暂时没有开通合作的门店，目前只开通重庆、北京地区", ShadowToast.getTextOfLatestToast());
		assertEquals(0, listView(list).getAdapter().getCount());

		// With the server closed, the next search fails; the screen must show a warning
		// SweetAlertDialog and clear its loading flag.
		backend.close();
		list.findViewById(R.id.txtHeaderAction).performClick();
		await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
				&& ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.WARNING_TYPE);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(list.loading);
	}

	@Test
	public void rowOpensThePurchaseAfterLoginAndTheStore() throws Exception {
		Activity_StoreList list = openList(-1);
		ListView view = listView(list);
		// getView builds the first row, store 1, whose first service button is tapped below.
		View row = view.getAdapter().getView(0, null, view);
		View pay = ((LinearLayout) row.findViewById(R.id.ItemServiceList)).getChildAt(0).findViewById(R.id.ItemPay);
		pay.performClick();
		// Signed out, paying shows the toast asserted here and a LoginDialog, and starts nothing.
		assertEquals("请先登录后使用此功能。", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		assertNull(shadowOf(list).getNextStartedActivity());

		// Setting the user id is enough to count as signed in; the same button then opens the
		// purchase screen for service 101.
		AppState.User.userId = "1";
		pay.performClick();
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(Activity_StoreServicePay.class.getName(), started.getComponent().getClassName());
		assertEquals(101, started.getIntExtra("ServiceID", -1));

		// Both the store info block and its arrow open the page of store 1; each intent is popped,
		// so every round checks its own.
		for (int id : new int[]{R.id.ItemStoreInfo, R.id.ItemStoreInfoTo}) {
			row.findViewById(id).performClick();
			started = shadowOf(list).getNextStartedActivity();
			assertEquals(Activity_StoreInfo.class.getName(), started.getComponent().getClassName());
			assertEquals(1, started.getIntExtra("StoreID", -1));
		}
	}

	/** Opens the store page as the app does and waits for the store. */
	private Activity_StoreInfo openStore(int id, boolean qrCode) {
		// qrCode selects the path that binds the signed-in user to the store; with false,
		// storePageShowsTheStoreBooksAndPaysAService asserts no bind request.
		AppUtils.openMapAt(host, id, qrCode);
		Activity_StoreInfo store = Robolectric.buildActivity(Activity_StoreInfo.class, shadowOf(host).getNextStartedActivity()).setup().get();
		// The page shows an empty name until store_info is answered, so a non-empty name marks the
		// store as loaded.
		await(() -> last("store_info") != null && !((TextView) store.findViewById(R.id.txtStoreName)).getText().toString().isEmpty());
		return store;
	}

	@Test
	public void storePageShowsTheStoreBooksAndPaysAService() throws Exception {
		AppState.User.userId = "1";
		Activity_StoreInfo store = openStore(3, false);
		assertEquals("Store 3", ((TextView) store.findViewById(R.id.txtStoreName)).getText().toString());
		assertEquals("Road 3", ((TextView) store.findViewById(R.id.txtStoreAddress)).getText().toString());
		assertEquals("01000001003", ((TextView) store.findViewById(R.id.txtStorePhone)).getText().toString());
		LinearLayout services = (LinearLayout) store.findViewById(R.id.linServiceList);
		assertEquals(1, services.getChildCount());
		services.getChildAt(0).findViewById(R.id.ItemPay).performClick();
		Intent started = shadowOf(store).getNextStartedActivity();
		assertEquals(Activity_StoreServicePay.class.getName(), started.getComponent().getClassName());
		assertEquals(301, started.getIntExtra("ServiceID", -1));
		store.findViewById(R.id.txtSubscribe).performClick();
		started = shadowOf(store).getNextStartedActivity();
		assertEquals(Activity_Subscribe.class.getName(), started.getComponent().getClassName());
		assertEquals(3, started.getIntExtra("intStoreID", -1));
		assertNull(last("user_store_bind"));
	}

	@Test
	public void storeQrCodeBindsOnlyASignedInUserAndAnUnknownStoreBindsNothing() throws Exception {
		// signed out, sign-in comes first; signed in, the store page opens again and binds
		Activity_StoreInfo signedOut = openStore(5, true);
		assertEquals("请先登录后使用此功能。", ShadowToast.getTextOfLatestToast());
		// Searches every shown dialog, not only the latest, to find the LoginDialog.
		LoginDialog dialog = (LoginDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoginDialog).findFirst().get();
		((EditText) dialog.findViewById(R.id.edtPhone)).setText("13800000001");
		((EditText) dialog.findViewById(R.id.edtPassword)).setText(backend.password);
		// Logs in with the backend's password; closing the dialog does not bind by itself.
		dialog.findViewById(R.id.btnLogin).performClick();
		await(() -> !dialog.isShowing());
		assertNull(last("user_store_bind"));
		// The signed-out page started another store page; building it now, signed in, binds store
		// 5 both on the backend and in AppState.
		Robolectric.buildActivity(Activity_StoreInfo.class, shadowOf(signedOut).getNextStartedActivity()).setup();
		await(() -> ShadowToast.getTextOfLatestToast().startsWith("已绑定门店"));
		assertEquals("5", last("user_store_bind").form.get("store_id"));
		assertEquals(5, backend.user.optInt("Store_ID"));
		assertEquals(5, AppState.UserInfo.storeId);

		// Store 99 is unknown to the backend: the page shows an error dialog, confirming closes
		// it, and the earlier bind to 5 stays.
		AppUtils.openMapAt(host, 99, true);
		Activity_StoreInfo unknown = Robolectric.buildActivity(Activity_StoreInfo.class, shadowOf(host).getNextStartedActivity()).setup().get();
		await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
				&& ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.ERROR_TYPE);
		confirm();
		assertTrue(unknown.isFinishing());
		assertEquals(5, backend.user.optInt("Store_ID"));
	}

	@Test
	public void frequentStoresAreTheBoundOneAndThoseOfTheOrdersAndOpenTheirPage() throws Exception {
		// Orders for services 801, 301 and 801 go straight to the backend through UserApi; the
		// repeated 801 adds no second row.
		for (int service : new int[]{801, 301, 801}) {
			ContentValues order = new ContentValues();
			order.put("service_id", service);
			new UserApi().addServiceOrder(order);
		}
		AppUtils.openOftenStore(host);
		Activity_OftenStore often = Robolectric.buildActivity(Activity_OftenStore.class, shadowOf(host).getNextStartedActivity()).setup().get();
		ListView list = (ListView) often.findViewById(R.id.lvList);
		// Three rows: Store 1, then Store 8 for service 801 and Store 3 for service 301, in the
		// order those services were first ordered.
		await(() -> list.getAdapter().getCount() == 3);
		String[] names = {"Store 1", "Store 8", "Store 3"};
		for (int i = 0; i < 3; i++)
			assertEquals(names[i], ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtItemName)).getText().toString());
		// Position 2 is the third row, Store 3, whose page opens.
		list.performItemClick(null, 2, 2);
		Intent started = shadowOf(often).getNextStartedActivity();
		assertEquals(Activity_StoreInfo.class.getName(), started.getComponent().getClassName());
		assertEquals(3, started.getIntExtra("StoreID", -1));
	}

	private static void confirm() {
		// Throws ClassCastException if the latest dialog is not a SweetAlertDialog, so callers
		// first wait for the dialog they expect.
		SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
	}

	@Test
	public void purchaseLoadsConfirmsAndPays() throws Exception {
		AppState.User.userId = "1";
		Intent intent = new Intent(host, Activity_StoreServicePay.class).putExtra("ServiceID", 801);
		// Signed in, the purchase screen loads service 801, named Wash, from Store 8.
		Activity_StoreServicePay pay = Robolectric.buildActivity(Activity_StoreServicePay.class, intent).setup().get();
		TextView name = (TextView) pay.findViewById(R.id.txtServiceName);
		await(() -> name.getText().toString().equals("Wash"));
		assertEquals("Store 8", ((TextView) pay.findViewById(R.id.txtStoreName)).getText().toString());

		// The enter button asks for confirmation; confirming places the order. With no payment
		// made, the screen stays open showing the toast asserted below.
		pay.findViewById(R.id.txtEnter).performClick();
		confirm();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("801", last("order/service_add").form.get("service_id"));
		assertEquals("-2 unpaid", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());

		// After setPaidForTest(true), the next attempt pays. The screen opens the details of the
		// backend's second recorded order and finishes.
		WXAPIFactory.setPaidForTest(true);
		pay.findViewById(R.id.txtHeaderAction).performClick();
		confirm();
		// An array lets the lambda keep the started intent, since getNextStartedActivity pops it
		// and cannot be asked twice.
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null);
		assertEquals(Activity_OrderServiceInfo.class.getName(), next[0].getComponent().getClassName());
		assertEquals(backend.orders.getJSONObject(1).getString("Order_ID"), next[0].getStringExtra("OrderID"));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void unknownServiceAlertsAndCloses() throws Exception {
		// Service 5 is unknown: a warning dialog appears, confirming closes the screen, and no
		// order is placed.
		Intent intent = new Intent(host, Activity_StoreServicePay.class).putExtra("ServiceID", 5);
		Activity_StoreServicePay pay = Robolectric.buildActivity(Activity_StoreServicePay.class, intent).setup().get();
		await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
				&& ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.WARNING_TYPE);
		confirm();
		assertTrue(pay.isFinishing());
		assertNull(last("order/service_add"));
	}
}
