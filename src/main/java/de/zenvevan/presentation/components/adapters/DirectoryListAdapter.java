/*
 * Shows the children of one DirectoryFolder as list rows, each rendered by a MainListItemView from
 * the child's DirectoryContent and title. setDataSet swaps the folder and refreshes the list, and
 * a null folder yields zero rows through computeListSize.
 */
package de.zenvevan.presentation.components.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.zenvevan.R;
import de.zenvevan.data.DirectoryContent;
import de.zenvevan.data.DirectoryFolder;
import de.zenvevan.presentation.components.views.MainListItemView;

public class DirectoryListAdapter extends BaseAdapter {
	
	private DirectoryFolder mDirectory;
	private LayoutInflater mLayoutInflater;

	private final static class ViewHolder {
		MainListItemView mMainListItemView;
	}
	
	public DirectoryListAdapter(Context context, DirectoryFolder directory) {
		this.mDirectory = directory;
		this.mLayoutInflater = LayoutInflater.from(context);
	}
	
	/**
	 * The count comes from getChildrenCount while rows are read from getChildren, so the two must
	 * agree for every position.
	 */
	public int computeListSize() {
		return mDirectory == null ? 0 : mDirectory.getChildrenCount();
	}
	
	public void setDataSet(DirectoryFolder directory) {
		mDirectory = directory;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return computeListSize();
	}

	@Override
	public Object getItem(int position) {
		return mDirectory.getChildren().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.main_list_item, parent, false);
			holder = new ViewHolder();
			holder.mMainListItemView = ((MainListItemView) convertView.findViewById(R.id.mainListItemView));
			convertView.setTag(holder);
		} else holder = ((ViewHolder) convertView.getTag());
		
		DirectoryContent directoryContent = mDirectory.getChildren().get(position);
		// The title is passed separately because the search adapter binds the same content type
		// with formatTitleForSearch instead.
		holder.mMainListItemView.updateItemWithDirectoryContent(directoryContent, directoryContent.getTitle());
		
		return convertView;
	}

}
