/*
 * Checks reports, log upload, call records, promotions and the welcome image from the SDK API or a
 * cloud push through to what the local SdkCloudServer recorded. It uses the cloud, api, app,
 * login, until and await members of ServiceJobs. Reported events land in cloud.events as JSON
 * objects with a collection field. Pushes are frames written by cloud.push, and until and await
 * wait for the recorded effect or a reply code.
 */
package com.valvirex.openapi.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.logging.LogPaths;
import android.os.Parcel;
import android.util.DisplayMetrics;
import android.utils.UploadLogUtil;

import api.business.LoginParams;
import api.business.WelcomeOperation;
import api.types.CallMode;
import api.types.PeerType;
import api.types.RemoteUri;
import api.types.ReportEvent;

import cloud.sdk.SdkCloudServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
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
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vulture.module.call.sdk.CallSdkJni;

/** Reports, log upload and welcome image: from IOpenApiService or a push to what the cloud stand-in got. */
@RunWith(RobolectricTestRunner.class)
public class SdkReportJobsTest extends ServiceJobs {
    /**
     * Sorted so assertions do not depend on the order in which events arrive. It is rebuilt on
     * every call, including each poll made inside until.
     */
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
        login(); // reports the app status of a new account
        api.reportCmrShare("cmr-1", "opened");
        api.reportOperationActivity("welcome", "clicked", "op-1");
        api.reportPromotion("clicked", "p-1");
        api.reportShareEvent("wechat", "http://share.example/1");
        api.reportUpgradeEvent("later");
        api.reportVerificationCode("register", "sms", "ad", "13800000001");
        api.reportAppStatus("background");
        // Eight events: the seven calls above plus the status report from login.
        until("8 events", () -> cloud.events.size() == 8);
        // Sorted names; two of them repeat, since eight events map onto six collections.
        assertEquals(Arrays.asList("app_cloud_meeting_room_sharing", "app_status_statistics", "app_status_statistics",
                "share_activity", "system_notice_statistics", "system_notice_statistics", "system_upgrade_statistics",
                "verification_code_statistics"), collections());
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        // The first recorded event carries the screen size as width*height in its rl field.
        assertEquals(screen.widthPixels + "*" + screen.heightPixels,
                cloud.events.get(0).getAsJsonObject("content").get("rl").getAsString());
    }

    @Test
    public void anEndedCallsDetailRecordIsReportedAndItsReceiptReturnedToTheEngine() throws Exception {
        login();
        api.prepareCall(new RemoteUri("5001@SOFT"), PeerType.PeerType_Peer, CallMode.CallMode_AudioVideo, null, null, null);
        // Reply 3020 carries the new call's index in arg1, and dropCall uses that index.
        int index = await(3020).arg1;
        api.dropCall(index, "CANCEL");
        until("no CDR", () -> collections().contains("CallEvent"));
        String receipt = "notifyCDRResult {\"id\":" + index + ",\"isSuccess\":true}";
        // The engine must receive a receipt that names the same call index, with success set to
        // true.
        until(receipt, () -> CallSdkJni.received().contains(receipt));

        // a record crosses to the host app's process as a Parcel
        ReportEvent event = new ReportEvent();
        event.setCollection(ReportEvent.EVENT_CALL);
        event.setContent("ended");
        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        // The parcel is rewound so createFromParcel reads from the start of what was written.
        parcel.setDataPosition(0);
        assertEquals(event.toString(), ReportEvent.CREATOR.createFromParcel(parcel).toString());
    }

    @Test
    public void aLogRequestPushedByTheCloudZipsTheLogsAndUploadsThem() throws Exception {
        File root = UploadLogUtil.ROOT_LOG_FOLDER;
        root.mkdirs();
        // A file named after the log directory name, placed under the root log folder, is what the
        // upload is expected to zip.
        Files.write(new File(root, LogPaths.getLogDirName()).toPath(), "log line".getBytes(StandardCharsets.UTF_8));
        login();
        // The push's request id must come back in the upload's comments parameter.
        cloud.push("2:{\"subType\":2,\"content\":{\"requestId\":\"req-9\"}}");
        until("no log upload", () -> !cloud.logUploads.isEmpty());
        // The first upload must be a zip whose first entry has the file's name and content.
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
        // Arbitrary bytes; the test needs only an exact byte match with the cached file.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 7};
        String url = cloud.addImage("welcome-1.png", png);
        String operation = "{\"id\":\"op-1\",\"type\":1,\"status\":1,\"image1\":\"" + url + "\"}";
        // The operation travels as a JSON string inside requestContent, not as a nested object.
        String frame = "2:" + new Gson().toJson(Map.of("subType", 19, "content", Map.of("requestContent", operation)));
        login();
        cloud.push(frame);
        // image1 stops being an http URL once the image is downloaded and replaced by a local
        // path.
        until("no cached welcome image", () -> {
            WelcomeOperation op = api.queryWelcomeOperation();
            return op != null && !op.getImage1().startsWith("http");
        });
        String cached = api.queryWelcomeOperation().getImage1();
        assertArrayEquals(png, Files.readAllBytes(new File(cached).toPath()));

        cloud.push(frame); // the same operation again: reported as received, not downloaded
        until("second receipt", () -> Collections.frequency(collections(), "system_notice_statistics") == 2);
        // Leaves time for a second download, if one were started, to reach the server before the
        // count below.
        Thread.sleep(200);
        // Only one request for the image, so the repeated push was served from the cache.
        assertEquals(1, cloud.requests.stream().filter(r -> r.path.equals("/image/welcome-1.png")).count());
        assertEquals(cached, api.queryWelcomeOperation().getImage1());
    }

    @Test
    public void aPushedPromotionIsKeptAndMarkedReadAndAnEmptyListDropsIt() throws Exception {
        login();
        await(4214); // the cloud listed none at login
        String promotions = "[{\"startTime\":100,\"expireTime\":200,\"activityUrl\":\"http://promo.example/1\",\"id\":\"p-1\"}]";
        cloud.push("2:" + new Gson().toJson(Map.of("subType", 15, "content", Map.of("requestContent", promotions))));
        // 4212 follows the pushed promotion being stored, and 4213 follows it being marked as
        // read.
        await(4212);
        assertEquals("p-1", api.getLatestPromotion().getId());
        assertFalse(api.getLatestPromotion().isHasRead());
        api.updatePromotion2HasRead();
        await(4213);
        assertTrue(api.getLatestPromotion().isHasRead());

        // An empty list pushed afterwards removes the stored promotion.
        cloud.push("2:" + new Gson().toJson(Map.of("subType", 15, "content", Map.of("requestContent", "[]"))));
        await(4214, 1);
        assertNull(api.getLatestPromotion());
    }

    @Test
    public void anUnreachableCloudIsReportedAsLostNetwork() throws Exception {
        // A host under the invalid domain never resolves, so the login cannot reach any server.
        System.setProperty(Uris.SERVER_PROPERTY, "http://no-such-host.invalid");
        api.login(new LoginParams(ALICE, "secret", 1800, 4, "arm", "sn-phone-1", LoginParams.SOFT_DEVICE));
        assertEquals(500, await(4080).arg1);
        // 2001 follows the 500 login failure.
        await(2001);
        // Nothing reached the local cloud, because the property now points elsewhere.
        assertTrue(cloud.requests.isEmpty());
    }
}
