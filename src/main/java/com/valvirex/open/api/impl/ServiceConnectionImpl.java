/*
 * Tracks the binding to the remote call service for the API instance. On connect it stores the
 * service proxy and registers a new messenger, so that service replies reach MessageHandler. On
 * disconnect it clears the proxy, and calls made after that get a null service.
 */
package com.valvirex.open.api.impl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.valvirex.openapi.aidl.ServiceAIDLStub;

class ServiceConnectionImpl implements ServiceConnection {

	final ValvirexOpenAPIImpl owner;

	ServiceConnectionImpl(ValvirexOpenAPIImpl owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		owner.mService = ServiceAIDLStub.asInterface(service);
		owner.mMessenger = owner.getMessenger();
		if (owner.mMessenger != null) {
			try {
				owner.mService.registerCallback(owner.mMessenger);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.mService = null;
	}
}
