/*
 * Builds the mute-state-changed event. The constructor reads evtName and, when a variable parser
 * is supplied, parses the object under "data.mute_state" into a SessionMuteState holding a session
 * id and its muted flag. A JSONException is logged and swallowed, so the fields can stay null.
 */
package com.galdetix.core.project.event;

import com.galdetix.api.project.parser.JsonPathUtil;
import com.galdetix.core.project.variable.JsonVariableParser;
import com.galdetix.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaSessionMuteStateEvent extends SystemEvent {
    private static final String TAG = "MediaSessionEvent";

    public static final String MEDIASESSION_MUTE_STATE_EVENT = "OnMediaSessionMuteStateChanged";

    private static final String EVENT_PATH = "data.mute_state";

    /**
     * Null when no parser was passed or nothing was found under EVENT_PATH.
     */
    public SessionMuteState data;

    public MediaSessionMuteStateEvent(JSONObject event, JsonVariableParser variableParser) {
        try {
            evtName = event.getString("evtName");

            if (variableParser != null) {
                Object muteStateResponse = JsonPathUtil.getResponseObject(event, EVENT_PATH);

                if (muteStateResponse != null) {
                    data = variableParser.parseVariableValue(muteStateResponse.toString(), SessionMuteState.class);
                }
            }
        } catch (JSONException e) {
            Log.error(TAG, "Error parsing event: ", e);
        }
    }

    public static class SessionMuteState {
        public long sessionid;
        public boolean muted;

        public SessionMuteState() {}
        /**
         * Builds the same payload directly, without going through JSON.
         */
        public SessionMuteState(long sessionid, boolean muted) {
            this.sessionid = sessionid;
            this.muted = muted;
        }
    }
}
