/*
 * Binds a flat list of messages to rows of the main_list_item layout, one row per message, with no
 * grouping. Each row shows the title, a time string from UtilsDate.formatMessageTime, and a
 * thumbnail that Picasso loads from the message's thumb URL, using a holder in the view tag so the
 * three child views are found once per inflation.
 */
package de.zenvevan.presentation.components.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.zenvevan.R;
import de.zenvevan.data.Message;
import de.zenvevan.utils.UtilsDate;

import java.util.ArrayList;

public class ActivitiesListAdapterSimple extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * Held as passed in; getCount and getItem treat null as empty, but getView indexes it
	 * directly.
	 */
	private ArrayList<Message> mActivities;
	
	private static class ViewHolder {
		ImageView mImageView;
		TextView mName;
		TextView mTime;
	}
	
	public ActivitiesListAdapterSimple(Context context, ArrayList<Message> activities) {
		mContext = context;
		mActivities = activities;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return mActivities != null ? mActivities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mActivities != null ? mActivities.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.main_list_item, parent, false);
            holder = new ViewHolder();
            holder.mImageView = (ImageView) convertView.findViewById(R.id.imageViewThumb);
            holder.mName = (TextView) convertView.findViewById(R.id.nameTxt);
            holder.mTime = (TextView) convertView.findViewById(R.id.timeTxt);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        
        Message activity = mActivities.get(position);
        
        holder.mName.setText(activity.getTitle());
        holder.mTime.setText(UtilsDate.formatMessageTime(activity,mContext));
        // Picasso is called on every bind, so a recycled row's image view is retargeted to the
        // current message's thumbnail.
        Picasso.with(mContext)
        .load(activity.getThumbUrl())
        .into(holder.mImageView);
		return convertView;
	}

	
	
}
