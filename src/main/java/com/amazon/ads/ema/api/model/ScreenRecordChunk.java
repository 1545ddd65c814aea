/*
 * Carries one piece of a screen recording inside the usual code, message and timestamp envelope:
 * its bytes, byte offset, size, the total size and a last-piece flag. It copies all of this
 * through a Parcel.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Screen recording chunk model for streaming large video files
 */
public class ScreenRecordChunk implements Parcelable {
    public int code;
    public String message;
    public String timestamp;
    /**
     * Nothing here ties chunkSize to data.length or offset to totalSize; each value is carried
     * exactly as set.
     */
    public byte[] data;
    public long offset;
    public int chunkSize;
    public long totalSize;
    public boolean isLastChunk;

    public ScreenRecordChunk() {
    }

    // Parcelable implementation
    public ScreenRecordChunk(Parcel in) {
        code = in.readInt();
        message = in.readString();
        timestamp = in.readString();
        // createByteArray returns null when a null array was written, and otherwise returns a new
        // array of the written length.
        data = in.createByteArray();
        offset = in.readLong();
        chunkSize = in.readInt();
        totalSize = in.readLong();
        isLastChunk = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(timestamp);
        // writeByteArray stores the length before the bytes, which is how createByteArray knows
        // how many to read back.
        dest.writeByteArray(data);
        dest.writeLong(offset);
        dest.writeInt(chunkSize);
        dest.writeLong(totalSize);
        dest.writeByte((byte) (isLastChunk ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScreenRecordChunk> CREATOR = new Creator<ScreenRecordChunk>() {
        @Override
        public ScreenRecordChunk createFromParcel(Parcel in) {
            return new ScreenRecordChunk(in);
        }

        @Override
        public ScreenRecordChunk[] newArray(int size) {
            return new ScreenRecordChunk[size];
        }
    };
}
