/*
 * Holds a system-cache flag, an app-cache flag and a list of package names for a cache clear, and
 * passes them through a Parcel.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CacheClearOptions implements Parcelable {
    public boolean systemCache;
    public boolean appCache;
    public String[] packageNames;

    public CacheClearOptions() {
    }

    public CacheClearOptions(Parcel in) {
        systemCache = in.readByte() != 0;
        appCache = in.readByte() != 0;
        // createStringArray returns null when a null array was written, so packageNames can come
        // back null as well as empty.
        packageNames = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is one byte, 1 or 0, written before the array.
        dest.writeByte((byte) (systemCache ? 1 : 0));
        dest.writeByte((byte) (appCache ? 1 : 0));
        dest.writeStringArray(packageNames);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CacheClearOptions> CREATOR = new Creator<CacheClearOptions>() {
        @Override
        public CacheClearOptions createFromParcel(Parcel in) {
            return new CacheClearOptions(in);
        }

        @Override
        public CacheClearOptions[] newArray(int size) {
            return new CacheClearOptions[size];
        }
    };
}
