/*
 * Receiving side of the children-lock callback over Binder. When a remote caller sends transaction
 * 1, onTransact rebuilds a ChildrenLockParcelable from the parcel and calls onChildrenLockInfo on
 * the subclass. asInterface gives callers either this local object or a ChildrenLockCallbackProxy
 * around a remote binder.
 */
package com.pridelix.wspay.model.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Abstract base class for service callbacks
 */
public abstract class ChildrenLockCallbackStub extends Binder implements ChildrenLockCallback {
    private static final String DESCRIPTOR = "com.pridelix.wspay.model.aidl.IChildrenLockInfoCallback";
    public static final int TRANSACTION_onChildrenLockInfo = 1;

    public ChildrenLockCallbackStub() {
        // Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this object
        // within the same process instead of a proxy.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into a ChildrenLockCallback interface, generating a proxy if needed.
     */
    public static ChildrenLockCallback asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof ChildrenLockCallback))) {
            return ((ChildrenLockCallback) iin);
        }
        return new ChildrenLockCallbackProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onChildrenLockInfo: {
                data.enforceInterface(DESCRIPTOR);
                ChildrenLockParcelable arg0;
                // A leading int marks presence; zero means the sender wrote no parcelable, so the
                // callback gets null.
                if (0 != data.readInt()) {
                    arg0 = ChildrenLockParcelable.CREATOR.createFromParcel(data);
                } else {
                    arg0 = null;
                }
                this.onChildrenLockInfo(arg0);
                reply.writeNoException();
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
