/*
 * Robolectric tests for the logging utilities of the package. The first writes files into the
 * configured log folder and uploads a zip through UploadLogUtil to a local HTTP server. It then
 * checks the callback result, the query sent, the zip entries and that the zip file is gone. The
 * second checks that AppLog forwards warnings but not debug lines to the SDK stub. The third
 * checks that a ThreadedHandler runs messages on its named thread and that stop ends that thread.
 */
package android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.logging.AppLog;
import android.logging.LogLevel;
import android.logging.LogPaths;
import android.os.Looper;
import android.os.Message;

import app.sdk.SdkClient;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vulture.module.call.sdk.CallSdkJni;

@RunWith(RobolectricTestRunner.class)
public class LogToolsTest {

    /** Zips and uploads the logs, and waits until the callback adds its result. */
    private static void upload(String url, String comments, List<String> results) throws InterruptedException {
        // The loop waits until the callback adds one entry beyond this count. It gives up after
        // 200 rounds of about 70 ms, roughly 14 s, so a missing result surfaces as an index error
        // in the caller.
        int before = results.size();
        new UploadLogUtil(null, results::add, url, UploadLogUtil.UploadType.UploadTypeLog).startZipUploadLogs(comments);
        for (int i = 0; i < 200 && results.size() == before; i++) {
            // Robolectric's main looper is paused, so work queued on it runs only when idled here.
            // The sleep then lets work on other threads advance in real time.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void zipsTheLogFolderAndUploadsTheZip() throws Exception {
        LogPaths.configure(".ainemoapi.test", "sdk.log", "logcat.log", "logs.zip");
        // The folder is read after configure, so it reflects the names just set.
        File root = UploadLogUtil.ROOT_LOG_FOLDER;
        root.mkdirs();
        Files.write(new File(root, "sdk.log").toPath(), "line one".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(root, "sdk.log.1").toPath(), "line zero".getBytes(StandardCharsets.UTF_8));
        // This file does not match the log name, so the assertion on the entry names checks that
        // it is left out.
        Files.write(new File(root, "other.txt").toPath(), "not a log".getBytes(StandardCharsets.UTF_8));

        // Holds one body. The test takes the first body before the second upload, so the queue has
        // room again for it.
        BlockingQueue<byte[]> bodies = new ArrayBlockingQueue<>(1);
        AtomicReference<String> query = new AtomicReference<>();
        // Status the handler replies with; it is changed to 500 later to make an upload fail.
        AtomicInteger status = new AtomicInteger(200);
        // Port 0 lets the system pick a free port, which the URL then reads back from the server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log", exchange -> {
            query.set(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                bodies.add(in.readAllBytes());
            }
            // The length 2 matches the two bytes of "ok" written next.
            exchange.sendResponseHeaders(status.get(), 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        try {
            List<String> results = new ArrayList<>();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/log?type=log";
            upload(url, "my note", results);
            assertEquals("ok", results.get(0));
            // The URL's own query stays first. Then comes the form-encoded comment, with its space
            // as '+', and then a signature whose value is not checked.
            assertTrue(query.get(), query.get().startsWith("type=log&comments=my+note&signature="));
            List<String> names = new ArrayList<>();
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bodies.take()))) {
                for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                    names.add(e.getName());
                }
            }
            assertEquals(List.of("sdk.log", "sdk.log.1"), names);
            // The temporary zip is deleted once the upload finishes.
            assertFalse(new File(root, "logs.zip").exists());

            // an error status with a body is a failed upload
            status.set(500);
            upload(url, "again", results);
            // A 500 reply gives a null result even though the body is still "ok".
            assertNull(results.get(1));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void appLogPassesLinesButNoDebugToTheSdk() {
        // Set in a try, with the reset in finally, so no later test keeps forwarding log lines to
        // the SDK.
        AppLog.setLogListener(null, SdkClient.getInstance());
        try {
            AppLog.warn("disk low");
            AppLog.debug("noise");
        } finally {
            AppLog.setLogListener(null, null);
        }
        // Forwarded lines take the form "uilog <level value>,<text>".
        assertTrue(CallSdkJni.received().contains("uilog " + LogLevel.LogLevel_Warn.getValue() + ",disk low"));
        assertFalse(CallSdkJni.received().toString().contains("noise"));
    }

    @Test
    public void threadedHandlerRunsMessagesOnItsOwnThread() throws Exception {
        BlockingQueue<String> ran = new ArrayBlockingQueue<>(1);
        ThreadedHandler handler = ThreadedHandler.create("Worker", 10, msg -> {
            ran.add(Thread.currentThread().getName() + ":" + msg.what);
            return true;
        });
        // Message.obtain(handler, 42) targets the handler, with what set to 42.
        handler.sendMessage(Message.obtain(handler, 42));
        assertEquals("Worker:42", ran.poll(5, TimeUnit.SECONDS));
        handler.stop();
        // The join is bounded to 5 s so that a thread which never stops fails the next assertion
        // instead of hanging.
        handler.getLooper().getThread().join(5000);
        assertFalse(handler.getLooper().getThread().isAlive());
        // Confirms the messages ran on a looper of their own rather than on the main looper.
        assertNotEquals(Looper.getMainLooper(), handler.getLooper());
    }
}
