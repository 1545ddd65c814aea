/*
 * Groups memory, storage, temperature and CPU snapshots with an elapsed time and flattens them
 * into a Parcel, each snapshot as a nested Parcelable.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Resource data model
 */
public class ResourceData implements Parcelable {
    public MemoryInfo memory;
    public StorageInfo storage;
    public TemperatureInfo temperature;
    public CpuInfo cpu;
    public long elapsedMs;

    public ResourceData() {
    }

    // Parcelable implementation
    public ResourceData(Parcel in) {
        // The four nested reads must follow the write order memory, storage, temperature, cpu;
        // each uses its own type's class loader to find the CREATOR, and any that was null when
        // written reads back null.
        memory = in.readParcelable(MemoryInfo.class.getClassLoader());
        storage = in.readParcelable(StorageInfo.class.getClassLoader());
        temperature = in.readParcelable(TemperatureInfo.class.getClassLoader());
        cpu = in.readParcelable(CpuInfo.class.getClassLoader());
        elapsedMs = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(memory, flags);
        dest.writeParcelable(storage, flags);
        dest.writeParcelable(temperature, flags);
        dest.writeParcelable(cpu, flags);
        // elapsedMs follows all nested objects, so it is read only after every nested object has
        // consumed its bytes.
        dest.writeLong(elapsedMs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResourceData> CREATOR = new Creator<ResourceData>() {
        @Override
        public ResourceData createFromParcel(Parcel in) {
            return new ResourceData(in);
        }

        @Override
        public ResourceData[] newArray(int size) {
            return new ResourceData[size];
        }
    };
}
