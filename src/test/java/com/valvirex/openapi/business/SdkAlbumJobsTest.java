/*
 * Tests the album, recording and storage-space jobs of the bound service against SdkCloudServer,
 * using the setup, message log and waits inherited from ServiceJobs. Each test seeds the cloud
 * with a device for Alice, plus recordings or a storage limit where it needs them. It then logs
 * in, waits for the device sync, calls the service and waits on the message code the job answers
 * with. It reads the status code from arg1 and the upload's id from obj, and checks the outcome
 * both in the service's queries and in the cloud's records.
 */
package com.valvirex.openapi.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import cloud.sdk.SdkCloudServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rest.data.KeyNemoEvent;
import rest.data.VodFile;
import rest.data.VodStorageSpace;
import rest.model.ShareModel;

/** Album uploads, recordings and storage space, from IOpenApiService to the cloud stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class SdkAlbumJobsTest extends ServiceJobs {
    final byte[] picture = "a small picture".getBytes(StandardCharsets.UTF_8);
    File photo;

    @Before
    public void addDeviceAndPhoto() throws Exception {
        // This runs before each test, so every test finds the device and a freshly written photo
        // file in the app's files directory.
        cloud.addDevice(ALICE, "sn-hard-1", "Living room");
        photo = new File(app.getFilesDir(), "photo.jpg");
        Files.write(photo.toPath(), picture);
    }

    /** Logs Alice in; the cloud answers her push registration with her circle, which syncs her devices and their media. */
    long loginAndRefresh() throws Exception {
        login();
        await(4100);
        return api.getMyDevices().get(0).getId();
    }

    /** Has the cloud push a circle refresh, the nth device list synced since login (from 0, the login's). */
    void refresh(int nth) throws Exception {
        // The timestamp grows with nth, giving 5001 for the first refresh, so each pushed event
        // differs from the earlier ones. Waiting for message nth of the code then skips the lists
        // already received.
        cloud.push("3:{\"events\":[{\"timestamp\":" + (5000 + nth) + ",\"type\":\"NEMO_CIRCLE_REFRESH\"}]}");
        await(4100, nth);
    }

    @Test
    public void albumIsUploadedSyncedAsTheCoverAndDeleted() throws Exception {
        long nemoId = loginAndRefresh();
        api.getServerProvision(); // the album server's address
        await(4087);
        api.uploadOneImage(nemoId, photo.getPath());
        Message uploaded = await(4201);
        assertEquals(200, uploaded.arg1);
        // Only one upload has happened, so the cloud holds a single album record, and its first
        // picture must equal the bytes sent.
        SdkCloudServer.AlbumRecord album = cloud.albums.get(0);
        assertArrayEquals(picture, album.pictures.get(0));

        refresh(1);
        await(4200);
        assertTrue(api.checkDataLoaded(4));
        ShareModel share = api.queryNemoCircleShare(nemoId).stream()
                .filter(s -> s.getSotrageType() == ShareModel.SotrageType.ALBUM).findFirst().get();
        try (InputStream in = new URL(share.getItems().iterator().next().getUrl()).openStream()) {
            assertArrayEquals(picture, in.readAllBytes()); // the item's full URL, served by the cloud
        }
        String cover = api.getAlbumCover(nemoId);
        // Only the prefix is compared, because a query string follows. The path is built from the
        // device id, the cloud's record id and picture index 0.
        assertTrue(cover, cover.startsWith(cloud.baseUrl() + "/album/" + nemoId + "/" + album.recordid + "/0/thumbnail?"));

        api.deleteAlbumFile(nemoId, album.recordid, api.getLoginUser().getId());
        assertEquals(200, await(4202).arg1);
        assertTrue(cloud.albums.isEmpty());
        // the upload's own row is the cover now: the local copy that was sent
        assertArrayEquals(picture, Files.readAllBytes(new File(api.getAlbumCover(nemoId)).toPath()));
        // The upload's row id is the obj of the upload message. Deleting that row removes the last
        // cover source, so the cover becomes the empty string.
        api.deleteUploadFile((Long) uploaded.obj);
        await(4060);
        assertEquals("", api.getAlbumCover(nemoId));
    }

    @Test
    public void uploadRefusedForStorageStaysFailedAndIsUploadedAgain() throws Exception {
        long nemoId = loginAndRefresh();
        // The limit is one byte less than the picture, so the cloud refuses the upload with 507
        // and stores nothing.
        cloud.setStorageTotal(ALICE, picture.length - 1);
        api.uploadOneImage(nemoId, photo.getPath());
        Message refused = await(4201);
        assertEquals(507, refused.arg1);
        assertTrue(cloud.albums.isEmpty());

        cloud.setStorageTotal(ALICE, 1 << 20);
        api.reUploadImages((Long) refused.obj);
        // This waits for the second message with this code (nth 1), since the refused one is still
        // in the log. Its obj must equal the first one's, which shows that the retry reuses the
        // same upload row.
        Message again = await(4201, 1);
        assertEquals(200, again.arg1);
        assertEquals(refused.obj, again.obj);
        assertArrayEquals(picture, cloud.albums.get(0).pictures.get(0));
    }

    @Test
    public void recordingsAndHomelessVodAreListedDeletedAndCountedInTheStorageSpace() throws Exception {
        // This device has no owner, so its recording belongs to none of Alice's devices and is
        // expected as the single homeless VOD.
        cloud.addDevice(null, "sn-gone", "Old hall");
        long kept = cloud.addRecording(ALICE, "sn-hard-1", "kept.mp4", 3000, true);
        long dropped = cloud.addRecording(ALICE, "sn-hard-1", "dropped.mp4", 2000, true);
        long homeless = cloud.addRecording(ALICE, "sn-gone", "old.mp4", 500, true);
        long nemoId = loginAndRefresh();
        await(4049);
        await(4058);
        assertEquals(3, api.getVodFiles().size());
        assertEquals(homeless, api.queryHomelessVod().get(0).getFileId());
        assertEquals(1, api.queryHomelessVod().size());
        VodFile vod = api.getVodFileById(dropped);
        assertEquals(nemoId, vod.getDevice());

        api.deleteRecordFile(nemoId, vod.getFavoriteId(), dropped, 0);
        assertEquals(200, await(4045).arg1);
        api.deleteHomelessVod(homeless);
        assertEquals(200, await(4059).arg1);
        assertEquals(1, api.getVodFiles().size());
        assertEquals(kept, api.getVodFiles().get(0).getFileId());

        api.syncStorageSpace();
        VodStorageSpace space = null;
        // No message code is awaited here, so the space is polled for up to 250 rounds of 20 ms.
        // If it never arrives, space stays null and the asserts below throw.
        for (int i = 0; i < 250 && space == null; i++) {
            Thread.sleep(20);
            space = api.getMyStorageSpace();
        }
        // After the two deletions, only the kept 3000-byte recording counts as used. 1 << 30 is
        // 1073741824 bytes.
        assertEquals(3000, space.getUsed());
        assertEquals(1L << 30, space.getTotal());
    }

    @Test
    public void keyEventRecordingIsSavedAsAFavoriteSharedUnreadUntilMarkedReadAndListedAsVod() throws Exception {
        // With false, the test expects the recording to appear as a key event that is not a
        // favourite and is absent from the VOD list until requestFavorities saves it.
        long fileId = cloud.addRecording(ALICE, "sn-hard-1", "birthday.mp4", 1000, false);
        long nemoId = loginAndRefresh();
        await(4041);
        assertFalse(api.getKeyNemoEvents(nemoId).get(0).isFavority());
        assertTrue(api.getVodFiles().isEmpty());

        api.requestFavorities(nemoId, fileId, "Birthday", false);
        assertEquals(200, await(4044).arg1);
        KeyNemoEvent event = api.getKeyNemoEvents(nemoId).get(0);
        assertTrue(event.isFavority());
        assertEquals("Birthday", event.getDisplayName());
        assertEquals(1, api.countUnreadShare(nemoId)); // the new VOD, listed at once
        api.updateShare2HasRead(nemoId);
        until("shares read", () -> api.countUnreadShare(nemoId) == 0);
        VodFile vod = api.getVodFileById(fileId);
        assertEquals(event.getFavoriteId(), vod.getFavoriteId());
        assertEquals("Birthday", vod.getDisplayName());
        assertFalse(vod.isOpenToCircle());
    }
}
