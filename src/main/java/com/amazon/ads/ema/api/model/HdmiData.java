/*
 * Combines HDMI link state, EDID and monitor text, and CEC and active-source flags with nested
 * display, power and audio objects, and flattens the whole tree into a Parcel. Each nested object
 * writes its own fields through its writeToParcel, so the order here only fixes where each block
 * sits.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * HDMI data model
 */
public class HdmiData implements Parcelable {
    public boolean connected;
    public String edid;
    public String monitorInfo;
    public boolean cecEnabled;
    public boolean activeSource;
    public DisplayInfo display;
    public PowerStatus power;
    public AudioStatus audio;

    public HdmiData() {
    }

    // Parcelable implementation
    public HdmiData(Parcel in) {
        connected = in.readByte() != 0;
        edid = in.readString();
        monitorInfo = in.readString();
        cecEnabled = in.readByte() != 0;
        activeSource = in.readByte() != 0;
        // Each nested read uses its type's class loader to locate its CREATOR; a null written for
        // display, power or audio reads back as null.
        display = in.readParcelable(DisplayInfo.class.getClassLoader());
        power = in.readParcelable(PowerStatus.class.getClassLoader());
        audio = in.readParcelable(AudioStatus.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (connected ? 1 : 0));
        dest.writeString(edid);
        dest.writeString(monitorInfo);
        dest.writeByte((byte) (cecEnabled ? 1 : 0));
        dest.writeByte((byte) (activeSource ? 1 : 0));
        dest.writeParcelable(display, flags);
        dest.writeParcelable(power, flags);
        dest.writeParcelable(audio, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HdmiData> CREATOR = new Creator<HdmiData>() {
        @Override
        public HdmiData createFromParcel(Parcel in) {
            return new HdmiData(in);
        }

        @Override
        public HdmiData[] newArray(int size) {
            return new HdmiData[size];
        }
    };
}
