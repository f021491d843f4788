/*
 * Framework hook that rebuilds DevideInfoParcelable objects through the Parcel constructor and
 * allocates typed arrays; createFromParcel and newArray delegate to readDeviceInfo and
 * createArray.
 */
package com.pridelix.wspay.model.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class DevideInfoParcelableCreator implements Parcelable.Creator<DevideInfoParcelable> {

    public DevideInfoParcelable readDeviceInfo(Parcel parcel) {
        return new DevideInfoParcelable(parcel);
    }

    public DevideInfoParcelable[] createArray(int i) {
        return new DevideInfoParcelable[i];
    }

    @Override
    public DevideInfoParcelable createFromParcel(Parcel parcel) {
        return readDeviceInfo(parcel);
    }

    @Override
    public DevideInfoParcelable[] newArray(int i) {
        return createArray(i);
    }
}
