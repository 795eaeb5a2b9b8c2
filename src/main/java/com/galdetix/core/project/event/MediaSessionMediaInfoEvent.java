/*
 * Builds the media-info-changed event. The constructor reads evtName and, when a variable parser
 * is supplied, parses the object under "data.session_media_info" into a SessionMediaInfo that
 * pairs a session id with its media info. A JSONException is logged rather than thrown, which
 * leaves the fields null.
 */
package com.galdetix.core.project.event;

import com.galdetix.api.project.data.room.MediaInfo;
import com.galdetix.api.project.parser.JsonPathUtil;
import com.galdetix.core.project.variable.JsonVariableParser;
import com.galdetix.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaSessionMediaInfoEvent extends SystemEvent {
    private static final String TAG = "MediaSessionEvent";

    public static final String MEDIASESSION_MEDIAINFO_CHANGED_EVENT = "OnMediaSessionMediaInfoChanged";

    private static final String EVENT_PATH = "data.session_media_info";

    /**
     * Null when no parser was passed, nothing was found under EVENT_PATH, or parsing stopped on a
     * JSONException.
     */
    public SessionMediaInfo data;

    public MediaSessionMediaInfoEvent(JSONObject event, JsonVariableParser variableParser) {
        try {
            evtName = event.getString("evtName");

            if (variableParser != null) {
                Object mediaInfoResponse = JsonPathUtil.getResponseObject(event, EVENT_PATH);

                if (mediaInfoResponse != null) {
                    data = variableParser.parseVariableValue(mediaInfoResponse.toString(), SessionMediaInfo.class);
                }
            }
        } catch (JSONException e) {
            Log.error(TAG, "Error parsing event: ", e);
        }
    }

    public static class SessionMediaInfo {
        public long sessionid;
        public MediaInfo.mediaInfo mediainfo;

        public SessionMediaInfo() {}
        /**
         * Builds the same payload directly, without going through JSON.
         */
        public SessionMediaInfo(long sessionid, MediaInfo.mediaInfo mediainfo) {
            this.sessionid = sessionid;
            this.mediainfo = mediainfo;
        }
    }
}
