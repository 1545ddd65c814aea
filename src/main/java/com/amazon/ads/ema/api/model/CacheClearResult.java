/*
 * Wraps a cache clear outcome in the same code, message and timestamp envelope as the other
 * responses, with a nested CacheClearData as its payload.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cache clear response model
 */
public class CacheClearResult implements Parcelable {
    public int code;
    public String message;
    public String timestamp;
    public CacheClearData data;

    public CacheClearResult() {
    }

    // Parcelable implementation
    public CacheClearResult(Parcel in) {
        code = in.readInt();
        message = in.readString();
        timestamp = in.readString();
        // readParcelable uses the given class loader to find CacheClearData's CREATOR, and returns
        // null when writeParcelable was passed null, so data may be null on the receiving side.
        data = in.readParcelable(CacheClearData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(timestamp);
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CacheClearResult> CREATOR = new Creator<CacheClearResult>() {
        @Override
        public CacheClearResult createFromParcel(Parcel in) {
            return new CacheClearResult(in);
        }

        @Override
        public CacheClearResult[] newArray(int size) {
            return new CacheClearResult[size];
        }
    };
}
