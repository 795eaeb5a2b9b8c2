/*
 * Describes one city by name, coordinates and ZIP code, all stored as strings, and can pass
 * between Android components as a Parcelable. A parcel is read back by position, so writeToParcel
 * and the Parcel constructor must handle the four fields in the same order. CREATOR is what the
 * platform uses to rebuild single instances and arrays.
 */
package com.galdetix.api.weather;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings({"unused", "FieldCanBeLocal", "SpellCheckingInspection"})
public class WeatherCityInfo implements Parcelable {
    // Fields start as empty strings, but reading a parcel that held nulls puts nulls back, which
    // is why equals and hashCode stay null-safe.
    String name = ""; // Name of the city
    String latitude = ""; // Latitude coordinate
    String longitude = ""; // Longitude coordinate
    String zip = ""; // ZIP code

    public WeatherCityInfo() {
        // do nothing
    }

    // Reads name, latitude, longitude and zip in exactly the order writeToParcel wrote them.
    // Reordering either side silently swaps values without raising any error.
    protected WeatherCityInfo(Parcel in) {
        name = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        zip = in.readString();
    }

    // Parcelable requires this exact static name. newArray only allocates an array filled with
    // nulls.
    public static final Creator<WeatherCityInfo> CREATOR = new Creator<WeatherCityInfo>() {
        @Override
        public WeatherCityInfo createFromParcel(Parcel in) {
            return new WeatherCityInfo(in);
        }

        @Override
        public WeatherCityInfo[] newArray(int size) {
            return new WeatherCityInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getZipCode() {
        return zip;
    }

    // Returns equal only when all four strings match exactly, so the same city with a different
    // coordinate string, e.g. "40.0" versus "40", counts as distinct.
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof WeatherCityInfo)) {
            return false;
        }

        WeatherCityInfo info = (WeatherCityInfo) o;

        if (name != null ? !name.equals(info.name) : info.name != null) {
            return false;
        }

        if (latitude != null ? !latitude.equals(info.latitude) : info.latitude != null) {
            return false;
        }

        if (longitude != null ? !longitude.equals(info.longitude) : info.longitude != null) {
            return false;
        }

        return zip != null ? zip.equals(info.zip) : info.zip == null;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (latitude != null ? latitude.hashCode() : 0);
        result = 31 * result + (longitude != null ? longitude.hashCode() : 0);
        result = 31 * result + (zip != null ? zip.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "WeatheCityInfo{" + "\n\t" +
                "name=" + name + ',' + "\n\t" +
                "latitude=" + latitude + ',' + "\n\t" +
                "longitude='" + longitude + '\'' + ',' + "\n\t" +
                "zip='" + zip + '\'' + ',' + "\n\t" +
                '}';
    }

    // Returns 0 because no file descriptors are written into the parcel.
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(zip);
    }
}
