package com.valvirex.openapi.business;

import static org.junit.Assert.assertEquals;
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
import android.utils.DeviceInfoUtils;
import android.utils.ResourceUtils;

import api.business.LoginParams;

import cloud.sdk.SdkCloudServer;

import com.valvirex.openapi.aidl.IOpenApiService;
import com.valvirex.openapi.aidl.ServiceAIDLStub;
import com.valvirex.openapi.service.NemoAppService;
import com.valvirex.openapi.types.Uris;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the service job tests share: the cloud stand-in with Alice, the bound service on Wi-Fi, its messages. */
public abstract class ServiceJobs {
    static final String ALICE = "13800000001";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written on the main looper and read from test lambdas. Messages are never removed, so await
     * picks the nth match.
     */
    final List<Message> got = new CopyOnWriteArrayList<>();
    SdkCloudServer cloud;
    ServiceController<NemoAppService> service;
    IOpenApiService api;

    @Before
    public void setUp() throws Exception {
        LogPaths.configure(".ainemoapi.release", "com.valvirex.api.log", "openapi_logcat.log", "ainemoapi.zip");
        ResourceUtils.init(app); // as ValvirexOpenAPIImpl.init does
        DeviceInfoUtils.init(app);
        cloud = SdkCloudServer.start();
        System.setProperty(Uris.SERVER_PROPERTY, cloud.baseUrl());
        cloud.addAccount(ALICE, "secret", "Alice");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is marked connected before the service is created, so it starts with a network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        service = Robolectric.buildService(NemoAppService.class).create();
        api = ServiceAIDLStub.asInterface(service.get().onBind(new Intent()));
        // Delivered only when until idles the main looper.
        api.registerCallback(new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles the original after dispatch.
                got.add(Message.obtain(msg));
            }
        }));
        // Sent after the callback is registered, so nothing the broadcast causes is lost.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @After
    public void tearDown() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // a push connected at the end reaches the modules before they stop
        service.destroy();
        cloud.close();
        System.clearProperty(Uris.SERVER_PROPERTY);
    }

    /** Runs the main looper until the condition holds (500 rounds of 20 ms at most). */
    static void until(String what, Callable<Boolean> done) throws Exception {
        // At most 500 rounds of 20 ms plus idle time, so about ten seconds.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // A last check, so a timeout fails with the given text.
        assertTrue(what, done.call());
    }

    /** Waits for the nth message (from 0) with this code that the service sent its client. */
    Message await(int what, int nth) throws Exception {
        Message[] m = new Message[1];
        // nth counts every matching message since setUp, so a second login's reply is nth 1.
        until("no message " + what,
                () -> (m[0] = got.stream().filter(g -> g.what == what).skip(nth).findFirst().orElse(null)) != null);
        return m[0];
    }

    Message await(int what) throws Exception {
        return await(what, 0);
    }

    /** Logs Alice in and waits until her push connection is up. */
    void login() throws Exception {
        api.login(new LoginParams(ALICE, "secret", 1800, 4, "arm", "sn-phone-1", LoginParams.SOFT_DEVICE));
        assertEquals(200, await(4080).arg1);
        await(1000); // push connected: no late socket event reaches the module after the service is gone
    }
}
