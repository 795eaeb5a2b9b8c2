/*
 * Holds a scene whose "id" fills sceneId and whose "roomid" fills the long roomId.
 */
package com.galdetix.api.project.data.wakeup;

import com.google.gson.annotations.SerializedName;

public class WakeupGoodnightScene {

    @SerializedName("id")
    public int  sceneId;
    @SerializedName("roomid")
    public long roomId;

}
