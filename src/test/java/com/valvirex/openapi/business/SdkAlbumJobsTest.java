package com.valvirex.openapi.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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

import rest.data.KeyNemoEvent;
import rest.data.VodFile;
import rest.data.VodStorageSpace;

/** Album uploads, recordings and storage space, from IOpenApiService to the cloud stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class SdkAlbumJobsTest {
    static final String ALICE = "13800000001";
    final Application app = RuntimeEnvironment.getApplication();
    final List<Message> got = new CopyOnWriteArrayList<>();
    final byte[] picture = "a small picture".getBytes(StandardCharsets.UTF_8);
    SdkCloudServer cloud;
    ServiceController<NemoAppService> service;
    IOpenApiService api;
    File photo;

    @Before
    public void setUp() throws Exception {
        LogPaths.configure(".ainemoapi.release", "com.valvirex.api.log", "openapi_logcat.log", "ainemoapi.zip");
        cloud = SdkCloudServer.start();
        System.setProperty(Uris.SERVER_PROPERTY, cloud.baseUrl());
        cloud.addAccount(ALICE, "secret", "Alice");
        cloud.addDevice(ALICE, "sn-hard-1", "Living room");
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
        photo = new File(app.getFilesDir(), "photo.jpg");
        Files.write(photo.toPath(), picture);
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

    /** Logs Alice in and has the cloud push a circle refresh (the nth), which syncs her devices and their media. */
    long loginAndRefresh() throws Exception {
        api.login(new LoginParams(ALICE, "secret", 1800, 4, "arm", "sn-phone-1", LoginParams.SOFT_DEVICE));
        assertEquals(200, await(4080, 0).arg1);
        await(1000, 0); // push connected
        refresh(0);
        return api.getMyDevices().get(0).getId();
    }

    void refresh(int nth) throws Exception {
        cloud.push("3:{\"events\":[{\"timestamp\":" + (5000 + nth) + ",\"type\":\"NEMO_CIRCLE_REFRESH\"}]}");
        await(4100, nth);
    }

    @Test
    public void albumIsUploadedSyncedAsTheCoverAndDeleted() throws Exception {
        long nemoId = loginAndRefresh();
        api.getServerProvision(); // the album server's address
        await(4087, 0);
        api.uploadOneImage(nemoId, photo.getPath());
        Message uploaded = await(4201, 0);
        assertEquals(200, uploaded.arg1);
        SdkCloudServer.AlbumRecord album = cloud.albums.get(0);
        assertArrayEquals(picture, album.pictures.get(0));

        refresh(1);
        await(4200, 0);
        assertTrue(api.checkDataLoaded(4));
        String cover = api.getAlbumCover(nemoId);
        assertTrue(cover, cover.startsWith(cloud.baseUrl() + "/album/" + nemoId + "/" + album.recordid + "/0/thumbnail?"));

        api.deleteAlbumFile(nemoId, album.recordid, api.getLoginUser().getId());
        assertEquals(200, await(4202, 0).arg1);
        assertTrue(cloud.albums.isEmpty());
        // the upload's own row is the cover now: the local copy that was sent
        assertArrayEquals(picture, Files.readAllBytes(new File(api.getAlbumCover(nemoId)).toPath()));
        api.deleteUploadFile((Long) uploaded.obj);
        await(4060, 0);
        assertEquals("", api.getAlbumCover(nemoId));
    }

    @Test
    public void uploadRefusedForStorageStaysFailedAndIsUploadedAgain() throws Exception {
        long nemoId = loginAndRefresh();
        cloud.setStorageTotal(ALICE, picture.length - 1);
        api.uploadOneImage(nemoId, photo.getPath());
        Message refused = await(4201, 0);
        assertEquals(507, refused.arg1);
        assertTrue(cloud.albums.isEmpty());

        cloud.setStorageTotal(ALICE, 1 << 20);
        api.reUploadImages((Long) refused.obj);
        Message again = await(4201, 1);
        assertEquals(200, again.arg1);
        assertEquals(refused.obj, again.obj);
        assertArrayEquals(picture, cloud.albums.get(0).pictures.get(0));
    }

    @Test
    public void recordingsAndHomelessVodAreListedDeletedAndCountedInTheStorageSpace() throws Exception {
        cloud.addDevice(null, "sn-gone", "Old hall");
        long kept = cloud.addRecording(ALICE, "sn-hard-1", "kept.mp4", 3000, true);
        long dropped = cloud.addRecording(ALICE, "sn-hard-1", "dropped.mp4", 2000, true);
        long homeless = cloud.addRecording(ALICE, "sn-gone", "old.mp4", 500, true);
        long nemoId = loginAndRefresh();
        await(4049, 0);
        await(4058, 0);
        assertEquals(3, api.getVodFiles().size());
        assertEquals(homeless, api.queryHomelessVod().get(0).getFileId());
        assertEquals(1, api.queryHomelessVod().size());
        VodFile vod = api.getVodFileById(dropped);
        assertEquals(nemoId, vod.getDevice());

        api.deleteRecordFile(nemoId, vod.getFavoriteId(), dropped, 0);
        assertEquals(200, await(4045, 0).arg1);
        api.deleteHomelessVod(homeless);
        assertEquals(200, await(4059, 0).arg1);
        assertEquals(1, api.getVodFiles().size());
        assertEquals(kept, api.getVodFiles().get(0).getFileId());

        api.syncStorageSpace();
        VodStorageSpace space = null;
        for (int i = 0; i < 250 && space == null; i++) {
            Thread.sleep(20);
            space = api.getMyStorageSpace();
        }
        assertEquals(3000, space.getUsed());
        assertEquals(1L << 30, space.getTotal());
    }

    @Test
    public void keyEventRecordingIsSavedAsAFavoriteAndListedAsVod() throws Exception {
        long fileId = cloud.addRecording(ALICE, "sn-hard-1", "birthday.mp4", 1000, false);
        long nemoId = loginAndRefresh();
        cloud.push("3:{\"events\":[{\"timestamp\":6000,\"type\":\"YOU_ENTER_A_CIRCLE\"}]}");
        await(4041, 0);
        assertFalse(api.getKeyNemoEvents(nemoId).get(0).isFavority());
        assertTrue(api.getVodFiles().isEmpty());

        api.requestFavorities(nemoId, fileId, "Birthday", false);
        assertEquals(200, await(4044, 0).arg1);
        KeyNemoEvent event = api.getKeyNemoEvents(nemoId).get(0);
        assertTrue(event.isFavority());
        assertEquals("Birthday", event.getDisplayName());
        refresh(2);
        await(4049, 0);
        VodFile vod = api.getVodFileById(fileId);
        assertEquals(event.getFavoriteId(), vod.getFavoriteId());
        assertEquals("Birthday", vod.getDisplayName());
        assertFalse(vod.isOpenToCircle());
    }
}
