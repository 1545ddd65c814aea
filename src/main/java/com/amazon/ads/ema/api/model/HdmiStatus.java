/*
 * Wraps HdmiData in the code, message and timestamp envelope and passes it through a Parcel.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * HDMI status model
 */
public class HdmiStatus implements Parcelable {
    public int code;
    public String message;
    public String timestamp;
    public HdmiData data;

    public HdmiStatus() {
    }

    // Parcelable implementation
    public HdmiStatus(Parcel in) {
        code = in.readInt();
        message = in.readString();
        timestamp = in.readString();
        // The nested HdmiData is read last, as it is written last, and unpacks its own display,
        // power and audio objects in turn; a null data field comes back null.
        data = in.readParcelable(HdmiData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // code is a plain int, so it is 0 when never set.
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(timestamp);
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HdmiStatus> CREATOR = new Creator<HdmiStatus>() {
        @Override
        public HdmiStatus createFromParcel(Parcel in) {
            return new HdmiStatus(in);
        }

        @Override
        public HdmiStatus[] newArray(int size) {
            return new HdmiStatus[size];
        }
    };
}
