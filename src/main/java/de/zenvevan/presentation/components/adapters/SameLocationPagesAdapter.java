/*
 * Displays a list of Page objects, each row showing the page title and a thumbnail that Picasso
 * loads from the page's thumb URL. setDataSet swaps the list and refreshes the view; a null list
 * counts as empty.
 */
package de.zenvevan.presentation.components.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.zenvevan.R;
import de.zenvevan.data.Page;

import java.util.ArrayList;

/**
 * Adapter for list of Pages.
 */
public class SameLocationPagesAdapter extends BaseAdapter {

    private Context mContext;
    private Bitmap mBitmap;
    private ArrayList<Page> mPages;
    private LayoutInflater mInflater;

    public SameLocationPagesAdapter(Context context, ArrayList<Page> pages) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mPages = pages;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return mPages == null ? 0 : mPages.size();
    }

    @Override
    public Object getItem(int pos) {
        return mPages == null ? null : mPages.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    public void setDataSet(ArrayList<Page> pages) {
        mPages = pages;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View recycledView, ViewGroup parent) {
        ViewHolder holder;

        // Rows are inflated only when no recycled view is given; the ViewHolder tag caches the
        // title and image views for reuse.
        if (recycledView == null) {
            recycledView = mInflater.inflate(R.layout.directory_list_item, parent, false);
            holder = new ViewHolder();

            holder.mTitle = (TextView) recycledView.findViewById(R.id.nameTxt);
            holder.mImage = (ImageView) recycledView.findViewById(R.id.image);
            recycledView.setTag(holder);

        } else {
            holder = (ViewHolder) recycledView.getTag();
        }

        Page page = mPages.get(position);
        holder.mTitle.setText(page.getTitle());

        // Picasso loads asynchronously and cancels any earlier request aimed at the same
        // ImageView, so a recycled row does not end up with another page's thumbnail.
        Picasso.with(mContext)
                .load(page.getThumbUrl())
                .into(holder.mImage);
        return recycledView;
    }

    private static class ViewHolder {
        public TextView mTitle;
        public ImageView mImage;
    }
}
