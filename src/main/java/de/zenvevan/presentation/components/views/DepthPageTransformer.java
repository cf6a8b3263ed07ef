package de.zenvevan.presentation.components.views;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer where the page leaving to the left slides away as usual and the page coming
 * from the right rises from behind it: it fades in and grows from 75% to full size.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) { // [-Infinity,-1) off-screen to the left
            view.setAlpha(0);
        } else if (position <= 0) { // [-1,0] default slide
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) { // (0,1]
            // The further right the page, the fainter it is.
            view.setAlpha(1 - position);

            // Counteract the default slide, so the page stays in place behind the current one.
            view.setTranslationX(pageWidth * -position);

            // Scale the page down (between MIN_SCALE and 1).
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else { // (1,+Infinity] off-screen to the right
            view.setAlpha(0);
        }
    }
}
