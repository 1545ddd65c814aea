/*
 * Gathers device identity and display details, such as version strings and code, kiosk app,
 * timezone, monitor info, EDID and an elapsed time, and moves them through a Parcel in a fixed
 * order.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Device data model
 */
public class DeviceData implements Parcelable {
    public String dsn;
    public String emaVersion;
    public String versionName;
    public int versionCode;
    public String kioskApp;
    public String timezone;
    public String monitorInfo;
    public String edid;
    public long elapsedMs;

    public DeviceData() {
    }

    // Parcelable implementation
    public DeviceData(Parcel in) {
        dsn = in.readString();
        emaVersion = in.readString();
        versionName = in.readString();
        // versionCode is the only int among the strings, so its position between versionName and
        // kioskApp must match writeToParcel exactly.
        versionCode = in.readInt();
        kioskApp = in.readString();
        timezone = in.readString();
        monitorInfo = in.readString();
        edid = in.readString();
        elapsedMs = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the string fields may be null; writeString records that, and readString gives
        // null back.
        dest.writeString(dsn);
        dest.writeString(emaVersion);
        dest.writeString(versionName);
        dest.writeInt(versionCode);
        dest.writeString(kioskApp);
        dest.writeString(timezone);
        dest.writeString(monitorInfo);
        dest.writeString(edid);
        dest.writeLong(elapsedMs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceData> CREATOR = new Creator<DeviceData>() {
        @Override
        public DeviceData createFromParcel(Parcel in) {
            return new DeviceData(in);
        }

        @Override
        public DeviceData[] newArray(int size) {
            return new DeviceData[size];
        }
    };
}
