/*
 * Lists conventions with a name, a Picasso-loaded thumbnail and an about button per row, using
 * ArrayAdapter's own item list as the data store. Clicks on the about button go to the single
 * delegate set through setDelegate and are ignored while none is set.
 */
package de.zenvevan.presentation.components.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.zenvevan.R;
import de.zenvevan.data.Convention;

import java.util.ArrayList;
import java.util.List;

public class ConventionsListAdapter extends ArrayAdapter<Convention> {
	private LayoutInflater mInflater;
	private Context mContext;
	
	/**
	 * Optional listener checked at click time, so it can be set or replaced after rows have been
	 * built.
	 */
	private ConventionsAdapterButtonsDelegate mDelegate;
	
	public interface ConventionsAdapterButtonsDelegate {
		void aboutButtonClicked(Convention convention, int buttonPosition);
	}
	
	
	private static class ViewHolder {
		ImageView mImage;
        TextView mName;
		ImageButton mAboutButton;
	}
	
	public ConventionsListAdapter(Context context, List<Convention> objects) {
		// ArrayAdapter uses this layout id only in its default getView, which is overridden here;
		// the list passed in becomes the adapter's item store.
		super(context, R.layout.convention_list_item, objects);
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        if (convertView == null) {
        	holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.convention_list_item, parent, false);
            holder.mImage = (ImageView) convertView.findViewById(R.id.image);
            holder.mName = (TextView) convertView.findViewById(R.id.conventionName);
            holder.mAboutButton = (ImageButton) convertView.findViewById(R.id.aboutButton);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        final Convention convention = getItem(position);
        holder.mName.setText(convention.getTitle());
        // A new listener is attached on every bind so a recycled button reports this row's
        // convention, not the one the view was first built for.
        holder.mAboutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mDelegate != null) {
					// The position passed on is one-based: the first row reports 1.
					mDelegate.aboutButtonClicked(convention, position+1);
				}
			}
		});
        Picasso.with(mContext)
        .load(convention.getThumbUrl())
        .into(holder.mImage);
		return convertView;
	}
	
	/**
	 * Replaces all items by clearing, adding in order, and then notifying once; a null list throws
	 * in the loop after clear has already run.
	 */
	public void updateDateSet(ArrayList<Convention> items) {
        clear();
		for (Convention convention : items) {
			add(convention);
		}
		notifyDataSetChanged();
	}
	
	public void setDelegate(ConventionsAdapterButtonsDelegate delegate) {
		mDelegate = delegate;
	}
	
}
