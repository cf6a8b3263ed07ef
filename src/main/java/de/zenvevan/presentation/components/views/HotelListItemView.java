package de.zenvevan.presentation.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.zenvevan.R;
import de.zenvevan.data.Hotel;

/**
 * View for the hotel objects from the hotels list.
 *
 * @see de.zenvevan.data.Hotel
 */
public class HotelListItemView extends RelativeLayout {

    private TextView mDetailsTextView;
    private TextView mNameTextView;
    private ImageView mImageView;

    /**
     * View constructor.
     *
     * @param context Context
     */
    public HotelListItemView(Context context) {
        super(context);
        init();
    }

    /**
     * View constructor.
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public HotelListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * View constructor.
     *
     * @param context  Context
     * @param attrs    AttributeSet
     * @param defStyle int
     */
    public HotelListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflate View and initialize fields.
     */
    public void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.hotel_item_view, this, true);

        mImageView = (ImageView) findViewById(R.id.hotel_image);
        mDetailsTextView = (TextView) findViewById(R.id.hotel_description);
        mNameTextView = (TextView) findViewById(R.id.hotel_name);
    }

    /**
     * Update View with Hotel data.
     *
     * @param hotel Hotel
     */
    public void updateHotelDetails(Hotel hotel) {
        mNameTextView.setText(hotel.getName());
        // With address1 "A", zip "Z" and city "C", this gives "A, Z C". An empty address1 gives "Z
        // C". getAddress1 must be non-null because equals is called on it.
        String hotelDetails = (hotel.getAddress1().equals("") ? "" : hotel.getAddress1() + ", ") + hotel.getZip() + " " + hotel.getCity();
        mDetailsTextView.setText(hotelDetails);
        setImage(hotel.getImageUrl());
    }

    /**
     * Update ImageView with an image url
     *
     * @param imageUrl String - image URL
     */
    public void setImage(String imageUrl) {
        // Picasso loads asynchronously, so the image may appear after this returns.
        Picasso.with(getContext()).load(imageUrl).into(mImageView);
    }

}
