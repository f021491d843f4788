/*
 * Carries a String-to-String map across Binder: writeToParcel writes it with writeMap, and the
 * Parcel constructor reads it back with readHashMap.
 */
package com.pridelix.wspay.model.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class DevideInfoParcelable implements Parcelable {
    public static final Creator<DevideInfoParcelable> CREATOR = new DevideInfoParcelableCreator();
    private HashMap<String, String> dataMap;

    public DevideInfoParcelable() {}

    public DevideInfoParcelable(Parcel parcel) {
        // HashMap's class loader is enough to read String entries. The cast is unchecked, so entry
        // types are not verified here.
        dataMap = (HashMap<String, String>) parcel.readHashMap(HashMap.class
                .getClassLoader());
    }

    public HashMap<String, String> getDataMap() {
        return dataMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "dataMap = " + dataMap;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeMap(dataMap);
    }
}
