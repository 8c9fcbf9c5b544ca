package com.valvirex.openapi.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.logging.LogPaths;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import api.business.LoginParams;

import cloud.sdk.SdkCloudServer;

import com.valvirex.openapi.aidl.IOpenApiService;
import com.valvirex.openapi.aidl.ServiceAIDLStub;
import com.valvirex.openapi.service.NemoAppService;
import com.valvirex.openapi.types.Uris;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import rest.data.NemoCircle;
import rest.data.UserDevice;
import rest.data.po.CommunityRules;

/** The service's data jobs, from IOpenApiService to the cloud stand-in and back out of DatabaseAccessor. */
@RunWith(RobolectricTestRunner.class)
public class SdkDataJobsTest {
    final Application app = RuntimeEnvironment.getApplication();
    final List<Message> got = new CopyOnWriteArrayList<>();
    SdkCloudServer cloud;
    ServiceController<NemoAppService> service;
    IOpenApiService api;

    @Before
    public void setUp() throws Exception {
        LogPaths.configure(".ainemoapi.release", "com.valvirex.api.log", "openapi_logcat.log", "ainemoapi.zip");
        cloud = SdkCloudServer.start();
        System.setProperty(Uris.SERVER_PROPERTY, cloud.baseUrl());
        cloud.addAccount("13800000001", "secret", "Alice");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        service = Robolectric.buildService(NemoAppService.class).create();
        api = ServiceAIDLStub.asInterface(service.get().onBind(new Intent()));
        api.registerCallback(new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        }));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        cloud.close();
        System.clearProperty(Uris.SERVER_PROPERTY);
    }

    /** Waits for the nth message (from 0) with this code that the service sent its client. */
    Message await(int what, int nth) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            int n = nth;
            for (Message m : got) {
                if (m.what == what && n-- == 0) {
                    return m;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no message " + what);
    }

    void login() throws Exception {
        api.login(new LoginParams("13800000001", "secret", 1800, 4, "arm", "sn-phone-1", LoginParams.SOFT_DEVICE));
        assertEquals(200, await(4080, 0).arg1);
        await(1000, 0); // push connected: no late socket event reaches the module after the service is gone
    }

    @Test
    public void deviceIsBoundByCodeListedWithItsCircleGivenPrivacyAndUnbound() throws Exception {
        cloud.addDevice(null, "sn-hard-1", "Living room");
        login();
        api.bindDeviceByCode(cloud.bindCodeOf("sn-hard-1"), 0, "Living room");
        assertEquals(200, await(4107, 0).arg1);
        await(4120, 0);
        List<UserDevice> mine = api.getMyDevices();
        assertEquals(1, mine.size());
        assertEquals("sn-hard-1", mine.get(0).getDeviceSN());
        long nemoId = mine.get(0).getId();
        NemoCircle circle = api.queryNemoCircleByDeviceId(nemoId);
        assertEquals("Alice", circle.getManager().getDisplayName());
        assertEquals(1, circle.getUsers().size());

        CommunityRules privacy = new CommunityRules();
        privacy.setAuthName("privacy");
        privacy.setAuthValue(true);
        long me = api.getLoginUser().getId();
        api.requestOptPrivacy(nemoId, "user", me, new CommunityRules[] {privacy});
        assertEquals(200, await(4124, 0).arg1);
        assertTrue(api.queryNemoCircleByDeviceId(nemoId).getUsers().iterator().next().getPrivacy());

        api.unBindDevice(nemoId);
        assertEquals(200, await(4102, 0).arg1);
        assertTrue(api.getMyDevices().isEmpty());
    }

    @Test
    public void pushedCircleEventsRefreshAndDropTheStoredCircleAndAreAcknowledged() throws Exception {
        cloud.addDevice("13800000001", "sn-hard-1", "Living room");
        login();
        await(1000, 0); // push connected
        cloud.push("3:{\"events\":[{\"timestamp\":5000,\"type\":\"NEMO_CIRCLE_REFRESH\"}]}");
        await(4120, 0);
        long nemoId = api.getMyDevices().get(0).getId();
        assertEquals(nemoId, api.queryNemoCircleByDeviceId(nemoId).getNemo().getId());

        cloud.push("3:{\"events\":[{\"timestamp\":6000,\"type\":\"YOU_EXIT_A_CIRCLE\",\"content\":\"{\\\"circleid\\\":"
                + nemoId + ",\\\"nemoid\\\":" + nemoId + "}\"}]}");
        await(4120, 1);
        assertNull(api.queryNemoCircleByDeviceId(nemoId));
        for (int i = 0; i < 500 && !String.valueOf(cloud.pushFrames).contains("\"floor\": 6000"); i++) {
            shadowOf(Looper.getMainLooper()).idle(); // the push module's handlers run on the main looper
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(cloud.pushFrames), String.valueOf(cloud.pushFrames).contains("\"floor\": 6000"));
    }

    @Test
    public void bindingIsRefusedBeforeLoginAndForADeviceBoundToAnother() throws Exception {
        cloud.addAccount("13800000002", "other", "Bob");
        cloud.addDevice("13800000002", "sn-hard-2", "Bob's room");
        cloud.addDevice(null, "sn-hard-3", "Hall");
        api.bindDeviceByCode(cloud.bindCodeOf("sn-hard-3"), 0, "Hall");
        assertNotEquals(200, await(4107, 0).arg1); // before login: refused, by the client or the cloud
        assertTrue(api.getMyDevices().isEmpty());
        login();
        api.bindDeviceByCode(cloud.bindCodeOf("sn-hard-2"), 0, "Bob's room");
        assertEquals(409, await(4107, 1).arg1);
        assertTrue(api.getMyDevices().isEmpty());
    }
}
