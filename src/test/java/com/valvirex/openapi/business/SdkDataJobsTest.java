package com.valvirex.openapi.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rest.data.NemoCircle;
import rest.data.UserDevice;
import rest.data.po.CommunityRules;

/** The service's data jobs, from IOpenApiService to the cloud stand-in and back out of DatabaseAccessor. */
@RunWith(RobolectricTestRunner.class)
public class SdkDataJobsTest extends ServiceJobs {
    @Test
    public void deviceIsBoundByCodeListedWithItsCircleGivenPrivacyAndUnbound() throws Exception {
        cloud.addDevice(null, "sn-hard-1", "Living room");
        login();
        api.bindDeviceByCode(cloud.bindCodeOf("sn-hard-1"), 0, "Living room");
        assertEquals(200, await(4107).arg1);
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
        long me = api.getLoginUser().getId();
        api.requestOptPrivacy(nemoId, "user", me, new CommunityRules[] {privacy});
        assertEquals(200, await(4124).arg1);
        assertTrue(api.queryNemoCircleByDeviceId(nemoId).getUsers().iterator().next().getPrivacy());

        api.unBindDevice(nemoId);
        assertEquals(200, await(4102).arg1);
        assertTrue(api.getMyDevices().isEmpty());
    }

    @Test
    public void pushedCircleEventsRefreshAndDropTheStoredCircleAndAreAcknowledged() throws Exception {
        cloud.addDevice(ALICE, "sn-hard-1", "Living room");
        login();
        await(1000); // push connected
        cloud.push("3:{\"events\":[{\"timestamp\":5000,\"type\":\"NEMO_CIRCLE_REFRESH\"}]}");
        await(4120);
        long nemoId = api.getMyDevices().get(0).getId();
        assertEquals(nemoId, api.queryNemoCircleByDeviceId(nemoId).getNemo().getId());

        cloud.push("3:{\"events\":[{\"timestamp\":6000,\"type\":\"YOU_EXIT_A_CIRCLE\",\"content\":\"{\\\"circleid\\\":"
                + nemoId + ",\\\"nemoid\\\":" + nemoId + "}\"}]}");
        await(4120, 1);
        assertNull(api.queryNemoCircleByDeviceId(nemoId));
        until("no acknowledgement", () -> String.valueOf(cloud.pushFrames).contains("\"floor\": 6000"));
    }

    @Test
    public void bindingIsRefusedBeforeLoginAndForADeviceBoundToAnother() throws Exception {
        cloud.addAccount("13800000002", "other", "Bob");
        cloud.addDevice("13800000002", "sn-hard-2", "Bob's room");
        cloud.addDevice(null, "sn-hard-3", "Hall");
        api.bindDeviceByCode(cloud.bindCodeOf("sn-hard-3"), 0, "Hall");
        assertNotEquals(200, await(4107).arg1); // before login: refused, by the client or the cloud
        assertTrue(api.getMyDevices().isEmpty());
        login();
        api.bindDeviceByCode(cloud.bindCodeOf("sn-hard-2"), 0, "Bob's room");
        assertEquals(409, await(4107, 1).arg1);
        assertTrue(api.getMyDevices().isEmpty());
    }
}
