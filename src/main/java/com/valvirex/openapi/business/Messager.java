/*
 * Sends a message by id, with optional integer codes and a payload object.
 */
package com.valvirex.openapi.business;

public interface Messager {
    /**
     * 发送消息
     */
    public void sendMessage(int msgId, int what, Object obj);
    public void sendMessage(int msgId, int what, int extra, Object obj);
    /**
     * 发送消息
     */
    public void sendMessage(int msgId, Object obj);
}
