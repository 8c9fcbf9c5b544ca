/*
 * Calls the SDK's cloud jobs through NemoAppService's binder against a local SdkCloudServer, whose
 * address Uris reads from a system property. setUp creates the service, binds it to get
 * IOpenApiService, and registers a Messenger whose handler runs on a separate client thread and
 * queues a copy of every reply. Service calls return nothing useful directly. Each result arrives
 * as a Message whose what is a reply code, whose arg1 is a status and whose obj carries the
 * payload, and await takes these from the queue while running the main looper. Covers login
 * failure and success, temporary users, provisioning, an expired session, conference creation and
 * password checks, and device number lookup.
 */
package com.valvirex.openapi.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.logging.LogPaths;
import android.os.Message;
import android.os.Messenger;
import android.utils.ResourceUtils;

import api.business.LoginParams;

import cloud.sdk.SdkCloudServer;

import com.valvirex.open.api.model.CreateMeetingParam;
import com.valvirex.open.api.model.OpenApiConf;
import com.valvirex.open.api.model.OpenApiUser;
import com.valvirex.openapi.aidl.IOpenApiService;
import com.valvirex.openapi.aidl.ServiceAIDLStub;
import com.valvirex.openapi.service.NemoAppService;
import com.valvirex.openapi.types.Uris;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import rest.data.LoginResponse;
import rest.data.po.CallUrlInfoRestData;

/** The SDK's cloud jobs as a client calls them through the service's binder, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class SdkCloudJobsTest {
    private SdkCloudServer cloud;
    private ServiceController<NemoAppService> controller;
    private IOpenApiService service;
    private HandlerThread clientThread;
    /**
     * Filled on the client thread and drained on the test thread, so it must be a thread-safe
     * queue.
     */
    private final BlockingQueue<Message> replies = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // as ValvirexOpenAPIImpl.init does before the service starts
        ResourceUtils.init(RuntimeEnvironment.getApplication());
        // Log locations are fixed before the service is created.
        LogPaths.configure(".ainemoapi.release", "com.valvirex.api.log", "openapi_logcat.log", "ainemoapi.zip");
        cloud = SdkCloudServer.start();
        System.setProperty(Uris.SERVER_PROPERTY, cloud.baseUrl());
        cloud.addAccount("13800000001", "secret", "Alice");
        controller = Robolectric.buildService(NemoAppService.class).create();
        // The binder from onBind is wrapped as the client interface, so calls go through the same
        // stub a bound client would use.
        service = ServiceAIDLStub.asInterface(controller.get().onBind(new Intent()));
        clientThread = new HandlerThread("client");
        clientThread.start();
        service.registerCallback(new Messenger(new Handler(clientThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message because the looper recycles msg once
                // handleMessage returns.
                replies.add(Message.obtain(msg));
            }
        }));
    }

    @After
    public void tearDown() throws Exception {
        // The service is destroyed before the server closes, so it does not keep talking to a
        // closed server.
        controller.destroy();
        clientThread.quitSafely();
        System.clearProperty(Uris.SERVER_PROPERTY);
        cloud.close();
    }

    /** Waits for the next reply with this code, letting the main looper run meanwhile. */
    private Message await(int what) throws InterruptedException {
        // Ten-second deadline, with each pass polling for up to 50 ms. Replies with any other code
        // are taken off the queue and dropped, so awaiting a code also discards everything queued
        // before it.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling the main looper lets work that the service posts to the main thread run while
            // the test waits.
            shadowOf(Looper.getMainLooper()).idle();
            Message m = replies.poll(50, TimeUnit.MILLISECONDS);
            if (m != null && m.what == what) {
                return m;
            }
        }
        throw new AssertionError("no reply " + what);
    }

    private Message login(String account, String password) throws Exception {
        service.login(new LoginParams(account, password, 1800, 4, "arm", "sn-phone-1", LoginParams.SOFT_DEVICE));
        // 4080 is the login reply code; the caller reads the status from arg1.
        return await(4080);
    }

    @Test
    public void wrongPasswordIsReportedAndLoginStartsPush() throws Exception {
        // 403 in arg1 marks a wrong password.
        assertEquals(403, login("13800000001", "nope").arg1);

        // Android tells the receivers that the network is up
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Message ok = login("13800000001", "secret");
        assertEquals(200, ok.arg1);
        assertEquals("Alice", ((LoginResponse) ok.obj).getUserProfile().getDisplayName());
        // Reply 1000 follows a successful login once the push connection is up, which the two
        // checks below confirm.
        await(1000);
        assertTrue(service.isWebSocketConnected());
        assertEquals(1, cloud.pushClientCount());
    }

    @Test
    public void temporaryUserCanLogIn() throws Exception {
        service.createTempUser("ext-7", "Guest");
        Message created = await(5001);
        assertEquals(200, created.arg1);
        OpenApiUser user = (OpenApiUser) created.obj;
        // The generated user name and password must be accepted by a normal login.
        assertEquals(200, login(user.getUserName(), user.getPassword()).arg1);
    }

    @Test
    public void serverConfigIsFetchedAfterLogin() throws Exception {
        login("13800000001", "secret");
        service.getServerProvision();
        await(4087);
        // Provisioning sets the album server from the configuration served by the local cloud, so
        // its URL starts with that cloud's base URL.
        assertTrue(Uris.getAlbumServerUrl().startsWith(cloud.baseUrl()));
    }

    @Test
    public void anExpiredSecurityKeySignsTheUserOut() throws Exception {
        login("13800000001", "secret");
        // After the server drops every session, the next authenticated call is answered with 1006,
        // and its arg1 is the id of the kicked-out message string.
        cloud.expireSessions();
        service.getServerProvision();
        assertEquals(ResourceUtils.getResStringID("dialog_kicked_out_security_key_invalid"), await(1006).arg1);
    }

    @Test
    public void conferenceIsCreatedLookedUpAndItsPasswordChecked() throws Exception {
        login("13800000001", "secret");
        service.createConf("ext-7", new CreateMeetingParam(0, 3600000, "Weekly", 8, true));
        // 5000 is the reply code for a created conference; obj holds its number and password.
        Message created = await(5000);
        assertEquals(200, created.arg1);
        OpenApiConf conf = (OpenApiConf) created.obj;

        service.getCallUrlInfo(conf.getMeetingNumber());
        CallUrlInfoRestData info = (CallUrlInfoRestData) await(4600).obj;
        assertEquals("CONFERENCE", info.getNumberType());
        assertTrue(info.isEnablePwd());
        assertEquals(conf.getMeetingNumber(), info.getDialNumber());

        service.checkConferencePwd(conf.getMeetingNumber(), "wrong");
        // 402 in arg1 means a wrong conference password, while 200 means a correct one.
        assertEquals(402, await(4601).arg1);
        service.checkConferencePwd(conf.getMeetingNumber(), conf.getPassword());
        assertEquals(200, await(4601).arg1);
        // the password goes in the body only, never in the address
        assertTrue(cloud.requests.stream().filter(r -> r.path.endsWith("/conference/password"))
                .noneMatch(r -> r.query.containsKey("passwd")));
    }

    @Test
    public void deviceNumberIsLookedUpOnlyInsideTheCircle() throws Exception {
        // The device is registered under the first account only.
        String number = cloud.addDevice("13800000001", "sn-hard-1", "Living room");
        login("13800000001", "secret");
        service.getCallUrlInfo(number);
        CallUrlInfoRestData info = (CallUrlInfoRestData) await(4600).obj;
        assertEquals("NEMO", info.getNumberType());
        assertNotNull(info.getDeviceId());

        cloud.addAccount("13800000002", "other", "Bob");
        login("13800000002", "other");
        service.getCallUrlInfo(number);
        // Another account looking up the same number gets 403.
        assertEquals(403, await(4600).arg1);
    }
}
