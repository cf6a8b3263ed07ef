/*
 * Inflates three text lines into a vertical layout and hides all of them at first. Each public
 * setter goes through setLineText, which sets the text and shows the line only when that text is
 * non-empty. Every constructor calls init, so the fields are set before any setter runs.
 */
package de.zenvevan.presentation.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zenvevan.R;
import de.zenvevan.utils.Utils;

/**
 * Info lines of a details screen: place, time and distance. Each line starts hidden and shows once
 * its setter gets a value.
 */
public class DetailsScreenInfoView extends LinearLayout {

    private TextView mPlaceTextView;
    private TextView mTimeTextView;
    private TextView mDistanceTextView;

    public DetailsScreenInfoView(Context context) {
        super(context);
        init();
    }

    public DetailsScreenInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailsScreenInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * findViewById works only after the inflate call, because that call attaches the layout to
     * this view.
     */
    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.details_screen_info_view, this, true);
        mPlaceTextView = (TextView) findViewById(R.id.info_place_text);
        mTimeTextView = (TextView) findViewById(R.id.info_time_text);
        mDistanceTextView = (TextView) findViewById(R.id.info_distance_text);

        // Hidden lines take no space, so a line that is never filled leaves no gap.
        mPlaceTextView.setVisibility(GONE);
        mTimeTextView.setVisibility(GONE);
        mDistanceTextView.setVisibility(GONE);
    }

    public void setPLaceText(String place) {
        setLineText(mPlaceTextView, place);
    }

    public void setTimeText(String time) {
        setLineText(mTimeTextView, time);
    }

    /**
     * @param distance distance in kilometres; 0 (unknown) hides the line
     */
    public void setDistance(double distance) {
        // Only values above zero are formatted; 2.5, for example, goes through details_distance.
        // Zero or a negative value passes null, which hides the line.
        setLineText(mDistanceTextView, distance > 0 ? getResources().getString(R.string.details_distance, distance) : null);
    }

    /**
     * The text is set even when it is empty, so an earlier value is cleared when the line is
     * hidden again.
     */
    private void setLineText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(Utils.isNullOrEmpty(text) ? GONE : VISIBLE);
    }
}
