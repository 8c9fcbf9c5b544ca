/*
 * Drives the service's device, circle, privacy and meeting-room jobs through api, and checks both
 * the replies that await returns and what api reads back afterwards. Each test seeds cloud with
 * accounts, devices or rooms before it logs in. Pushes are injected with cloud.push, and their
 * acknowledgements are read back from cloud.pushFrames. Those frames arrive asynchronously, so
 * until polls for them. The api, cloud, login, await and until members all come from ServiceJobs.
 */
package com.valvirex.openapi.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import api.business.LoginParams;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rest.data.NemoCircle;
import rest.data.SimpleNemoInfo;
import rest.data.UserDevice;
import rest.data.WrappedDevice;
import rest.data.po.CommunityRules;

/** The service's data jobs, from IOpenApiService to the cloud stand-in and back out of DatabaseAccessor. */
@RunWith(RobolectricTestRunner.class)
public class SdkDataJobsTest extends ServiceJobs {
    @Test
    public void deviceIsBoundByCodeListedWithItsCircleGivenPrivacyAndUnbound() throws Exception {
        // The device is added with no owner, so its bind code can bind it to the logged-in user.
        cloud.addDevice(null, "sn-hard-1", "Living room");
        login();
        api.bindDeviceByCode(cloud.bindCodeOf("sn-hard-1"), 0, "Living room");
        assertEquals(200, await(4107).arg1);
        // The test waits for 4120 before reading devices and circles, as the next test does after
        // login.
        await(4120);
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
        // Privacy is set for the logged-in user's own id, so the circle's only user must then
        // report privacy as true.
        long me = api.getLoginUser().getId();
        api.requestOptPrivacy(nemoId, "user", me, new CommunityRules[] {privacy});
        assertEquals(200, await(4124).arg1);
        assertTrue(api.queryNemoCircleByDeviceId(nemoId).getUsers().iterator().next().getPrivacy());

        // Unbinding the same id must leave getMyDevices empty again.
        api.unBindDevice(nemoId);
        assertEquals(200, await(4102).arg1);
        assertTrue(api.getMyDevices().isEmpty());
    }

    @Test
    public void circlesArriveAtLoginWithoutAnyOtherPushAndAPushedExitDropsTheCircleAndIsAcknowledged() throws Exception {
        cloud.addDevice(ALICE, "sn-hard-1", "Living room");
        login();
        await(4120); // the cloud answered the push registration with her stored circle events
        long nemoId = api.getMyDevices().get(0).getId();
        assertEquals(nemoId, api.queryNemoCircleByDeviceId(nemoId).getNemo().getId());
        assertTrue(api.isAdminOrIsPrivacyOnlyOneNemo());
        assertTrue(String.valueOf(cloud.pushFrames).contains("\"version\":1")); // the app's, in its registration
        assertEquals(nemoId, api.getWrappedDevices().get(0).getUserDevice().getId());

        // The push's timestamp is taken now, so it is later than the stored event's. The
        // acknowledgement must echo it as "floor".
        long at = System.currentTimeMillis(); // after the stored event's stamp
        cloud.push("3:{\"events\":[{\"timestamp\":" + at + ",\"type\":\"YOU_EXIT_A_CIRCLE\",\"content\":\"{\\\"circleid\\\":"
                + nemoId + ",\\\"nemoid\\\":" + nemoId + "}\"}]}");
        // The second argument is 1 because a 4120 already arrived at login.
        await(4120, 1);
        assertNull(api.queryNemoCircleByDeviceId(nemoId));
        until("no acknowledgement", () -> String.valueOf(cloud.pushFrames).contains("\"floor\": " + at));
    }

    @Test
    public void bindingIsRefusedBeforeLoginAndForADeviceBoundToAnother() throws Exception {
        cloud.addAccount("13800000002", "other", "Bob");
        cloud.addDevice("13800000002", "sn-hard-2", "Bob's room");
        cloud.addDevice(null, "sn-hard-3", "Hall");
        api.bindDeviceByCode(cloud.bindCodeOf("sn-hard-3"), 0, "Hall");
        // Either side may refuse here, so only a code other than 200 is required.
        assertNotEquals(200, await(4107).arg1); // before login: refused, by the client or the cloud
        assertTrue(api.getMyDevices().isEmpty());
        login();
        api.bindDeviceByCode(cloud.bindCodeOf("sn-hard-2"), 0, "Bob's room");
        // Each further attempt waits with a higher second argument, 1 then 2, in the order of the
        // attempts. The codes are 409 for Bob's device and 404 for an unknown code.
        assertEquals(409, await(4107, 1).arg1);
        api.bindDeviceByCode("no-such-code", 0, "Hall"); // the phone made at login has no code
        assertEquals(404, await(4107, 2).arg1);
        assertTrue(api.getMyDevices().isEmpty());
    }

    @Test
    public void aCodeOfAnotherManagersDeviceTellsOfHimAndAFreeDevicesCodeBindsIt() throws Exception {
        cloud.addAccount("13800000002", "other", "Bob");
        cloud.addDevice("13800000002", "sn-hard-2", "Bob's room");
        cloud.addDevice(null, "sn-hard-3", "Hall");
        login();
        api.addOrBindNemoByCode(cloud.bindCodeOf("sn-hard-2"), 0, "sn-phone-1", false);
        // For a device managed by another account, the reply's obj is a SimpleNemoInfo that names
        // Bob as admin.
        assertEquals("Bob", ((SimpleNemoInfo) await(4111).obj).getAdmin());
        api.addOrBindNemoByCode(cloud.bindCodeOf("sn-hard-3"), 0, "sn-phone-1", false);
        assertEquals(200, await(4111, 1).arg1);
        // After the 200 reply, the binding is polled for rather than read at once.
        until("bound", () -> api.getMyDevices().size() == 1);
        assertEquals("sn-hard-3", api.getMyDevices().get(0).getDeviceSN());
    }

    @Test
    public void cloudMeetingRoomsAreSyncedAtLoginAndListedAfterTheDevices() throws Exception {
        // The room exists before login, so the login sync brings it in as the only wrapped entry.
        String room = cloud.addCloudMeetingRoom(ALICE, "Weekly");
        login();
        await(4520);
        List<WrappedDevice> list = api.getWrappedDevices();
        assertEquals(1, list.size());
        assertEquals(room, list.get(0).getCmr().getId());

        // The second room is expected only after logging out and in again, which yields a second
        // 4520 and two entries.
        cloud.addCloudMeetingRoom(ALICE, "Daily");
        api.logout();
        login();
        await(4520, 1);
        assertEquals(2, api.getWrappedDevices().size());
    }

    @Test
    public void afterLoggingOutAndInAgainEachPushArrivesOnceAndTheLastLogoutLeavesNoSocket() throws Exception {
        login();
        api.logout();
        // This logs in with explicit LoginParams instead of login(), so the second 4080 and 1000
        // are awaited.
        api.login(new LoginParams(ALICE, "secret", 1800, 4, "arm", "sn-phone-1", LoginParams.SOFT_DEVICE)); // as a call does
        assertEquals(200, await(4080, 1).arg1);
        await(1000, 1);

        cloud.push("3:{\"events\":[{\"timestamp\":7000,\"type\":\"NEMO_CIRCLE_REFRESH\"}]}");
        until("no acknowledgement", () -> String.valueOf(cloud.pushFrames).contains("\"floor\": 7000"));
        // The pause gives any duplicate acknowledgement time to arrive before the count must equal
        // exactly one.
        Thread.sleep(300);
        until("acknowledged once", () -> cloud.pushFrames.stream().filter(f -> f.contains("\"floor\": 7000")).count() == 1);
        api.logout();
        // After the last logout, pushClientCount must fall to zero.
        until("a socket left open", () -> cloud.pushClientCount() == 0);
    }
}
