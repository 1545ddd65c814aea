/*
 * Reports the CMS and OS update states through a Parcel as five values: the code, message and
 * timestamp header, then the two state strings. writeToParcel and the Parcel constructor must list
 * them in the same order, and CREATOR builds instances on the receiving side.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Update status response model (CMS and OS)
 */
public class UpdateStatus implements Parcelable {
    /**
     * The header is code, message and timestamp, followed by the two update states.
     */
    public int code;
    public String message;
    public String timestamp;
    /**
     * Both states are free-form strings. This class neither defines nor checks their values.
     */
    public String cmsUpdateStatus;
    public String osUpdateStatus;

    public UpdateStatus() {
    }

    // Parcelable implementation
    public UpdateStatus(Parcel in) {
        code = in.readInt();
        message = in.readString();
        timestamp = in.readString();
        cmsUpdateStatus = in.readString();
        osUpdateStatus = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: the header, then the CMS and OS states.
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(timestamp);
        dest.writeString(cmsUpdateStatus);
        // This last write pairs with the last read in the constructor, so swapping the two states
        // on one side swaps them for the receiver.
        dest.writeString(osUpdateStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UpdateStatus> CREATOR = new Creator<UpdateStatus>() {
        @Override
        public UpdateStatus createFromParcel(Parcel in) {
            return new UpdateStatus(in);
        }

        @Override
        public UpdateStatus[] newArray(int size) {
            return new UpdateStatus[size];
        }
    };
}
