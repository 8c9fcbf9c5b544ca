/*
 * Registers one listener with the telephony service so that call-state changes reach the given
 * CallStateCallback. startListening and stopListening must work on the same listener instance,
 * which is created once per monitor. Stopping registers that listener again with LISTEN_NONE to
 * end updates.
 */
package com.valvirex.openapi.activity.call;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 电话状态监听
 *
 */
public class PhoneStateMonitor {
    private PhoneStateListener listener = new PhoneCallStateListener(this);
    CallStateCallback callback;

    public PhoneStateMonitor(CallStateCallback callback) {
        this.callback = callback;
    }

    /**
     * 注册监听
     */
    public void startListening(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * 取消监听
     */
    public void stopListening(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
    }
}
