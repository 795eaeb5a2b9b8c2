/*
 * Holds the scenes read from JSON array "scene" and can index them by roomId.
 */
package com.galdetix.api.project.data.wakeup;

import com.google.gson.annotations.SerializedName;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WakeupGoodnightSceneList {

    @SerializedName("scene")
    public List<WakeupGoodnightScene> scenes;

    public Map<Long, WakeupGoodnightScene> toRoomMap(WakeupGoodnightSceneList sceneList) {
        // A missing scene array yields an empty map.
        if (scenes == null) { return Collections.emptyMap(); }

        // When two scenes share a roomId, the later one replaces the earlier one in the map.
        return Observable.fromIterable(scenes)
                         .toMap(scene -> scene.roomId, scene -> scene)
                         .blockingGet();
    }

}
