// Stand-in for the RenderScript support library's ScriptIntrinsicBlur (not served by any
// registry): a Gaussian blur of each ARGB channel done in plain Java, in two passes (rows, then
// columns), over radius pixels each side with sigma 0.4 * radius + 0.6; edges repeat the border
// pixel.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private float mRadius = 5f;
    private Allocation mInput;

    private ScriptIntrinsicBlur() {
    }

    /**
     * The element is ignored here, unlike RenderScript, which throws unless it is U8 or U8_4; this
     * stub always blurs four-channel pixels.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            // This stub throws IllegalArgumentException, whereas RenderScript throws
            // RSIllegalArgumentException, which is not a subclass of it.
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        mRadius = radius;
    }

    public void setInput(Allocation input) {
        mInput = input;
    }

    public void forEach(Allocation output) {
        final int width = mInput.mWidth;
        final int height = mInput.mHeight;
        final float[] kernel = createKernel();
        final int[] rows = new int[width * height];
        blurPass(mInput.mPixels, rows, width, height, kernel, true);
        blurPass(rows, output.mPixels, width, height, kernel, false);
    }

    private float[] createKernel() {
        final int r = (int) Math.ceil(mRadius);
        final float sigma = 0.4f * mRadius + 0.6f;
        final float[] kernel = new float[2 * r + 1];
        float sum = 0f;
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-(i * i) / (2f * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        return kernel;
    }

    private static void blurPass(int[] in, int[] out, int width, int height, float[] kernel, boolean horizontal) {
        final int r = kernel.length / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float a = 0f, red = 0f, green = 0f, blue = 0f;
                for (int k = -r; k <= r; k++) {
                    int sx = horizontal ? Math.min(width - 1, Math.max(0, x + k)) : x;
                    int sy = horizontal ? y : Math.min(height - 1, Math.max(0, y + k));
                    int color = in[sy * width + sx];
                    float w = kernel[k + r];
                    a += w * (color >>> 24);
                    red += w * ((color >> 16) & 0xff);
                    green += w * ((color >> 8) & 0xff);
                    blue += w * (color & 0xff);
                }
                out[y * width + x] = (Math.round(a) << 24) | (Math.round(red) << 16)
                        | (Math.round(green) << 8) | Math.round(blue);
            }
        }
    }
}
