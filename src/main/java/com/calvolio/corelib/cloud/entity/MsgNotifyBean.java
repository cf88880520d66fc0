/*
 * Holds a message-notification payload in public fields and makes it Parcelable so it can pass
 * between Android components. The only constructor takes a Parcel, so instances are built through
 * CREATOR or by subclasses. writeToParcel and that constructor must handle the same fields in the
 * same order.
 */
package com.calvolio.corelib.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

// Only the first nine fields are written to and read from a Parcel.
public class MsgNotifyBean implements Parcelable {
    public String sc; //会话id
    public String st; //会话类型
    public int si; //消息id
    public long start; //开始时间 毫秒
    public long deadline; //截至时间 毫秒
    public String content;
    public String ml; //当前语言
    public long remainingTime; //剩余时间
    public String role; //求者、帮者

    /**
     * The fields from here down are never parcelled, so after a Parcel round trip they keep their
     * defaults: null for strings and 0 for applyId.
     */
    public String conversationType;
    public int applyId;
    public String langTo;
    public String langFrom;
    public String istranslator;
    public String roleDisplay;
    public String acceptName;
    public String acceptAvatar;
    public String inviterName;
    public String inviterAvatar;
    public String serviceLevel;
    public String roleId;
    public String langFromIcon;
    public String langToIcon;

    public String platform;
    public String avatar;
    public String name;

    /**
     * Reads in the exact order writeToParcel writes: two strings, an int, two longs, two strings,
     * a long and a string. Reordering or adding a field on only one side shifts every later value
     * into the wrong field.
     */
    protected MsgNotifyBean(Parcel in) {
        sc = in.readString();
        st = in.readString();
        si = in.readInt();
        start = in.readLong();
        deadline = in.readLong();
        content = in.readString();
        ml = in.readString();
        remainingTime = in.readLong();
        role = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a bean through the protected constructor. newArray
     * returns an array of the requested size with every slot null.
     */
    public static final Creator<MsgNotifyBean> CREATOR = new Creator<MsgNotifyBean>() {
        @Override
        public MsgNotifyBean createFromParcel(Parcel in) {
            return new MsgNotifyBean(in);
        }

        @Override
        public MsgNotifyBean[] newArray(int size) {
            return new MsgNotifyBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sc);
        dest.writeString(st);
        dest.writeInt(si);
        dest.writeLong(start);
        dest.writeLong(deadline);
        dest.writeString(content);
        dest.writeString(ml);
        dest.writeLong(remainingTime);
        dest.writeString(role);
    }
}
