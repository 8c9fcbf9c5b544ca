/*
 * Drives the chat tab of Activity_Main against a local BackendServer, one fresh server per test.
 * setUp points the API host at the server, fixes the city coordinates, empties two IM
 * conversations, then opens the chat tab and waits for three conversation rows. openConversation
 * and sendLocation reuse the rows field that setUp fills. Both helpers build the activity that a
 * tap started from the intent the shadow captured, because Robolectric does not launch started
 * activities by itself.
 */
package com.dalveria.activity;

import static com.dalveria.activity.ScreenWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cloud.app.BackendServer;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.dalveria.R;
import com.dalveria.utils.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

	private BackendServer backend;
	private Activity_Main main;
	private ViewGroup rows;

	@Before
	public void setUp() throws Exception {
		backend = new BackendServer();
		System.setProperty("dalveria.api.host", backend.baseUrl());
		// These coordinates come back in the location message that
		// locationSentToOneEngineerShowsOnItsConversationOnly expects, formatted to four decimals,
		// so 29.56 becomes 29.5600.
		AppState.CityInfo.latitude = 29.56;
		AppState.CityInfo.longitude = 106.55;
		// conv-3-10 holds the messages shown for row 0, whose target id is 10, and conv-3-11 those
		// for row 1. Clearing both lets each test start with two empty conversations.
		conversation("conv-3-10").messages.clear();
		conversation("conv-3-11").messages.clear();
		main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		main.findViewById(R.id.tabChat).performClick();
		// The assignment inside the condition stores the row container in the field the helpers
		// use. The wait only ends once that container holds three rows.
		await(() -> (rows = (ViewGroup) main.findViewById(R.id.linRows)) != null && rows.getChildCount() == 3);
	}

	@After
	public void tearDown() {
		backend.close();
	}

	/**
	 * Seeding and reading through the same IM client id lets a test check the messages that the
	 * screens show and send.
	 */
	private static AVIMConversation conversation(String id) {
		return AVIMClient.getInstance(Activity_Main.imClientId).getConversation(id);
	}

	/** Taps a conversation row and reads the rows of the page it opens (or its text for none). */
	private List<String> openConversation(int row) {
		rows.getChildAt(row).performClick();
		Activity_ConversationInfo page = Robolectric.buildActivity(Activity_ConversationInfo.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = (ListView) page.findViewById(R.id.lvList);
		// The adapter is set only after the messages load, so reading the list before this wait
		// could find it null.
		await(() -> list.getAdapter() != null);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			shown.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		TextView empty = (TextView) page.findViewById(R.id.txtEmpty);
		// An empty conversation leaves the list empty and shows the empty-text view, so the result
		// is that single text.
		if (empty.getVisibility() == View.VISIBLE) shown.add(empty.getText().toString());
		return shown;
	}

	/** Taps a row's location button, opens the location screen it starts for Activity_Main and sends from it. */
	private void sendLocation(int row, boolean waitForAddress) {
		rows.getChildAt(row).findViewById(R.id.txtLocation).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		// A request code other than 1114 fails here, before any location screen is built.
		assertEquals(1114, request.requestCode);
		ActivityController<Activity_Location> controller = Robolectric.buildActivity(Activity_Location.class, request.intent);
		// only created, the screen has not had its address answered yet
		Activity_Location screen = waitForAddress ? controller.setup().get() : controller.create().get();
		// Only the full setup path waits for the address text. The create-only path sends at once,
		// which the refusal test depends on.
		if (waitForAddress) await(() -> ((TextView) screen.findViewById(R.id.txtAddress)).length() > 0);
		screen.findViewById(R.id.txtSend).performClick();
		// Feeds the location screen's result code and intent back to main, as onActivityResult
		// would be called on a device.
		shadowOf(main).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void eachConversationShowsItsOwnMessagesOldestFirstAndAnEmptyOneSaysSo() {
		// Adding m1 and then m2 and expecting the same order shows that the oldest message is
		// listed first.
		for (String text : new String[]{"m1", "m2"}) {
			AVIMMessage message = new AVIMMessage();
			message.setText(text);
			conversation("conv-3-10").messages.add(message);
		}
		assertEquals(Arrays.asList("m1", "m2"), openConversation(0));
		// Opening a row also records that row's target id in AppState.ChatTarget.
		assertEquals(10, AppState.ChatTarget.id);
		assertEquals(Arrays.asList("暂无消息"), openConversation(1));
		assertEquals(11, AppState.ChatTarget.id);
	}

	@Test
	public void locationSentToOneEngineerShowsOnItsConversationOnly() {
		sendLocation(1, true);
		// The sent location reaches conv-3-11 asynchronously, so the check waits for it.
		await(() -> !conversation("conv-3-11").messages.isEmpty());
		assertEquals(Arrays.asList("重庆市 (29.5600, 106.5500)"), openConversation(1));
		assertEquals(Arrays.asList("暂无消息"), openConversation(0));
	}

	@Test
	public void locationSentBeforeItsAddressIsFoundIsRefusedAndNothingSent() {
		sendLocation(0, false);
		// Idling runs the work posted by the send, so the refusal toast exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("无法获取到您的位置信息！", ShadowToast.getTextOfLatestToast());
		assertTrue(conversation("conv-3-10").messages.isEmpty());
	}
}
