// Stand-in for the LeanCloud IM SDK (com.avos.avoscloud, not served): a conversation that keeps the messages sent to it
// in memory and answers the query of its messages from them, oldest first; sending needs the client to be open.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.List;

public class AVIMConversation {
    private final AVIMClient client;
    private final String id;
    public final List<AVIMMessage> messages = new ArrayList<>();

    AVIMConversation(AVIMClient client, String id) {
        this.client = client;
        this.id = id;
    }

    public String getConversationId() {
        return id;
    }

    public void sendMessage(AVIMMessage message, AVIMConversationCallback callback) {
        if (!client.isOpen()) {
            callback.done(new AVIMException("client not open"));
            return;
        }
        message.setConversationId(id);
        messages.add(message);
        callback.done(null);
    }

    public void queryMessages(AVIMMessagesQueryCallback callback) {
        callback.done(new ArrayList<>(messages), null);
    }
}
