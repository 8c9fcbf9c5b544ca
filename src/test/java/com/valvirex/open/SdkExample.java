/*
 * Drives the public SDK end to end in one test method. A listener stores the latest meeting and
 * call state in fields, and the test thread polls those fields through waitFor. Each step
 * therefore starts only after the one before has been observed: service held, meeting created,
 * call screen started, connected, then disconnected. waitFor gives the main looper time between
 * checks so that work posted to it can run.
 */
package com.valvirex.open;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import api.types.CallState;

import cloud.sdk.SdkCloudServer;

import com.valvirex.open.api.ValvirexListener;
import com.valvirex.open.api.ValvirexOpenAPI;
import com.valvirex.open.api.impl.ValvirexOpenAPIImpl;
import com.valvirex.open.api.model.CreateMeetingParam;
import com.valvirex.open.api.model.Meeting;
import com.valvirex.open.api.model.Nemo;
import com.valvirex.open.api.model.Result;
import com.valvirex.open.api.model.Settings;
import com.valvirex.open.api.model.User;
import com.valvirex.openapi.types.Uris;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's example host app, with the SDK cloud stand-in on 127.0.0.1 and the call-engine
 * stand-in: inits the SDK in guest mode, creates a meeting, calls into it, hangs up, and prints
 * what the listener gets. Android's part (creating and binding the service, starting the call
 * screen the SDK asks for) is Robolectric's.
 * Run: mvn -B -q test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

	/**
	 * These two fields are written by the listener and read by the waitFor conditions; both stay
	 * null until the matching callback runs.
	 */
	private Meeting meeting;
	private CallState state;

	@Test
	public void run() throws Exception {
		SdkCloudServer cloud = SdkCloudServer.start();
		System.setProperty(Uris.SERVER_PROPERTY, cloud.baseUrl());
		// This property is set before init, so it is already in place when the SDK binds its
		// service.
		System.setProperty("robolectric.bindRealServices", "true");
		Application app = RuntimeEnvironment.getApplication();
		ValvirexOpenAPI api = ValvirexOpenAPIImpl.getInstance();
		api.init(app, new ValvirexListener() {
			public void onCallStateChange(CallState s) {
				System.out.println("onCallStateChange " + s);
				state = s;
			}

			public void onParticipantChange(int count) {
				System.out.println("onParticipantChange " + count);
			}

			public void onCreateMeetingResult(Meeting m, Result result) {
				System.out.println("onCreateMeetingResult " + m + " " + result);
				meeting = m;
			}

			public void onMakeCallMeetingResult(Meeting m, Result result) {
				System.out.println("onMakeCallMeetingResult " + m + " " + result);
			}

			public void onMakeCallNemoResult(Nemo nemo, Result result) {
				System.out.println("onMakeCallNemoResult " + nemo + " " + result);
			}
		}, new Settings("example-app", false, false));
		// The later API calls go through the bound service, so the test waits until the
		// implementation holds its AIDL interface.
		waitFor(() -> ((ValvirexOpenAPIImpl) api).getAIDLService() != null);

		api.createMeeting(new CreateMeetingParam(System.currentTimeMillis(), 3600000, "Example", 4, true));
		waitFor(() -> meeting != null);
		api.makeCallMeeting(meeting, new User(0, null, "Guest", null, null));
		Intent[] call = new Intent[1];
		// The SDK starts the call screen itself. The one-element array lets the lambda hand the
		// captured intent back out of waitFor.
		waitFor(() -> (call[0] = shadowOf(app).getNextStartedActivity()) != null);
		// Robolectric only records started activities, so the class named by the intent is built
		// here with that same intent and taken through setup.
		Robolectric.buildActivity(Class.forName(call[0].getComponent().getClassName()).asSubclass(Activity.class), call[0]).setup();
		waitFor(() -> state == CallState.CALL_STATE_CONNECTED);
		api.hangup();
		waitFor(() -> state == CallState.CALL_STATE_DISCONNECTED);
		cloud.close();
	}

	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// The condition is checked before each round, so a condition that already holds returns at
		// once. Otherwise there are up to 500 rounds of a 20 ms sleep plus 20 ms of looper time,
		// which is where the 10 s in the message comes from.
		for (int i = 0; !done.call(); i++) {
			if (i == 500) {
				throw new AssertionError("no answer in 10 s");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		}
	}
}
