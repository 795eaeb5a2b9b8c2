/*
 * Holds one lock history entry read by Gson, accepting either message or text for the message and
 * either source or user for the source. While reading, the date passes through LockDateAdapter and
 * the time through LockTimeAdapter. The package-private setters let code in this package build or
 * adjust entries.
 */
package com.galdetix.api.project.data.locks;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

public class LockHistoryItem
{
    @SerializedName(value = "message", alternate = "text")
    private String message;

    @JsonAdapter(LockDateAdapter.class)
    @SerializedName("date")
    private String date;

    @JsonAdapter(LockTimeAdapter.class)
    @SerializedName("time")
    private String time;

    @SerializedName(value = "source", alternate = "user")
    private String source;

    public String getMessage()
    {
        return message;
    }

    public String getDate()
    {
        return date;
    }

    public String getTime()
    {
        return time;
    }

    public String getSource()
    {
        return source;
    }

    void setDate(String date)
    {
        this.date = date;
    }

    void setMessage(String message)
    {
        this.message = message;
    }

    void setTime(String time)
    {
        this.time = time;
    }

    void setSource(String source)
    {
        this.source = source;
    }
}
