// Stand-in for support palette-v7's Palette: finds a bitmap's dominant colour from its pixels.
package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

public final class Palette {

    public interface PaletteAsyncListener {
        void onGenerated(Palette palette);
    }

    private final Integer dominantColor;

    private Palette(Integer dominantColor) {
        this.dominantColor = dominantColor;
    }

    /** The average colour of the most populated colour box, or the default if the bitmap has no opaque pixel. */
    public int getDominantColor(int defaultColor) {
        return dominantColor != null ? dominantColor : defaultColor;
    }

    public static final class Builder {

        private final Bitmap bitmap;

        public Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** Generates the palette in the background and hands it to the listener on the main thread. */
        public AsyncTask<Bitmap, Void, Palette> generate(final PaletteAsyncListener listener) {
            return new AsyncTask<Bitmap, Void, Palette>() {
                @Override
                protected Palette doInBackground(Bitmap... bitmaps) {
                    return generate(bitmaps[0]);
                }

                @Override
                protected void onPostExecute(Palette palette) {
                    listener.onGenerated(palette);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
        }

        private static Palette generate(Bitmap bitmap) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            // Colour boxes of 5 bits a channel: count and channel sums of the pixels in each.
            int[] counts = new int[1 << 15];
            long[][] sums = new long[3][1 << 15];
            int best = -1;
            for (int pixel : pixels) {
                if (Color.alpha(pixel) == 0) {
                    continue;
                }
                int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
                int box = (r >> 3) << 10 | (g >> 3) << 5 | (b >> 3);
                counts[box]++;
                sums[0][box] += r;
                sums[1][box] += g;
                sums[2][box] += b;
                if (best < 0 || counts[box] > counts[best]) {
                    best = box;
                }
            }
            if (best < 0) {
                return new Palette(null);
            }
            int n = counts[best];
            return new Palette(Color.rgb((int) (sums[0][best] / n), (int) (sums[1][best] / n), (int) (sums[2][best] / n)));
        }
    }
}
