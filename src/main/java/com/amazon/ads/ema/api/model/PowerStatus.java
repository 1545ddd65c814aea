/*
 * Holds an HDMI power snapshot of a display-on flag, a state string, whether it can be controlled
 * and the last update time, and copies it through a Parcel.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Power status model for HDMI power control
 */
public class PowerStatus implements Parcelable {
    public boolean displayOn;
    public String state;
    public boolean canControl;
    public long lastUpdatedMs;

    public PowerStatus() {
    }

    // Parcelable implementation
    public PowerStatus(Parcel in) {
        displayOn = in.readByte() != 0;
        // The state string sits between the two flag bytes, so both sides must keep this exact
        // byte, string, byte, long order.
        state = in.readString();
        canControl = in.readByte() != 0;
        // lastUpdatedMs is carried as a long exactly as set; this class does not fill it in.
        lastUpdatedMs = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (displayOn ? 1 : 0));
        dest.writeString(state);
        dest.writeByte((byte) (canControl ? 1 : 0));
        dest.writeLong(lastUpdatedMs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PowerStatus> CREATOR = new Creator<PowerStatus>() {
        @Override
        public PowerStatus createFromParcel(Parcel in) {
            return new PowerStatus(in);
        }

        @Override
        public PowerStatus[] newArray(int size) {
            return new PowerStatus[size];
        }
    };
}
