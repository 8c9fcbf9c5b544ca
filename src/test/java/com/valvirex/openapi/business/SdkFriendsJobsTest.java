/*
 * Tests the friend, circle-member and notification jobs of the bound service against
 * SdkCloudServer, on the setup inherited from ServiceJobs. The other side of each exchange is
 * played by calling the cloud's REST paths directly as that account: Bob, Carol or Dave adding,
 * agreeing, inviting or deleting. The test then waits for the service to reflect the change,
 * either on a message code or by polling its queries with until. Bob is created before every test,
 * while Carol and Dave exist only where a test adds them.
 */
package com.valvirex.openapi.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rest.data.FriendReqData;
import rest.data.NemoCircle;
import rest.data.Notification;
import rest.data.UserNemoCircle;
import rest.data.UserProfile;
import rest.data.po.CommunityRules;

/** Friends, circle members and pushed notifications, from IOpenApiService to the cloud stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class SdkFriendsJobsTest extends ServiceJobs {
    /**
     * These account identifiers are used both to create the extra users in the cloud and to act as
     * them in cloud.call.
     */
    static final String BOB = "13800000002", CAROL = "13800000003", DAVE = "13800000004";
    long alice, bob;

    @Before
    public void addBob() {
        cloud.addAccount(BOB, "b", "Bob");
        alice = cloud.userIdOf(ALICE);
        bob = cloud.userIdOf(BOB);
    }

    /**
     * A friendship needs both halves: a adds b, then b agrees, and each REST call must answer 200.
     */
    void befriend(String a, String b) {
        assertEquals(200, cloud.call(a, "POST", "/contacts/" + cloud.userIdOf(b) + "/add", "{}"));
        assertEquals(200, cloud.call(b, "POST", "/contacts/" + cloud.userIdOf(a) + "/agree", "{}"));
    }

    @Test
    public void contactsAreSyncedAtLoginAndFriendsAreAddedInvitedAndRemoved() throws Exception {
        cloud.addAccount(CAROL, "c", "Carol");
        cloud.addAccount(DAVE, "d", "Dave");
        long carol = cloud.userIdOf(CAROL), dave = cloud.userIdOf(DAVE);
        // These are set up on the cloud before login, so Alice's synced contacts start with Carol
        // alone, and Dave's invitation waits to be fetched.
        befriend(CAROL, ALICE);
        assertEquals(200, cloud.call(DAVE, "POST", "/contacts/invite", "{\"identifier\":\"" + ALICE + "\"}"));
        login();
        until("synced contact", () -> api.getContacts().size() == 1);
        assertEquals("Carol", api.getContactById(carol).getDisplayName());

        api.queryUser(BOB);
        assertEquals(bob, ((UserProfile) await(4063).obj).getId());
        api.addFriend(bob, "hi", null, null);
        assertEquals(200, await(4064).arg1);
        // Bob agrees on the cloud side, and the service learns of it only afterwards, which is why
        // the test polls here rather than waiting on a message code.
        assertEquals(200, cloud.call(BOB, "POST", "/contacts/" + alice + "/agree", "{}"));
        until("Bob a friend", () -> api.getContactById(bob) != null);

        api.syncFriendInvitation();
        // The invitations arrive in the message's bundle as a parcelable list under this key.
        List<FriendReqData> invitations = await(4071).getData().getParcelableArrayList("business.response.list.data");
        assertEquals(dave, invitations.get(0).getId());
        api.agreeFriendInvitation(invitations.get(0).getId());
        assertEquals(200, await(4072).arg1);
        until("Dave a friend", () -> api.getContactById(dave) != null);
        assertEquals(200, cloud.call(DAVE, "DELETE", "/contacts/" + alice, null)); // pushed to her as FRIEND_REMOVED
        until("Dave removed", () -> api.getContactById(dave) == null);

        // At this point the contacts are Carol and Bob, since Dave's removal was pushed. Removing
        // Carol therefore leaves Bob as the single contact.
        api.removeFriend(carol);
        assertEquals(200, await(4069).arg1);
        assertEquals(null, api.getContactById(carol));
        assertEquals(1, api.getContacts().size());

        api.inviteFriend(CAROL, null, null);
        assertEquals(200, await(4070).arg1);
        // Carol accepts through the invitations path, not the contacts agree path that befriend
        // uses.
        assertEquals(200, cloud.call(CAROL, "POST", "/contacts/invitations/" + alice + "/agree", "{}"));
        until("Carol a friend", () -> api.getContactById(carol) != null);
    }

    @Test
    public void pushedFriendRequestIsStoredListedAgreedMarkedReadAndDeleted() throws Exception {
        login();
        // This time is taken before Bob's request, so the stored timestamp can be checked as not
        // earlier than it.
        long raised = System.currentTimeMillis();
        assertEquals(200, cloud.call(BOB, "POST", "/contacts/" + alice + "/add", "{\"message\":\"hello\"}"));
        await(4007); // put in the system bar
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        api.updateDeskTopBadge();
        assertEquals(1, await(10059).arg1); // the launcher badge's count
        Notification request = api.getNewNotifications().get(0);
        assertEquals(Notification.Type.FRIEND_REQ, request.getType());
        assertEquals(bob, request.getRequesterUserId());
        assertEquals("hello", request.getMessage());
        assertTrue("stamped when raised", request.getTimestamp() >= raised);

        api.agreeFriendReq(String.valueOf(bob), null);
        assertEquals(200, await(4065).arg1);
        until("Bob a friend", () -> api.getContactById(bob) != null);
        // The flag is changed on the local object and then handed to the service to save. The poll
        // reads it back from the service's own list.
        request.setDisplayActionButton(false);
        api.updateNotificationToHasFinished(request);
        until("finished", () -> !api.getAllNotifications().get(0).isDisplayActionButton());
        // Finishing a notification does not mark it read: it stays among the new ones until
        // updateNotifsToHasRead.
        assertEquals(1, api.getNewNotifications().size());
        api.updateNotifsToHasRead();
        until("read", () -> api.getNewNotifications().isEmpty());
        assertEquals(1, api.getAllNotifications().size());
        api.deleteNotification(request.getId());
        until("deleted", () -> api.getAllNotifications().isEmpty());
    }

    @Test
    public void managerAddsAFriendToTheCircleWithPrivacyAndRemovesHim() throws Exception {
        befriend(BOB, ALICE);
        cloud.addDevice(null, "sn-hard-1", "Living room");
        login();
        until("Bob a friend", () -> api.getContactById(bob) != null);
        // The device is added with no owner and then bound by Alice through its bind code, which
        // makes it one of her devices.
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
            // The OR over all members finds Bob's privacy flag whatever order the members come in.
            // It stays false if his entry lacks the flag.
            bobPrivate |= member.getUser().getId() == bob && member.getPrivacy();
        }
        assertTrue(bobPrivate);

        api.deleteNemoCircleMember(nemoId, bob, "user");
        assertEquals(200, await(4123).arg1);
        until("Bob left the circle", () -> api.queryNemoCircleByDeviceId(nemoId).getUsers().size() == 1);
        assertEquals(alice, api.queryNemoCircleByDeviceId(nemoId).getUsers().iterator().next().getUser().getId());
    }

    @Test
    public void friendCallsTheServerRefusesReportItsCode() throws Exception {
        login();
        api.agreeFriendReq(String.valueOf(bob), null); // Bob never asked
        // The service passes the cloud's refusal code through in arg1.
        assertEquals(404, await(4065).arg1);
        api.removeFriend(bob); // not a friend
        assertEquals(404, await(4069).arg1);
        assertTrue(api.getContacts().isEmpty());
    }
}
