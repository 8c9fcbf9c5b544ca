package com.valvirex.openapi.business;

import static org.junit.Assert.assertArrayEquals;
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
import android.util.DisplayMetrics;
import android.utils.DeviceInfoUtils;
import android.utils.UploadLogUtil;

import api.business.LoginParams;
import api.business.WelcomeOperation;
import api.types.CallMode;
import api.types.PeerType;
import api.types.RemoteUri;

import cloud.sdk.SdkCloudServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvirex.openapi.aidl.IOpenApiService;
import com.valvirex.openapi.aidl.ServiceAIDLStub;
import com.valvirex.openapi.service.NemoAppService;
import com.valvirex.openapi.types.Uris;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import vulture.module.call.sdk.CallSdkJni;

/** Reports, log upload and welcome image: from IOpenApiService or a push to what the cloud stand-in got. */
@RunWith(RobolectricTestRunner.class)
public class SdkReportJobsTest {
    final Application app = RuntimeEnvironment.getApplication();
    final List<Message> got = new CopyOnWriteArrayList<>();
    SdkCloudServer cloud;
    ServiceController<NemoAppService> service;
    IOpenApiService api;

    @Before
    public void setUp() throws Exception {
        LogPaths.configure(".ainemoapi.release", "com.valvirex.api.log", "openapi_logcat.log", "ainemoapi.zip");
        DeviceInfoUtils.init(app); // as ValvirexOpenAPIImpl.init does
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

    /** Runs the main looper until the condition holds. */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(what, done.getAsBoolean());
    }

    Message await(int what) throws InterruptedException {
        waitFor("no message " + what, () -> got.stream().anyMatch(m -> m.what == what));
        return got.stream().filter(m -> m.what == what).findFirst().get();
    }

    void loginAndPush() throws Exception {
        api.login(new LoginParams("13800000001", "secret", 1800, 4, "arm", "sn-phone-1", LoginParams.SOFT_DEVICE));
        assertEquals(200, await(4080).arg1);
        await(1000); // push connected
    }

    List<String> collections() {
        List<String> names = new ArrayList<>();
        for (JsonObject e : cloud.events) {
            names.add(e.get("collection").getAsString());
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void eachReportReachesTheCloudAsTheCollectionItNames() throws Exception {
        loginAndPush(); // reports the app status of a new account
        api.reportCmrShare("cmr-1", "opened");
        api.reportOperationActivity("welcome", "clicked", "op-1");
        api.reportPromotion("clicked", "p-1");
        api.reportShareEvent("wechat", "http://share.example/1");
        api.reportUpgradeEvent("later");
        api.reportVerificationCode("register", "sms", "ad", "13800000001");
        api.reportAppStatus("background");
        waitFor("8 events", () -> cloud.events.size() == 8);
        assertEquals(Arrays.asList("app_cloud_meeting_room_sharing", "app_status_statistics", "app_status_statistics",
                "share_activity", "system_notice_statistics", "system_notice_statistics", "system_upgrade_statistics",
                "verification_code_statistics"), collections());
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels + "*" + screen.heightPixels,
                cloud.events.get(0).getAsJsonObject("content").get("rl").getAsString());
    }

    @Test
    public void anEndedCallsDetailRecordIsReportedAndItsReceiptReturnedToTheEngine() throws Exception {
        loginAndPush();
        api.prepareCall(new RemoteUri("5001@SOFT"), PeerType.PeerType_Peer, CallMode.CallMode_AudioVideo, null, null, null);
        int index = await(3020).arg1;
        api.dropCall(index, "CANCEL");
        waitFor("no CDR", () -> collections().contains("CallEvent"));
        String receipt = "notifyCDRResult {\"id\":" + index + ",\"isSuccess\":true}";
        waitFor(receipt, () -> CallSdkJni.received().contains(receipt));
    }

    @Test
    public void aLogRequestPushedByTheCloudZipsTheLogsAndUploadsThem() throws Exception {
        File root = UploadLogUtil.ROOT_LOG_FOLDER;
        root.mkdirs();
        Files.write(new File(root, LogPaths.getLogDirName()).toPath(), "log line".getBytes(StandardCharsets.UTF_8));
        loginAndPush();
        cloud.push("2:{\"subType\":2,\"content\":{\"requestId\":\"req-9\"}}");
        waitFor("no log upload", () -> !cloud.logUploads.isEmpty());
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(cloud.logUploads.get(0)))) {
            ZipEntry entry = zip.getNextEntry();
            assertEquals(LogPaths.getLogDirName(), entry.getName());
            assertEquals("log line", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        }
        SdkCloudServer.Request upload = cloud.requests.stream().filter(r -> r.path.endsWith("/log/upload")).findFirst().get();
        assertTrue(upload.query.get("comments"), upload.query.get("comments").endsWith("_req-9"));
    }

    @Test
    public void theWelcomeImageIsDownloadedOnceAndThenServedFromItsCache() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 7};
        String url = cloud.addImage("welcome-1.png", png);
        String operation = "{\"id\":\"op-1\",\"type\":1,\"status\":1,\"image1\":\"" + url + "\"}";
        String frame = "2:" + new Gson().toJson(Map.of("subType", 19, "content", Map.of("requestContent", operation)));
        loginAndPush();
        cloud.push(frame);
        waitFor("no cached welcome image", () -> {
            try {
                WelcomeOperation op = api.queryWelcomeOperation();
                return op != null && !op.getImage1().startsWith("http");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        String cached = api.queryWelcomeOperation().getImage1();
        assertArrayEquals(png, Files.readAllBytes(new File(cached).toPath()));

        cloud.push(frame); // the same operation again: reported as received, not downloaded
        waitFor("second receipt", () -> Collections.frequency(collections(), "system_notice_statistics") == 2);
        Thread.sleep(200);
        assertEquals(1, cloud.requests.stream().filter(r -> r.path.equals("/image/welcome-1.png")).count());
        assertEquals(cached, api.queryWelcomeOperation().getImage1());
    }

    @Test
    public void anUnreachableCloudIsReportedAsLostNetwork() throws Exception {
        System.setProperty(Uris.SERVER_PROPERTY, "http://no-such-host.invalid");
        api.login(new LoginParams("13800000001", "secret", 1800, 4, "arm", "sn-phone-1", LoginParams.SOFT_DEVICE));
        assertEquals(500, await(4080).arg1);
        await(2001);
        assertTrue(cloud.requests.isEmpty());
    }
}
