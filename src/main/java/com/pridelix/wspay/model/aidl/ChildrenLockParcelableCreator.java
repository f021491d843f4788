/*
 * Rebuilds ChildrenLockParcelable objects from parcels and makes typed arrays for the framework.
 */
package com.pridelix.wspay.model.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class ChildrenLockParcelableCreator implements Parcelable.Creator<ChildrenLockParcelable> {

    public ChildrenLockParcelable readChildrenLock(Parcel parcel) {
        // Java evaluates arguments left to right, so the first string read becomes childrenLock,
        // matching the write order.
        return new ChildrenLockParcelable(parcel.readString(), parcel.readString());
    }

    public ChildrenLockParcelable[] createArray(int i) {
        return new ChildrenLockParcelable[i];
    }

    @Override
    public ChildrenLockParcelable createFromParcel(Parcel parcel) {
        return readChildrenLock(parcel);
    }

    @Override
    public ChildrenLockParcelable[] newArray(int i) {
        return createArray(i);
    }
}
