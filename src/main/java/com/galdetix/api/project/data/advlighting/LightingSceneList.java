/*
 * Wraps the list of scenes found under scene_info. Each SceneInfo is a scene summary that Gson
 * fills from JSON and that can be passed in a Parcel. Only the entries are Parcelable; the outer
 * list type is not.
 */
package com.galdetix.api.project.data.advlighting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LightingSceneList {
    @SerializedName("scene_info")
    public List<SceneInfo> sceneInfo;

    public static class SceneInfo implements Parcelable {
        @SerializedName("scene_id")
        public long id;
        @SerializedName("name")
        public String name;
        @SerializedName("ramp_capable")
        public boolean rampCapable;
        /**
         * Gson accepts either is_active or active for this field; if both keys appear, the later
         * one wins.
         */
        @SerializedName(value = "is_active", alternate = "active")
        public boolean isActive;
        @SerializedName("full_on")
        public boolean fullOn;
        @SerializedName("full_off")
        public boolean fullOff;

        public SceneInfo() {}

        /**
         * Copies each field. The String name is shared, which is harmless because strings are
         * immutable.
         */
        public SceneInfo(SceneInfo sInfo) {
            id = sInfo.id;
            name = sInfo.name;
            rampCapable = sInfo.rampCapable;
            isActive = sInfo.isActive;
            fullOn = sInfo.fullOn;
            fullOff = sInfo.fullOff;
        }

        /**
         * Field order must match writeToParcel: id, name, then the four booleans as bytes.
         */
        protected SceneInfo(Parcel in) {
            id = in.readLong();
            name = in.readString();
            rampCapable = in.readByte() != 0;
            isActive = in.readByte() != 0;
            fullOn = in.readByte() != 0;
            fullOff = in.readByte() != 0;
        }

        public static final Creator<SceneInfo> CREATOR = new Creator<SceneInfo>() {
            @Override
            public SceneInfo createFromParcel(Parcel in) {
                return new SceneInfo(in);
            }

            @Override
            public SceneInfo[] newArray(int size) {
                return new SceneInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeByte((byte) (rampCapable ? 1 : 0));
            dest.writeByte((byte) (isActive ? 1 : 0));
            dest.writeByte((byte) (fullOn ? 1 : 0));
            dest.writeByte((byte) (fullOff ? 1 : 0));
        }
    }
}
