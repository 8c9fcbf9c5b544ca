/*
 * Runs real modules inside a ModuleManager under Robolectric and checks what they send. Each test
 * registers Recorder modules under the tags the real module talks to. It then feeds the module an
 * input: a connectivity broadcast, frames and closes from a local PushServer, or stream messages
 * routed from the call tag. Finally it polls with await until the expected what codes appear in
 * the recorders. tearDown destroys every module and stops the push server when one was started.
 */
package module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;


import com.valvirex.config.ServerConfig;
import com.valvirex.network.model.NetworkInfo2;
import com.valvirex.network.model.NetworkType;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import module.audio.AudioModule;
import module.container.Module;
import module.container.ModuleContainer;
import module.container.ModuleTag;
import module.network.NetworkModule;
import module.push.PushModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import vulture.module.call.nativemedia.NativeDataSourceManager;
import vulture.websocket.PushServer;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {

    /** Stands in the container for a module of the given tag that this test does not start. */
    static class Recorder implements Module {
        final ModuleTag tag;
        /**
         * Copy-on-write, so find can scan while onMessage appends: each scan sees a snapshot and
         * never throws ConcurrentModificationException.
         */
        final List<Message> got = new CopyOnWriteArrayList<>();

        Recorder(ModuleTag tag) {
            this.tag = tag;
        }

        /**
         * Returns the nth match counting from 0, or null. nth drops only on a match, because of
         * the short-circuit &&. With codes 1000, 2000, 1000 recorded, find(1000, 1) passes the
         * first 1000 (nth goes from 1 to 0), skips 2000 and returns the second 1000.
         */
        Message find(int what, int nth) {
            for (Message m : got) {
                if (m.what == what && nth-- == 0) {
                    return m;
                }
            }
            return null;
        }

        @Override
        public void onMessage(ModuleTag from, Message msg) {
            // Keeps a copy holding what, the args, obj and data, so the record stays as sent even
            // if the sender recycles or reuses its Message.
            Message copy = Message.obtain(msg);
            got.add(copy);
        }

        @Override
        public void setContainer(ModuleContainer container) {
        }

        @Override
        public void destroy() {
        }

        @Override
        public ModuleTag getModuleTag() {
            return tag;
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    final ModuleManager modules = new ModuleManager();
    PushServer server;

    @After
    public void tearDown() throws Exception {
        modules.destroyAll();
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Checks up to 500 times with 20 ms sleeps, about 10 seconds in all. Each round first runs
     * what is queued on the paused Robolectric main looper, where broadcasts and posted work wait
     * for the test thread. The last check asserts, so a condition that never holds fails the test.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static Message msg(int what, Object obj) {
        Message m = Message.obtain();
        m.what = what;
        m.obj = obj;
        return m;
    }

    static NetworkInfo2 wifi() {
        return new NetworkInfo2(NetworkType.WIFI, "10.0.0.2", "home");
    }

    @Test
    public void networkChangeReachesEveryModule() throws Exception {
        Recorder push = new Recorder(ModuleTag.PUSH_MODULE);
        Recorder call = new Recorder(ModuleTag.CALL_MODULE);
        modules.addModule(push);
        modules.addModule(call);
        modules.addModule(new NetworkModule(app));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadowed ConnectivityManager now reports a connected Ethernet network, which the
        // asserts below expect NetworkModule to pass on after the broadcast.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> push.find(2000, 0) != null && call.find(2000, 0) != null);
        NetworkInfo2 info = (NetworkInfo2) call.find(2000, 0).obj;
        assertEquals(NetworkType.ETHERNET, info.getNetworkType());
        assertEquals("", info.getSsid());
    }

    @Test
    public void pushRoutesFramesByCategoryAndReconnectsAfterADrop() throws Exception {
        server = new PushServer().startAndWait();
        Recorder call = new Recorder(ModuleTag.CALL_MODULE);
        Recorder business = new Recorder(ModuleTag.BUSINESS_MODULE);
        modules.addModule(call);
        modules.addModule(business);
        PushModule push = new PushModule(app);
        modules.addModule(push);
        // The network state (code 2000) goes out before code 4000 hands the push module the
        // server's uri. A connection is expected to show as code 1000 at the call recorder.
        modules.dispatchMessage(ModuleTag.NETWORK_MODULE, msg(2000, wifi()));
        modules.routeMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.PUSH_MODULE, msg(4000, server.uri()));
        await(() -> call.find(1000, 0) != null);
        assertTrue(push.isWebSocketConnected());

        Message register = msg(4003, null);
        Bundle data = new Bundle();
        data.putString(ServerConfig.getUniqueKey(), "{\"v\":1}");
        register.setData(data);
        modules.routeMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.PUSH_MODULE, register);
        // Frames of categories 0, 1 and 2 follow. Category 1 should reach call as 1005 and
        // category 2 should reach business as 1002, each with its text as obj. The register
        // payload sent above should reach the server as "3:" plus the JSON from the Bundle.
        server.push(0, "dropped");
        server.push(1, "call signal");
        server.push(2, "business");
        await(() -> call.find(1005, 0) != null && business.find(1002, 0) != null && server.received.size() > 0);
        assertEquals("call signal", call.find(1005, 0).obj);
        assertEquals("business", business.find(1002, 0).obj);
        assertTrue(business.find(1099, 0) == null);
        assertEquals("3:{\"v\":1}", server.received.get(0));

        // After a 1001 close, idleFor advances the main looper clock 2 seconds and runs what falls
        // due, so a delayed reconnect can fire without real waiting. A second 1000 (nth 1) and two
        // server connections are then expected.
        server.drop(1001, "going away");
        await(() -> call.find(1001, 0) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> call.find(1000, 1) != null);
        assertEquals(2, server.opened);

        // A 4001 close should go to business as 1006 with the close code in arg2, and should bring
        // no reconnect: 30 simulated seconds and 300 real milliseconds later the count is still
        // two.
        server.drop(4001, "login from other device");
        await(() -> business.find(1006, 0) != null);
        assertEquals(4001, business.find(1006, 0).arg2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Thread.sleep(300);
        assertEquals(2, server.opened);
    }

    @Test
    public void audioModuleStartsAndStopsCaptureAndPlaybackOnStreamMessages() throws Exception {
        Recorder ui = new Recorder(ModuleTag.ACTIVITY_PROXY_MODULE);
        Recorder call = new Recorder(ModuleTag.CALL_MODULE);
        Recorder business = new Recorder(ModuleTag.BUSINESS_MODULE);
        modules.addModule(ui);
        modules.addModule(call);
        modules.addModule(business);
        modules.addModule(new AudioModule(app));
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        Message requested = msg(3009, null);
        // getData creates an empty Bundle when the Message has none. Start requests carry the
        // source id there, while the stop requests below carry it as obj.
        requested.getData().putString("sourceId", "mic-1");
        modules.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.AUDIO_MODULE, requested);
        Message received = msg(3011, null);
        received.getData().putString("sourceId", "peer-1");
        modules.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.AUDIO_MODULE, received);
        await(() -> ui.find(3022, 0) != null && NativeDataSourceManager.PUT_BYTES.containsKey("mic-1"));
        assertTrue(call.find(3031, 0) != null);
        await(() -> NativeDataSourceManager.GOT_BYTES.containsKey("peer-1"));

        modules.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.AUDIO_MODULE, msg(3012, "peer-1"));
        modules.routeMessage(ModuleTag.CALL_MODULE, ModuleTag.AUDIO_MODULE, msg(3010, "mic-1"));
        await(() -> ui.find(3023, 0) != null);
        assertEquals(AudioManager.MODE_NORMAL, am.getMode());
        // The 100 ms pause lets in-flight data land before the byte counts are read. 200 ms later
        // the counts must be unchanged, showing both streams actually stopped.
        Thread.sleep(100);
        long captured = NativeDataSourceManager.PUT_BYTES.get("mic-1");
        long played = NativeDataSourceManager.GOT_BYTES.get("peer-1");
        Thread.sleep(200);
        assertEquals(captured, (long) NativeDataSourceManager.PUT_BYTES.get("mic-1"));
        assertEquals(played, (long) NativeDataSourceManager.GOT_BYTES.get("peer-1"));

        app.sendBroadcast(new Intent("com.dragoon.android.broadcast.audio"));
        await(() -> business.find(3034, 0) != null);
    }
}
