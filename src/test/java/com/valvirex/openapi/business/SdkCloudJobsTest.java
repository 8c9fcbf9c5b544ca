package com.valvirex.openapi.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.logging.LogPaths;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;

import api.business.LoginParams;

import cloud.sdk.SdkCloudServer;

import com.valvirex.open.api.model.CreateMeetingParam;
import com.valvirex.open.api.model.OpenApiConf;
import com.valvirex.open.api.model.OpenApiUser;
import com.valvirex.openapi.types.Uris;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import module.ModuleManager;
import module.container.Module;
import module.container.ModuleContainer;
import module.container.ModuleTag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rest.data.LoginResponse;
import rest.data.po.CallUrlInfoRestData;

/** The SDK's cloud jobs, from BusinessModule's commands to what the stand-in cloud answers. */
@RunWith(RobolectricTestRunner.class)
public class SdkCloudJobsTest {
    private SdkCloudServer cloud;
    private BusinessModule business;
    private final BlockingQueue<Message> toUi = new LinkedBlockingQueue<>();
    private final BlockingQueue<Message> toPush = new LinkedBlockingQueue<>();

    /** Stands in for the activity proxy and the push module: keeps what the business module sends them. */
    private static Module recorder(ModuleTag tag, BlockingQueue<Message> into) {
        return new Module() {
            public void onMessage(ModuleTag from, Message msg) {
                into.add(Message.obtain(msg));
            }

            public void setContainer(ModuleContainer container) {
            }

            public void destroy() {
            }

            public ModuleTag getModuleTag() {
                return tag;
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        // as ValvirexOpenAPIImpl.init does before the service starts
        LogPaths.configure(".ainemoapi.release", "com.valvirex.api.log", "openapi_logcat.log", "ainemoapi.zip");
        cloud = SdkCloudServer.start();
        System.setProperty(Uris.SERVER_PROPERTY, cloud.baseUrl());
        cloud.addAccount("13800000001", "secret", "Alice");
        ModuleManager modules = new ModuleManager();
        modules.addModule(recorder(ModuleTag.ACTIVITY_PROXY_MODULE, toUi));
        modules.addModule(recorder(ModuleTag.PUSH_MODULE, toPush));
        business = new BusinessModule(RuntimeEnvironment.getApplication());
        modules.addModule(business);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(Uris.SERVER_PROPERTY);
        cloud.close();
    }

    private static Message await(BlockingQueue<Message> queue, int what) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        for (Message m; (m = queue.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (m.what == what) {
                return m;
            }
        }
        throw new AssertionError("no message " + what);
    }

    private Message login(String account, String password) throws InterruptedException {
        business.login(new LoginParams(account, password, 1800, 4, "arm", "sn-phone-1", LoginParams.SOFT_DEVICE));
        return await(toUi, 4080);
    }

    @Test
    public void loginStartsPushAndAWrongPasswordIsReported() throws Exception {
        Message wrong = login("13800000001", "nope");
        assertEquals(403, wrong.arg1);

        Message ok = login("13800000001", "secret");
        assertEquals(200, ok.arg1);
        LoginResponse login = (LoginResponse) ok.obj;
        assertEquals("Alice", login.getUserProfile().getDisplayName());
        URI push = (URI) await(toPush, 4000).obj;
        assertEquals("ws", push.getScheme());
        assertTrue(push.getQuery().contains("securityKey=" + login.getSecurityKey()));
    }

    @Test
    public void temporaryUserCanLogIn() throws Exception {
        business.createTempUser("ext-7", "Guest");
        Message created = await(toUi, 5001);
        assertEquals(200, created.arg1);
        OpenApiUser user = (OpenApiUser) created.obj;
        assertEquals(200, login(user.getUserName(), user.getPassword()).arg1);
    }

    @Test
    public void serverConfigIsFetchedAfterLogin() throws Exception {
        login("13800000001", "secret");
        business.getServerProvision();
        await(toUi, 4087);
        assertTrue(Uris.getAlbumServerUrl().startsWith(cloud.baseUrl()));
    }

    @Test
    public void conferenceIsCreatedLookedUpAndItsPasswordChecked() throws Exception {
        login("13800000001", "secret");
        business.createConf("ext-7", new CreateMeetingParam(0, 3600000, "Weekly", 8, true));
        Message created = await(toUi, 5000);
        assertEquals(200, created.arg1);
        OpenApiConf conf = (OpenApiConf) created.obj;

        business.getCallUrlInfo(conf.getMeetingNumber());
        CallUrlInfoRestData info = (CallUrlInfoRestData) await(toUi, 4600).obj;
        assertEquals("CONFERENCE", info.getNumberType());
        assertTrue(info.isEnablePwd());
        assertEquals(conf.getMeetingNumber(), info.getDialNumber());

        business.checkConferencePwd(conf.getMeetingNumber(), "wrong");
        assertEquals(402, await(toUi, 4601).arg1);
        business.checkConferencePwd(conf.getMeetingNumber(), conf.getPassword());
        assertEquals(200, await(toUi, 4601).arg1);
    }

    @Test
    public void deviceNumberIsLookedUpOnlyInsideTheCircle() throws Exception {
        String number = cloud.addDevice("13800000001", "sn-hard-1", "Living room");
        login("13800000001", "secret");
        business.getCallUrlInfo(number);
        Message found = await(toUi, 4600);
        CallUrlInfoRestData info = (CallUrlInfoRestData) found.obj;
        assertEquals("NEMO", info.getNumberType());
        assertNotNull(info.getDeviceId());

        cloud.addAccount("13800000002", "other", "Bob");
        login("13800000002", "other");
        business.getCallUrlInfo(number);
        assertEquals(403, await(toUi, 4600).arg1);
    }
}
