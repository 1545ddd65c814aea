/*
 * Sends a system-resources answer through a Parcel: the code, message and timestamp header, then a
 * nested ResourceData. writeToParcel and the Parcel constructor must use the same order, because
 * every read depends on the position of the read before it. CREATOR builds instances on the
 * receiving side.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * System resources response model
 */
public class SystemResources implements Parcelable {
    /**
     * The header is code, message and timestamp, followed by a typed data object.
     */
    public int code;
    public String message;
    public String timestamp;
    /**
     * The nested payload. It is written with its class name, so the reader resolves it through
     * ResourceData's class loader.
     */
    public ResourceData data;

    public SystemResources() {
    }

    // Parcelable implementation
    public SystemResources(Parcel in) {
        code = in.readInt();
        message = in.readString();
        timestamp = in.readString();
        // data reads back as null when null was written.
        data = in.readParcelable(ResourceData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: int, two strings, then the nested object.
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(timestamp);
        // Passes the caller's flags on to the nested object's own writeToParcel.
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SystemResources> CREATOR = new Creator<SystemResources>() {
        @Override
        public SystemResources createFromParcel(Parcel in) {
            return new SystemResources(in);
        }

        @Override
        public SystemResources[] newArray(int size) {
            return new SystemResources[size];
        }
    };
}
