/*
 * Reports a screen recording's state string, progress percent, duration and file size inside the
 * code, message and timestamp envelope, and copies it through a Parcel.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Screen recording status model
 */
public class ScreenRecordStatus implements Parcelable {
    public int code;
    public String message;
    public String timestamp;
    public String state;
    public int progressPercent;
    /**
     * durationMs is an int, so it holds at most 2,147,483,647 ms, about 24.8 days, while
     * fileSizeBytes is a long.
     */
    public int durationMs;
    public long fileSizeBytes;

    public ScreenRecordStatus() {
    }

    // Parcelable implementation
    public ScreenRecordStatus(Parcel in) {
        code = in.readInt();
        message = in.readString();
        timestamp = in.readString();
        state = in.readString();
        // progressPercent is read as a plain int; nothing here keeps it within 0 to 100.
        progressPercent = in.readInt();
        // durationMs must be read with readInt and fileSizeBytes with readLong, matching the write
        // calls, or fileSizeBytes would be misread.
        durationMs = in.readInt();
        fileSizeBytes = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(timestamp);
        dest.writeString(state);
        dest.writeInt(progressPercent);
        dest.writeInt(durationMs);
        dest.writeLong(fileSizeBytes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScreenRecordStatus> CREATOR = new Creator<ScreenRecordStatus>() {
        @Override
        public ScreenRecordStatus createFromParcel(Parcel in) {
            return new ScreenRecordStatus(in);
        }

        @Override
        public ScreenRecordStatus[] newArray(int size) {
            return new ScreenRecordStatus[size];
        }
    };
}
