/*
 * Gson-filled reply to one legacy lock command. It holds the command name, result and reason, plus
 * whichever of events, properties and users the reply carried, and a "$t" text node. Each getter
 * returns its field as parsed.
 */
package com.galdetix.api.project.data.locks;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class LegacyYaleResponse {
    @SerializedName("command")
    private String command;

    @SerializedName("result")
    private String result;

    @SerializedName("reason")
    private String reason;

    @SerializedName("events")
    private YaleLockHistoryList lockHistory;

    @SerializedName("properties")
    private LegacyYaleSettings lockSettings;

    @SerializedName("users")
    private LegacyYaleUserList lockUsers;

    @SerializedName("$t")
    private String text;

    public String getCommand() {
        return command;
    }

    public String getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public List<LockHistoryItem> getLockHistory() {
        // Only call this when the reply carried events; otherwise lockHistory is null and this
        // call throws.
        return lockHistory.getHistoryItems();
    }

    public LockSettings getLockSettings() {
        // Null when the reply had no properties.
        return lockSettings;
    }

    public String getText() {
        return text;
    }
}
