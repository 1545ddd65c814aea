/*
 * Wraps NetworkData in the code, message and timestamp envelope and copies it through a Parcel.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Network status model
 */
public class NetworkStatus implements Parcelable {
    public int code;
    public String message;
    public String timestamp;
    public NetworkData data;

    public NetworkStatus() {
    }

    // Parcelable implementation
    public NetworkStatus(Parcel in) {
        code = in.readInt();
        message = in.readString();
        timestamp = in.readString();
        // Reads the nested NetworkData, which in turn reads its Wi-Fi and Ethernet parts; it must
        // stay after the three envelope fields to match writeToParcel.
        data = in.readParcelable(NetworkData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(timestamp);
        // A null data writes a null marker, so the receiver gets data equal to null rather than an
        // exception.
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NetworkStatus> CREATOR = new Creator<NetworkStatus>() {
        @Override
        public NetworkStatus createFromParcel(Parcel in) {
            return new NetworkStatus(in);
        }

        @Override
        public NetworkStatus[] newArray(int size) {
            return new NetworkStatus[size];
        }
    };
}
