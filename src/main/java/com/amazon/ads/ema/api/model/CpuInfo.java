/*
 * Holds one CPU usage figure as a float and copies it through a Parcel.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CPU information model
 */
public class CpuInfo implements Parcelable {
    public float usagePercent;

    public CpuInfo() {
    }

    // Parcelable implementation
    public CpuInfo(Parcel in) {
        // This single float is the whole parcel payload, so reads and writes stay matched only as
        // long as neither side adds a field alone.
        usagePercent = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(usagePercent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CpuInfo> CREATOR = new Creator<CpuInfo>() {
        @Override
        public CpuInfo createFromParcel(Parcel in) {
            return new CpuInfo(in);
        }

        @Override
        public CpuInfo[] newArray(int size) {
            return new CpuInfo[size];
        }
    };
}
