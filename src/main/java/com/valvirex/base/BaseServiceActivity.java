/*
 * Binds in onCreate with BIND_AUTO_CREATE and unbinds in onDestroy, tying the connection to the
 * Activity's lifetime. The connection stores the AIDL proxy and registers the subclass's Messenger
 * if one is supplied. onDestroy unregisters that same Messenger before unbinding. Subclasses
 * override getMessenger and onServiceReady and read getService.
 */
package com.valvirex.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.logging.AppLog;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import api.intent.IntentActions;

import com.valvirex.openapi.aidl.IOpenApiService;
import com.valvirex.openapi.aidl.ServiceAIDLStub;

/**
 * Activity bound to the open-API service (NemoAppService, found by its action in this app). The subclass's Messenger is asked for once and
 * registered as the service callback when the binding comes up; onServiceReady follows.
 */
public abstract class BaseServiceActivity extends Activity {

    private IOpenApiService service;
    private Messenger messenger;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ServiceAIDLStub.asInterface(binder);
            // Asked on every connect, so a reconnect after onServiceDisconnected calls
            // getMessenger again and registers the result anew.
            messenger = getMessenger();
            if (messenger != null) {
                try {
                    service.registerCallback(messenger);
                } catch (RemoteException e) {
                    // A failed registration is only logged; onServiceReady still runs.
                    AppLog.error("BaseServiceActivity, registerCallback failed", e);
                }
            }
            onServiceReady(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The Messenger field is kept, but onDestroy skips unregistering while service is
            // null.
            service = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This local shadows the field; setPackage limits the action to a service inside this app.
        Intent service = new Intent(IntentActions.Service.getNemoService(this)).setPackage(getPackageName());
        bindService(service, connection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        if (service != null && messenger != null) {
            try {
                service.unregisterCallback(messenger);
            } catch (RemoteException e) {
                AppLog.error("BaseServiceActivity, unregisterCallback failed", e);
            }
        }
        // Cleared before unbinding so getService returns null from here on.
        service = null;
        unbindService(connection);
        super.onDestroy();
    }

    /**
     * Null until the service is bound and after it disconnects.
     */
    public IOpenApiService getService() {
        return service;
    }

    protected void onServiceReady(IOpenApiService service) {
    }

    protected Messenger getMessenger() {
        return null;
    }
}
