package com.valvirex.openapi.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.logging.LogPaths;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import rest.data.FriendReqData;
import rest.data.NemoCircle;
import rest.data.Notification;
import rest.data.UserNemoCircle;
import rest.data.UserProfile;
import rest.data.po.CommunityRules;

/** Friends, circle members and pushed notifications, from IOpenApiService to the cloud stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class SdkFriendsJobsTest {
    static final String ALICE = "13800000001", BOB = "13800000002", CAROL = "13800000003", DAVE = "13800000004";
    final Application app = RuntimeEnvironment.getApplication();
    final List<Message> got = new CopyOnWriteArrayList<>();
    SdkCloudServer cloud;
    ServiceController<NemoAppService> service;
    IOpenApiService api;
    long alice, bob;

    @Before
    public void setUp() throws Exception {
        LogPaths.configure(".ainemoapi.release", "com.valvirex.api.log", "openapi_logcat.log", "ainemoapi.zip");
        ResourceUtils.init(app); // as ValvirexOpenAPIImpl.init does
        cloud = SdkCloudServer.start();
        System.setProperty(Uris.SERVER_PROPERTY, cloud.baseUrl());
        cloud.addAccount(ALICE, "secret", "Alice");
        cloud.addAccount(BOB, "b", "Bob");
        alice = cloud.userIdOf(ALICE);
        bob = cloud.userIdOf(BOB);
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
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
        cloud.close();
        System.clearProperty(Uris.SERVER_PROPERTY);
    }

    /** Waits for the first message with this code that the service sent its client. */
    Message await(int what) throws Exception {
        Message[] m = new Message[1];
        until(() -> {
            for (Message g : got) {
                if (g.what == what) {
                    m[0] = g;
                    return true;
                }
            }
            return false;
        });
        return m[0];
    }

    void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Logs Alice in and waits until her push connection is up. */
    void login() throws Exception {
        api.login(new LoginParams(ALICE, "secret", 1800, 4, "arm", "sn-phone-1", LoginParams.SOFT_DEVICE));
        assertEquals(200, await(4080).arg1);
        await(1000);
    }

    void befriend(String a, String b) {
        assertEquals(200, cloud.call(a, "POST", "/contacts/" + cloud.userIdOf(b) + "/add", "{}"));
        assertEquals(200, cloud.call(b, "POST", "/contacts/" + cloud.userIdOf(a) + "/agree", "{}"));
    }

    @Test
    public void contactsAreSyncedAtLoginAndFriendsAreAddedInvitedAndRemoved() throws Exception {
        cloud.addAccount(CAROL, "c", "Carol");
        cloud.addAccount(DAVE, "d", "Dave");
        long carol = cloud.userIdOf(CAROL), dave = cloud.userIdOf(DAVE);
        befriend(CAROL, ALICE);
        assertEquals(200, cloud.call(DAVE, "POST", "/contacts/invite", "{\"identifier\":\"" + ALICE + "\"}"));
        login();
        until(() -> api.getContacts().size() == 1);
        assertEquals("Carol", api.getContactById(carol).getDisplayName());

        api.queryUser(BOB);
        assertEquals(bob, ((UserProfile) await(4063).obj).getId());
        api.addFriend(bob, "hi", null, null);
        assertEquals(200, await(4064).arg1);
        assertEquals(200, cloud.call(BOB, "POST", "/contacts/" + alice + "/agree", "{}"));
        until(() -> api.getContactById(bob) != null);

        api.syncFriendInvitation();
        List<FriendReqData> invitations = await(4071).getData().getParcelableArrayList("business.response.list.data");
        assertEquals(dave, invitations.get(0).getId());
        api.agreeFriendInvitation(invitations.get(0).getId());
        assertEquals(200, await(4072).arg1);
        until(() -> api.getContactById(dave) != null);
        assertEquals(200, cloud.call(DAVE, "DELETE", "/contacts/" + alice, null)); // pushed to her as FRIEND_REMOVED
        until(() -> api.getContactById(dave) == null);

        api.removeFriend(carol);
        assertEquals(200, await(4069).arg1);
        assertEquals(null, api.getContactById(carol));
        assertEquals(1, api.getContacts().size());

        api.inviteFriend(CAROL, null, null);
        assertEquals(200, await(4070).arg1);
        assertEquals(200, cloud.call(CAROL, "POST", "/contacts/invitations/" + alice + "/agree", "{}"));
        until(() -> api.getContactById(carol) != null);
    }

    @Test
    public void pushedFriendRequestIsStoredListedAgreedMarkedReadAndDeleted() throws Exception {
        login();
        assertEquals(200, cloud.call(BOB, "POST", "/contacts/" + alice + "/add", "{\"message\":\"hello\"}"));
        await(4007); // put in the system bar
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        Notification request = api.getNewNotifications().get(0);
        assertEquals(Notification.Type.FRIEND_REQ, request.getType());
        assertEquals(bob, request.getRequesterUserId());
        assertEquals("hello", request.getMessage());

        api.agreeFriendReq(String.valueOf(bob), null);
        assertEquals(200, await(4065).arg1);
        until(() -> api.getContactById(bob) != null);
        request.setDisplayActionButton(false);
        api.updateNotificationToHasFinished(request);
        until(() -> !api.getAllNotifications().get(0).isDisplayActionButton());
        assertEquals(1, api.getNewNotifications().size());
        api.updateNotifsToHasRead();
        until(() -> api.getNewNotifications().isEmpty());
        assertEquals(1, api.getAllNotifications().size());
        api.deleteNotification(request.getId());
        until(() -> api.getAllNotifications().isEmpty());
    }

    @Test
    public void managerAddsAFriendToTheCircleWithPrivacyAndRemovesHim() throws Exception {
        befriend(BOB, ALICE);
        cloud.addDevice(null, "sn-hard-1", "Living room");
        login();
        until(() -> api.getContactById(bob) != null);
        api.bindDeviceByCode(cloud.bindCodeOf("sn-hard-1"), 0, "Living room");
        await(4120);
        long nemoId = api.getMyDevices().get(0).getId();
        CommunityRules privacy = new CommunityRules();
        privacy.setAuthName("privacy");
        privacy.setAuthValue(true);

        api.addNemoCircleMember(nemoId, bob, "user", new CommunityRules[] {privacy});
        assertEquals(200, await(4122).arg1);
        NemoCircle circle = api.queryNemoCircleByDeviceId(nemoId);
        assertEquals(2, circle.getUsers().size());
        boolean bobPrivate = false;
        for (UserNemoCircle member : circle.getUsers()) {
            bobPrivate |= member.getUser().getId() == bob && member.getPrivacy();
        }
        assertTrue(bobPrivate);

        api.deleteNemoCircleMember(nemoId, bob, "user");
        assertEquals(200, await(4123).arg1);
        until(() -> api.queryNemoCircleByDeviceId(nemoId).getUsers().size() == 1);
        assertEquals(alice, api.queryNemoCircleByDeviceId(nemoId).getUsers().iterator().next().getUser().getId());
    }

    @Test
    public void friendCallsTheServerRefusesReportItsCode() throws Exception {
        login();
        api.agreeFriendReq(String.valueOf(bob), null); // Bob never asked
        assertEquals(404, await(4065).arg1);
        api.removeFriend(bob); // not a friend
        assertEquals(404, await(4069).arg1);
        assertTrue(api.getContacts().isEmpty());
    }
}
