/*
 * Sends a device-info answer through a Parcel. writeToParcel writes the status header and then the
 * nested payload in one fixed order. The Parcel constructor, which CREATOR calls on the receiving
 * side, reads them back in that same order.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Device information response model
 */
public class DeviceInfo implements Parcelable {
    /**
     * The header is code, message and timestamp, followed by a typed data object.
     */
    public int code;
    public String message;
    public String timestamp;
    /**
     * The nested payload. writeParcelable stores its class name with it, so the reading side can
     * find the right CREATOR.
     */
    public DeviceData data;

    public DeviceInfo() {
    }

    // Parcelable implementation
    public DeviceInfo(Parcel in) {
        code = in.readInt();
        message = in.readString();
        timestamp = in.readString();
        // data is null whenever null was written.
        data = in.readParcelable(DeviceData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: int, two strings, then the nested object.
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(timestamp);
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0, so this object reports no CONTENTS_FILE_DESCRIPTOR flag.
        return 0;
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
}
