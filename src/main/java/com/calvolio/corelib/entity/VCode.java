/*
 * Phone verification input holding a country code, mobile number, region and a selected country
 * Display, parcelable so it can pass between components.
 */
package com.calvolio.corelib.entity;

import com.calvolio.corelib.entity.common.Display;

import android.os.Parcel;
import android.os.Parcelable;

public class VCode implements Parcelable {

    public int cc;
    public String mobile;
    public String region;
    public Display display; //国家选择

    /**
     * Only cc, mobile and region are parceled; display is not read here, so a VCode rebuilt from a
     * Parcel has display null.
     */
    protected VCode(Parcel in) {
        cc = in.readInt();
        mobile = in.readString();
        region = in.readString();
    }

    public static final Creator<VCode> CREATOR = new Creator<VCode>() {
        @Override
        public VCode createFromParcel(Parcel in) {
            return new VCode(in);
        }

        @Override
        public VCode[] newArray(int size) {
            return new VCode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of cc, mobile, region must match the read order.
        dest.writeInt(cc);
        dest.writeString(mobile);
        dest.writeString(region);
    }
}
