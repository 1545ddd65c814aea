/*
 * Carries a single temperature reading through a Parcel. The parcel holds one float, written by
 * writeToParcel and read by the Parcel constructor through CREATOR.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Temperature information model
 */
public class TemperatureInfo implements Parcelable {
    /**
     * A float value comes through the parcel bit for bit, so 41.25 is read back as 41.25.
     */
    public float celsius;

    public TemperatureInfo() {
    }

    // Parcelable implementation
    public TemperatureInfo(Parcel in) {
        celsius = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A single float, so the read side must use readFloat, not readDouble.
        dest.writeFloat(celsius);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TemperatureInfo> CREATOR = new Creator<TemperatureInfo>() {
        @Override
        public TemperatureInfo createFromParcel(Parcel in) {
            return new TemperatureInfo(in);
        }

        @Override
        public TemperatureInfo[] newArray(int size) {
            return new TemperatureInfo[size];
        }
    };
}
