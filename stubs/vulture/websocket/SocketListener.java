// Stand-in for the call engine's push WebSocket library (vulture.websocket): the callbacks that
// WebSocketClient makes to its user, as PushModule implements them.
package vulture.websocket;

public interface SocketListener {

    void onTextMessage(int category, String text);

    void onCustomMessage(String message);

    void onStatus(int code, String message);

    void onConnected();

    void onPong();

    void onDisconnected(int code, String reason);
}
