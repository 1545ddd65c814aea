/*
 * Carries one encoded screenshot through a Parcel: the pixel size, the format name and then the
 * image bytes. writeToParcel writes them in that order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that order. The byte array is written into the parcel, so
 * the parcel grows by the array's full length.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Screenshot image data model
 */
public class ScreenshotData implements Parcelable {
    /**
     * The pixel size as the sender reports it. Nothing here checks it against the encoded bytes.
     */
    public int widthPx;
    public int heightPx;
    /**
     * The image format in upper case, e.g. PNG; callers lower-case it for a data URL.
     */
    public String format;
    /**
     * The whole encoded image. Binder limits transaction size, so a large image can also be
     * fetched in pieces with getScreenshotChunk.
     */
    public byte[] imageData;

    public ScreenshotData() {
    }

    // Parcelable implementation
    public ScreenshotData(Parcel in) {
        widthPx = in.readInt();
        heightPx = in.readInt();
        format = in.readString();
        // A null array that was written comes back null, not empty.
        imageData = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: two ints, the format, then the bytes.
        dest.writeInt(widthPx);
        dest.writeInt(heightPx);
        dest.writeString(format);
        // The read side matches this call with createByteArray. readByteArray would need an array
        // of the exact length allocated in advance.
        dest.writeByteArray(imageData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScreenshotData> CREATOR = new Creator<ScreenshotData>() {
        @Override
        public ScreenshotData createFromParcel(Parcel in) {
            return new ScreenshotData(in);
        }

        @Override
        public ScreenshotData[] newArray(int size) {
            return new ScreenshotData[size];
        }
    };
}
