/*
 * Receives phone state: busy while ringing or off-hook, idle once idle.
 */
package com.valvirex.openapi.activity.call;

/**
 * 通话回调
 */
public interface CallStateCallback {
    public void onPhoneBusy();

    public void onPhoneIdle();
}
