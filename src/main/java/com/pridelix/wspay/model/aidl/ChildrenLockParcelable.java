/*
 * Carries the two children-lock strings across Binder. writeToParcel writes childrenLock then
 * childrenLockAll, and ChildrenLockParcelableCreator reads them back in that same order, so the
 * two must change together.
 */
package com.pridelix.wspay.model.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildrenLockParcelable implements Parcelable {
    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a parcel.
     */
    public static final Creator<ChildrenLockParcelable> CREATOR = new ChildrenLockParcelableCreator();
    private String childrenLock;
    private String childrenLockAll;

    public ChildrenLockParcelable(String childrenLock, String childrenLockAll) {
        this.childrenLock = childrenLock;
        this.childrenLockAll = childrenLockAll;
    }

    public String getChildrenLock() {
        return childrenLock;
    }

    public String getChildrenLockAll() {
        return childrenLockAll;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "ChildrenLockParcelable{" +
                "mChildrenLcok='" + childrenLock + '\'' +
                ", mChildrenLcokAll='" + childrenLockAll + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(childrenLock);
        parcel.writeString(childrenLockAll);
    }
}
