/*
 * Holds the figures reported after a cache clear, which are freed megabytes per kind and in total,
 * apps processed and time taken, and round-trips them through a Parcel.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cache clear result data model
 */
public class CacheClearData implements Parcelable {
    public long systemCacheFreedMB;
    public long appCacheFreedMB;
    public int appsProcessed;
    /**
     * Stored as given; nothing in this class computes it from the two per-kind amounts.
     */
    public long totalFreedMB;
    public long durationMs;

    public CacheClearData() {
    }

    // Parcelable implementation
    public CacheClearData(Parcel in) {
        systemCacheFreedMB = in.readLong();
        appCacheFreedMB = in.readLong();
        // appsProcessed is an int sitting between longs, so its writeInt and readInt must stay in
        // the same slot on both sides.
        appsProcessed = in.readInt();
        totalFreedMB = in.readLong();
        durationMs = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(systemCacheFreedMB);
        dest.writeLong(appCacheFreedMB);
        dest.writeInt(appsProcessed);
        dest.writeLong(totalFreedMB);
        dest.writeLong(durationMs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CacheClearData> CREATOR = new Creator<CacheClearData>() {
        @Override
        public CacheClearData createFromParcel(Parcel in) {
            return new CacheClearData(in);
        }

        @Override
        public CacheClearData[] newArray(int size) {
            return new CacheClearData[size];
        }
    };
}
