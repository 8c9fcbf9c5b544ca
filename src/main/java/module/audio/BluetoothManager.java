/*
 * Tracks wired-headset, Bluetooth SCO and A2DP connection state and switches SCO audio on or off.
 * One shared instance holds the flags. HeadsetReceiver updates them from system broadcasts after
 * register and reports changes to the listener. setBluetoothOn records the wanted SCO state, which
 * the receiver reapplies on each SCO update.
 */
package module.audio;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import android.logging.AppLog;

public class BluetoothManager {
    private static BluetoothManager instance = null;

    private Context context = null;
    AudioManager audioManager = null;
    AudioRouteListener listener = null;
    boolean headsetPlugged = false;
    private BluetoothAdapter bluetoothAdapter = null;

    boolean bluetoothConnected = false;
    boolean a2dpConnected = false;
    /**
     * Wanted SCO state, kept so HeadsetReceiver can apply it when the asynchronous SCO update
     * arrives.
     */
    boolean targetBluetoothOn = false;

    private BroadcastReceiver headsetReceiver = new HeadsetReceiver(this);

    private BluetoothManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        if (bluetoothAdapter == null) {
            try {
                // getDefaultAdapter returns null on devices without Bluetooth; the profile checks
                // below then report false.
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            } catch (RuntimeException e) {
                AppLog.error("BluetoothManager.getInstance: get default bluetooth adapter faild ", e);
            }
        }
    }

    public static BluetoothManager getInstance(Context context) {
        // The first call creates the instance and keeps its Context; Contexts passed later are
        // ignored.
        if (instance == null) {
            instance = new BluetoothManager(context);
        }

        return instance;
    }

    public void register() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        // ACTION_HEADSET_PLUG is sticky, so registering delivers the current wired state at once.
        context.registerReceiver(headsetReceiver, filter);
    }

    public void setListener(AudioRouteListener listener) {
        this.listener = listener;
    }

    public void setBluetoothOn(boolean on) {
        AppLog.info("setBluetoothOn on: " + on + ", mIsBluetoothConnected: " + bluetoothConnected + ", isBluetoothScoOn = " + audioManager.isBluetoothScoOn());

        targetBluetoothOn = on;

        // Example: on=true while SCO is down starts SCO, and the later update broadcast sets the
        // SCO flag; when SCO is already in the wanted state, only the AudioManager flag is synced.
        if (on != bluetoothConnected) {
            if (on) {
                audioManager.startBluetoothSco();
            } else {

                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
            }
        } else {
            if (on != audioManager.isBluetoothScoOn()) {
                audioManager.setBluetoothScoOn(on);
            }
        }
    }

    public void unregister() {

        try {
            // Failures, such as calling this without register, are logged instead of thrown.
            context.unregisterReceiver(headsetReceiver);
        } catch (Exception e) {
            AppLog.error("BluetoothManager.unregister: unregister receiver faild ", e);
        }
    }

    public boolean isHeadsetPlugged() {
        // Reflects the last plug broadcast; false until one arrives.
        return headsetPlugged;
    }

    public boolean isBluetoothHeadsetConnected() {
        if ( bluetoothAdapter != null ) {
            return  (bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED);
        }

        return false;
    }

    public boolean isA2dpConnected() {
        return (bluetoothAdapter != null && (bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED));
    }

}
