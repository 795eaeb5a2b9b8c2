/*
 * Builds the volume-level-changed event. The constructor reads evtName and, when a variable parser
 * is supplied, parses the object under "data.session_volume" into a SessionVolume holding a
 * session id and its volume. A JSONException is logged and swallowed, leaving the fields null.
 */
package com.galdetix.core.project.event;

import com.galdetix.api.project.parser.JsonPathUtil;
import com.galdetix.core.project.variable.JsonVariableParser;
import com.galdetix.log.Log;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaSessionVolumeEvent extends SystemEvent {
    private static final String TAG = "MediaSessionEvent";

    public static final String MEDIASESSION_VOLUME_LEVEL_CHANGED_EVENT = "OnMediaSessionVolumeLevelChanged";

    private static final String EVENT_PATH = "data.session_volume";

    /**
     * Null when no parser was passed or nothing was found under EVENT_PATH.
     */
    public SessionVolume data;

    public MediaSessionVolumeEvent(JSONObject event, JsonVariableParser variableParser) {
        try {
            evtName = event.getString("evtName");

            if (variableParser != null) {
                Object volumeResponse = JsonPathUtil.getResponseObject(event, EVENT_PATH);

                if (volumeResponse != null) {
                    data = variableParser.parseVariableValue(volumeResponse.toString(), SessionVolume.class);
                }
            }
        } catch (JSONException e) {
            Log.error(TAG, "Error parsing event: ", e);
        }
    }

    public static class SessionVolume {
        public long sessionid;
        /**
         * The JSON key volume_level maps onto volumeLevel through the Gson annotation.
         */
        @SerializedName("volume_level")
        public int volumeLevel;

        public SessionVolume() {}
        public SessionVolume(long sessionid, int volumeLevel) {
            this.sessionid = sessionid;
            this.volumeLevel = volumeLevel;
        }
    }
}
