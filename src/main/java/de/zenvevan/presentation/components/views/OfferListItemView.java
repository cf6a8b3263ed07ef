/*
 * Offer tile showing a name, an optional rotated banderole with a gradient, a favorite star, and a
 * background image loaded through Picasso. updateView is the entry point and calls the banderole
 * and blur steps. The blur view first shows a placeholder color. Only after Picasso reports
 * success is the bottom strip of the loaded bitmap cropped and blurred into it.
 */
package de.zenvevan.presentation.components.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.zenvevan.R;
import de.zenvevan.data.Banderole;
import de.zenvevan.data.OfferContent;
import de.zenvevan.utils.BlurEffect;
import de.zenvevan.utils.Constants;
import de.zenvevan.utils.Utils;
import de.zenvevan.utils.UtilsGUI;

public class OfferListItemView extends RelativeLayout {

    private ImageView mBackgroundImageView;
    private TextView mNameTextView;
    private TextView mBanderoleTextView;
    private LinearLayout mBanderoleViewLayout;
    private ImageView mBlurImageView;
    private ImageView mFavoriteImageView;

    public OfferListItemView(Context context) {
        super(context);
        init();
    }

    public OfferListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OfferListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.offer_item_view, this, true);
        mBackgroundImageView = (ImageView) findViewById(R.id.offer_image_view);
        mNameTextView = (TextView) findViewById(R.id.offer_name_text_view);
        mBanderoleViewLayout = (LinearLayout) findViewById(R.id.offer_banderole_layout);
        mBanderoleTextView = (TextView) findViewById(R.id.offer_banderole_text);
        mBlurImageView = (ImageView) findViewById(R.id.blur_image_view);
        mFavoriteImageView = (ImageView) findViewById(R.id.favoriteImageView);
        mNameTextView.setTypeface(Utils.loadFontFromAssets(Constants.FONT_ROBOTO_LIGHT));
    }

    public void updateView(final OfferContent offer) {
        mNameTextView.setText(offer.getOfferContentName());
        styleBanderoleView(offer.getBanderole());
        applyBlurEffect(offer.getOfferContentImageUrl());
        mFavoriteImageView.setVisibility(offer.isFavorite() ? VISIBLE : GONE);
    }

    /**
     * A null banderole hides the band. Otherwise it gets a gradient from start to end color and
     * its text, and is rotated 45 degrees.
     */
    public void styleBanderoleView(final Banderole banderole) {
        if (banderole == null) {
            mBanderoleViewLayout.setVisibility(GONE);
        } else {
            mBanderoleViewLayout.setVisibility(VISIBLE);
            UtilsGUI.addGradientOnView(mBanderoleViewLayout, banderole.getStartColor(), banderole.getEndColor());
            mBanderoleTextView.setText(banderole.getText());
            mBanderoleViewLayout.setRotation(45f);
        }
    }

    public void applyBlurEffect(final String imageUrl) {
        // the bottom strip of the loaded image, as high as the blur view, is blurred into the blur view
        mBlurImageView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.offer_image_placeholder_light)));
        // fit() waits until the background view has been measured and scales to its size.
        // centerCrop fills it completely, so the loaded bitmap matches the view's dimensions.
        Picasso.with(getContext()).load(imageUrl).fit().centerCrop().into(mBackgroundImageView, new Callback.EmptyCallback() {
            @Override
            public void onSuccess() {
                // Assumes the drawable Picasso set is a BitmapDrawable.
                Bitmap tempImage = ((BitmapDrawable) mBackgroundImageView.getDrawable()).getBitmap();
                // Example: with a 600x400 bitmap and a blur view 80 high, the offset is 320 and
                // the crop covers rows 320 to 399 at full width. The blur view's height must be
                // between 1 and the bitmap height, or createBitmap throws.
                int cropHeight = mBlurImageView.getHeight();
                int offSetHeight = tempImage.getHeight() - cropHeight;
                Bitmap croppedBitmap = Bitmap.createBitmap(tempImage, 0, offSetHeight, tempImage.getWidth(), cropHeight);
                BlurEffect.apply(croppedBitmap, mBlurImageView);
            }
        });
    }
}
