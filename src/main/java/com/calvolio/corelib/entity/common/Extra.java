/*
 * Carries a choice item's options: whether several picks are allowed, the minimum and maximum
 * counts, an icon and a language key string. It can travel as a Serializable object or through an
 * Android Parcel, so writeToParcel and the Parcel constructor must handle the five fields in the
 * same order: the boolean as a byte, then the two ints, then the two strings.
 */
package com.calvolio.corelib.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Extra implements Serializable, Parcelable {

    /**
     * mlChoice : false //是否是多选
     * minNum : 0 //最小选几个，默认0
     * maxNum : 1 //最多选几个，默认1
     * icon : null //icon
     */

    public boolean mlChoice;
    public int minNum;
    public int maxNum;
    public String icon;

    /**
     * 默认全部
     * 双英文："en,en"
     * 双中文："zh-CN,zh-CN"
     * 中英文："en,zh-CN"
     * 目标语言："zh-CN,en,ko,ja,de,fr,es,zh-CN"
     */
    public String key;

    public Extra(Parcel in) {
        // Any nonzero byte reads back as true, though writeToParcel only ever writes 1 or 0.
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
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeByte((byte) (mlChoice ? 1 : 0));
        dest.writeInt(minNum);
        dest.writeInt(maxNum);
        dest.writeString(icon);
        dest.writeString(key);
    }
}
