/*
 * Builds one list row from either a stream Message or a DirectoryContent. It inflates a fixed
 * layout once, then reconfigures the child views on each update. Both update methods set the place
 * text, the title with optional favorite and convention icons, and a thumbnail loaded through
 * Picasso. Only the Message path shows a time line and an elapsed-time pie chart. The two
 * dimension constants are read from application resources when the class is loaded, so
 * ApplicationProvider must already hold a context before this class is first touched.
 */
package de.zenvevan.presentation.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.zenvevan.R;
import de.zenvevan.data.BaseObjects;
import de.zenvevan.data.DirectoryContent;
import de.zenvevan.data.Message;
import de.zenvevan.data.Page;
import de.zenvevan.services.webservice.WSConstants;
import de.zenvevan.utils.ApplicationProvider;
import de.zenvevan.utils.Constants;
import de.zenvevan.utils.StringUtils;
import de.zenvevan.utils.Utils;
import de.zenvevan.utils.UtilsDate;
import de.zenvevan.utils.UtilsGUI;

/**
 * Layout class for the streams list rows.
 */
public class MainListItemView extends LinearLayout {

    /**
     * Fixed part of the first-line indent of the title, added whenever at least one detail icon is
     * shown.
     */
    private static final int DEFAULT_DETAIL_IMAGE_INFO_RIGHT_MARGIN =
            ApplicationProvider.context().getResources().getDimensionPixelSize(R.dimen.margin_right_image_info);
    /**
     * Width of one detail icon: each visible icon (favorite, convention) adds this once to the
     * first-line indent of the title.
     */
    public static final int DEFAULT_DETAIL_IMAGE_INFO_SIZE_WIDTH =
            ApplicationProvider.context().getResources().getDimensionPixelSize(R.dimen.image_list_small);

    private ImageView mImage;
    private TextView mName;
    private TextView mTime;
    private TextView mPlace;
    private ImageView mPlaceImage;
    private PieChartView mElapsedTime;
    private ImageView mClockImageView;
    private ImageView mConventionTypeImageView;
    private ImageView mFavoriteImageView;
    /**
     * Holds the favorite and convention icons; it is hidden when neither is shown so that the
     * title is not indented.
     */
    private LinearLayout mDetailsImagesLinearLayout;
    private LinearLayout mTimeLinearLayout;

    public MainListItemView(final Context context) {
        super(context);
        init();
    }

    public MainListItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainListItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MainListItemView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Shared by all four constructors, so every update method can rely on the fields being bound.
     * The layout is inflated with this view as root and attached, which is why findViewById on
     * this view finds its children.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.main_list_item_view, this, true);
        mImage = (ImageView) findViewById(R.id.imageViewThumb);
        mName = (TextView) findViewById(R.id.nameTxt);
        mTime = (TextView) findViewById(R.id.timeTxt);
        mPlace = (TextView) findViewById(R.id.place);
        mPlaceImage = (ImageView) findViewById(R.id.placeImage);
        mElapsedTime = (PieChartView) findViewById(R.id.pieChart);
        mClockImageView = (ImageView) findViewById(R.id.clockImageView);
        mConventionTypeImageView = (ImageView) findViewById(R.id.conventionTypeImageView);
        mFavoriteImageView = (ImageView) findViewById(R.id.favoriteImageView);
        mDetailsImagesLinearLayout = (LinearLayout) findViewById(R.id.detailsImagesLayout);
        mTimeLinearLayout = (LinearLayout) findViewById(R.id.timeLayout);
        // The clock tint and the title font are set only here, once per view, and no update
        // changes them.
        mClockImageView.setColorFilter(getResources().getColor(R.color.info_color));
        mName.setTypeface(Utils.loadFontFromAssets(Constants.FONT_ROBOTO_LIGHT));
    }

    /**
     * Method to style the title when are displayed some of the details image.
     * Favorite star and/or convention type image.
     * @param title item title
     * @param isFavorite determine if the item has to display the favorite image.
     * @param isConvention determine if the item has to display the convention type image.
     */
    private void styleTitleForDetailsImages(final String title, final boolean isFavorite, final boolean isConvention) {
        mConventionTypeImageView.setVisibility(isConvention ? VISIBLE : GONE);
        mFavoriteImageView.setVisibility(isFavorite ? VISIBLE : GONE);

        // set indentation
        int firstLineIndentationNecessary = DEFAULT_DETAIL_IMAGE_INFO_RIGHT_MARGIN;

        if (isFavorite && isConvention) {
            // Shifting left by one doubles the width, to make room for two icons side by side.
            firstLineIndentationNecessary += (DEFAULT_DETAIL_IMAGE_INFO_SIZE_WIDTH << 1);
            setTitle(UtilsGUI.createFirstLineIndentedText(title, firstLineIndentationNecessary));
            mDetailsImagesLinearLayout.setVisibility(View.VISIBLE);
        } else if (!isFavorite && !isConvention) {
            setTitle(title);
            mDetailsImagesLinearLayout.setVisibility(View.GONE);
        } else {
            firstLineIndentationNecessary += DEFAULT_DETAIL_IMAGE_INFO_SIZE_WIDTH;
            setTitle(UtilsGUI.createFirstLineIndentedText(title, firstLineIndentationNecessary));
            mDetailsImagesLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes a CharSequence so that it accepts both a plain String and the indented text returned
     * by UtilsGUI.createFirstLineIndentedText. The view is hidden when the text is null or empty.
     */
    private void setTitle(final CharSequence title) {
        final int titleVisibilityFlag = (title == null || title.toString().isEmpty()) ? GONE : VISIBLE;
        mName.setText(title);
        mName.setVisibility(titleVisibilityFlag);
    }

    /**
     * Method to display the formatted time in the according language format.
     * @param message stream message
     */
    private void displayTime(final Message message) {
        // A null result hides the whole time row, its text and the clock icon together.
        String time = UtilsDate.formatMessageTime(message, getContext());
        int timeVisibilityFlag = (time == null) ? GONE : VISIBLE;

        mTimeLinearLayout.setVisibility(timeVisibilityFlag);
        mTime.setText(time);
        mClockImageView.setVisibility(timeVisibilityFlag);
        mTime.setVisibility(timeVisibilityFlag);

        // Start and end are converted to local millis and passed to UtilsDate.ratioOfElapsedTime.
        // The pie chart is drawn only when that ratio is positive and the message flags both start
        // and end time as shown.
        long startMillisLocal = UtilsDate.getLocalMillis(message.getStart());
        long endMillisLocal = UtilsDate.getLocalMillis(message.getEnd());
        double elapsedTimePercentageAngle = UtilsDate.ratioOfElapsedTime(startMillisLocal, endMillisLocal);

        if (elapsedTimePercentageAngle > 0 && message.getShowStartTime() && message.getShowEndTime()) {
            mElapsedTime.createPieChartView(elapsedTimePercentageAngle, startMillisLocal, endMillisLocal);
            mElapsedTime.setVisibility(VISIBLE);
            // This must run after the clock's visibility is set above, because the pie chart takes
            // the clock's place whenever it is drawn.
            mClockImageView.setVisibility(GONE);
        } else {
            mElapsedTime.setVisibility(GONE);
        }
    }

    private void stylePlaceNameView(final String placeNameString) {
        final int placeNameVisibilityFlag = Utils.isNullOrEmpty(placeNameString) ? GONE : VISIBLE;
        mPlace.setText(placeNameString);
        mPlaceImage.setVisibility(placeNameVisibilityFlag);
        mPlace.setVisibility(placeNameVisibilityFlag);
    }

    public void updateItemWithActivity(final Message message) {
        // Place and place name are merged into one string. A null or empty result hides both the
        // place text and its icon.
        String placeNamesString = StringUtils.formatPlaceNameString(message.getPlace(), message.getPlaceName());
        stylePlaceNameView(placeNamesString);

        // By De Morgan this is true only when the type is non-empty and contains
        // API_CONVENTION_MESSAGE. The empty check short-circuits before contains is called on a
        // null type.
        boolean isConvention = !(Utils.isNullOrEmpty(message.getType()) || !message.getType().contains(WSConstants.API_CONVENTION_MESSAGE));
        styleTitleForDetailsImages(message.getTitle(), message.isFavorite(), isConvention);
        displayTime(message);
        Picasso.with(getContext()).load(message.getThumbUrl()).into(mImage);
    }

    /**
     * The title comes from the directoryTitle argument, not from the content. The convention icon
     * is always off, so at most the favorite icon is shown. styleTitleForDetailsImages then sets
     * the favorite icon's visibility again from isFavorite.
     */
    public void updateItemWithDirectoryContent(final DirectoryContent directoryContent, final String directoryTitle) {
        mConventionTypeImageView.setVisibility(GONE);
        mFavoriteImageView.setVisibility(GONE);
        mTimeLinearLayout.setVisibility(GONE);
        styleTitleForDetailsImages(directoryTitle, directoryContent.isFavorite(), false);

        String placeNames = null;
        // Only PAGE objects carry place data. For every other type, null is passed, which hides
        // the place views.
        if (directoryContent.getObjectType() == BaseObjects.OBJECT_TYPE.PAGE) {
            Page pageDBObject = (Page) directoryContent;
            placeNames = StringUtils.formatPlaceNameString(pageDBObject.getPlace(), pageDBObject.getPlaceName());
        }
        stylePlaceNameView(placeNames);
        Picasso.with(getContext()).load(directoryContent.getThumbUrl()).into(mImage);
    }

}
