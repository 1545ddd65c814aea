/*
 * Wraps a screenshot answer for a Parcel: a status header of code, message and timestamp, then an
 * optional ScreenshotData. writeToParcel and the Parcel constructor must keep the same field
 * order, and the receiving side builds instances through CREATOR.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Screenshot response model
 */
public class ScreenshotResult implements Parcelable {
    /**
     * The header is code, message and timestamp, followed by a typed data object.
     */
    public int code;
    public String message;
    public String timestamp;
    /**
     * Can be null. writeParcelable records the null, so the reader gets null back and does not
     * fail.
     */
    public ScreenshotData data;

    public ScreenshotResult() {
    }

    // Parcelable implementation
    public ScreenshotResult(Parcel in) {
        code = in.readInt();
        message = in.readString();
        timestamp = in.readString();
        // data is null on an answer without an image, e.g. an error code.
        data = in.readParcelable(ScreenshotData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: int, two strings, then the nested object.
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(timestamp);
        // Passes the caller's flags on to the nested image's own writeToParcel.
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScreenshotResult> CREATOR = new Creator<ScreenshotResult>() {
        @Override
        public ScreenshotResult createFromParcel(Parcel in) {
            return new ScreenshotResult(in);
        }

        @Override
        public ScreenshotResult[] newArray(int size) {
            return new ScreenshotResult[size];
        }
    };
}
