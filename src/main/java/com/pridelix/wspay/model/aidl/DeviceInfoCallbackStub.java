/*
 * Receiving side of the device-info callback. Transaction 1 is unpacked into a
 * DevideInfoParcelable and passed to onDeviceInfo. asInterface gives either this local object or a
 * DeviceInfoCallbackProxy for a remote binder.
 */
package com.pridelix.wspay.model.aidl;

import android.os.Binder;
import android.os.IBinder;

/**
 * Abstract base class for service callbacks
 */
public abstract class DeviceInfoCallbackStub extends Binder implements DeviceInfoCallback {
    private static final String DESCRIPTOR = "com.pridelix.wspay.model.aidl.IDeviceInfoCallback";
    public static final int TRANSACTION_onDeviceInfo = 1;

    public DeviceInfoCallbackStub() {
        // Attaching under DESCRIPTOR lets queryLocalInterface find this object in-process, so no
        // proxy is built for a local callback.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an DeviceInfoCallback interface, generating a proxy if needed.
     */
    public static DeviceInfoCallback asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof DeviceInfoCallback))) {
            return ((DeviceInfoCallback) iin);
        }
        return new DeviceInfoCallbackProxy(obj);
    }

    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {

        switch (code) {
            case INTERFACE_TRANSACTION: {
                // Answers the framework's descriptor query with this interface's name.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onDeviceInfo: {
                data.enforceInterface(DESCRIPTOR);
                DevideInfoParcelable arg0;
                // Zero in the leading presence int means no parcelable was written, so
                // onDeviceInfo gets null.
                if (0 != data.readInt()) {
                    arg0 = DevideInfoParcelable.CREATOR.createFromParcel(data);
                } else {
                    arg0 = null;
                }
                this.onDeviceInfo(arg0);
                reply.writeNoException();
                return true;
            }
            default:
                // Unknown codes fall back to Binder's handling.
                return super.onTransact(code, data, reply, flags);

        }
    }
}
