/*
 * Blurs a bitmap into an ImageView with RenderScript's intrinsic Gaussian blur, after scaling it
 * so its larger side is 100 pixels. The RenderScript context and blur script are created once on
 * first use and shared by every later call. All work runs synchronously on the calling thread.
 */
package de.zenvevan.utils;

import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

public final class BlurEffect {
    private static final int DEFAULT_BLUR_RADIUS = 10;
    private static final float DEFAULT_MAX_IMAGE_SIZE = 100f;

    private static ScriptIntrinsicBlur sIntrinsicBlur;

    private static RenderScript sRenderScript;

    /**
     * Uses ApplicationProvider.context(), which must be set before the first blur.
     */
    private static void initRenderScript() {
        if(sRenderScript == null) {
            sRenderScript = RenderScript.create(ApplicationProvider.context());
            sIntrinsicBlur = ScriptIntrinsicBlur.create(sRenderScript,Element.U8_4(sRenderScript));
        }
    }

    public static void apply(final Bitmap bitmap,final ImageView blurImageView) {
       apply(bitmap,blurImageView,DEFAULT_BLUR_RADIUS);
    }

    /**
     * The radius must lie in the range ScriptIntrinsicBlur accepts, above 0 and at most 25; the
     * default is 10.
     */
    public static void apply(final Bitmap bitmap,final ImageView blurImageView,final int radius) {
        initRenderScript();

        Bitmap inputBitmap = scaleDown(bitmap);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        Allocation tmpIn = Allocation.createFromBitmap(sRenderScript, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(sRenderScript, outputBitmap);

        //Intrinsic Gausian blur filter
        sIntrinsicBlur.setRadius(radius);
        sIntrinsicBlur.setInput(tmpIn);
        sIntrinsicBlur.forEach(tmpOut);

        tmpOut.copyTo(outputBitmap);

        blurImageView.setImageBitmap(outputBitmap);
    }

    public static Bitmap scaleDown(Bitmap input) {
        final float scaleX = DEFAULT_MAX_IMAGE_SIZE / input.getWidth();
        final float scaleY = DEFAULT_MAX_IMAGE_SIZE / input.getHeight();

        // The smaller factor keeps the aspect ratio: 400x200 gives factors 0.25 and 0.5, so the
        // result is 100x50, while a 50x40 image is enlarged to 100x80.
        final float scaleXY = Math.min(scaleX, scaleY);

        final int imageWidth = Math.round(input.getWidth() * scaleXY);
        final int imageHeight = Math.round(input.getHeight() * scaleXY);

        return Bitmap.createScaledBitmap(input,imageWidth,imageHeight,false);
    }
}
