package com.valvirex.openapi.proxy;

import android.os.Message;
import android.utils.SafeHandler;

/**
 * Runs the deferred ActivityProxy work for copied messages. 1000 and 1001 switch the push-module
 * preference on and off respectively, 4007 shows notifications from the message object, and other
 * codes are ignored.
 */
class ActivityProxyHandler extends SafeHandler<ActivityProxy> {

    public ActivityProxyHandler(ActivityProxy proxy) {
        super(proxy);

    }

    @Override
    public void handleMessage(ActivityProxy proxy, Message message) {
        switch (message.what) {
            case 1000:
            case 1001:
                proxy.notifyCallInBackground(message.what != 1001);
                break;
            case 4007:
                proxy.showNotifications(message.obj);
                break;
            default:
                break;
        }
    }
}
