/*
 * Holds the settings for a screen recording, which are a duration in seconds, a resolution string
 * and a bitrate in Mbps, and copies them through a Parcel.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Screen recording configuration model
 */
public class ScreenRecordConfig implements Parcelable {
    public int durationSeconds;
    public String resolution;
    public int bitrateMbps;

    public ScreenRecordConfig() {
        // The no-argument constructor fills defaults, so a config built in code records 5 seconds
        // at native resolution and 4 Mbps unless changed.
        this.durationSeconds = 5; // Default 5 seconds
        this.resolution = "native"; // Default native resolution
        this.bitrateMbps = 4; // Default 4 Mbps
    }

    // Parcelable implementation
    public ScreenRecordConfig(Parcel in) {
        // The Parcel constructor applies no defaults; every value, including a null resolution,
        // comes straight from what was written.
        durationSeconds = in.readInt();
        resolution = in.readString();
        bitrateMbps = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(durationSeconds);
        dest.writeString(resolution);
        dest.writeInt(bitrateMbps);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScreenRecordConfig> CREATOR = new Creator<ScreenRecordConfig>() {
        @Override
        public ScreenRecordConfig createFromParcel(Parcel in) {
            return new ScreenRecordConfig(in);
        }

        @Override
        public ScreenRecordConfig[] newArray(int size) {
            return new ScreenRecordConfig[size];
        }
    };
}
