/*
 * Sends memory figures through a Parcel. writeToParcel writes two longs and a float, and the
 * Parcel constructor, which CREATOR calls for each incoming object, reads them back in the same
 * order.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Memory information model
 */
public class MemoryInfo implements Parcelable {
    public long totalMB;
    public long availableMB;
    /**
     * Nothing in this class works this out from the two sizes. Whatever the sender stored is
     * carried as it is.
     */
    public float usagePercent;

    public MemoryInfo() {
    }

    // Parcelable implementation
    public MemoryInfo(Parcel in) {
        totalMB = in.readLong();
        availableMB = in.readLong();
        usagePercent = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor: long, long, float.
        dest.writeLong(totalMB);
        dest.writeLong(availableMB);
        dest.writeFloat(usagePercent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MemoryInfo> CREATOR = new Creator<MemoryInfo>() {
        @Override
        public MemoryInfo createFromParcel(Parcel in) {
            return new MemoryInfo(in);
        }

        @Override
        public MemoryInfo[] newArray(int size) {
            return new MemoryInfo[size];
        }
    };
}
