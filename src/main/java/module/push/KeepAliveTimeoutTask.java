/*
 * Runs once, keepAliveTimeout after a ping. If keepAliveReceived is still true, no timely pong
 * cleared it, so while connected it routes 4005 to the push module, which disconnects and
 * reconnects.
 */
package module.push;

import android.os.Message;

import java.util.TimerTask;

import module.container.ModuleTag;

class KeepAliveTimeoutTask extends TimerTask {

    final PushModule module;

    KeepAliveTimeoutTask(PushModule module) {
        this.module = module;
    }

    @Override
    public void run() {
        if (module.keepAliveReceived && module.connected.get()) {
            PushModule.logger.info("websocket keep-alive timeout, reconnect");
            Message message = Message.obtain();
            message.what = 4005;
            module.dispatchTo(ModuleTag.PUSH_MODULE, message);
        }
    }
}
