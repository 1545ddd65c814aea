/*
 * Returns the time zone list through a Parcel: a status header, the ID of the zone in use, then an
 * array of zone IDs. writeToParcel writes them in that order, and the Parcel constructor reads
 * them the same way. If the two orders differ, every later read is shifted.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Time zone list response model
 */
public class TimezoneListResult implements Parcelable {
    /**
     * The header is code, message and timestamp, followed by the current zone and the list.
     */
    public int code;
    public String message;
    public String timestamp;
    /**
     * The zone in use. Nothing here checks that it appears in timezones.
     */
    public String currentTimezoneId;
    /**
     * Time zone IDs such as Europe/Copenhagen.
     */
    public String[] timezones;

    public TimezoneListResult() {
    }

    // Parcelable implementation
    public TimezoneListResult(Parcel in) {
        code = in.readInt();
        message = in.readString();
        timestamp = in.readString();
        currentTimezoneId = in.readString();
        // A null array written by writeStringArray comes back null, so readers must handle both
        // null and empty.
        timezones = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: the header, the current ID, then the array.
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(timestamp);
        dest.writeString(currentTimezoneId);
        // writeStringArray writes the length first, or -1 for null. That is how createStringArray
        // tells a null array from an empty one.
        dest.writeStringArray(timezones);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TimezoneListResult> CREATOR = new Creator<TimezoneListResult>() {
        @Override
        public TimezoneListResult createFromParcel(Parcel in) {
            return new TimezoneListResult(in);
        }

        @Override
        public TimezoneListResult[] newArray(int size) {
            return new TimezoneListResult[size];
        }
    };
}
