// Stand-in for the call engine's push WebSocket client (vulture.websocket.WebSocketClient), on
// Java-WebSocket's protocol engine. It opens the socket itself (TLS with the trust managers set
// for wss), hands it to the SocketWriter for every outgoing byte, reads frames on its own thread
// and reports them to the SocketListener. A text frame carries "<category>:<text>". Only the
// current connection is heard: once closed or replaced by a new connect, a connection's late
// events (its close above all) reach nobody.
package vulture.websocket;

import java.io.InputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketAdapter;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.HandshakeImpl1Client;
import org.java_websocket.handshake.Handshakedata;

public class WebSocketClient {

    private static TrustManager[] trustManagers;

    private SocketListener listener;
    private volatile Connection connection;

    public static void setTrustManagers(TrustManager[] managers) {
        trustManagers = managers;
    }

    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    /**
     * Connects in the background; the listener hears onConnected, or onDisconnected on failure.
     */
    public void connect(SocketWriter writer, URI uri, Map<String, String> headers) {
        Connection c = new Connection(writer, uri, headers);
        connection = c;
        new Thread(c, "WebSocketClient-reader").start();
    }

    public void close() {
        Connection c = connection;
        connection = null;
        if (c != null) {
            c.close();
        }
    }

    public void ping() {
        Connection c = connection;
        if (c != null && c.engine.isOpen()) {
            c.engine.sendPing();
        }
    }

    public void send(int category, String text) {
        Connection c = connection;
        if (c != null && c.engine.isOpen()) {
            c.engine.send(category + ":" + text);
        }
    }

    private class Connection extends WebSocketAdapter implements Runnable {
        final SocketWriter writer;
        final URI uri;
        final Map<String, String> headers;
        final WebSocketImpl engine = new WebSocketImpl(this, new Draft_6455());
        volatile Socket socket;
        boolean reported;

        /** The listener while this is the client's current connection, else null. */
        SocketListener heard() {
            return connection == this ? listener : null;
        }

        Connection(SocketWriter writer, URI uri, Map<String, String> headers) {
            this.writer = writer;
            this.uri = uri;
            this.headers = headers;
        }

        @Override
        public void run() {
            try {
                boolean secure = "wss".equals(uri.getScheme());
                int port = uri.getPort() != -1 ? uri.getPort() : secure ? 443 : 80;
                if (secure) {
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, trustManagers, null);
                    socket = context.getSocketFactory().createSocket(uri.getHost(), port);
                } else {
                    socket = new Socket(uri.getHost(), port);
                }
                writer.start(socket);
                HandshakeImpl1Client handshake = new HandshakeImpl1Client();
                String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
                handshake.setResourceDescriptor(uri.getRawQuery() == null ? path : path + "?" + uri.getRawQuery());
                handshake.put("Host", uri.getHost() + ":" + port);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        handshake.put(header.getKey(), header.getValue());
                    }
                }
                engine.startHandshake(handshake);
                InputStream in = socket.getInputStream();
                byte[] buffer = new byte[16384];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    engine.decode(ByteBuffer.wrap(buffer, 0, read));
                }
                engine.eot();
            } catch (Exception e) {
                engine.closeConnection(CloseFrame.ABNORMAL_CLOSE, String.valueOf(e.getMessage()));
            }
            disconnected(CloseFrame.ABNORMAL_CLOSE, "connection lost");
        }

        void close() {
            if (engine.isOpen()) {
                engine.close(CloseFrame.NORMAL);
            } else {
                engine.closeConnection(CloseFrame.NORMAL, "closed by client");
            }
        }

        synchronized void disconnected(int code, String reason) {
            if (!reported) {
                reported = true;
                writer.stop2();
                SocketListener l = heard();
                if (l != null) {
                    l.onDisconnected(code, reason);
                }
            }
        }

        @Override
        public synchronized void onWriteDemand(WebSocket conn) {
            ByteBuffer buffer;
            while ((buffer = engine.outQueue.poll()) != null) {
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                writer.send(bytes);
            }
        }

        @Override
        public void onWebsocketOpen(WebSocket conn, Handshakedata handshake) {
            SocketListener l = heard();
            if (l != null) {
                l.onConnected();
            }
        }

        @Override
        public void onWebsocketMessage(WebSocket conn, String message) {
            int colon = message.indexOf(':');
            SocketListener l = heard();
            if (l == null) { // detached or closed: nobody hears it
                return;
            }
            try {
                l.onTextMessage(Integer.parseInt(message.substring(0, colon)), message.substring(colon + 1));
            } catch (RuntimeException e) {
                l.onCustomMessage(message);
            }
        }

        @Override
        public void onWebsocketMessage(WebSocket conn, ByteBuffer blob) {
        }

        @Override
        public void onWebsocketPong(WebSocket conn, Framedata f) {
            SocketListener l = heard();
            if (l != null) {
                l.onPong();
            }
        }

        @Override
        public void onWebsocketClose(WebSocket conn, int code, String reason, boolean remote) {
            disconnected(code, reason);
        }

        @Override
        public void onWebsocketClosing(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onWebsocketCloseInitiated(WebSocket conn, int code, String reason) {
        }

        @Override
        public void onWebsocketError(WebSocket conn, Exception ex) {
        }

        @Override
        public java.net.InetSocketAddress getLocalSocketAddress(WebSocket conn) {
            Socket s = socket;
            return s == null ? null : (java.net.InetSocketAddress) s.getLocalSocketAddress();
        }

        @Override
        public java.net.InetSocketAddress getRemoteSocketAddress(WebSocket conn) {
            Socket s = socket;
            return s == null ? null : (java.net.InetSocketAddress) s.getRemoteSocketAddress();
        }
    }
}
