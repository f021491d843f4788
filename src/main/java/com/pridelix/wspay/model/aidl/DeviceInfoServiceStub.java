/*
 * Service side of the device-info interface. onTransact decodes a registerCallback call arriving
 * as transaction 1 and passes the callback to the subclass. asInterface maps an IBinder to a local
 * object or to a DeviceInfoServiceProxy.
 */
package com.pridelix.wspay.model.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Abstract base class for services
 */
public abstract class DeviceInfoServiceStub extends Binder implements DeviceInfoService {
    private static final String DESCRIPTOR = "com.pridelix.wspay.model.aidl.IDeviceInfo";
    static final int TRANSACTION_registerCallback = 1;

    public DeviceInfoServiceStub() {
    }

    /**
     * Cast an IBinder object into an DeviceInfoService interface, generating a proxy if needed.
     */
    public static DeviceInfoService asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof DeviceInfoService))) {
            return ((DeviceInfoService) iin);
        }
        return new DeviceInfoServiceProxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_registerCallback: {
                // Throws SecurityException if the interface token does not equal DESCRIPTOR, the
                // same string the proxy writes.
                data.enforceInterface(DESCRIPTOR);
                DeviceInfoCallback arg0;
                // A null binder becomes a null callback; a binder from another process is wrapped
                // in a proxy.
                arg0 = DeviceInfoCallbackStub.asInterface(data.readStrongBinder());
                this.registerCallback(arg0);
                reply.writeNoException();
                return true;
            }
        }
        // Other codes, including unknown ones, use Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
