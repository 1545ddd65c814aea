/*
 * Carries a response's code, message, timestamp and a free-form map of data, and flattens them
 * into an Android Parcel and back in one fixed field order.
 */
package com.amazon.ads.ema.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Base API response model for EMA API
 */
public class ApiResponse implements Parcelable {
    public int code;
    public String message;
    public String timestamp;
    public Map<String, Object> data;

    public ApiResponse() {
        // Starting with an empty map gives a response built in code a non-null data map that
        // callers can put into directly.
        this.data = new HashMap<>();
    }

    // Parcelable implementation
    public ApiResponse(Parcel in) {
        code = in.readInt();
        message = in.readString();
        timestamp = in.readString();
        // This must stay the last read, matching writeMap's position, because Parcel fields are
        // read back strictly in the order they were written.
        data = in.readHashMap(Object.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(timestamp);
        dest.writeMap(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ApiResponse> CREATOR = new Creator<ApiResponse>() {
        @Override
        public ApiResponse createFromParcel(Parcel in) {
            return new ApiResponse(in);
        }

        @Override
        public ApiResponse[] newArray(int size) {
            return new ApiResponse[size];
        }
    };
}
