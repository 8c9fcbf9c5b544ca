/*
 * Timer task that, each time it fires, routes message 4006 to the push module itself, which makes
 * it send a keep-alive ping; it does so only while the app is in the foreground.
 */
package module.push;

import android.os.Message;

import java.util.TimerTask;

import module.container.ModuleTag;

class ForegroundCheckTask extends TimerTask {

    final PushModule module;

    ForegroundCheckTask(PushModule module) {
        this.module = module;
    }

    @Override
    public void run() {
        if ( module.isAppInForeground()) {
            Message message = Message.obtain();
            message.what = 4006;
            module.dispatchTo(ModuleTag.PUSH_MODULE, message);
        }
    }
}
