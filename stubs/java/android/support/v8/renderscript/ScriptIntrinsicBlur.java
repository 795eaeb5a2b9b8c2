// Stand-in for support renderscript-v8's ScriptIntrinsicBlur: a Gaussian blur of the input allocation by the radius set.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {

    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    /**
     * No range check here; the library throws for a radius of 0 or less, or above 25.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /** Blurs the input into the output, rows then columns, each byte of a pixel alike; edges are clamped. */
    public void forEach(Allocation output) {
        int reach = (int) Math.ceil(radius);
        double sigma = radius / 2.0;
        float[] kernel = new float[2 * reach + 1];
        float total = 0f;
        for (int i = -reach; i <= reach; i++) {
            kernel[i + reach] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            total += kernel[i + reach];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= total;
        }
        int width = input.width;
        int height = input.height;
        int[] rows = new int[width * height];
        pass(input.pixels, rows, width, height, 1, width, kernel, reach);
        pass(rows, output.pixels, height, width, width, 1, kernel, reach);
    }

    /** One blur pass along lines of the given length; step walks along a line, next moves to the next line. */
    private static void pass(int[] src, int[] dst, int length, int lines, int step, int next, float[] kernel,
            int reach) {
        for (int line = 0; line < lines; line++) {
            int start = line * next;
            for (int i = 0; i < length; i++) {
                float[] sums = new float[4];
                for (int k = -reach; k <= reach; k++) {
                    int pixel = src[start + Math.min(length - 1, Math.max(0, i + k)) * step];
                    for (int c = 0; c < 4; c++) {
                        sums[c] += kernel[k + reach] * (pixel >>> (8 * c) & 0xff);
                    }
                }
                int blurred = 0;
                for (int c = 0; c < 4; c++) {
                    blurred |= Math.min(255, Math.round(sums[c])) << (8 * c);
                }
                dst[start + i * step] = blurred;
            }
        }
    }

    public void destroy() {
    }
}
