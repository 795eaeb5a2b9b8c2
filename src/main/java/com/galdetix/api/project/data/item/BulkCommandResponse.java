/*
 * Groups command responses, one per long key, in an Android LongSparseArray.
 */
package com.galdetix.api.project.data.item;

import android.support.v4.util.LongSparseArray;

public class BulkCommandResponse<T> {

    public final LongSparseArray<ItemCommandResponse<T>> responseMap;

    public BulkCommandResponse(LongSparseArray<ItemCommandResponse<T>> responseMap) {
        this.responseMap = responseMap;
    }
}
