/*
 * Supplies a ViewPager with one ImageView page per Image; each page is built fresh in
 * instantiateItem and added to the container at full size. The page view itself is the key object,
 * so isViewFromObject compares by identity and destroyItem removes that same view. A tap on a page
 * passes that page's position to the listener set with setOnImageClickListener. The list is kept
 * by reference and getCount reads its size each time, so a change to it should be followed by
 * notifyDataSetChanged.
 */
package de.zenvevan.presentation.components.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import de.zenvevan.data.Image;
import de.zenvevan.services.storrage.FileManager;

import java.util.ArrayList;

/**
 * Pager adapter with one image page per Image: local images come from their resource id, others
 * are loaded from their URL.
 */
public class ImagesPagesAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<Image> mImagesList;
    private ViewPagerImageClickedListener mImageClickListener;

    public ImagesPagesAdapter(Context context, ArrayList<Image> imagesList) {
        mContext = context;
        mImagesList = imagesList;
    }

    @Override
    public int getCount() {
        return mImagesList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * position is final so that the click listener created below can capture it.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        Image image = mImagesList.get(position);
        // Local images are set at once from their resource id; every other image goes through
        // Picasso, which loads the URL asynchronously into the view.
        if (image.getImageType() == FileManager.ImageType.LOCAL_IMAGE) {
            imageView.setImageResource(image.getImageResId());
        } else {
            Picasso.with(mContext).load(image.getImageUrl()).into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a listener is set.
                if (mImageClickListener != null) {
                    mImageClickListener.imageViewClicked(position);
                }
            }
        });

        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public ArrayList<Image> getImagesList() {
        return mImagesList;
    }

    public void setOnImageClickListener(ViewPagerImageClickedListener imageClickListener) {
        mImageClickListener = imageClickListener;
    }

    /**
     * Receives the position of the tapped image.
     */
    public interface ViewPagerImageClickedListener {
        void imageViewClicked(int position);
    }
}
