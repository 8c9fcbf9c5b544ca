// Stand-in for the call engine's push WebSocket library (vulture.websocket): the writer that
// WebSocketClient hands its open socket to and writes every outgoing byte through.
package vulture.websocket;

import java.net.Socket;

public interface SocketWriter {

    void start(Socket socket);

    void send(byte[] bytes);

    void stop2();
}
