/*
 * Process-wide singleton that relays a successful push registration key to one registered
 * callback. It has only one callback slot, so each registerCallback replaces the previous
 * listener.
 */
package com.valvirex.openapi.business;

class PushNotificationKeeper {
    private static volatile PushNotificationKeeper instance;
    protected PushNotificationCallback callbacks;
    private PushNotificationKeeper(){}
    /**
     * Double-checked locking: volatile on instance ensures the second null check inside the lock
     * sees a fully built object, so only one instance is ever created.
     */
    public static PushNotificationKeeper getInstance() {
        if (instance == null){
            synchronized (PushNotificationKeeper.class){
                if (instance == null){
                    instance = new PushNotificationKeeper();
                }
            }
        }
        return instance;
    }

    public void HandleRegisterSuccess(String key) {
        // With no callback registered, the key is ignored and nothing is queued.
        if (callbacks != null){
            callbacks.registerSuccess(key);
        }
    }

    public void registerCallback(PushNotificationCallback callback){
        this.callbacks = callback;
    }
}
