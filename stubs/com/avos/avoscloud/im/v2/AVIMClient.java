// Stand-in for the LeanCloud IM SDK (com.avos.avoscloud, not served): one client per client id, opened and closed
// locally (there is no IM server here); its conversations live in memory.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.HashMap;
import java.util.Map;

public class AVIMClient {
    private static final Map<String, AVIMClient> clients = new HashMap<>();
    private final Map<String, AVIMConversation> conversations = new HashMap<>();
    private final String clientId;
    private boolean open;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = clients.get(clientId);
        if (client == null) clients.put(clientId, client = new AVIMClient(clientId));
        return client;
    }

    public String getClientId() {
        return clientId;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * This always succeeds and calls back at once, while the real SDK calls back only after
     * reaching the server.
     */
    public void open(AVIMClientCallback callback) {
        open = true;
        if (callback != null) callback.done(this, null);
    }

    public void close(AVIMClientCallback callback) {
        open = false;
        if (callback != null) callback.done(this, null);
    }

    public synchronized AVIMConversation getConversation(String conversationId) {
        AVIMConversation c = conversations.get(conversationId);
        if (c == null) conversations.put(conversationId, c = new AVIMConversation(this, conversationId));
        return c;
    }
}
