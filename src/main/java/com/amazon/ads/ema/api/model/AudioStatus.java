/*
 * Holds an HDMI audio snapshot of volume, mute state, whether it can be controlled and when it was
 * last updated, and copies it through a Parcel.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Audio status model for HDMI audio control
 */
public class AudioStatus implements Parcelable {
    public int volume;
    public boolean muted;
    public boolean canControl;
    public long lastUpdatedMs;

    public AudioStatus() {
    }

    // Parcelable implementation
    public AudioStatus(Parcel in) {
        volume = in.readInt();
        // Booleans travel as one byte each, 1 for true and 0 for false, so any non-zero byte reads
        // back as true.
        muted = in.readByte() != 0;
        canControl = in.readByte() != 0;
        lastUpdatedMs = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must mirror the Parcel constructor field by field; swapping two
        // writes would shift every later read.
        dest.writeInt(volume);
        dest.writeByte((byte) (muted ? 1 : 0));
        dest.writeByte((byte) (canControl ? 1 : 0));
        dest.writeLong(lastUpdatedMs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AudioStatus> CREATOR = new Creator<AudioStatus>() {
        @Override
        public AudioStatus createFromParcel(Parcel in) {
            return new AudioStatus(in);
        }

        @Override
        public AudioStatus[] newArray(int size) {
            return new AudioStatus[size];
        }
    };
}
