package com.galdetix.android.ui.beergoggles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeerGoggleContainerTest {

    @Test
    public void drawsABlurredCopyOfItsSourceView() {
        Context context = RuntimeEnvironment.getApplication();
        // a source view black on its left half, white on its right
        Bitmap halves = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        new Canvas(halves).drawRect(0, 0, 20, 40, black);
        ImageView source = new ImageView(context);
        source.setScaleType(ImageView.ScaleType.FIT_XY);
        source.setImageBitmap(halves);
        source.layout(0, 0, 40, 40);
        BeerGoggleContainer container = new BeerGoggleContainer(context, Robolectric.buildAttributeSet().build());
        container.layout(0, 0, 40, 40);
        container.setSrcView(source);
        container.setDownSample(1);
        container.setRadius(4);
        Bitmap drawn = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);

        container.draw(new Canvas(drawn));

        assertEquals(Color.BLACK, drawn.getPixel(2, 20));
        assertEquals(Color.WHITE, drawn.getPixel(37, 20));
        // the sharp edge between x 19 and 20 is smoothed over a few pixels
        int left = Color.red(drawn.getPixel(19, 20));
        int right = Color.red(drawn.getPixel(20, 20));
        assertTrue(left + " " + right, left > 40 && left < right && right < 215);
    }
}
