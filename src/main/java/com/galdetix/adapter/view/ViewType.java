package com.galdetix.adapter.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Declares the view type of a view holder class.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewType {
    /**
     * Takes precedence over Layout when the view type is resolved. The value 0 is reserved for
     * NO_MATCH.
     */
    int value();
}
