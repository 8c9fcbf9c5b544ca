/*
 * Forwards system call-state changes to the monitor's callback: ringing and off-hook both report
 * busy, idle reports idle, and each change is logged. The callback is read from the monitor on
 * every event, so it follows whatever callback the monitor holds.
 */
package com.valvirex.openapi.activity.call;

import android.logging.AppLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 电话状态接口实现
 */
class PhoneCallStateListener extends PhoneStateListener {
    final PhoneStateMonitor owner;

    PhoneCallStateListener(PhoneStateMonitor monitor) {
        owner = monitor;
    }

    @Override
    public final void onCallStateChanged(int phoneState, String incomingNumber) {
        // Any other state value is ignored.
        switch (phoneState) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
                AppLog.info("phone state changed: offhook");
                owner.callback.onPhoneBusy();
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                AppLog.info("phone state changed: ringing");
                owner.callback.onPhoneBusy();
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                AppLog.info("phone state changed: idle");
                owner.callback.onPhoneIdle();
                break;
        }
    }
}
