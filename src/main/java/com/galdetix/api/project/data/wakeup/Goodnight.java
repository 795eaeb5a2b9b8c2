/*
 * Pairs an enabled flag with a scene id read from JSON key "sceneid".
 */
package com.galdetix.api.project.data.wakeup;

import com.google.gson.annotations.SerializedName;

public class Goodnight {

    @SerializedName("enabled")
    public boolean enabled;
    @SerializedName("sceneid")
    public int     sceneId;

}
