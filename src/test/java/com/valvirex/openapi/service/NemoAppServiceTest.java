/*
 * Tests NemoAppService through its AIDL interface directly, without ServiceJobs. bind creates the
 * service on a Wi-Fi network and registers a Messenger whose handler copies every message into
 * got. await idles the main looper until a condition on that log holds, and find looks up messages
 * by code and order. The first test has no cloud: it checks that a network change reaches the
 * client and that prepareCall reports failure. The second logs in against SdkCloudServer, places,
 * mutes, changes, drops and answers calls, and checks what the call engine received.
 */
package com.valvirex.openapi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.logging.LogPaths;

import api.business.LoginParams;
import api.types.CallMode;
import api.types.CallState;
import api.types.MakeCallResult;
import api.types.PeerType;
import api.types.RemoteUri;

import cloud.sdk.SdkCloudServer;

import com.valvirex.network.model.NetworkType;
import com.valvirex.openapi.aidl.IOpenApiService;
import com.valvirex.openapi.aidl.ServiceAIDLStub;
import com.valvirex.openapi.types.Uris;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;


import vulture.module.call.nativemedia.NativeDataSourceManager;
import vulture.module.call.sdk.CallSdkJni;

@RunWith(RobolectricTestRunner.class)
public class NemoAppServiceTest {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The list is copy-on-write, so a scan by find never conflicts with a message added during it.
     */
    final List<Message> got = new CopyOnWriteArrayList<>();
    SdkCloudServer cloud;
    ServiceController<NemoAppService> service;

    @After
    public void tearDown() throws Exception {
        // Either field may be null here: the first test starts no cloud, and the second destroys
        // the service itself and clears the field.
        if (service != null) {
            service.destroy();
        }
        if (cloud != null) {
            cloud.close();
        }
        System.clearProperty(Uris.SERVER_PROPERTY);
    }

    void await(BooleanSupplier done) throws InterruptedException {
        // There are at most 500 rounds of looper idle and a 20 ms sleep. The final assert fails
        // the test if the condition still does not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Only messages with this code are counted, and nth 0 is the first, so find(3003, 1) is the
     * second 3003 message. It returns null while fewer than nth + 1 such messages exist.
     */
    Message find(int what, int nth) {
        for (Message m : got) {
            if (m.what == what && nth-- == 0) {
                return m;
            }
        }
        return null;
    }

    IOpenApiService bind() throws Exception {
        LogPaths.configure(".ainemoapi.release", "com.valvirex.api.log", "openapi_logcat.log", "ainemoapi.zip");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        service = Robolectric.buildService(NemoAppService.class).create();
        IOpenApiService api = ServiceAIDLStub.asInterface(service.get().onBind(new Intent()));
        api.registerCallback(new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain makes a copy because the looper recycles the dispatched message
                // once handleMessage returns.
                got.add(Message.obtain(msg));
            }
        }));
        return api;
    }

    @Test
    public void networkChangeReachesTheClientAndCallsWaitForPush() throws Exception {
        IOpenApiService api = bind();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> find(2000, 0) != null);
        assertEquals(NetworkType.WIFI, api.getNetworkState().getNetworkType());
        assertFalse(api.isWebSocketConnected());

        // There is no cloud and no login here, so no push connection exists, and the prepare
        // result is expected to report failure.
        api.prepareCall(new RemoteUri("5001@SOFT"), PeerType.PeerType_Peer, CallMode.CallMode_AudioVideo, null, null, null);
        await(() -> find(3038, 0) != null);
        MakeCallResult result = find(3038, 0).getData().getParcelable("prepareCallResult");
        assertFalse(result.isSucceed());
    }

    @Test
    public void loggedInClientPlacesAndDropsACall() throws Exception {
        cloud = SdkCloudServer.start();
        System.setProperty(Uris.SERVER_PROPERTY, cloud.baseUrl());
        cloud.addAccount("13800000001", "secret", "Alice");
        IOpenApiService api = bind();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        api.login(new LoginParams("13800000001", "secret", 1800, 4, "arm", "sn-phone-1", LoginParams.SOFT_DEVICE));
        await(() -> find(1000, 0) != null);
        assertTrue(api.isWebSocketConnected());

        api.prepareCall(new RemoteUri("5001@SOFT"), PeerType.PeerType_Peer, CallMode.CallMode_AudioVideo, null, null, null);
        await(() -> find(3003, 1) != null);
        // The call index comes from arg1 of the first 3020 message, and the media checks, mute and
        // drop all reuse it.
        int index = find(3020, 0).arg1;
        assertEquals(CallState.CALL_STATE_CONNECTED, find(3003, 1).getData().getSerializable("state"));
        // This waits until media entries keyed by this call index exist, both for local audio put
        // and for remote audio got.
        await(() -> NativeDataSourceManager.PUT_BYTES.containsKey("audio-local-" + index)
                && NativeDataSourceManager.GOT_BYTES.containsKey("audio-" + index));
        api.muteAudio(index, true);
        api.upgradeCall(CallMode.CallMode_AudioOnly);
        api.dropCall(index, "CANCEL");
        await(() -> find(3003, 2) != null);
        assertTrue(CallSdkJni.received().contains("upgradeCall {\"callmode\":\"CallMode_AudioOnly\"}"));
        assertEquals(CallState.CALL_STATE_DISCONNECTED, find(3003, 2).getData().getSerializable("state"));
        assertEquals("CANCEL", find(3003, 2).getData().getString("reason"));

        // The answered call uses the index given here, index + 7, which must come back in the
        // fourth 3003 message.
        api.answerCall(index + 7, new RemoteUri("6001@SOFT"), PeerType.PeerType_Peer, CallMode.CallMode_AudioVideo, false);
        await(() -> find(3003, 3) != null);
        assertEquals(index + 7, find(3003, 3).getData().getInt("callIndex"));
        assertEquals(CallState.CALL_STATE_CONNECTED, find(3003, 3).getData().getSerializable("state"));

        service.destroy(); // the push connection goes down with the service
        service = null;
        // Destroying the service must take its push connection down, so the cloud's client count
        // is polled until it reaches 0.
        await(() -> cloud.pushClientCount() == 0);
    }
}
