/*
 * Holds one announcement: its message, size, whether to show an OK button and an image URL. Gson
 * fills it from JSON, and it is passed between Android components as a Parcelable.
 */
package com.galdetix.core.project;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Announcement implements Parcelable {
    public String message;
    public int size;
    /**
     * Gson maps the JSON keys show_ok and image_url onto these camelCase fields.
     */
    @SerializedName("show_ok")
    public boolean showOk;
    @SerializedName("image_url")
    public String imageUrl;

    /**
     * Leaves every field at its default: null strings, zero size, showOk false.
     */
    public Announcement() { }

    /**
     * Fields must be read in the exact order writeToParcel writes them: message, size, showOk as a
     * byte, then imageUrl.
     */
    protected Announcement(Parcel in) {
        message = in.readString();
        size = in.readInt();
        showOk = in.readByte() != 0;
        imageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(message);
        parcel.writeInt(size);
        // Parcel has no boolean write here, so true is stored as byte 1 and false as 0, and any
        // nonzero byte reads back as true.
        parcel.writeByte((byte) (showOk ? 1 : 0));
        parcel.writeString(imageUrl);
    }

    public static final Creator<Announcement> CREATOR = new Creator<Announcement>() {
        @Override
        public Announcement createFromParcel(Parcel in) {
            return new Announcement(in);
        }

        @Override
        public Announcement[] newArray(int size) {
            return new Announcement[size];
        }
    };
}
