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

import cloud.app.BackendServer;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.dalveria.R;
import com.dalveria.dialog.LoginDialog;
import com.dalveria.fragment.ChatFragment;
import com.dalveria.fragment.HomeFragment;
import com.dalveria.fragment.MaintenanceFragment;
import com.dalveria.fragment.UserFragment;
import com.dalveria.utils.AppState;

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
public class MainScreenTest {

	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = new BackendServer();
		System.setProperty("dalveria.api.host", backend.baseUrl());
		AppState.User.token = "";
		AppState.Car.id = -1;
		AppState.Page.current = 0;
	}

	@After
	public void tearDown() {
		backend.close();
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static Class<?> shownPage(Activity_Main main) {
		Class<?> shown = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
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
		int[] tabs = {R.id.tabMaintenance, R.id.tabChat, R.id.tabHome};
		Class<?>[] pages = {MaintenanceFragment.class, ChatFragment.class, HomeFragment.class};
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(pages[i], shownPage(main));
			assertTrue(main.findViewById(tabs[i]).isSelected());
		}
		main.findViewById(R.id.tabChat).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(HomeFragment.class, shownPage(main));
		assertFalse(main.isFinishing());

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
		assertEquals("请先登录后使用此功能。", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		assertEquals(HomeFragment.class, shownPage(main));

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
		assertEquals("com.dalveria.activity.Activity_Capture",
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void pickedLocationIsSentToTheBackendsConversationAndAnEmptyOneIsRefused() throws Exception {
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		AppState.ChatTarget.id = 7;
		AVIMConversation conversation = AVIMClient.getInstance(Activity_Main.imClientId).getConversation("conv-3-7");
		conversation.messages.clear();
		Intent picked = new Intent().putExtra("address", "Street 1").putExtra("latitude", 29.5).putExtra("longitude", 106.5);
		main.onActivityResult(1114, Activity.RESULT_OK, picked);
		await(() -> !conversation.messages.isEmpty());
		AVIMLocationMessage sent = (AVIMLocationMessage) conversation.messages.get(0);
		assertEquals("Street 1", sent.getText());
		assertEquals(106.5, sent.getLocation().getLongitude(), 0);

		main.onActivityResult(1114, Activity.RESULT_OK, new Intent().putExtra("latitude", 29.5));
		assertEquals("无法获取到您的位置信息！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, conversation.messages.size());
	}
}
