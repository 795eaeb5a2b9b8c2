/*
 * Gson-mapped movie record; JSON keys with underscores are mapped onto camel-case fields.
 */
package com.galdetix.api.project.data.room;

import com.google.gson.annotations.SerializedName;

public class MovieMediaInfo {

    public int id;
    public String title;
    public String location;
    public String description;
    public String genre;
    public String rating;
    public String cast;
    public String directors;
    public int length;
    public String img;

    /**
     * Release date is read as a JSON number here, so a quoted non-numeric date in the payload
     * fails to parse.
     */
    @SerializedName("release_date")
    public int releaseDate;

    @SerializedName("aspect_ratio")
    public String aspectRatio;

    @SerializedName("release_company")
    public String releaseCompany;

    @SerializedName("device_id")
    public long deviceId;
}
