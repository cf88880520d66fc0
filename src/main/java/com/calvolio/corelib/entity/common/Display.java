/*
 * A value holder for a selectable item: an id, a name, display text, extra text, a selected flag
 * and an icon id. It can move between components through Java serialization or through an Android
 * Parcel. For the Parcel path, writeToParcel and the Parcel constructor are paired through
 * CREATOR, and both must list the fields in the same order.
 */
package com.calvolio.corelib.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Display implements Serializable, Parcelable {

    public String id;//类型id
    public String name;
    public String display;//类型显示内容
    public String extra;
    public boolean selected;
    /**
     * writeToParcel does not write this field, so an object rebuilt from a Parcel has iconId 0.
     * Default Java serialization does carry it.
     */
    public int iconId;

    public Display() {
    }

    public Display(String name, String display) {
        this.name = name;
        this.display = display;
    }

    public Display(String id, String name, String display) {
        this.id = id;
        this.name = name;
        this.display = display;
    }

    public Display(String display) {
        this.display = display;
        this.selected = false;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. Reordering one side alone shifts
     * every later field.
     */
    protected Display(Parcel in) {
        id = in.readString();
        name = in.readString();
        display = in.readString();
        extra = in.readString();
        // Any nonzero byte reads as true. writeToParcel only writes 1 or 0.
        selected = in.readByte() != 0;
    }

    /**
     * Android calls this when unparceling. createFromParcel delegates to the Parcel constructor,
     * and newArray supplies typed arrays for parceled lists.
     */
    public static final Creator<Display> CREATOR = new Creator<Display>() {
        @Override
        public Display createFromParcel(Parcel in) {
            return new Display(in);
        }

        @Override
        public Display[] newArray(int size) {
            return new Display[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(display);
        dest.writeString(extra);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public String toString() {
        // The leading newline puts each item on its own line when a list of these is printed.
        return "\n Display{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", display='" + display + '\'' +
                ", extra='" + extra + '\'' +
                ", selected=" + selected +
                '}';
    }
}
