/*
 * Draws a BeerGoggleContainer over a source view that is black on its left half and white on its
 * right, then reads pixels from the result; native graphics mode makes the drawn pixels real. Far
 * from the edge the colors stay pure, while the two columns meeting at the edge both come out
 * grey, darker on the left, which shows the source was blurred. The second test builds the
 * container in code and detaches and reattaches it before drawing.
 */
package com.galdetix.android.ui.beergoggles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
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
        ImageView source = halves(context);
        BeerGoggleContainer container = new BeerGoggleContainer(context, Robolectric.buildAttributeSet().build());
        container.layout(0, 0, 40, 40);
        container.setSrcView(source);
        container.setDownSample(1);
        container.setRadius(4);
        Bitmap drawn = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);

        container.draw(new Canvas(drawn));

        // Columns 2 and 37 lie 17 pixels from the edge, so they read pure black and pure white.
        assertEquals(Color.BLACK, drawn.getPixel(2, 20));
        assertEquals(Color.WHITE, drawn.getPixel(37, 20));
        // the sharp edge between x 19 and 20 is smoothed over a few pixels
        int left = Color.red(drawn.getPixel(19, 20));
        int right = Color.red(drawn.getPixel(20, 20));
        // Red is 0 for black and 255 for white; both edge pixels must fall strictly between 40 and
        // 215 with the left darker, so neither stays pure.
        assertTrue(left + " " + right, left > 40 && left < right && right < 215);
    }

    @Test
    public void containerBuiltInCodeStillBlursAfterBeingShownAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BeerGoggleContainer container = new BeerGoggleContainer(activity);
        // Setting the container, then another view, then the container again detaches and
        // reattaches it before it draws.
        activity.setContentView(container);
        activity.setContentView(new View(activity));
        activity.setContentView(container);
        container.layout(0, 0, 40, 40);
        container.setSrcView(halves(activity));
        container.setDownSample(1);
        container.setRadius(4);
        Bitmap drawn = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);

        container.draw(new Canvas(drawn));

        assertEquals(Color.BLACK, drawn.getPixel(2, 20));
        int left = Color.red(drawn.getPixel(19, 20));
        int right = Color.red(drawn.getPixel(20, 20));
        assertTrue(left + " " + right, left > 40 && left < right && right < 215);
    }

    /** A source view black on its left half, white on its right. */
    private static ImageView halves(Context context) {
        Bitmap halves = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        // Covers x from 0 to 20, exclusive, so columns 0 to 19 are black and 20 to 39 white.
        new Canvas(halves).drawRect(0, 0, 20, 40, black);
        ImageView source = new ImageView(context);
        // FIT_XY stretches the bitmap over the whole 40 by 40 view.
        source.setScaleType(ImageView.ScaleType.FIT_XY);
        source.setImageBitmap(halves);
        source.layout(0, 0, 40, 40);
        return source;
    }
}
