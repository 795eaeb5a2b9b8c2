/*
 * Builds a 10x10 bitmap from a known pixel mix, passes it to ColorUtil.getPalette and checks the
 * single palette delivered to the callback.
 */
package com.galdetix.android.ui.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.graphics.Palette;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilTest {

    @Test
    public void paletteOfABitmapHasItsMostCommonColour() {
        // 60 reddish pixels in two close shades, 30 blue, 10 transparent
        int[] pixels = new int[100];
        for (int i = 0; i < 100; i++) {
            // The two reds alternate by index, and the expected dominant colour 201,41,41 lies
            // halfway between them, so the palette is expected to merge them into one swatch.
            pixels[i] = i < 60 ? (i % 2 == 0 ? Color.rgb(200, 40, 40) : Color.rgb(202, 42, 42))
                    : i < 90 ? Color.BLUE : Color.TRANSPARENT;
        }
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, 10, 0, 0, 10, 10);
        List<Palette> palettes = new ArrayList<>();

        // Running the task inline leaves only the result posted to the main looper, which idle()
        // then delivers.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ColorUtil.getPalette(bitmap, palettes::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, palettes.size());
        assertEquals(Color.rgb(201, 41, 41), palettes.get(0).getDominantColor(Color.BLACK));
    }
}
