package com.galdetix.adapter.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Declares the layout resource to inflate for a view holder.
 *
 * This is used to annotate RecycleView's ViewHolder class.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Layout {
    /**
     * Layout resource id. SimpleViewHolderFactory inflates it, and it is the fallback view type.
     */
    int value();
}
