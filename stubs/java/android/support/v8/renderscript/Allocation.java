// Stand-in for support renderscript-v8's Allocation: a copy of a bitmap's pixel memory for a script to work on.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class Allocation {

    public static final int USAGE_SCRIPT = 0x0001;

    public enum MipmapControl {
        MIPMAP_NONE
    }

    final int width;
    final int height;
    final int[] pixels;

    private Allocation(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        return createFromBitmap(rs, bitmap, MipmapControl.MIPMAP_NONE, USAGE_SCRIPT);
    }

    /**
     * Mipmap control and usage are ignored here; the library applies them.
     */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, MipmapControl mipmap, int usage) {
        Allocation allocation = new Allocation(bitmap.getWidth(), bitmap.getHeight());
        allocation.copyFrom(bitmap);
        return allocation;
    }

    /** Copies the bitmap's pixel memory, four bytes a pixel held in one int. */
    public void copyFrom(Bitmap bitmap) {
        ByteBuffer buffer = ByteBuffer.allocate(pixels.length * 4);
        bitmap.copyPixelsToBuffer(buffer);
        buffer.rewind();
        buffer.asIntBuffer().get(pixels);
    }

    /** Writes the pixels into the bitmap's memory, as RenderScript does, whether the bitmap is mutable or not. */
    public void copyTo(Bitmap bitmap) {
        ByteBuffer buffer = ByteBuffer.allocate(pixels.length * 4);
        buffer.asIntBuffer().put(pixels);
        bitmap.copyPixelsFromBuffer(buffer);
    }

    /**
     * Frees nothing here, unlike the library.
     */
    public void destroy() {
    }
}
