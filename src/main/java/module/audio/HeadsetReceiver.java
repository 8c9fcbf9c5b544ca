/*
 * Turns headset and Bluetooth broadcasts into BluetoothManager state and listener calls: route
 * type 0 carries the wired plug state, and type 1 carries SCO or A2DP changes.
 */
package module.audio;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import android.logging.AppLog;

class HeadsetReceiver extends BroadcastReceiver {

    final BluetoothManager manager;

    HeadsetReceiver(BluetoothManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.info("Headset action:" + action);
        if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            boolean plugged = false;
            // A missing extra counts as 0; only state 1 marks the headset plugged, but the
            // listener gets the raw value.
            int state = intent.getIntExtra("state", 0/*unplugged*/);
            String headsetName = intent.getStringExtra("name");
            AppLog.info("wired headset state:" + state + ", name:" + headsetName);

            if (state == 1) {
                plugged = true;
            }
            this.manager.headsetPlugged = plugged;
            if(this.manager.listener != null)
            {
                this.manager.listener.onRouteChanged(0, state);
            }
        } else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
            int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1/*unknown*/);
            AppLog.info("bluetooth state: " + state + ", mTargetBluetoothOn: " + manager.targetBluetoothOn);
            // Reapplied on every SCO update whatever the state, so the AudioManager flag follows
            // the value setBluetoothOn last asked for.
            manager.audioManager.setBluetoothScoOn(manager.targetBluetoothOn);
            // 1 and 0 are the SCO connected and disconnected states; other values, such as
            // connecting, change no flag and reach no listener.
            if (state == 1) {
                manager.bluetoothConnected = true;
            } else if (state == 0) {
                manager.bluetoothConnected = false;
            }
            // SCO changes are reported only while A2DP is down.
            if(manager.listener != null && !manager.a2dpConnected && (state == 1 || state == 0) ) {
                manager.listener.onRouteChanged(1, state);
            }
        } else if(action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
            AppLog.info("bluetooth a2dp state: " + state);
            if (state == BluetoothProfile.STATE_CONNECTED) {
                manager.a2dpConnected = true;
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                manager.a2dpConnected = false;
            }
            // A2DP changes are reported only while SCO is down, and the state passed is the
            // profile value, 2 for connected, not 1 as for SCO.
            if(manager.listener != null && !manager.bluetoothConnected && ((state == BluetoothProfile.STATE_CONNECTED || state == BluetoothProfile.STATE_DISCONNECTED))){
                manager.listener.onRouteChanged(1, state);
            }
        }
    }
}
