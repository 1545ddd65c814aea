/*
 * Holds whether Ethernet is connected plus its IP and MAC address strings, and copies them through
 * a Parcel.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Ethernet information model
 */
public class EthernetInfo implements Parcelable {
    public boolean connected;
    public String ipAddress;
    public String macAddress;

    public EthernetInfo() {
    }

    // Parcelable implementation
    public EthernetInfo(Parcel in) {
        // The connected flag comes first as a single byte, 1 for true and 0 for false, ahead of
        // the two strings.
        connected = in.readByte() != 0;
        ipAddress = in.readString();
        macAddress = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (connected ? 1 : 0));
        // ipAddress and macAddress are written as they are, so a null address survives the round
        // trip as null.
        dest.writeString(ipAddress);
        dest.writeString(macAddress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EthernetInfo> CREATOR = new Creator<EthernetInfo>() {
        @Override
        public EthernetInfo createFromParcel(Parcel in) {
            return new EthernetInfo(in);
        }

        @Override
        public EthernetInfo[] newArray(int size) {
            return new EthernetInfo[size];
        }
    };
}
