/*
 * Holds the lists read from JSON arrays "wakeup" and "goodnight"; either list stays null when its
 * key is absent.
 */
package com.galdetix.api.project.data.wakeup;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WakeupGoodnightList {

    @SerializedName("wakeup")
    public List<Wakeup> wakeups;

    @SerializedName("goodnight")
    public List<Goodnight> goodnights;

}
