package com.calvolio.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Option settings with a multi-choice flag, minimum and maximum counts, an icon and a unique key,
 * passed between Android components either as Serializable or through a Parcel.
 */
public class Extra implements Serializable, Parcelable {
    public boolean mlChoice;
    public int minNum;
    public int maxNum;
    public String icon;
    public String key; // 唯一key

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing the order on only
     * one side breaks every round trip.
     */
    protected Extra(Parcel in) {
        // The boolean travels as a byte, 1 for true and 0 for false.
        mlChoice = in.readByte() != 0;
        minNum = in.readInt();
        maxNum = in.readInt();
        icon = in.readString();
        key = in.readString();
    }

    public static final Creator<Extra> CREATOR = new Creator<Extra>() {
        @Override
        public Extra createFromParcel(Parcel in) {
            return new Extra(in);
        }

        @Override
        public Extra[] newArray(int size) {
            return new Extra[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mlChoice ? 1 : 0));
        dest.writeInt(minNum);
        dest.writeInt(maxNum);
        dest.writeString(icon);
        dest.writeString(key);
    }
}
