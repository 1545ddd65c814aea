/*
 * Sends display size and refresh rate through a Parcel. writeToParcel writes two ints and a float,
 * and the Parcel constructor, reached through CREATOR, reads them in the same positions. A new
 * field must therefore be added at the same position on both sides.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Display information model
 */
public class DisplayInfo implements Parcelable {
    public int widthPx;
    public int heightPx;
    /**
     * Kept as a float through writeFloat and readFloat, so a fractional rate such as 59.94
     * survives the trip unrounded.
     */
    public float refreshRateHz;

    public DisplayInfo() {
    }

    // Parcelable implementation
    public DisplayInfo(Parcel in) {
        widthPx = in.readInt();
        heightPx = in.readInt();
        refreshRateHz = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: int, int, float.
        dest.writeInt(widthPx);
        dest.writeInt(heightPx);
        dest.writeFloat(refreshRateHz);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DisplayInfo> CREATOR = new Creator<DisplayInfo>() {
        @Override
        public DisplayInfo createFromParcel(Parcel in) {
            return new DisplayInfo(in);
        }

        @Override
        public DisplayInfo[] newArray(int size) {
            return new DisplayInfo[size];
        }
    };
}
