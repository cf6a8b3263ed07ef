/*
 * Row view for one pinboard post. It inflates post_list_item once in init, then offers independent
 * setters that the caller uses to fill in the title, author, date, answer count, avatar and
 * reply/report buttons. The setters do not depend on each other. The caller decides the visibility
 * of the answer count, the buttons and the separator. init must run before any setter, and each
 * constructor calls it.
 */
package de.zenvevan.presentation.components.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.zenvevan.R;
import de.zenvevan.utils.Constants;
import de.zenvevan.utils.Utils;
import de.zenvevan.utils.UtilsDate;

import org.joda.time.DateTime;

/**
 * A view to display a pinboard post object
 */
public class NormalPostItemList extends LinearLayout {

    private TextView mTitle;
    private TextView mProfileNameTextView;
    private TextView mAnswersCount;
    private TextView mPostDateTextView;
    private ImageButton mReportButton;
    private ImageButton mReplyButton;
    private CircleImageView mImageView;
    private View mSeparatorView;

    public NormalPostItemList(Context context) {
        super(context);
        init();
    }

    public NormalPostItemList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NormalPostItemList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * Inflates the layout with this view as attached root and binds the children. The light font
     * set here stays for the life of the view.
     */
    public void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.post_list_item, this, true);
        mTitle = (TextView) findViewById(R.id.postTitleTextView);
        mProfileNameTextView = (TextView) findViewById(R.id.postProfileNameTextView);
        mPostDateTextView = (TextView) findViewById(R.id.postDateTextView);
        mImageView = (CircleImageView) findViewById(R.id.circle_image_view);
        mReplyButton = (ImageButton) findViewById(R.id.postReplyImageButton);
        mReportButton = (ImageButton) findViewById(R.id.postReportImageButton);
        mAnswersCount = (TextView) findViewById(R.id.answerCountTxt);
        mSeparatorView = findViewById(R.id.post_seprataor_view);
        mTitle.setTypeface(Utils.loadFontFromAssets(Constants.FONT_ROBOTO_LIGHT));
        mProfileNameTextView.setTypeface(Utils.loadFontFromAssets(Constants.FONT_ROBOTO_LIGHT));
        mPostDateTextView.setTypeface(Utils.loadFontFromAssets(Constants.FONT_ROBOTO_LIGHT));
    }

    public void setTitle(final String title) {
        mTitle.setText(title);
    }

    public void setProfileName(final String pinboardPostProfileName) {
        // The localized R.string.by resource is the format pattern, and the profile name fills its
        // placeholder.
        mProfileNameTextView.setText(String.format(getResources().getString(R.string.by), pinboardPostProfileName));
    }

    public void setImage(final String pinboardPostProfileImageUrl) {
        // Picasso loads asynchronously into the circular view. setImageBitmap is the direct route
        // for an image already in memory.
        Picasso.with(getContext()).load(pinboardPostProfileImageUrl).into(mImageView);
    }

    public void setImageBitmap(final Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    public void setClickListenerOnReplyButton(final OnClickListener clickListener) {
        mReplyButton.setOnClickListener(clickListener);
    }

    public void setClickListenerOnReportButton(final OnClickListener clickListener) {
        mReportButton.setOnClickListener(clickListener);
    }

    /**
     * Expects one of the View constants VISIBLE, INVISIBLE or GONE. The same holds for the other
     * visibility setters below.
     */
    public void setAnswersCountTextViewVisibility(final int visibilityFlag) {
        mAnswersCount.setVisibility(visibilityFlag);
    }

    public void setAnswersCountText(final String answerCount) {
        mAnswersCount.setText(answerCount);
    }

    public void setReplyButtonVisibility(final int visibilityFlag) {
        mReplyButton.setVisibility(visibilityFlag);
    }

    public void setReportButtonVisibility(final int visibilityFlag) {
        mReportButton.setVisibility(visibilityFlag);
    }

    public void setReportButtonColorFilter(final int color) {
        // Tints the report button icon with the given color int.
        mReportButton.setColorFilter(color);
    }

    public void setSeparatorViewVisibility(final int visibilityFlag) {
        mSeparatorView.setVisibility(visibilityFlag);
    }

    public void setPostDate(final DateTime postDate) {
        // The DateTime's millis are formatted with the day-month-year hour-minute flags. postDate
        // must not be null, because getMillis is called on it.
        mPostDateTextView.setText(UtilsDate.parseDateMillisToLocalizedDateFormat(postDate.getMillis(),
                UtilsDate.FORMAT_FLAGS_DD_MM_YY_HH_MM));
    }
}
