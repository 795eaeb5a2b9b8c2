/*
 * Gson target for a history response whose event array becomes LockHistoryItem objects, defaulting
 * to an empty list.
 */
package com.galdetix.api.project.data.locks;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class YaleLockHistoryList {
    @SerializedName("event")
    private List<LockHistoryItem> historyItems = Collections.emptyList();

    public List<LockHistoryItem> getHistoryItems() {
        return historyItems;
    }
}
