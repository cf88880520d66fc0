/*
 * User profile passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel handle the same fields in the same order. Display values are nested as
 * Parcelables, and the service language list travels as a typed list. Any new field has to go in
 * at the same position on both sides.
 */
package com.calvolio.corelib.entity;

import com.calvolio.corelib.entity.common.Display;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 用户信息
 */

public class UserInfo implements Parcelable {
    public int userId;
    public Display sex;
    public String avatar;
    public String localAvatar;
    public String nickName;
    public String locationLat;
    public String locationLon;
    public String registerLocation;
    public Display homeCountry;
    public Display livingCountry;
    public Display nativeLanguage;
    public boolean canFollow;
    public Display appLanguage;
    public String orgId;
    public String orgTitle;
    public boolean translator;
    public List<Display> serviceLanguages;
    public String serviceRemark;
    public String homeCountryImg;

    /**
     * Reads must match writeToParcel step for step; homeCountryImg is declared last but sits right
     * after homeCountry on both sides.
     */
    protected UserInfo(Parcel in) {
        userId = in.readInt();
        // Display's class loader lets the Parcel find the concrete Parcelable class when it
        // rebuilds each nested value.
        sex = in.readParcelable(Display.class.getClassLoader());
        avatar = in.readString();
        localAvatar = in.readString();
        nickName = in.readString();
        locationLat = in.readString();
        locationLon = in.readString();
        registerLocation = in.readString();
        homeCountry = in.readParcelable(Display.class.getClassLoader());
        homeCountryImg = in.readString();
        livingCountry = in.readParcelable(Display.class.getClassLoader());
        nativeLanguage = in.readParcelable(Display.class.getClassLoader());
        canFollow = in.readByte() != 0;
        appLanguage = in.readParcelable(Display.class.getClassLoader());
        orgId = in.readString();
        orgTitle = in.readString();
        translator = in.readByte() != 0;
        // Rebuilds each element with Display.CREATOR; a list written as null comes back as null.
        serviceLanguages = in.createTypedArrayList(Display.CREATOR);
        serviceRemark = in.readString();
    }

    /**
     * No-arg constructor for code that fills the public fields directly.
     */
    public UserInfo() {
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        // The flags are forwarded to each nested Parcelable.
        dest.writeParcelable(this.sex, flags);
        dest.writeString(this.avatar);
        dest.writeString(this.localAvatar);
        dest.writeString(this.nickName);
        dest.writeString(this.locationLat);
        dest.writeString(this.locationLon);
        dest.writeString(this.registerLocation);
        dest.writeParcelable(this.homeCountry, flags);
        dest.writeString(this.homeCountryImg);
        dest.writeParcelable(this.livingCountry, flags);
        dest.writeParcelable(this.nativeLanguage, flags);
        // Booleans go out as a byte, 1 for true and 0 for false, matching the != 0 checks on read.
        dest.writeByte(this.canFollow ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.appLanguage, flags);
        dest.writeString(this.orgId);
        dest.writeString(this.orgTitle);
        dest.writeByte(this.translator ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.serviceLanguages);
        dest.writeString(this.serviceRemark);
    }
}
