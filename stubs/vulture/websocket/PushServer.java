// Stand-in for the SDK cloud's push WebSocket server: a small wss server on 127.0.0.1 (ephemeral
// port) that presents the certificate pinned in module/push/websocket.cer, keeps what clients
// sent in memory ("<category>:<text>" text frames), pushes frames to them and can drop them.
package vulture.websocket;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

public class PushServer extends WebSocketServer {

    /** Private key (PKCS#8, EC P-256) of the pinned test certificate. */
    private static final String KEY = "MIGHAgEAMBMGByqGSM49AgEGCCqGSM49AwEHBG0wawIBAQQgT8zhTQD+VO2TMlq6UcuXooKsmsC/"
            + "fhuyA5DiauBXvUGhRANCAAT/lVbN2Kwi0NOQYGtmRFWc7JSoj01rGnkSDrnG8Q+tJcsyh5d82obfQQvymJrun4VoM7ckxGa/qboenSUhSeYY";

    /** Frames received from clients, as "<category>:<text>". */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** Number of connections opened so far. */
    public volatile int opened;
    private final CountDownLatch started = new CountDownLatch(1);

    public PushServer() throws Exception {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(sslContext()));
    }

    private static SSLContext sslContext() throws Exception {
        Certificate cert;
        try (InputStream in = PushServer.class.getResourceAsStream("/module/push/websocket.cer")) {
            cert = CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        PrivateKey key = KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(KEY)));
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, null);
        store.setKeyEntry("push", key, new char[0], new Certificate[]{cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, new char[0]);
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** Starts the server and waits until it listens. */
    public PushServer startAndWait() throws InterruptedException {
        start();
        started.await(10, TimeUnit.SECONDS);
        return this;
    }

    public URI uri() {
        return URI.create("wss://127.0.0.1:" + getPort() + "/push");
    }

    /** Sends a frame of the given category to every connected client. */
    public void push(int category, String text) {
        broadcast(category + ":" + text);
    }

    /** Closes every connection with the given close code. */
    public void drop(int code, String reason) {
        for (WebSocket conn : getConnections()) {
            conn.close(code, reason);
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        opened++;
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        received.add(message);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
