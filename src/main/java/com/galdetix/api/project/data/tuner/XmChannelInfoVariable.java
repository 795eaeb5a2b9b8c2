/*
 * Wraps the object found under JSON key "xmsonginfo" in a single XmSongInfo field.
 */
package com.galdetix.api.project.data.tuner;

import com.google.gson.annotations.SerializedName;

public class XmChannelInfoVariable {

    @SerializedName("xmsonginfo")
    public XmSongInfo info;

}
