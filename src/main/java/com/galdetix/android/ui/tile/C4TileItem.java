/*
 * Holds one tile's display data: a title, a subtitle, an image given as a URL, a resource id or a
 * drawable, plus an item type and a device id. Every field is final and set once by the
 * constructor.
 */
package com.galdetix.android.ui.tile;

import android.graphics.drawable.Drawable;

/**
 * This class represents a tile and its data.
 */
public class C4TileItem {
    public final String title;
    public final String subTitle;
    public final String imageUrl;
    public final int imageResId;
    public final Drawable image;
    public final int itemType;
    public final int deviceId;

    public C4TileItem(String title, String subTitle, String imageUrl, int imageResId, Drawable image,
                      int itemType, int deviceId) {
        this.title = title;
        this.subTitle = subTitle;
        this.imageUrl = imageUrl;
        this.imageResId = imageResId;
        this.image = image;
        this.itemType = itemType;
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        // The text covers the title, subtitle and image fields only, not itemType or deviceId.
        return "C4TileObject{\n"
               + "title='" + title + '\''
               + ",\n\tsubTitle='" + subTitle + '\''
               + ",\n\timageUrl='" + imageUrl + '\''
               + ",\n\timageResId=" + imageResId
               + ",\n\timage=" + image
               + ",\n\t}";
    }
}
