/*
 * A full lighting scene with its member devices. Gson fills it from snake_case JSON, and it
 * travels between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * must use the same field order: name, trackMode, the two hold rates, the two ids, four booleans
 * as bytes, then the member list. A change to one must be mirrored in the other, or every later
 * field is read from the wrong offset.
 */
package com.galdetix.api.project.data.advlighting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdvSceneFull implements Parcelable {
    @SerializedName("scene_id")
    public long sceneId;
    public String name;
    @SerializedName("toggle_id")
    public long toggleId;
    @SerializedName("is_active")
    public boolean isActive;
    @SerializedName("full_on")
    public boolean fullOn;
    @SerializedName("full_off")
    public boolean fullOff;
    @SerializedName("ramp_capable")
    public boolean rampCapable;
    @SerializedName("hold_rate_up")
    public int holdRateUp;
    @SerializedName("hold_rate_down")
    public int holdRateDown;
    @SerializedName("track_mode")
    public int trackMode;
    @SerializedName("all_members")
    public MemberList memberList;

    public AdvSceneFull() {}

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected AdvSceneFull(Parcel in) {
        name = in.readString();
        trackMode = in.readInt();
        holdRateUp = in.readInt();
        holdRateDown = in.readInt();
        sceneId = in.readLong();
        toggleId = in.readLong();
        // Booleans travel as single bytes, and any nonzero byte reads as true.
        isActive = in.readByte() != 0;
        fullOn = in.readByte() != 0;
        fullOff = in.readByte() != 0;
        rampCapable = in.readByte() != 0;
        // Uses MemberList's class loader so its CREATOR can be found; a null list written at the
        // end comes back as null.
        memberList = in.readParcelable(MemberList.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Creator<AdvSceneFull> CREATOR = new Creator<AdvSceneFull>() {
        @Override
        public AdvSceneFull createFromParcel(Parcel in) {
            return new AdvSceneFull(in);
        }

        @Override
        public AdvSceneFull[] newArray(int size) {
            return new AdvSceneFull[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(trackMode);
        dest.writeInt(holdRateUp);
        dest.writeInt(holdRateDown);
        dest.writeLong(sceneId);
        dest.writeLong(toggleId);
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeByte((byte) (fullOn ? 1 : 0));
        dest.writeByte((byte) (fullOff ? 1 : 0));
        dest.writeByte((byte) (rampCapable ? 1 : 0));
        dest.writeParcelable(memberList, flags);
    }
}
