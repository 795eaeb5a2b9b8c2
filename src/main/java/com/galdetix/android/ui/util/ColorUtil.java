/*
 * Color helpers for bitmaps: asynchronous palette extraction, choosing a readable text color for a
 * background color, and recoloring the visible pixels of a bitmap.
 */
package com.galdetix.android.ui.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;

public class ColorUtil {
    /**
     * Palette generation runs asynchronously and the result arrives in the listener; a null or
     * recycled bitmap throws immediately.
     */
    public static void getPalette(Bitmap bitmap, Palette.PaletteAsyncListener listener) {
        if (bitmap == null || bitmap.isRecycled()) {
            throw new RuntimeException("Cannot use bitmap. Either null or recycled");
        }
        new Palette.Builder(bitmap).generate(listener);
    }

    public static int getTextColor(int color) {
        // Light colors get dark text and dark colors get light text, both at alpha 200; e.g. gray
        // 200,200,200 averages 200, at or above 127.5, so black text.
        final float threshold = 127.5f;
        float average = (Color.red(color) + Color.green(color) + Color.blue(color)) / 3.0f;
        return average >= threshold ? Color.argb(200,0,0,0) : Color.argb(200,255,255,255);
    }

    /**
     * Pixels with alpha above alphaThreshold become the given color and the rest keep their value;
     * the input bitmap is recycled, so callers must use only the returned copy.
     */
    public static Bitmap fillColorInBitmap(Bitmap bmp, int alphaThreshold, int color) {
        int imgWidth = bmp.getWidth();
        int imgHeight = bmp.getHeight();

        int[] colors = new int[imgWidth * imgHeight];
        bmp.getPixels(colors, 0, imgWidth, 0, 0, imgWidth, imgHeight);
        Bitmap dst = Bitmap.createBitmap(imgWidth, imgHeight, bmp.getConfig());

        for (int y = 0; y < imgHeight; y++) {
            for (int x = 0; x < imgWidth; x++) {
                int currentColor = colors[y * imgWidth + x];
                if (Color.alpha(currentColor) > alphaThreshold) {
                    colors[y * imgWidth + x] = color;
                }
            }
        }

        bmp.recycle();
        dst.setPixels(colors, 0, imgWidth, 0, 0, imgWidth, imgHeight);
        return dst;
    }
}
