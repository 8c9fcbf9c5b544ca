package com.valvirex.openapi.proxy;

import android.os.Message;

/**
 * Receives every message ActivityProxy gets apart from code 3002.
 */
public interface MessageProxy {

    public void onMessage(Message message);

}
