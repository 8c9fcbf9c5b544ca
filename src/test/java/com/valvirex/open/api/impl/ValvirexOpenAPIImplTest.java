/*
 * Exercises ValvirexOpenAPIImpl the way a host app uses it, under Robolectric with real service
 * binding on and an SdkCloudServer started per test. Each test calls init, which binds the open
 * API service, and then makes API calls. Results come back only through the ValvirexListener
 * callbacks, each adding one line to heard, so tests wait for an exact line with waitToHear.
 * Started call screens are read from the application's shadow, and CallActivity is built from them
 * to reach connected and disconnected states. signIn plays the host's own login at the cloud to
 * get the User that signed-in calls need.
 */
package com.valvirex.open.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import api.intent.CallIntent;
import api.types.CallState;

import cloud.sdk.SdkCloudServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvirex.open.api.ValvirexListener;
import com.valvirex.open.api.model.CreateMeetingParam;
import com.valvirex.open.api.model.Meeting;
import com.valvirex.open.api.model.Nemo;
import com.valvirex.open.api.model.Result;
import com.valvirex.open.api.model.Settings;
import com.valvirex.open.api.model.User;
import com.valvirex.openapi.activity.call.CallActivity;
import com.valvirex.openapi.aidl.IOpenApiService;
import com.valvirex.openapi.types.Uris;
import com.valvirex.openapi.util.CharacterUtils;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The open API as a host app calls it, through the real service, the SDK cloud stand-in and the
 * call-engine stand-in; Robolectric creates and binds the service as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class ValvirexOpenAPIImplTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A process-wide singleton shared by every test, which is why init waits for a new service
     * rather than any service.
     */
    private final ValvirexOpenAPIImpl api = ValvirexOpenAPIImpl.getInstance();
    /** What the listener got, one line per callback. */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private SdkCloudServer cloud;
    /**
     * Set by onCreateMeetingResult before its line is added, so createMeeting can return it once
     * "created true" is heard.
     */
    private Meeting created;

    private final ValvirexListener listener = new ValvirexListener() {
        public void onCallStateChange(CallState state) {
            heard.add("state " + state);
        }

        public void onParticipantChange(int count) {
            heard.add("participants " + count);
        }

        public void onCreateMeetingResult(Meeting meeting, Result result) {
            created = meeting;
            heard.add("created " + result.isSucceed());
        }

        public void onMakeCallMeetingResult(Meeting meeting, Result result) {
            // Lines carry number, success flag and error code, so tests can tell a refusal with
            // code 0 from cloud codes such as 402 and 404.
            heard.add("meeting " + meeting.getNumber() + " " + result.isSucceed() + " " + result.getErrorCode());
        }

        public void onMakeCallNemoResult(Nemo nemo, Result result) {
            heard.add("nemo " + nemo.getNumber() + " " + result.isSucceed() + " " + result.getErrorCode());
        }
    };

    @Before
    public void setUp() throws Exception {
        cloud = SdkCloudServer.start();
        System.setProperty(Uris.SERVER_PROPERTY, cloud.baseUrl());
        // Robolectric's switch for binding real services, so init's bind reaches the SDK's own
        // service.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(Uris.SERVER_PROPERTY);
        System.clearProperty("robolectric.bindRealServices");
        cloud.close();
    }

    private void init(boolean loginMode) throws Exception {
        // The singleton may still hold the previous test's service; waiting for a different
        // non-null one proves this init's bind completed.
        final IOpenApiService before = api.getAIDLService();
        api.init(app, listener, new Settings("host-ext", false, loginMode));
        waitFor(() -> api.getAIDLService() != null && api.getAIDLService() != before);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Checks first, then runs up to 500 rounds of a 20 ms sleep plus 20 ms of main-looper
        // time, about 10 s, before failing. The sleep lets other threads run, and the idle
        // delivers what they posted to the main thread.
        for (int i = 0; !done.call(); i++) {
            assertTrue("no answer in 10 s", i < 500);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private void waitToHear(String line) throws Exception {
        try {
            waitFor(() -> heard.contains(line));
        } catch (AssertionError e) {
            // Rethrows with everything heard so far, to show what arrived instead.
            throw new AssertionError("no \"" + line + "\" in " + heard);
        }
    }

    private Meeting createMeeting() throws Exception {
        // A failed creation never adds "created true", so this fails at the timeout rather than
        // returning null.
        api.createMeeting(new CreateMeetingParam(0, 3600000, "Weekly", 8, true));
        waitToHear("created true");
        return created;
    }

    /** The host app's own sign-in at the cloud: the user id and security key it hands the SDK. */
    private User signIn(String account, String password) throws Exception {
        // A direct PUT with a JSON body to the cloud's login endpoint, made outside the SDK as the
        // host's own call.
        HttpURLConnection c = (HttpURLConnection) new URL(cloud.baseUrl() + "/api/rest/v3/login").openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"account\":\"" + account + "\",\"password\":\"" + password + "\",\"deviceSn\":\"host-app\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        JsonObject login = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject profile = login.getAsJsonObject("userProfile");
        // The profile id and security key come from the cloud's answer; the account is passed
        // along, and the last field stays null.
        return new User(profile.get("id").getAsLong(), login.get("securityKey").getAsString(),
                profile.get("displayName").getAsString(), account, null);
    }

    /**
     * A guest User has id 0 and no security key; in non-login mode it joins the meeting with the
     * meeting's password.
     */
    @Test
    public void guestCreatesAMeetingCallsItWithItsPasswordAndHangsUp() throws Exception {
        init(false);
        Meeting meeting = createMeeting();
        api.makeCallMeeting(meeting, new User(0, null, "Guest", null, null));
        waitToHear("meeting " + meeting.getNumber() + " true 0");

        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        // The meeting address joins number and password with ** and ends in @CONFNO.
        assertEquals(meeting.getNumber() + "**" + meeting.getPassword() + "@CONFNO", CallIntent.getRemoteUri(call).getUri());
        assertTrue(call.getBooleanExtra("isVirtualConference", false));
        assertEquals("Weekly", call.getStringExtra("virtualConferenceName"));

        // Building the call screen is what carries the call on to connected, with one participant
        // reported.
        Robolectric.buildActivity(CallActivity.class, call).setup();
        waitToHear("state CALL_STATE_CONNECTED");
        waitToHear("participants 1");
        api.hangup();
        waitToHear("state CALL_STATE_DISCONNECTED");
    }

    @Test
    public void signedInUserCallsADeviceOfItsCircle() throws Exception {
        cloud.addAccount("alice", "secret", "Alice");
        String number = cloud.addDevice("alice", "SN-GARAGE", "Garage");
        // Login mode: the device call needs the User from signIn, with the id and key the cloud
        // issued.
        init(true);
        api.makeCallNemo(new Nemo(number), signIn("alice", "secret"));
        waitToHear("nemo " + number + " true 0");

        Intent call = shadowOf(app).getNextStartedActivity();
        // A device call addresses the device by its id with @HARD, not by its number, and is not a
        // virtual conference.
        assertEquals(CallIntent.getDevice(call).getId() + "@HARD", CallIntent.getRemoteUri(call).getUri());
        assertFalse(call.getBooleanExtra("isVirtualConference", true));
        assertEquals("Garage", call.getStringExtra("virtualConferenceName"));
    }

    @Test
    public void aHostSignedInOnceCallsAMeetingHangsUpThenCallsADevice() throws Exception {
        cloud.addAccount("alice", "secret", "Alice");
        String number = cloud.addDevice("alice", "SN-GARAGE", "Garage");
        init(true);
        Meeting meeting = createMeeting();
        User alice = signIn("alice", "secret");
        api.makeCallMeeting(meeting, alice);
        waitToHear("meeting " + meeting.getNumber() + " true 0");
        Robolectric.buildActivity(CallActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitToHear("state CALL_STATE_CONNECTED");
        api.hangup();
        waitToHear("state CALL_STATE_DISCONNECTED");

        // Cleared so the first call's connected line cannot satisfy the wait for the second
        // call's.
        heard.clear();
        api.makeCallNemo(new Nemo(number), alice);
        waitToHear("nemo " + number + " true 0");
        Robolectric.buildActivity(CallActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitToHear("state CALL_STATE_CONNECTED");
    }

    @Test
    public void callsWithoutTheCallersCredentialsAreRefusedBeforeAnyRequest() throws Exception {
        init(true);
        // Taken after init, so only requests caused by the calls below count.
        int requests = cloud.requests.size();
        // In login mode, a user with an empty security key is refused.
        api.makeCallNemo(new Nemo("60001001"), new User(7, "", "Alice", null, null));
        // Switches to guest mode without waiting, then makes a meeting call with an empty display
        // name, which is refused too.
        api.init(app, listener, new Settings("host-ext", false, false));
        api.makeCallMeeting(new Meeting("90001001", null), new User(0, null, "", null, null));

        // A fixed wait, because the point is that nothing more arrives: exactly two refusals, in
        // call order, and no new request at the cloud.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("[nemo 60001001 false 0, meeting 90001001 false 0]", heard.toString());
        assertEquals(requests, cloud.requests.size());
    }

    @Test
    public void refusalsOfTheCloudComeBackToTheCallersOwnCallback() throws Exception {
        init(false);
        Meeting meeting = createMeeting();
        // The right number with password "000" gets 402 from the cloud; an unknown number gets
        // 404. Both come through the meeting callback.
        api.makeCallMeeting(new Meeting(meeting.getNumber(), "000"), new User(0, null, "Guest", null, null));
        waitToHear("meeting " + meeting.getNumber() + " false 402");
        api.makeCallMeeting(new Meeting("99999999", null), new User(0, null, "Guest", null, null));
        waitToHear("meeting 99999999 false 404");

        // A meeting number called as a device fails with code 0 through the device callback; none
        // of the three calls started a screen.
        api.makeCallNemo(new Nemo(meeting.getNumber()), new User(0, null, "Guest", null, null));
        waitToHear("nemo " + meeting.getNumber() + " false 0");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void displayNameIsSentAsTwoHexDigitsPerByte() {
        // Each char becomes two uppercase hex digits and a space: 'A' gives 41, newline 0A, and
        // 0x7F gives 7F.
        assertEquals("41 0A 7F ", CharacterUtils.toChineseHex("A\n\u007f"));
    }
}
