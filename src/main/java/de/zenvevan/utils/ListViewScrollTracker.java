package de.zenvevan.utils;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;

/**
 * Tells how far a list's rows moved between two scroll events, from the tops of the rows that
 * were visible both times.
 */
public class ListViewScrollTracker {

    private AbsListView mListView;
    private SparseIntArray mPositions;

    public ListViewScrollTracker(AbsListView listView) {
        mListView = listView;
    }

    /**
     * Returns the pixels the rows moved since the previous call: negative when they moved up,
     * positive when down, and 0 on the first call or when no row stayed visible.
     */
    public int calculateIncrementalOffset(int firstVisiblePosition, int visibleItemCount) {
        SparseIntArray previousPositions = mPositions;
        mPositions = new SparseIntArray();

        for (int i = 0; i < visibleItemCount; i++) {
            View child = mListView.getChildAt(i);
            if (child != null) {
                mPositions.put(firstVisiblePosition + i, child.getTop());
            }
        }

        if (previousPositions != null) {
            for (int i = 0; i < previousPositions.size(); i++) {
                int position = previousPositions.keyAt(i);
                int index = mPositions.indexOfKey(position);
                if (index >= 0) {
                    return mPositions.valueAt(index) - previousPositions.valueAt(i);
                }
            }
        }
        return 0;
    }
}
