package com.galdetix.adapter.util;

import com.galdetix.adapter.view.C4ViewHolder;
import com.galdetix.adapter.view.Layout;
import com.galdetix.adapter.view.ViewType;
import com.galdetix.util.Preconditions;

public final class ViewHolderUtils {

    private ViewHolderUtils() {}

    /**
     * @return Given a generic view holder it will extract {@link ViewType#value()}, falling back to
     *         {@link Layout#value()} and then to the given default
     */
    public static int getViewType(Class<? extends C4ViewHolder> viewHolderClass, int defaultViewType) {
        // Annotations are read by reflection, so they need runtime retention. Layout and ViewType
        // have it.
        ViewType annotation = Preconditions.notNull(viewHolderClass).getAnnotation(ViewType.class);
        if(annotation != null) {
            return annotation.value();
        } else {
            Layout layoutAnnotation = viewHolderClass.getAnnotation(Layout.class);
            if(layoutAnnotation != null) {
                // The layout id doubles as the view type, so a factory without an explicit layout
                // inflates the right resource.
                return layoutAnnotation.value();
            }
            return defaultViewType;
        }
    }

    /**
     * @return Given a generic view holder it will extract {@link Layout#value()} typically an int
     * resource of a layout
     */
    public static int getLayoutRes(Class<? extends C4ViewHolder> viewHolderClass, int defaultRes) {
        Layout annotation = Preconditions.notNull(viewHolderClass).getAnnotation(Layout.class);
        // Neither annotation is @Inherited, so an annotation placed only on a superclass is not
        // found.
        return annotation == null ? defaultRes : annotation.value();
    }
}
