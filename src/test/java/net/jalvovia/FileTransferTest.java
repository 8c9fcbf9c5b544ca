/*
 * Tests FileDownloader, FileUploader and BaseHttpTask against a JDK HttpServer on a free loopback
 * port, started before and stopped after each test. The server files every request body under
 * "METHOD uri", query included, and answers by path. /welcome.png gets the image bytes, /empty
 * gets no body, /missing gets a 404 carrying JSON, and anything else gets 200 with the same JSON.
 */
package net.jalvovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import net.jalvovia.request.PostRequest;
import net.jalvovia.response.HttpResponse2;

import org.apache.http.HttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /** What the server got: request line ("METHOD uri") to body. */
    private final Map<String, byte[]> got = new ConcurrentHashMap<>();
    private final byte[] image = "PNG-bytes-of-a-welcome-image".getBytes(StandardCharsets.UTF_8);

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which base() reads back; backlog 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // getRequestURI keeps the query, so the upload and execute tests can check the
            // signature parameter in the key.
            got.put(exchange.getRequestMethod() + " " + exchange.getRequestURI(), body.toByteArray());
            String path = exchange.getRequestURI().getPath();
            byte[] answer = path.equals("/welcome.png") ? image : path.equals("/empty") ? new byte[0] : "{\"ok\":1}".getBytes();
            int code = path.equals("/missing") ? 404 : 200;
            // For HttpServer a length of -1 means no body at all, while 0 would mean a chunked
            // body of any length, so /empty really sends nothing.
            exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Test
    public void downloadsAFileOnceAndRefusesDuplicatesAndEmptyBodies() throws Exception {
        File dest = new File(tmp.getRoot(), "welcome/image.png");
        // The destination folder does not exist beforehand; the test expects the download to
        // create it and write the exact bytes.
        HttpResponse2 response = FileDownloader.downloadFileAsync(new URL(base() + "/welcome.png"), dest.getPath(), null).get();
        assertEquals(200, response.getCode());
        assertArrayEquals(image, Files.readAllBytes(dest.toPath()));

        // A second download to the same file must fail as a duplicate, and a body of zero bytes
        // must fail as empty.
        assertFailsWith(DuplicatedDownloadException.class, new URL(base() + "/welcome.png"), dest);
        assertFailsWith(EmptyDownloadException.class, new URL(base() + "/empty"), new File(tmp.getRoot(), "empty.png"));
    }

    /**
     * Failures surface from get as an ExecutionException, so the check is on its cause; the
     * cause's text becomes the assert message.
     */
    private static void assertFailsWith(Class<?> type, URL url, File dest) throws Exception {
        try {
            FileDownloader.downloadFileAsync(url, dest.getPath(), null).get();
            fail("download of " + url + " should fail");
        } catch (ExecutionException e) {
            assertTrue(e.getCause().toString(), type.isInstance(e.getCause()));
        }
    }

    @Test
    public void uploadsFilesAsMultipartToASignedUri() throws Exception {
        File photo = tmp.newFile("photo.jpg");
        Files.write(photo.toPath(), "jpeg-content".getBytes(StandardCharsets.UTF_8));
        HttpResponse response = FileUploader.upload(URI.create(base() + "/album/upload?nemoId=7"),
                Collections.singletonList(photo.getPath()));
        assertEquals(200, response.getStatusLine().getStatusCode());

        String key = got.keySet().iterator().next();
        // An existing query is expected to keep its place, with the signature appended after an
        // ampersand.
        assertTrue(key, key.startsWith("POST /album/upload?nemoId=7&signature="));
        String body = new String(got.get(key), StandardCharsets.UTF_8);
        // The first file's part is expected to be named file0 and carry the file's content.
        assertTrue(body, body.contains("name=\"file0\"") && body.contains("jpeg-content"));
    }

    @Test
    public void executeSendsTheBodyToASignedUriAndHandsBackErrorCodes() throws Exception {
        PostRequest request = new PostRequest(URI.create(base() + "/missing"));
        request.setBody("{\"a\":1}");
        // A 404 comes back as the response, with its code and body, not as a failed future.
        HttpResponse2 response = BaseHttpTask.execute(request, null).get();
        assertEquals(404, response.getCode());
        assertEquals("{\"ok\":1}", StandardCharsets.UTF_8.decode(response.getData()).toString());
        String key = got.keySet().iterator().next();
        // With no query on the URI, the signature is expected to start one with a question mark.
        assertTrue(key, key.startsWith("POST /missing?signature="));
        assertEquals("{\"a\":1}", new String(got.get(key), StandardCharsets.UTF_8));
    }
}
