/*
 * Holds a channel whose number comes from JSON key "channel", plus its name and numeric category.
 */
package com.galdetix.api.project.data.tuner;

import com.google.gson.annotations.SerializedName;

public class XmChannel {

    @SerializedName("channel")
    public int number;
    public String  name;
    public int     category;

}
