/*
 * Passes a Wi-Fi network name and password through a Parcel. writeToParcel writes the two strings,
 * and the Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wi-Fi configuration model
 */
public class WifiConfig implements Parcelable {
    public String ssid;
    /**
     * Null or empty for an open network.
     */
    public String password;

    public WifiConfig() {
    }

    // Parcelable implementation
    public WifiConfig(Parcel in) {
        ssid = in.readString();
        password = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: ssid, then password.
        dest.writeString(ssid);
        // writeString keeps null apart from an empty string, so a password set to null arrives as
        // null and an empty one arrives as empty.
        dest.writeString(password);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WifiConfig> CREATOR = new Creator<WifiConfig>() {
        @Override
        public WifiConfig createFromParcel(Parcel in) {
            return new WifiConfig(in);
        }

        @Override
        public WifiConfig[] newArray(int size) {
            return new WifiConfig[size];
        }
    };
}
