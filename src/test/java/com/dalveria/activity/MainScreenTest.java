/*
 * Robolectric tests that drive the main screen, and the screens it opens, against a local
 * BackendServer. They cover tabs, the back key, sign-in, location messages, garage deletion and QR
 * scanning. setUp starts the server, points the API host at it and resets the static AppState so
 * each test begins signed out with no current car; tearDown closes the server and clears the user
 * and car again. Helpers sign in through the real dialog, pop started intents and find the one
 * visible fragment, and await is used wherever a reply arrives asynchronously.
 */
package com.dalveria.activity;

import static com.dalveria.activity.ScreenWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cloud.app.BackendServer;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.dalveria.R;
import com.dalveria.api.HttpHelper;
import com.dalveria.api.UserApi;
import com.dalveria.dialog.LoginDialog;
import com.dalveria.fragment.ChatFragment;
import com.dalveria.fragment.HomeFragment;
import com.dalveria.fragment.MaintenanceFragment;
import com.dalveria.fragment.UserFragment;
import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;

import device.QrCamera;

import org.json.JSONObject;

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
public class MainScreenTest {

	/**
	 * Fresh for each test. Its requests list records the calls the app made in order, which tests
	 * read back to check paths and form fields.
	 */
	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = new BackendServer();
		// Points the API host at the local server; this is done first so every screen built later
		// in the test uses it.
		System.setProperty("dalveria.api.host", backend.baseUrl());
		// AppState is static and outlives a test, so the user, the car (-1 when there is none),
		// the page and the HttpHelper defaults are reset here. Without this, a sign-in in one test
		// would carry into the next.
		AppState.User.token = "";
		AppState.User.userId = "";
		AppState.Car.id = -1;
		AppState.Page.current = 0;
		HttpHelper.mergeDefaults(null).clear();
	}

	@After
	public void tearDown() {
		backend.close();
		// Clears the signed-in user and the current car after each test as well.
		AppState.User.token = AppState.User.userId = "";
		AppState.applyCar(null);
	}

	private static String text(Activity screen, int id) {
		// Reads a TextView's current text as a String, so a label filled by an asynchronous reply
		// can be compared inside await.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Types the phone and password into the sign-in dialog and signs in. */
	private static LoginDialog signIn(LoginDialog dialog, String password) {
		((EditText) dialog.findViewById(R.id.edtPhone)).setText("13800000001");
		((EditText) dialog.findViewById(R.id.edtPassword)).setText(password);
		// Clicking the button is what submits. The dialog is returned so callers can await its
		// closing or check that it stayed open.
		dialog.findViewById(R.id.btnLogin).performClick();
		return dialog;
	}

	/** Signs in the backend's user from the user tab, as a user does. */
	private Activity_Main signedInMain() {
		// setup() takes the activity through create, start and resume, so its tabs can be clicked
		// at once.
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		main.findViewById(R.id.tabUser).performClick();
		// Tapping the user tab while signed out opens the LoginDialog as the latest dialog; its
		// closing is the sign that sign-in succeeded.
		LoginDialog dialog = signIn((LoginDialog) ShadowDialog.getLatestDialog(), backend.password);
		await(() -> !dialog.isShowing());
		return main;
	}

	private static Intent nextStarted() {
		// Each call removes the intent it returns from the application's queue, so consecutive
		// calls give successive starts, and null once none are left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static Class<?> shownPage(Activity_Main main) {
		Class<?> shown = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				// Fails if two fragments are visible at once; returns null when none is.
				assertNull(shown);
				shown = f.getClass();
			}
		}
		return shown;
	}

	@Test
	public void launcherReachesTheMainScreen() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dalveria");
		Activity welcome = Robolectric.buildActivity(Activity_Welcome.class, launch).setup().get();
		// A one-element array lets the lambda keep the intent it found, because a lambda cannot
		// assign a local variable.
		Intent[] next = new Intent[1];
		await(() -> (next[0] = nextStarted()) != null);
		assertEquals(Activity_Main.class.getName(), next[0].getComponent().getClassName());
		assertEquals(0, next[0].getIntExtra("ToPage", -1));
		assertTrue(welcome.isFinishing());
		assertEquals("redpackage_info", backend.requests.get(0).path);
	}

	@Test
	public void eachTabShowsItsPageAndBackGoesHomeThenLeaves() {
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		assertEquals(HomeFragment.class, shownPage(main));
		// Parallel arrays: clicking tabs[i] must show pages[i] and select that tab. For example,
		// index 1 is the chat tab and ChatFragment.
		int[] tabs = {R.id.tabMaintenance, R.id.tabChat, R.id.tabHome};
		Class<?>[] pages = {MaintenanceFragment.class, ChatFragment.class, HomeFragment.class};
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// Idling the main looper runs the pending fragment transaction; without it, isVisible
			// would still report the old page.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(pages[i], shownPage(main));
			assertTrue(main.findViewById(tabs[i]).isSelected());
		}
		main.findViewById(R.id.tabChat).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Back on a non-home page is consumed, returning true, and goes to Home without finishing
		// the activity.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(HomeFragment.class, shownPage(main));
		assertFalse(main.isFinishing());

		// On Home the first back only shows the press-again-to-exit toast, and the second back
		// finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出Dalveria", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(main.isFinishing());
	}

	@Test
	public void userTabAsksForALoginAndWithOneShowsTheUserPageAndTheCars() {
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		View userTab = main.findViewById(R.id.tabUser);
		userTab.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// While signed out, the user tab shows the sign-in-first toast and the LoginDialog, and
		// Home stays shown.
		assertEquals("请先登录后使用此功能。", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		assertEquals(HomeFragment.class, shownPage(main));

		// A token set directly counts as signed in for the tab. With the car id still -1 from
		// setUp, the screen started next is CarAdd.
		AppState.User.token = "token-1";
		userTab.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UserFragment.class, shownPage(main));
		assertEquals("com.dalveria.activity.Activity_CarAdd", nextStarted().getComponent().getClassName());
	}

	@Test
	public void qrTabOpensTheCaptureScreen() {
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		main.findViewById(R.id.tabQRCode).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The capture screen is started for a result, so it is found through the activity's own
		// shadow, not the application queue that nextStarted reads.
		assertEquals("com.dalveria.activity.Activity_Capture",
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void pickedLocationIsSentToTheBackendsConversationAndAnEmptyOneIsRefused() throws Exception {
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		AppState.ChatTarget.id = 7;
		AVIMConversation conversation = AVIMClient.getInstance(Activity_Main.imClientId).getConversation("conv-3-7");
		// Cleared first so only what this test sends can satisfy the await below.
		conversation.messages.clear();
		Intent picked = new Intent().putExtra("address", "Street 1").putExtra("latitude", 29.5).putExtra("longitude", 106.5);
		main.onActivityResult(1114, Activity.RESULT_OK, picked);
		await(() -> !conversation.messages.isEmpty());
		AVIMLocationMessage sent = (AVIMLocationMessage) conversation.messages.get(0);
		assertEquals("Street 1", sent.getText());
		assertEquals(106.5, sent.getLocation().getLongitude(), 0);

		// An intent with a latitude alone is refused with the location-unavailable toast, and the
		// conversation still holds just the first message.
		main.onActivityResult(1114, Activity.RESULT_OK, new Intent().putExtra("latitude", 29.5));
		assertEquals("无法获取到您的位置信息！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, conversation.messages.size());
	}

	@Test
	public void aLocationSentAfterSigningInGoesOutUnderTheSignedInUser() throws Exception {
		AppState.User.id = "";
		// After sign-in the IM client is looked up as this prefix plus the user id, here USER#
		// plus 1, so the message must appear in the conversation of USER#1.
		Activity_Main.imClientId = "USER#";
		Activity_Main main = signedInMain();
		AppState.ChatTarget.id = 7;
		AVIMConversation conversation = AVIMClient.getInstance("USER#1").getConversation("conv-3-7");
		conversation.messages.clear();
		main.onActivityResult(1114, Activity.RESULT_OK,
				new Intent().putExtra("address", "Street 1").putExtra("latitude", 29.5).putExtra("longitude", 106.5));
		await(() -> !conversation.messages.isEmpty());
	}

	@Test
	public void signInAfterAWrongPasswordOpensThePageThatAskedForIt() {
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		// Tapping coupons while signed out shows the sign-in toast and the dialog; the coupons
		// page opens only after a later successful sign-in.
		main.findViewById(R.id.txtCoupons).performClick();
		assertEquals("请先登录后使用此功能。", ShadowToast.getTextOfLatestToast());
		LoginDialog dialog = signIn((LoginDialog) ShadowDialog.getLatestDialog(), "wrong");
		await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
				&& ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.ERROR_TYPE);
		assertEquals("wrong phone or password (1)", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
		assertTrue(dialog.isShowing());
		assertEquals("", AppState.user.userId);
		assertNull(nextStarted());

		ShadowDialog.getLatestDialog().dismiss();
		signIn(dialog, backend.password);
		await(() -> !dialog.isShowing());
		// The right password closes the dialog, opens RedEnvelope (the coupons target), and fills
		// the user ids, the token and the current car's name.
		assertEquals("com.dalveria.activity.Activity_RedEnvelope", nextStarted().getComponent().getClassName());
		assertEquals("1", AppState.user.userId);
		assertEquals("1", AppState.User.id);
		assertFalse(AppState.User.token.isEmpty());
		assertEquals("Brand A Line A", AppState.CarInfo.carName);
		// the requests after sign-in carry the member id and its sign
		BackendServer.Request info = null;
		// The loop keeps the last request to info, so the checks apply to one sent after the
		// successful sign-in.
		for (BackendServer.Request r : backend.requests) if (r.path.equals("info")) info = r;
		assertEquals("1", info.form.get("mid"));
		assertEquals(32, info.form.get("sign").length());
	}

	@Test
	public void signInWithAnEmptyFieldIsRefusedBeforeAnythingIsSent() {
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		main.findViewById(R.id.tabUser).performClick();
		// With an empty password, the enter-phone-and-password toast shows, the dialog stays open,
		// and no login request reaches the server.
		LoginDialog dialog = signIn((LoginDialog) ShadowDialog.getLatestDialog(), "");
		assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		for (BackendServer.Request r : backend.requests) assertFalse(r.path.equals("login"));
	}

	@Test
	public void eachTabsRowsOpenTheirScreens() {
		Activity_Main main = signedInMain();
		// Each row is a tab id followed by pairs of a row view id and the Activity_ suffix it must
		// start. For example, txtStores on Home must start Activity_StoreList.
		Object[][] tabs = {
				{R.id.tabHome, R.id.txtStores, "StoreList", R.id.txtSubscribe, "Subscribe", R.id.txtCoupons, "RedEnvelope",
						R.id.txtMemberCards, "MemberCardMoreList", R.id.txtOftenStore, "OftenStore", R.id.txtOBD, "OBD",
						R.id.txtManager, "Manager", R.id.txtPlay, "Play"},
				{R.id.tabChat, R.id.txtMessages, "Backlog"},
				{R.id.tabUser, R.id.txtSettings, "UserSetting", R.id.txtAddresses, "UserConsignee", R.id.txtCars, "Garage",
						R.id.txtOrders, "OrderList", R.id.txtCouponList, "RedEnvelopeList", R.id.txtMyCards, "MemberCardMyList",
						R.id.txtCity, "City"}};
		for (Object[] tab : tabs) {
			main.findViewById((Integer) tab[0]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Steps by two over the pairs that follow the tab id at index 0.
			for (int i = 1; i < tab.length; i += 2) {
				main.findViewById((Integer) tab[i]).performClick();
				assertEquals("com.dalveria.activity.Activity_" + tab[i + 1], nextStarted().getComponent().getClassName());
			}
		}
		// The store name and phone on Home are filled from a server reply, so they are awaited
		// after the row checks.
		await(() -> text(main, R.id.txtStoreName).equals("Store 1"));
		assertEquals("01000001001", text(main, R.id.txtStorePhone));

		// the chat tab lists the conversations with the store's engineers above the messages
		main.findViewById(R.id.tabChat).performClick();
		ViewGroup rows = (ViewGroup) main.findViewById(R.id.linRows);
		// Three rows appear once the reply lands. The first, E1, opens ConversationInfo with Type
		// 3 and Objectid 10.
		await(() -> rows.getChildCount() == 3);
		assertEquals("E1", ((TextView) rows.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
		rows.getChildAt(0).performClick();
		Intent conversation = nextStarted();
		assertEquals(Activity_ConversationInfo.class.getName(), conversation.getComponent().getClassName());
		assertEquals(3, conversation.getIntExtra("Type", -1));
		assertEquals("10", conversation.getStringExtra("Objectid"));
	}

	@Test
	public void maintenanceTabShowsTheDefaultCarsScheduleAndLeadsToItsQuote() throws Exception {
		Activity_Main main = signedInMain();
		main.findViewById(R.id.tabMaintenance).performClick();
		await(() -> text(main, R.id.txtCarName).equals("Brand A Line A"));

		main.findViewById(R.id.txtSchedule).performClick();
		// The manual screen is built from the intent that txtSchedule started, and its list is
		// awaited until it holds 4 entries.
		Activity_MaintenanceManual manual = Robolectric.buildActivity(Activity_MaintenanceManual.class, nextStarted())
				.setup().get();
		await(() -> ((ListView) manual.findViewById(R.id.lvList)).getAdapter().getCount() == 4);
		assertEquals("Brand A Line A", text(manual, R.id.txtCurrentCarName));

		main.findViewById(R.id.txtQuote).performClick();
		Intent quote = nextStarted();
		assertEquals(32000, quote.getIntExtra("Mileage", -1));
		assertEquals(1, quote.getIntExtra("StoreID", -1));
		assertEquals(1, new JSONObject(quote.getStringExtra("CurrentValue")).getInt("Car_ID"));
		Activity_MaintenancePay pay = Robolectric.buildActivity(Activity_MaintenancePay.class, quote).setup().get();
		// This await gets a larger limit of 10000 than the others, giving the price query on the
		// pay screen longer to answer.
		await(() -> text(pay, R.id.txtPriceTotal).length() > 0, 10000);
		BackendServer.Request query = backend.requests.get(backend.requests.size() - 1);
		assertEquals("order/maintenance_query", query.path);
		assertEquals("1", query.form.get("car_id"));
		assertEquals("32000", query.form.get("mileage"));
		assertEquals("1", query.form.get("mode_id"));
	}

	/** Deletes the garage's first car after confirming and waits for the list to shrink to left. */
	private static void deleteFirstCar(ListView cars, int left) {
		// Worked case: left 1 waits for 2 cars, deletes row 0 through the confirm dialog, then
		// waits for 1.
		await(() -> cars.getAdapter().getCount() == left + 1);
		// getView builds row 0 as a new view, so its delete button can be clicked without the list
		// being laid out.
		cars.getAdapter().getView(0, null, cars).findViewById(R.id.ItemDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		await(() -> cars.getAdapter().getCount() == left);
	}

	@Test
	public void deletingTheCurrentCarMakesTheOtherOneCurrentAndTheLastLeavesNone() {
		Activity_Main main = signedInMain();
		AppUtils.openGarage(main);
		// The garage screen is built from the intent openGarage started, and deleteFirstCar works
		// on its list.
		ListView cars = (ListView) Robolectric.buildActivity(Activity_Garage.class, nextStarted()).setup().get().findViewById(R.id.lvList);
		deleteFirstCar(cars, 1);
		main.findViewById(R.id.tabMaintenance).performClick();
		// After the first delete the other car, id 2, becomes current. After the second no car is
		// left, the id is -1, and the manual screen shows the no-vehicle toast.
		await(() -> text(main, R.id.txtCarName).equals("Brand B Line B"));
		assertEquals(2, AppState.Car.id);
		deleteFirstCar(cars, 0);
		assertEquals(-1, AppState.Car.id);
		Robolectric.buildActivity(Activity_MaintenanceManual.class).setup();
		assertEquals("没有车辆信息!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scannedStoreCodeOpensThatStoreAndAnotherLinkIsRefused() {
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		main.findViewById(R.id.tabQRCode).performClick();
		Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
		Activity_Capture screen = Robolectric.buildActivity(Activity_Capture.class, capture).setup().get();
		while (nextStarted() != null) ;

		// The empty while loop above drains earlier starts, so nextStarted sees only what a scan
		// opens. An order link gives the invalid-QR toast and starts nothing.
		QrCamera.scan(UserApi.host() + "/order/3");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("无效的二维码格式", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());

		// Only the store path is accepted: store/3 opens StoreInfo with StoreID 3 and IsQRCode
		// true, and the capture screen finishes.
		QrCamera.scan(UserApi.host() + "/store/3");
		Intent store = nextStarted();
		assertEquals("com.dalveria.activity.Activity_StoreInfo", store.getComponent().getClassName());
		assertEquals(3, store.getIntExtra("StoreID", -1));
		assertTrue(store.getBooleanExtra("IsQRCode", false));
		assertTrue(screen.isFinishing());
	}
}
