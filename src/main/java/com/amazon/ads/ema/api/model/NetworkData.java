/*
 * Pairs a WifiInfo and an EthernetInfo and passes both through a Parcel as nested Parcelables.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Network data model
 */
public class NetworkData implements Parcelable {
    public WifiInfo wifi;
    public EthernetInfo ethernet;

    public NetworkData() {
    }

    // Parcelable implementation
    public NetworkData(Parcel in) {
        // WifiInfo must be read before EthernetInfo because writeToParcel writes them in that
        // order; either may be null and reads back as null.
        wifi = in.readParcelable(WifiInfo.class.getClassLoader());
        ethernet = in.readParcelable(EthernetInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is passed down unchanged, so each nested object writes with the same options.
        dest.writeParcelable(wifi, flags);
        dest.writeParcelable(ethernet, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NetworkData> CREATOR = new Creator<NetworkData>() {
        @Override
        public NetworkData createFromParcel(Parcel in) {
            return new NetworkData(in);
        }

        @Override
        public NetworkData[] newArray(int size) {
            return new NetworkData[size];
        }
    };
}
