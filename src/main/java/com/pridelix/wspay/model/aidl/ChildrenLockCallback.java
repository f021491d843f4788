package com.pridelix.wspay.model.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface for receiving invocations to your service implements this interface.
 */
public interface ChildrenLockCallback extends IInterface {

    /**
     * The argument can be null when the sender writes a zero flag.
     */
    void onChildrenLockInfo(ChildrenLockParcelable parcelable)
            throws RemoteException;
}
