/*
 * Builds the discrete-volume-changed event. The constructor reads evtName and, when a variable
 * parser is supplied, parses the object under "data.discrete_volume" into a SessionVolumeType
 * holding a session id and its discrete-volume flag. A JSONException is logged and swallowed,
 * leaving the fields null.
 */
package com.galdetix.core.project.event;

import com.galdetix.api.project.parser.JsonPathUtil;
import com.galdetix.core.project.variable.JsonVariableParser;
import com.galdetix.log.Log;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaSessionVolumeTypeEvent extends SystemEvent {
    private static final String TAG = "MediaSessionEvent";

    public static final String MEDIASESSION_VOLUME_TYPE_EVENT = "OnMediaSessionDiscreteVolumeChanged";

    private static final String EVENT_PATH = "data.discrete_volume";

    /**
     * Null when no parser was passed or nothing was found under EVENT_PATH.
     */
    public SessionVolumeType data;

    public MediaSessionVolumeTypeEvent(JSONObject event, JsonVariableParser variableParser) {
        try {
            evtName = event.getString("evtName");

            if (variableParser != null) {
                Object volumeTypeResponse = JsonPathUtil.getResponseObject(event, EVENT_PATH);

                if (volumeTypeResponse != null) {
                    data = variableParser.parseVariableValue(volumeTypeResponse.toString(), SessionVolumeType.class);
                }
            }
        } catch (JSONException e) {
            Log.error(TAG, "Error parsing event: ", e);
        }
    }

    public static class SessionVolumeType {
        public long sessionid;
        /**
         * The JSON key has_discrete_volume maps onto this field through the Gson annotation.
         */
        @SerializedName("has_discrete_volume")
        public boolean hasDiscreteVolume;

        public SessionVolumeType() {}
        public SessionVolumeType(long sessionid, boolean hasDiscreteVolume) {
            this.sessionid = sessionid;
            this.hasDiscreteVolume = hasDiscreteVolume;
        }
    }
}
