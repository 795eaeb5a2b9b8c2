/*
 * Models the members of an advanced lighting scene as three nested levels. MemberList holds the
 * MemberItems under "AdvSceneMember", each MemberItems holds an ElementList under all_elements,
 * and each ElementList holds Element values of delay, rate and level. Every level is Parcelable.
 * Lists go through writeTypedList and createTypedArrayList with the entry type's CREATOR, and
 * single nested objects go through writeParcelable and readParcelable. The read and write order
 * within each class must match.
 */
package com.galdetix.api.project.data.advlighting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemberList implements Parcelable {
    @SerializedName("AdvSceneMember")
    public List<MemberItems> memberList;

    protected MemberList(Parcel in) {
        // Pairs with writeTypedList in writeToParcel; a null list is written as a length of -1 and
        // read back as null.
        memberList = in.createTypedArrayList(MemberItems.CREATOR);
    }

    /**
     * Leaves memberList null until Gson or a caller fills it.
     */
    public MemberList() {
    }

    public static final Creator<MemberList> CREATOR = new Creator<MemberList>() {
        @Override
        public MemberList createFromParcel(Parcel in) {
            return new MemberList(in);
        }

        @Override
        public MemberList[] newArray(int size) {
            return new MemberList[size];
        }
    };

    public static class Element implements Parcelable {

        public int delay;
        public int rate;
        public int level;

        public Element() {}

        /**
         * Reads delay, rate, level, the same order writeToParcel writes them.
         */
        protected Element(Parcel in) {
            delay = in.readInt();
            rate = in.readInt();
            level = in.readInt();
        }

        public static final Creator<Element> CREATOR = new Creator<Element>() {
            @Override
            public Element createFromParcel(Parcel in) {
                return new Element(in);
            }

            @Override
            public Element[] newArray(int size) {
                return new Element[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(delay);
            dest.writeInt(rate);
            dest.writeInt(level);
        }
    }

    public static class ElementList implements Parcelable {
       /**
        * The JSON key "element" holds an array, mapped onto this list.
        */
       @SerializedName("element")
        public List<Element> elements;

        protected ElementList(Parcel in) {
            elements = in.createTypedArrayList(Element.CREATOR);
        }

        public ElementList() {
        }

        public static final Creator<ElementList> CREATOR = new Creator<ElementList>() {
            @Override
            public ElementList createFromParcel(Parcel in) {
                return new ElementList(in);
            }

            @Override
            public ElementList[] newArray(int size) {
                return new ElementList[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each Element is written through its own writeToParcel, so Element's field order sets
            // the layout that createTypedArrayList reads back.
            dest.writeTypedList(elements);
        }
    }

    public static class MemberItems implements Parcelable {
        /**
         * One scene member, identified by its device_id.
         */
        @SerializedName("device_id")
        public long id;
        @SerializedName("track_mode")
        public int trackMode;
        @SerializedName("track_lvl")
        public int trackLevel;
        @SerializedName("flash")
        public boolean flash;
        @SerializedName("ignore_ramp")
        public boolean ignoreRamp;
        @SerializedName("all_elements")
        public ElementList elementList;

        public MemberItems() {}

        /**
         * The order id, trackMode, trackLevel, flash, ignoreRamp, elementList must stay in step
         * with writeToParcel.
         */
        protected MemberItems(Parcel in) {
            id = in.readLong();
            trackMode = in.readInt();
            trackLevel = in.readInt();
            flash = in.readByte() != 0;
            ignoreRamp = in.readByte() != 0;
            // Uses ElementList's class loader to find its CREATOR; a null element list written by
            // writeParcelable is read back as null.
            elementList = in.readParcelable(ElementList.class.getClassLoader());
        }

        public static final Creator<MemberItems> CREATOR = new Creator<MemberItems>() {
            @Override
            public MemberItems createFromParcel(Parcel in) {
                return new MemberItems(in);
            }

            @Override
            public MemberItems[] newArray(int size) {
                return new MemberItems[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeInt(trackMode);
            dest.writeInt(trackLevel);
            dest.writeByte((byte) (flash ? 1 : 0));
            dest.writeByte((byte) (ignoreRamp ? 1 : 0));
            dest.writeParcelable(elementList, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a typed list so the constructor can rebuild it with MemberItems.CREATOR.
        dest.writeTypedList(memberList);
    }
}
