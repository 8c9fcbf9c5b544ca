package com.valvirex.openapi.aidl;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder side of {@link IOpenApiService}. The service runs in the client's process, so the binder
 * hands out the local implementation and no transactions are marshalled.
 */
public abstract class ServiceAIDLStub extends Binder implements IOpenApiService {

    /**
     * The same string is used to attach and to query, so asInterface finds this object only under
     * it.
     */
    private static final String DESCRIPTOR = "com.valvirex.openapi.aidl.IOpenApiService";

    public ServiceAIDLStub() {
        // Registers this as the local interface, which is what queryLocalInterface returns in the
        // same process.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * The local IOpenApiService behind the binder, or null for a binder of another process.
     */
    public static IOpenApiService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        return (IOpenApiService) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
