/*
 * Builds a media-session event from a JSON message. The constructor reads the event name and, when
 * a variable parser is given, parses the object found under EVENT_PATH into a SessionEntry. A
 * JSONException while reading the name is logged, not thrown, so evtName and entry stay null.
 * SessionEntry.merge lets a holder of an existing entry copy in the state of a newer entry for the
 * same session and device.
 */
package com.galdetix.core.project.event;

import com.galdetix.api.project.data.room.MediaInfo;
import com.galdetix.api.project.parser.JsonPathUtil;
import com.galdetix.core.project.variable.JsonVariableParser;
import com.galdetix.log.Log;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaSessionEvent extends SystemEvent {
    private static final String TAG = "MediaSessionEvent";

    public static final String MEDIASESSION_CHANGED_EVENT = "OnMediaSessionChanged";
    public static final String MEDIASESSION_REMOVED_EVENT = "OnMediaSessionRemoved";
    private static final String EVENT_PATH = "data.mediasession";

    /**
     * Stays null when no parser is passed, nothing is found under EVENT_PATH, or the name cannot
     * be read.
     */
    public SessionEntry entry;

    public MediaSessionEvent(JSONObject event, JsonVariableParser variableParser) {
        try {
            evtName = event.getString("evtName");

            if (variableParser != null) {
                Object entryResponse = JsonPathUtil.getResponseObject(event, EVENT_PATH);

                if (entryResponse != null) {
                    entry = variableParser.parseVariableValue(entryResponse.toString(), SessionEntry.class);

                    // A parsed entry always ends up with a non-null room list, so merge can call
                    // clear and addAll on it; a message without room ids gives an empty list.
                    if (entry.roomids == null) {
                        entry.roomids = new ArrayList<>();
                    }
                }
            }
        } catch (JSONException e) {
            Log.error(TAG, "Error parsing event: ", e);
        }
    }

    public static class SessionEntry {
        public long sessionid;
        public long deviceid;
        public List<Long> roomids;

        @SerializedName("id")
        public long roomdeviceid;
        @SerializedName("has_discrete_volume")
        public boolean hasDiscreteVolume;
        @SerializedName("has_discrete_mute")
        public boolean hasDiscreteMute;
        public boolean muted;
        @SerializedName("volume_level")
        public int volumeLevel;
        @SerializedName("mediainfo")
        public MediaInfo.mediaInfo mediaInfo;

        /**
         * Copies state from entry only when both sessionid and deviceid match; otherwise nothing
         * changes. The room list is refilled in place rather than replaced, so other references to
         * this list see the new ids. roomdeviceid is not copied, and both entries need non-null
         * room lists.
         */
        public void merge(SessionEntry entry) {
            if (entry.sessionid == sessionid && entry.deviceid == deviceid) {
                roomids.clear();
                roomids.addAll(entry.roomids);

                hasDiscreteVolume = entry.hasDiscreteVolume;
                hasDiscreteMute = entry.hasDiscreteMute;
                muted = entry.muted;
                volumeLevel = entry.volumeLevel;
                mediaInfo = entry.mediaInfo;
            }
        }
    }
}
