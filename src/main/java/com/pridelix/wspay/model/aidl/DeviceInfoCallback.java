package com.pridelix.wspay.model.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface for receiving invocations to your service implements this interface.
 */
public interface DeviceInfoCallback extends IInterface {

    /**
     * The argument can be null when the sender writes a zero flag.
     */
    void onDeviceInfo(DevideInfoParcelable parcelable) throws RemoteException;
}
