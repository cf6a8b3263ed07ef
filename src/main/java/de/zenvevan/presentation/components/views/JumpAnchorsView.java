package de.zenvevan.presentation.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zenvevan.R;
import de.zenvevan.data.TimeAnchor;

import java.util.ArrayList;

/**
 * JumpAnchorsView - used to display TimeAnchor buttons in a LinearLayout.
 */
public class JumpAnchorsView extends LinearLayout {

    private LayoutInflater mInflater;
    private LinearLayout mJumpAnchorLayout;
    private JumpAnchorsViewDelegate mJumpAnchorsViewDelegate;

    /**
     * JumpAnchorsView constructor.
     *
     * @param context Context
     */
    public JumpAnchorsView(Context context) {
        super(context);
        init();
    }

    /**
     * JumpAnchorsView constructor.
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public JumpAnchorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * JumpAnchorsView constructor.
     *
     * @param context  Context
     * @param attrs    AttributeSet
     * @param defStyle int
     */
    public JumpAnchorsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Set JumpAnchorsViewDelegate.
     *
     * @param jumpAnchorsViewDelegate JumpAnchorsViewDelegate
     */
    public void setJumpAnchorsViewDelegate(JumpAnchorsViewDelegate jumpAnchorsViewDelegate) {
        mJumpAnchorsViewDelegate = jumpAnchorsViewDelegate;
    }

    /**
     * Inflate View infrastructure elements.
     */
    public void init() {
        mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.jump_anchors_layout, this, true);

        mJumpAnchorLayout = (LinearLayout) findViewById(R.id.jumpAnchorsLayout);
    }

    /**
     * Setup a button for each TimeAnchor that notifies the delegate when clicked; hides the view if there are none.
     *
     * @param timeAnchors ArrayList of type TimeAnchor
     */
    public void setupJumpAnchors(ArrayList<TimeAnchor> timeAnchors) {

        // Null or empty hides the whole view. A non-empty list does not set it back to VISIBLE.
        if (timeAnchors == null || timeAnchors.size() == 0) {
            setVisibility(GONE);
        } else {
            // Buttons are appended without removing existing children, so calling this twice
            // duplicates the anchors.
            for (final TimeAnchor timeAnchor : timeAnchors) {
                LinearLayout jumpAnchorButton = (LinearLayout) mInflater.inflate(R.layout.jump_anchor_button, mJumpAnchorLayout, false);

                TextView jumpAnchorTextView = (TextView) jumpAnchorButton.findViewById(R.id.jumpAnchorTextView);
                jumpAnchorTextView.setText(timeAnchor.formatTimeAnchorText());

                ImageView imageView = (ImageView) jumpAnchorButton.findViewById(R.id.jumpAnchorClockImageView);
                imageView.setColorFilter(getResources().getColor(R.color.gray_light));

                // The anchor is stored as the tag so code holding only the view can recover it.
                jumpAnchorButton.setTag(timeAnchor);

                jumpAnchorButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The delegate is read at click time, so it may be set after setup. While
                        // it is null, clicks do nothing.
                        if (mJumpAnchorsViewDelegate != null) {
                            mJumpAnchorsViewDelegate.timeAnchorViewButtonClicked(timeAnchor);
                        }
                    }
                });
                mJumpAnchorLayout.addView(jumpAnchorButton);
            }
        }

    }

    /**
     * Set visibility, only when there are anchor buttons.
     *
     * @param visibility int
     */
    public void setViewVisibility(int visibility) {
        // Requests are ignored while there are no buttons, so a view without anchors stays hidden.
        if (mJumpAnchorLayout.getChildCount() > 0) {
            this.setVisibility(visibility);
        }
    }

    /**
     * Interface to be notified about the action performed.
     */
    public interface JumpAnchorsViewDelegate {
        public void timeAnchorViewButtonClicked(TimeAnchor object);
    }
}
