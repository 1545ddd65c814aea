package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Screenshot chunk model for streaming large files in chunks
 */
public class ScreenshotChunk implements Parcelable {
    public int code;
    public String message;
    public String timestamp;
    public byte[] data;           // Chunk data
    /**
     * For contiguous chunks, offset advances by chunkSize. For example, 65536-byte chunks start at
     * 0, 65536, 131072.
     */
    public long offset;           // Offset in bytes from start of file
    public int chunkSize;         // Size of this chunk
    public long totalSize;        // Total size of complete file
    /**
     * isLastChunk is a separate flag and is not computed from offset, chunkSize and totalSize.
     */
    public boolean isLastChunk;   // Whether this is the final chunk

    public ScreenshotChunk() {
    }

    // Parcelable implementation
    public ScreenshotChunk(Parcel in) {
        code = in.readInt();
        message = in.readString();
        timestamp = in.readString();
        // A null array that was written comes back null, not empty.
        data = in.createByteArray();
        offset = in.readLong();
        chunkSize = in.readInt();
        totalSize = in.readLong();
        isLastChunk = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Header fields come first, then the byte array, then the position fields; the constructor
        // reads them in the same order.
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(timestamp);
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

    public static final Creator<ScreenshotChunk> CREATOR = new Creator<ScreenshotChunk>() {
        @Override
        public ScreenshotChunk createFromParcel(Parcel in) {
            return new ScreenshotChunk(in);
        }

        @Override
        public ScreenshotChunk[] newArray(int size) {
            return new ScreenshotChunk[size];
        }
    };
}
