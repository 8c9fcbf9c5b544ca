package module.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the broadcast that AudioCapture sends when the microphone fails and hands it to the
 * module's handler as message 3034, which tells the business module that audio is disabled.
 */
class AudioReceiver extends BroadcastReceiver {

    private final AudioModule module;

    AudioReceiver(AudioModule module) {
        this.module = module;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored. The message carries only what = 3034, with no data.
        if ("com.dragoon.android.broadcast.audio".equals(intent.getAction())) {
            module.handler.sendEmptyMessage(3034);
        }
    }
}
