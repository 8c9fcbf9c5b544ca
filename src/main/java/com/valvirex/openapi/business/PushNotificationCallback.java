/*
 * Single-method listener that receives the push registration key.
 */
package com.valvirex.openapi.business;

interface PushNotificationCallback {
/**
 * register success
 */
    void registerSuccess(String key);
}
