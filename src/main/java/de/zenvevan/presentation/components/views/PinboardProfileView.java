/*
 * Pinboard profile header with an avatar, author name, registration date and an image-select
 * button, all inflated once in init. The image-URL and name setters skip null or empty input and
 * keep whatever is already shown. getProfileImageView gives callers the avatar view so they can
 * set an image directly.
 */
package de.zenvevan.presentation.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.zenvevan.R;
import de.zenvevan.utils.Utils;

public class PinboardProfileView extends RelativeLayout {

    private CircleImageView mProfileImage;
    private TextView mNameTextView;
    private TextView mDateTextView;
    private Button mSelectImageButton;

    public PinboardProfileView(Context context) {
        super(context);
        init();
    }

    public PinboardProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinboardProfileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.pinboard_profile_layout, this, true);
        mNameTextView = (TextView) findViewById(R.id.profile_author_text_view);
        mDateTextView = (TextView) findViewById(R.id.profile_date_text_view);
        mProfileImage = (CircleImageView) findViewById(R.id.profile_image_view);
        mSelectImageButton = (Button) findViewById(R.id.profile_image_select_button);
    }

    public void setProfileImageUrl(final String url) {
        // A null or empty URL leaves the current avatar in place and starts no Picasso request.
        if (!Utils.isNullOrEmpty(url)) {
            Picasso.with(getContext()).load(url).into(mProfileImage);
        }
    }

    public void setDateText(final String date) {
        // The date is inserted into the profile_registration_date format string. Unlike the other
        // setters, it has no empty check.
        mDateTextView.setText(String.format(getContext().getString(R.string.profile_registration_date), date));
    }

    public void setAuthorName(final String name) {
        // A null or empty name keeps the previous text.
        if (!Utils.isNullOrEmpty(name)) {
            mNameTextView.setText(name);
        }
    }

    public CircleImageView getProfileImageView() {
        return mProfileImage;
    }
}
