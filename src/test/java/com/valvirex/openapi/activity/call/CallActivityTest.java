/*
 * Tests the in-call screen CallActivity against a NemoAppService created in the test and the
 * static CallSdkJni engine, whose command log the tests read. setUp starts an SdkCloudServer and
 * creates the service, registering its binder so the SDK's own bind lands on that same instance.
 * It then initialises the open API as a host would and logs alice in. Each test opens the screen
 * with an intent built as the SDK builds it, or taken from the SDK when the cloud rings, taps
 * views found by resource name, and checks the engine commands and views that follow. await
 * alternates sleeping and main-looper time so work from other threads is delivered, and engineSeen
 * marks where this test's engine commands begin.
 */
package com.valvirex.openapi.activity.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.utils.ResourceUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.valvirex.openapi.activity.call.view.svc.VideoCell;
import java.time.Duration;
import android.media.AudioManager;

import api.business.LoginParams;
import api.call.CallType;
import api.media.SDKLayoutInfo;
import api.intent.CallIntent;
import api.types.CallMode;
import api.types.CallState;
import api.types.PeerType;
import api.types.RemoteUri;

import cloud.sdk.SdkCloudServer;

import com.valvirex.open.api.ValvirexListener;
import com.valvirex.open.api.ValvirexStartExtActivity;
import com.valvirex.open.api.impl.ValvirexOpenAPIImpl;
import com.valvirex.open.api.model.CreateMeetingParam;
import com.valvirex.open.api.model.Meeting;
import com.valvirex.open.api.model.Nemo;
import com.valvirex.open.api.model.Result;
import com.valvirex.open.api.model.Settings;
import com.valvirex.openapi.aidl.IOpenApiService;
import com.valvirex.openapi.aidl.ServiceAIDLStub;
import com.valvirex.openapi.service.NemoAppService;
import com.valvirex.openapi.types.Uris;
import com.valvirex.openapi.util.AlertUtil;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import rest.data.NemoCircle;
import rest.data.UserDevice;
import vulture.module.call.sdk.CallSdkJni;

/**
 * The in-call screen on the real service and the call-engine stand-in, started with the intents
 * the SDK builds, logged in to the SDK cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SdkCloudServer cloud;
    private ServiceController<NemoAppService> service;
    private IOpenApiService api;
    private ActivityController<CallActivity> screen;
    /**
     * Each call page fragment whose view was created, in order, as "ClassName:name"; filled by the
     * callbacks open registers.
     */
    private final List<String> pages = new CopyOnWriteArrayList<String>();
    /**
     * The engine log's length after setUp. The log is static and kept across tests, so engine and
     * engineAll skip everything before this index.
     */
    private int engineSeen;
    /** What the host app's listener heard: call states, and the meeting it created. */
    private final List<CallState> heard = new CopyOnWriteArrayList<CallState>();
    /**
     * Set by the host listener's onCreateMeetingResult; conference waits for it.
     */
    private Meeting meeting;
    private final ValvirexListener host = new ValvirexListener() {
        public void onCallStateChange(CallState state) {
            heard.add(state);
        }

        public void onParticipantChange(int count) {
        }

        public void onCreateMeetingResult(Meeting m, Result result) {
            meeting = m;
        }

        public void onMakeCallMeetingResult(Meeting m, Result result) {
        }

        public void onMakeCallNemoResult(Nemo nemo, Result result) {
        }
    };

    @Before
    public void setUp() throws Exception {
        cloud = SdkCloudServer.start();
        System.setProperty(Uris.SERVER_PROPERTY, cloud.baseUrl());
        cloud.addAccount("alice", "secret", "Alice");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // One running task whose top activity is the host's, so the app has a task of its own;
        // aCallFromTheCloudRingsWhenTheAppHasNoTaskOfItsOwn empties this list to get callFromBg.
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName(app, "HostActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
        // The service is only created, not started. Its binder is registered for binds to
        // NemoAppService, so both the SDK's bind and the api proxy below reach this instance.
        service = Robolectric.buildService(NemoAppService.class).create();
        IBinder binder = service.get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NemoAppService.class), binder);
        api = ServiceAIDLStub.asInterface(binder);
        // The host app's part: it starts the SDK before anything else.
        ValvirexOpenAPIImpl.getInstance().init(app, host, new Settings("ext-1", false, false));
        // Login completes asynchronously; the await waits for both the user and the web socket,
        // because later tests have the cloud push rings and events to this session.
        api.login(new LoginParams("alice", "secret", 0, 1, "cpu", "SN-APP", 1));
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return api.getLoginUser() != null && api.isWebSocketConnected();
            }
        });
        // Recorded after login, so setUp's own engine commands are never matched.
        engineSeen = CallSdkJni.received().size();
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) {
            // Only when a test opened a screen and did not already destroy it and set screen to
            // null.
            screen.pause().stop().destroy();
        }
        service.destroy();
        // the engine is static: its calls end with the service, before the next test makes its own
        await(() -> CallSdkJni.invokeSdk("getStatistics", null) == null);
        cloud.close();
    }

    static void await(Callable<Boolean> done) throws Exception {
        // Up to 400 rounds of 20 ms looper time and a 20 ms sleep, about 8 s. It never fails
        // inside the loop; it idles once more and then asserts, so a condition met by that last
        // idle still passes.
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }

    /** The first engine command of that name since setUp, as "name json", awaited. */
    String engine(final String name) throws Exception {
        final String[] found = new String[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                List<String> got = new java.util.ArrayList<String>(CallSdkJni.received()); // a snapshot: the engine adds meanwhile
                for (String command : got.subList(engineSeen, got.size())) {
                    // Matching the name plus a space keeps a short name such as mute from matching
                    // longer command names that begin with it.
                    if (command.startsWith(name + " ")) {
                        found[0] = command;
                        return true;
                    }
                }
                return false;
            }
        });
        // Only the first match since engineSeen is returned; later commands of the same name are
        // reached through engineAll.
        return found[0];
    }

    View view(String id) {
        // The SDK's views are looked up by resource name through ResourceUtils.
        return screen.get().findViewById(ResourceUtils.getResIdID(id));
    }

    void click(String id) {
        // Asserting shown and enabled first keeps a test from passing by clicking a hidden or
        // disabled view; performClick returns true only when a listener ran.
        assertTrue(id, view(id).isShown() && view(id).isEnabled());
        assertTrue(id, view(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A device as ValvirexOpenAPIImpl fills it from the cloud's call-url answer for its number. */
    static UserDevice garage() {
        UserDevice device = new UserDevice();
        // Id 5001 is not added to alice's circle on the cloud, so calls to this device cannot be
        // recorded.
        device.setId(5001);
        device.setNemoNumber("60005001");
        device.setType(2);
        device.setDisplayName("Garage");
        return device;
    }

    /** Opens the screen with the intent and records each call page it shows (class: name). */
    CallActivity open(Intent intent) throws Exception {
        screen = Robolectric.buildActivity(CallActivity.class, intent).create();
        // Registered after create but before start, so the first page's view creation is recorded.
        // The incoming page keeps its name in a different view from the others, and a page without
        // that view records an empty name.
        screen.get().getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                TextView name = (TextView) v.findViewById(ResourceUtils.getResIdID(
                        f instanceof IncomingCallFragment ? "conn_mt_dial_from_text" : "conn_mt_dial_to_text"));
                pages.add(f.getClass().getSimpleName() + ":" + (name == null ? "" : name.getText()));
            }
        }, false);
        screen.start().resume().visible();
        return screen.get();
    }

    /** The intent ValvirexOpenAPIImpl.makeCallDevice builds for a device of the user's circles. */
    Intent deviceCall(UserDevice device) {
        Intent i = new Intent(app, CallActivity.class);
        // The device id with CallType.HARD is the remote uri, as ValvirexOpenAPIImplTest checks of
        // the SDK's device call, and the extras mark it as not a virtual conference named after
        // the device.
        CallIntent.putExtra(i, "intent.action.call.out_call", null, device, PeerType.PeerType_Peer,
                CallMode.CallMode_AudioVideo, new RemoteUri(String.valueOf(device.getId()), CallType.HARD), "", "app_contact");
        i.putExtra("isSvcOrHard", true);
        i.putExtra("isVirtualConference", false);
        i.putExtra("virtualConferenceName", device.getDisplayName());
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }

    CallActivity connectedDeviceCall(UserDevice device) throws Exception {
        final CallActivity activity = open(deviceCall(device));
        await(new Callable<Boolean>() {
            public Boolean call() {
                // A visible toolbar is how these tests recognise the call as connected.
                return activity.toolbar.getVisible();
            }
        });
        return activity;
    }

    /**
     * A connected call to the device, laid out as the engine lays out a device call: landscape,
     * the device as the main cell.
     */
    CallActivity inDeviceCall(UserDevice device) throws Exception {
        CallActivity activity = connectedDeviceCall(device);
        // Waiting for an enabled capture button as well lets tests that capture, record or read
        // cells start from a laid-out call.
        await(() -> view("capture_btn") != null && view("capture_btn").isEnabled());
        return activity;
    }

    /** Devices added to alice's circle on the cloud, as the SDK stores them after a pushed circle refresh. */
    List<UserDevice> circleDevices(String... names) throws Exception {
        for (String name : names) {
            // Each device is added to alice's account with serial "sn-" plus its name.
            cloud.addDevice("alice", "sn-" + name, name);
        }
        // The pushed refresh makes the SDK fetch the circle again. The await expects exactly as
        // many entries as names, so alice's circle must start empty.
        cloud.push("3:{\"events\":[{\"timestamp\":5000,\"type\":\"NEMO_CIRCLE_REFRESH\"}]}");
        await(() -> api.queryNemoCircleSortByMine() != null && api.queryNemoCircleSortByMine().size() == names.length);
        List<UserDevice> devices = new java.util.ArrayList<UserDevice>();
        // Returned in the order of names, each matched by display name, not in the circle's own
        // order.
        for (String name : names) {
            for (NemoCircle circle : api.queryNemoCircleSortByMine()) {
                if (name.equals(circle.getNemo().getDisplayName())) {
                    devices.add(circle.getNemo());
                }
            }
        }
        return devices;
    }

    @Test
    public void outgoingCallShowsTheOutgoingPageThenConnectsAndShowsTheToolbar() throws Exception {
        UserDevice garage = garage();
        CallActivity activity = connectedDeviceCall(garage);

        // The first page is the outgoing one with the device's name; makeCall addresses the device
        // id with @HARD.
        assertEquals("OutgoingCallFragment:Garage", pages.get(0));
        assertTrue(engine("makeCall").contains("\"uri\":\"" + garage.getId() + "@HARD\""));
        assertEquals(View.INVISIBLE, view("fragment_container").getVisibility());
        assertEquals(View.VISIBLE, view("conversation_toolbar").getVisibility());
        // Only the landscape toolbar has addother_btn, so finding it shows the device call's
        // layout.
        assertNotNull("a device call has the landscape toolbar", view("addother_btn"));
        assertFalse(activity.isFinishing());
    }

    /** Every engine command of that name since setUp, once at least count of them came. */
    List<String> engineAll(final String name, final int count) throws Exception {
        final List<String> found = new java.util.ArrayList<String>();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Cleared at every poll, since each poll rescans a fresh snapshot from engineSeen.
                found.clear();
                List<String> got = new java.util.ArrayList<String>(CallSdkJni.received()); // a snapshot: the engine adds meanwhile
                for (String command : got.subList(engineSeen, got.size())) {
                    if (command.startsWith(name + " ")) {
                        found.add(command);
                    }
                }
                return found.size() >= count;
            }
        });
        return found;
    }

    /** Bob calls Alice through the cloud; the screen opens with the intent the SDK starts. */
    Intent incoming() throws Exception {
        cloud.addAccount("bob", "secret", "Bob");
        // The cloud rings alice from bob; the SDK then starts the incoming screen from the
        // application.
        cloud.ring("alice", "bob");
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity pops the intent, so the first one seen is kept instead of
                // being asked for again.
                if (started[0] == null) {
                    started[0] = shadowOf(app).getNextStartedActivity();
                }
                return started[0] != null;
            }
        });
        assertEquals("intent.action.call.incoming_call", started[0].getAction());
        open(started[0]);
        return started[0];
    }

    @Test
    public void aCallFromTheCloudShowsTheIncomingPageAndAnswerConnectsIt() throws Exception {
        incoming();
        final CallActivity activity = screen.get();
        assertEquals("IncomingCallFragment:Bob", pages.get(0));

        // Answering sends answerCall addressed to bob's cloud user id with @SOFT. The call counts
        // as connected only once the toolbar shows and the host has heard CALL_STATE_CONNECTED.
        click("conn_mt_answer_btn");
        assertTrue(engine("answerCall").contains("\"uri\":\"" + cloud.userIdOf("bob") + "@SOFT\""));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.toolbar.getVisible() && heard.contains(CallState.CALL_STATE_CONNECTED);
            }
        });
        assertEquals(View.INVISIBLE, view("fragment_container").getVisibility());
    }

    @Test
    public void aCallFromTheCloudRingsWhenTheAppHasNoTaskOfItsOwn() throws Exception {
        // With no running task, the SDK marks the incoming intent callFromBg.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        assertTrue(incoming().getBooleanExtra("callFromBg", false));
    }

    @Test
    public void rejectingACallFromTheCloudDropsItClosesTheScreenAndTellsTheHost() throws Exception {
        // The call index travels in the incoming intent; rejecting must drop that same call.
        int index = CallIntent.getCallIndex(incoming());
        click("conn_mt_endcall_btn");
        assertTrue(engine("dropCall").contains("\"callIndex\":" + index));
        assertTrue(screen.get().isFinishing());
        await(() -> heard.contains(CallState.CALL_STATE_DISCONNECTED));
    }

    @Test
    public void toolbarMutesMicrophoneAndVideoAndSwitchesAudioOnlyAndSpeaker() throws Exception {
        CallActivity activity = inDeviceCall(garage());
        assertFalse("a device outside the user's circles is not recorded", view("recording_btn").isEnabled());

        click("mute_btn");
        // The test does not fix the field order in the JSON, so the regex accepts media type and
        // mute flag either way round.
        assertTrue(engine("mute").matches(".*MeidaType_Audio.*\"isMute\":true.*|.*\"isMute\":true.*MeidaType_Audio.*"));
        assertTrue(activity.toolbar.getMuteState());

        click("mute_video_btn");
        // The second mute command is the video one, the first being the microphone's.
        String video = engineAll("mute", 2).get(1);
        assertTrue(video, video.contains("MeidaType_PeopleVideo") && video.contains("\"isMute\":true"));
        assertTrue(activity.toolbar.getMuteVideoState());

        click("audio_only_btn");
        assertTrue(engine("changeCallMode").contains("CallMode_AudioOnly"));
        // Audio only swaps the camera switch for the speaker switch.
        assertEquals(View.VISIBLE, view("switch_speaker_layout").getVisibility());
        assertEquals(View.GONE, view("switch_camera_layout").getVisibility());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The speakerphone is on in this call, so the first tap turns it off and the second turns
        // it back on.
        click("switch_speaker");
        assertFalse(audio.isSpeakerphoneOn());
        click("switch_speaker");
        assertTrue(audio.isSpeakerphoneOn());
    }

    @Test
    public void recordingADeviceOfTheCircleStartsAndStops() throws Exception {
        // Taken from alice's circle, unlike garage(), so recording is enabled for it.
        UserDevice device = circleDevices("Garage").get(0);
        String garage = device.getId() + "@HARD";
        CallActivity activity = inDeviceCall(device);
        click("recording_btn");
        // Start and stop are both addressed by the device id with @HARD, and the recording bar
        // follows the recording state.
        assertTrue(engine("requestStartRecording").contains("\"remoteUri\":\"" + garage + "\""));
        await(() -> activity.toolbar.isRecording() && view("conversation_recordingbar").getVisibility() == View.VISIBLE);

        click("recording_btn");
        assertTrue(engine("requestStopRecording").contains("\"remoteUri\":\"" + garage + "\""));
        await(() -> !activity.toolbar.isRecording());
        assertEquals(View.INVISIBLE, view("conversation_recordingbar").getVisibility());
    }

    /** The remote cells the call screen shows, as "remote id state". */
    List<String> cells() {
        List<String> cells = new java.util.ArrayList<String>();
        // Child 1 of render_bg holds one view per cell, each tagged with its SDKLayoutInfo; cells
        // with no remote id are skipped.
        ViewGroup group = (ViewGroup) ((ViewGroup) view("render_bg")).getChildAt(1); // under the content view
        for (int i = 0; i < group.getChildCount(); i++) {
            SDKLayoutInfo info = (SDKLayoutInfo) group.getChildAt(i).getTag();
            if (info.getRemoteID() != null) {
                cells.add(info.getRemoteID() + " " + info.getLayoutVideoState());
            }
        }
        return cells;
    }

    @Test
    public void anotherDeviceOfTheCircleIsAddedFromTheList() throws Exception {
        List<UserDevice> devices = circleDevices("Garage", "Hall");
        String hall = devices.get(1).getId() + "@HARD";
        inDeviceCall(devices.get(0));
        click("addother_btn");
        ListView list = (ListView) view("nemo_circle");
        View hallRow = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            // Every row except Garage, the device already in the call, must be enabled; the
            // message names the row.
            assertEquals(row.getText().toString(), !"Garage".equals(row.getText().toString()), row.isEnabled());
            hallRow = "Hall".equals(row.getText().toString()) ? row : hallRow;
        }
        // Selecting Hall and then add_other sends addOtherCallee with only Hall's address; Hall's
        // cell then shows as received.
        hallRow.performClick();
        click("add_other");

        assertTrue(engine("addOtherCallee").contains("\"urilist\":[\"" + hall + "\"]"));
        await(() -> cells().contains(hall + " kLayoutStateReceived"));
    }

    @Test
    public void hangUpDropsTheCallAndClosesTheScreen() throws Exception {
        CallActivity activity = inDeviceCall(garage());
        click("endcall_btn");
        // The drop command carries the end-of-call reason text asserted here.
        assertTrue(engine("dropCall").contains("通话已结束"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callEndsWhenTheEngineReportsItDisconnected() throws Exception {
        final CallActivity activity = connectedDeviceCall(garage());
        // The engine reports the call dropped from the remote side; the screen finishes with no
        // tap.
        api.sdkDropCall("remote hang up");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void aCallEndedInTheBackgroundDoesNotGoHomeLater() throws Exception {
        final CallActivity activity = connectedDeviceCall(garage());
        // Paused first, so the drop lands while the screen is in the background.
        screen.pause();
        api.sdkDropCall("remote hang up");
        await(activity::isFinishing);
        screen.stop().destroy();
        screen = null;
        shadowOf(app).clearNextStartedActivities();
        // Three minutes of main-looper time run any delayed task; none of them may start an
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void screenshotOfTheMainCellIsSavedToTheGalleryWithItsWatermark() throws Exception {
        inDeviceCall(garage());
        ByteArrayOutputStream saved = new ByteArrayOutputStream(); // the gallery's file for the first image
        // The first image inserted into the media store is written to saved, so the test can
        // decode what the gallery receives.
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), saved);
        click("capture_btn");
        // The SDK reports through its own toast, read by toastText, not through Android's shadow
        // toast record.
        await(() -> app.getString(ResourceUtils.getResStringID("capture_saved")).equals(toastText()));
        Bitmap picture = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        // The image is 640 wide. It is black at (5,5) and not black at (637,357), 3 pixels from
        // the right edge, where the watermark sits.
        assertEquals(640, picture.getWidth());
        assertEquals(Color.BLACK, picture.getPixel(5, 5)); // the engine's blank frame
        assertTrue("the watermark in the corner", picture.getPixel(637, 357) != Color.BLACK);
    }

    @Test
    public void screenshotOfASourceNoCallHoldsFails() throws Exception {
        inDeviceCall(garage());
        // video-999 is a source no call holds, so capture fails with the capture_failed toast and
        // nothing is inserted.
        api.takeVideoCellScreenShot("video-999");
        await(() -> app.getString(ResourceUtils.getResStringID("capture_failed")).equals(toastText()));
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void statisticsAndRosterPanelsShowTheEnginesStatisticsOfTheCall() throws Exception {
        UserDevice garage = garage();
        inDeviceCall(garage);
        for (int i = 0; i < 3; i++) { // three long presses on mute show the panel buttons
            assertTrue(view("mute_btn").performLongClick());
        }
        click("stats_btn");
        String stats = ((TextView) view("conversation_statics")).getText().toString();
        // The statistics panel counts one participant and names the call by the device id with
        // @HARD; the roster panel then reports 3 streams.
        assertTrue(stats, stats.contains("participants: 1\n") && stats.contains(" " + garage.getId() + "@HARD\n"));

        click("roster_btn");
        assertEquals(View.VISIBLE, view("conversation_roster").getVisibility());
        assertTrue(((TextView) view("conversation_roster")).getText().toString().contains("streams: 3\n"));
    }

    /** A conference of Alice's, as the host app creates it. */
    String conference() throws Exception {
        // Created through the open API as the host does; the host listener's onCreateMeetingResult
        // sets meeting.
        ValvirexOpenAPIImpl.getInstance().createMeeting(new CreateMeetingParam(System.currentTimeMillis(), 3600000, "Weekly", 4, false));
        await(() -> meeting != null);
        return meeting.getNumber();
    }

    /** The engine's call index in the command. */
    static int index(String command) {
        // Takes the first callIndex in the command's JSON text, failing with the command as
        // message if there is none.
        Matcher m = Pattern.compile("\"callIndex\":(\\d+)").matcher(command);
        assertTrue(command, m.find());
        return Integer.parseInt(m.group(1));
    }

    View conferenceBar(String id) throws Exception {
        // Buttons are looked up inside the conference bar, because the incoming page uses the same
        // ids.
        await(() -> view("conversation_addother_conference").isShown());
        return view("conversation_addother_conference").findViewById(ResourceUtils.getResIdID(id));
    }

    @Test
    public void aConferenceAnsweredDuringACallReplacesItAndHangUpLeavesNothingInTheEngine() throws Exception {
        CallActivity activity = inDeviceCall(garage());
        // The device call's index, compared below with the conference call's.
        int device = index(engine("makeCall"));
        String number = conference();
        // The cloud rings alice from the conference number while the device call is up, which
        // brings up the conference bar.
        cloud.ring("alice", number);
        assertTrue(conferenceBar("conn_mt_answer_btn").performClick());
        String answer = engine("answerCall");
        // Answering replaces the device call with the conference, whose cell then shows as
        // received.
        assertTrue(answer, answer.contains("\"isReplace\":true") && answer.contains(number + "@CONFNO"));
        await(() -> cells().contains(number + "@CONFNO kLayoutStateReceived"));

        click("endcall_btn");
        // Hanging up sends exactly one drop, for the conference's index, not the replaced device
        // call's; afterwards the engine holds no call and no statistics.
        List<String> drops = engineAll("dropCall", 1);
        assertEquals(1, drops.size());
        assertEquals(index(answer), index(drops.get(0)));
        assertTrue(device != index(answer));
        assertTrue(activity.isFinishing());
        await(() -> api.getStatistics() == null && !api.isInCall());
    }

    @Test
    public void aConferenceRejectedDuringACallIsDroppedAndTheCallGoesOn() throws Exception {
        CallActivity activity = inDeviceCall(garage());
        cloud.ring("alice", conference());
        assertTrue(conferenceBar("conn_mt_endcall_btn").performClick());
        // Rejecting sends a busy drop for the conference, and the host hears it disconnect. The
        // device call stays, as callCount shows; it is compared as the Double 1.0 because that is
        // the type the statistics map holds.
        assertTrue(engine("dropCall").contains("busy"));
        await(() -> heard.contains(CallState.CALL_STATE_DISCONNECTED));
        await(() -> api.getStatistics().get("callCount").equals(1.0)); // the device call
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theOngoingCallNotificationLeadsBackToTheCall() throws Exception {
        CallActivity activity = inDeviceCall(garage());
        screen.pause(); // the user leaves the call screen
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping the ongoing-call notification sends its content intent, which resolves to
        // CallActivity.
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        ResolveInfo target = app.getPackageManager().resolveActivity(tapped, 0);
        assertEquals(CallActivity.class.getName(), target.activityInfo.name);

        // Reaching the call screen through the notification removes it.
        screen.newIntent(tapped).resume(); // a single task: the running call screen gets it
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(activity.toolbar.getVisible());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCallMinimizedAndReturnedToThroughItsNotificationTwiceShowsOneFloatingWindowAtATime() throws Exception {
        // Minimizing calls the host's start callback; pausing the screen there plays the host's
        // screen coming to the front.
        ValvirexOpenAPIImpl.getInstance().setStartExtActivity(() -> screen.pause()); // the host's screen comes to the front
        CallActivity activity = inDeviceCall(garage());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 2; i++) {
            click("minimize_btn");
            // Each minimize adds exactly one shown VideoCell window, and returning through the
            // notification removes it, so the second round cannot leave two.
            assertEquals(1, windowViews().stream().filter(v -> v instanceof VideoCell && v.isShown()).count());
            shadowOf(app).clearNextStartedActivities();
            shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
            screen.newIntent(shadowOf(app).getNextStartedActivity()).resume();
            assertTrue(windowViews().stream().noneMatch(v -> v instanceof VideoCell));
        }
        click("endcall_btn");
        assertTrue(activity.isFinishing());
    }

    List<View> windowViews() {
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Robolectric's window manager shadow lists every view added as a window, the floating
        // cell included.
        return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
    }

    /** The text of the SDK's own toast (one view kept by AlertUtil for the process). */
    static String toastText() throws Exception {
        // AlertUtil keeps one toast in its private static field toast, and its text view is read
        // from mTextView by reflection; null means no toast has been shown.
        Field toast = AlertUtil.class.getDeclaredField("toast");
        toast.setAccessible(true);
        Object shown = toast.get(null);
        if (shown == null) {
            return null;
        }
        Field text = shown.getClass().getDeclaredField("mTextView");
        text.setAccessible(true);
        return ((TextView) text.get(shown)).getText().toString();
    }

    @Test
    public void minimizeOpensTheFloatingWindowWhichLeadsBackToTheCall() throws Exception {
        // An array so the anonymous callback can record that the host was asked to come forward.
        final boolean[] hostAsked = new boolean[1];
        ValvirexOpenAPIImpl.getInstance().setStartExtActivity(new ValvirexStartExtActivity() {
            public void startExtActivityCallback() {
                hostAsked[0] = true;
            }
        });
        inDeviceCall(garage());
        click("minimize_btn");
        final View[] cell = new View[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                for (View v : windowViews()) {
                    if (v instanceof VideoCell) {
                        cell[0] = v;
                    }
                }
                return cell[0] != null;
            }
        });
        assertTrue(hostAsked[0]);
        shadowOf(app).clearNextStartedActivities();

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap on the floating cell; a
        // second of looper time lets the tap act.
        cell[0].dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        cell[0].dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The tap starts CallActivity again, leading back to the call.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, CallActivity.class), back.getComponent());
        // The call screen is a single task, so this intent reaches the running call screen.
        ActivityInfo info = app.getPackageManager().getActivityInfo(back.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
    }
}
