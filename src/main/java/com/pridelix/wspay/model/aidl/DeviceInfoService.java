package com.pridelix.wspay.model.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface for receiving invocations to your service.
 */
public interface DeviceInfoService extends IInterface {

    /**
     * Throws RemoteException when the remote process is gone.
     */
    void registerCallback(DeviceInfoCallback callback) throws RemoteException;
}
