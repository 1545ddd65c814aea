/*
 * Sends storage figures through a Parcel. writeToParcel writes two longs and a float, and the
 * Parcel constructor, which CREATOR calls, reads them in the same order.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Storage information model
 */
public class StorageInfo implements Parcelable {
    public long totalMB;
    public long availableMB;
    /**
     * Nothing in this class works this out from the two sizes. The sender's value is carried as it
     * is.
     */
    public float usagePercent;

    public StorageInfo() {
    }

    // Parcelable implementation
    public StorageInfo(Parcel in) {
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

    public static final Creator<StorageInfo> CREATOR = new Creator<StorageInfo>() {
        @Override
        public StorageInfo createFromParcel(Parcel in) {
            return new StorageInfo(in);
        }

        @Override
        public StorageInfo[] newArray(int size) {
            return new StorageInfo[size];
        }
    };
}
