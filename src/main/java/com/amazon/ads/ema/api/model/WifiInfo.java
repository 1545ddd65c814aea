/*
 * Sends the Wi-Fi connection state through a Parcel as five values. writeToParcel writes them, and
 * the Parcel constructor, reached through CREATOR, reads them back. The boolean goes as a byte
 * because it is written with writeByte.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wi-Fi information model
 */
public class WifiInfo implements Parcelable {
    public boolean connected;
    public String ssid;
    public int rssi;
    public String ipAddress;
    /**
     * Addresses travel as plain strings, so their format is whatever the sender chose.
     */
    public String macAddress;

    public WifiInfo() {
    }

    // Parcelable implementation
    public WifiInfo(Parcel in) {
        // The layout is byte, string, int, string, string, and this order must match
        // writeToParcel.
        connected = in.readByte() != 0;
        ssid = in.readString();
        rssi = in.readInt();
        ipAddress = in.readString();
        macAddress = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // True is written as 1 and false as 0. The reader treats any nonzero byte as true.
        dest.writeByte((byte) (connected ? 1 : 0));
        // Null strings are preserved as null across the parcel.
        dest.writeString(ssid);
        dest.writeInt(rssi);
        dest.writeString(ipAddress);
        dest.writeString(macAddress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WifiInfo> CREATOR = new Creator<WifiInfo>() {
        @Override
        public WifiInfo createFromParcel(Parcel in) {
            return new WifiInfo(in);
        }

        @Override
        public WifiInfo[] newArray(int size) {
            return new WifiInfo[size];
        }
    };
}
