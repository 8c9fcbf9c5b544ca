/*
 * Success and failure callbacks; a failure carries a status code and message.
 */
package com.dalveria.utils;

/** Answer of BaseActivity.startPay. */
public interface PaymentResultListener {
    void onSuccess();

    void onFailure(String code, String message);
}
