package de.zenvevan.presentation.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import de.zenvevan.R;

/**
 * Small pie showing how much of a time interval has elapsed: a circle outline with the elapsed
 * part filled, clockwise from twelve o'clock.
 */
public class PieChartView extends View {

    private final Paint mOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private double mElapsedRatio;

    public PieChartView(Context context) {
        super(context);
        init();
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        int color = getResources().getColor(R.color.info_color);
        mOutlinePaint.setColor(color);
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mSlicePaint.setColor(color);
        mSlicePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param elapsedRatio elapsed part of the interval, from 0 to 1
     * @param startMillis  start of the interval the ratio was computed for
     * @param endMillis    end of the interval the ratio was computed for
     */
    public void createPieChartView(double elapsedRatio, long startMillis, long endMillis) {
        mElapsedRatio = elapsedRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mOutlinePaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * inset;
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + inset;
        float top = getPaddingTop() + inset;
        mBounds.set(left, top, left + size, top + size);

        canvas.drawArc(mBounds, -90, (float) (360 * mElapsedRatio), true, mSlicePaint);
        canvas.drawOval(mBounds, mOutlinePaint);
    }
}
