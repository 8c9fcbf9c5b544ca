// Stand-in for the LeanCloud IM SDK (com.avos.avoscloud, not served): a message with its conversation and text.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
    private String conversationId;
    private String text;

    public String getConversationId() {
        return conversationId;
    }

    void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
