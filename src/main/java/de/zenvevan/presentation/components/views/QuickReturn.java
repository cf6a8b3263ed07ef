/*
 * Keeps a floating view lined up with an ExpandableListView that scrolls beneath it. The global
 * layout listener waits until the floating view has a measured height. It then adds an empty,
 * non-selectable header of that height once, so the first rows start below the floating view. The
 * scroll listener moves the floating view by the offset from ListViewScrollTracker and snaps it
 * back to its layout top margin whenever list position 0 is visible. Callers get both listeners
 * from the make methods and register them on the view tree observer and on the list.
 */
package de.zenvevan.presentation.components.views;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import de.zenvevan.utils.ListViewScrollTracker;
import de.zenvevan.utils.LogPrinter;

public class QuickReturn {

	private static final int ANIMATION_DURATION_MILLIS = 250;

	private enum QuickReturnState {
		ONSCREEN, OFFSCREEN, RETURNING
	}

	private final ExpandableListView listView;
	private final View quickReturnView;

	private FrameLayout.LayoutParams realHeaderLayoutParams;

	private int calculatedHeight;
	private boolean isScrollComputed;

	private int quickReturnHeight;
	private Context mContext;
	private ListViewScrollTracker mListViewScrollTracker;

	private boolean mFirstGlobalLayoutPerformed;

	public QuickReturn(Context context, ExpandableListView listView, View quickReturnView) {
		this.listView = listView;
		this.quickReturnView = quickReturnView;
		// The floating view's layout params must be FrameLayout.LayoutParams, or this cast throws;
		// their topMargin is the resting position used on scroll.
		realHeaderLayoutParams = (FrameLayout.LayoutParams) quickReturnView.getLayoutParams();
		mContext = context;
		mListViewScrollTracker = new ListViewScrollTracker(listView);
	}

	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {

			// The height is re-read on every layout pass, even after the header exists.
			quickReturnHeight = quickReturnView.getHeight();
			// Once the quick return view has a height, reserve the same space at the top of the list
			if (!mFirstGlobalLayoutPerformed && quickReturnHeight > 0) {
				// Setting the flag first means a later layout pass can never add a second header.
				mFirstGlobalLayoutPerformed = true;
				View fakeHeaderView = new View(mContext);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						quickReturnHeight);
				fakeHeaderView.setLayoutParams(params);
				// Passing false as isSelectable keeps the spacer from being clicked or focused
				// like a real row.
				listView.addHeaderView(fakeHeaderView, null, false);
			}
		}
	};

	public ViewTreeObserver.OnGlobalLayoutListener makeOnGlobalLayoutListener() {
		return onGlobalLayoutListener;
	}

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		private QuickReturnState quickReturnState = QuickReturnState.ONSCREEN;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// While the list's first position (the placeholder header) is visible, the floating
			// view is put back at its place over it.
			if (firstVisibleItem == 0) {
				// The view moves by the gap to its margin; for example, with topMargin 0 and
				// getTop() -40 it shifts by 40 and rests at 0 again.
				quickReturnView.offsetTopAndBottom(realHeaderLayoutParams.topMargin - quickReturnView.getTop());
				return;
			}

			int incrementalOffset = mListViewScrollTracker.calculateIncrementalOffset(firstVisibleItem,
					visibleItemCount);
			LogPrinter.print("TEST", "top" + quickReturnView.getTop());
			int scrolledTop = quickReturnView.getTop() - incrementalOffset;

			LogPrinter.print("TEST", "incrementalOffset" + incrementalOffset);

			// offsetTopAndBottom moves the view relative to where it is now, so offsets from
			// successive scroll events add up.
			quickReturnView.offsetTopAndBottom(incrementalOffset);

		}

		private void syncViews() {
			quickReturnView.offsetTopAndBottom(0);

		}

	};

	public AbsListView.OnScrollListener makeOnScrollListener() {
		return onScrollListener;
	}
}
