package com.galdetix.android.ui.list.provider;

import android.support.annotation.NonNull;

/**
 * Simple interface to abstract away how professional list adapters
 * are deciding what view type to display.
 */
public interface ViewTypeProvider {

    int getViewType(@NonNull Object item);

    /**
     * By default no view type counts as a header; override the int variant to mark headers.
     */
    default boolean isHeader(@NonNull Object item) {
        return isHeader(getViewType(item));
    }

    default boolean isHeader(int viewType) {
        return false;
    }

}
