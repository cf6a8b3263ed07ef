/*
 * A compound control that inflates a seek bar, a range bar and two labels. Each display method
 * sets up one bar, shows it, and adds a change listener that keeps the min and max labels in step
 * with it. Both bars write to the same two labels. Getters read back the seek bar progress, the
 * range bar thumb indices or the label texts.
 */
package de.zenvevan.presentation.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;

import de.zenvevan.R;

import java.util.ArrayList;

/**
 * Custom seek bar display
 */
public class CustomSeekBar extends LinearLayout {

	private SeekBar mSeekBar;
	private RangeBar mRangeBar;
	private TextView mMinProgressTextView;
	private TextView mMaxProgressTextView;

	public final static int MIN_PROGRESS = 0;
	public final static int DISTANCE_MAX_PROGRESS = 200;
	public final static int HOUR_MAX_PROGRESS = 46;
	public final static int HOUR_RATIO = 2;

	/**
	 * Constructor
	 */
	public CustomSeekBar(Context context) {
		super(context);
		init();
	}

	public CustomSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Method to load the view
	 */
	public void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		// Attaches the layout as children of this LinearLayout; each call to init inflates another
		// copy, so the constructors call it only once.
		inflater.inflate(R.layout.custom_seek_bar, this, true);

		mMinProgressTextView = (TextView) findViewById(R.id.minProgressTextView);
		mMaxProgressTextView = (TextView) findViewById(R.id.maxProgressTextView);
		mSeekBar = (SeekBar) findViewById(R.id.seekBar);
		mRangeBar = (RangeBar) findViewById(R.id.rangeBar);
		mRangeBar.setConnectingLineColor(getContext().getResources()
				.getColor(R.color.app_accent_color));
	}

	/**
	 * Splits progress by ratio: the remainder picks the format string and the quotient is its
	 * argument. With ratio 2 and progress 5, position is 1 and values[1] is formatted with 2. If
	 * valuesArray has no entry at that position, the result is an empty string; a ratio of zero
	 * throws ArithmeticException.
	 */
	public String formatFilterTextByRatio(String[] valuesArray, int ratio,
			int progress) {
		String textToDisplay = "";
		int position = progress % ratio;
		if (valuesArray.length > position) {
			textToDisplay = String.format(valuesArray[position], progress
					/ ratio);
		}
		return textToDisplay;
	}

	/**
	 * Reverses that split: value 2, position 1 and ratio 2 give 2 * 2 + 1 = 5.
	 */
	public int getProgressByRatio(int ratio, int value, int position) {
		return value * ratio + position;
	}

	/**
	 * Places the thumbs at the two defaults and labels each one through formatFilterTextByRatio;
	 * the listener applies the same formatting whenever a thumb index changes.
	 */
	public void displayRangeBarWithTextFormatingRatio(int maxProgress,
			int defaultMinValue, int defaultMaxValue, final int ratio,
			final String[] values) {
		mRangeBar.setVisibility(View.VISIBLE);

		// maxProgress + 1 ticks give indices 0 through maxProgress, so maxProgress itself is a
		// thumb index the user can reach.
		mRangeBar.setTickCount(maxProgress + 1);
		mRangeBar.setThumbIndices(defaultMinValue, defaultMaxValue);
		mMinProgressTextView.setText(formatFilterTextByRatio(values, ratio,
				defaultMinValue));
		mMaxProgressTextView.setText(formatFilterTextByRatio(values, ratio,
				defaultMaxValue));

		mRangeBar
				.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
					public void onIndexChangeListener(RangeBar rangeBar,
							int leftThumbIndex, int rightThumbIndex) {
						mMinProgressTextView.setText(formatFilterTextByRatio(
								values, ratio, leftThumbIndex));
						mMaxProgressTextView.setText(formatFilterTextByRatio(
								values, ratio, rightThumbIndex));
					}
				});
	}

	/**
	 * Method to display the range bar
	 */
	public void displayRangeBar(final int minProgress, int maxProgress,
			final String unitValue) {
		mRangeBar.setVisibility(View.VISIBLE);

		// Here the tick count is maxProgress, so indices run from 0 to maxProgress - 1, and the
		// thumbs are not repositioned.
		mRangeBar.setTickCount(maxProgress);
		mMinProgressTextView.setText(String.format(unitValue, minProgress));
		mMaxProgressTextView.setText(String.format(unitValue, maxProgress));

		mRangeBar
				.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
					public void onIndexChangeListener(RangeBar rangeBar,
							int leftThumbIndex, int rightThumbIndex) {
						// After a move, the labels show the raw thumb indices formatted through
						// unitValue, while the initial labels show minProgress and maxProgress.
						mMinProgressTextView.setText(String.format(unitValue,
								leftThumbIndex));
						mMaxProgressTextView.setText(String.format(unitValue,
								rightThumbIndex));
					}
				});
	}

	/**
	 * Method to display the seek bar
	 */
	public void displaySeekBarWithValues(String minValue,
			final ArrayList<String> values, final int initialProgress) {
		mSeekBar.setVisibility(View.VISIBLE);

		// The maximum is the last list index, so every progress value selects an entry. An empty
		// list gives a maximum of -1, and values.get then throws; initialProgress must also lie
		// within 0 to size - 1 for the same reason.
		int arrayLength = values.size() - 1;
		mSeekBar.setMax(arrayLength);
		mSeekBar.setProgress(initialProgress);
		// The min label keeps the fixed minValue text; only the max label follows the progress.
		mMinProgressTextView.setText(minValue);
		mMaxProgressTextView.setText(values.get(initialProgress));

		mSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						mMaxProgressTextView.setText(values.get(progress));
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});
	}

	/**
	 * Method to display the seek bar
	 */
	public void displaySeekBar(int initialProgress, final int minValue,
			final int maxValue, final String unitValue) {
		mSeekBar.setVisibility(View.VISIBLE);

		// The progress itself is the value shown, from 0 to maxValue; minValue only feeds the min
		// label and does not limit the progress.
		mSeekBar.setMax(maxValue);
		mSeekBar.setProgress(initialProgress);
		mMinProgressTextView.setText(String.format(unitValue, minValue));
		mMaxProgressTextView.setText(String
				.format(unitValue, initialProgress));

		mSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						mMaxProgressTextView.setText(String.format(unitValue,
								progress));
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});
	}

	/**
	 * Method to display the seek bar
	 */
	public void displaySeekBarAndUpdateTextView(int initialProgress,
			final int minValue, final int maxValue, final String unitValue,
			final TextView textViewToUpdate, final String textToDisplay) {
		mSeekBar.setVisibility(View.VISIBLE);

		mSeekBar.setMax(maxValue);
		mSeekBar.setProgress(initialProgress);
		mMinProgressTextView.setText(String.format(unitValue, minValue));
		mMaxProgressTextView.setText(String
				.format(unitValue, initialProgress));

		mSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						mMaxProgressTextView.setText(String.format(unitValue,
								progress));
						// Besides the max label, the caller's text view gets textToDisplay
						// formatted with the same progress, so it follows the bar as it moves.
						textViewToUpdate.setText(String.format(textToDisplay,
								progress));
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});
	}

	/**
	 * Method to get the seek bar progression
	 * 
	 * @return the seek bar progression
	 */
	public int getSeekBarProgress() {
		return mSeekBar.getProgress();
	}

	/**
	 * Method to get the seek bar maximum progression
	 * 
	 * @return seek bar maximum progression
	 */
	public int getSeekBarMaxProgress() {
		return mSeekBar.getMax();
	}

	/**
	 * Method to get the range bar minimum and maximum progression
	 * 
	 * @return the minimum and maximum progression of the range bar
	 */
	public int[] getRangeBarMinMaxProgress() {
		// Returns the thumb indices, left first; for a bar set up with a ratio, these are encoded
		// values that formatFilterTextByRatio turns back into text.
		return new int[] { mRangeBar.getLeftIndex(),
				mRangeBar.getRightIndex() };
	}

	/**
	 * Method to get the minimum and maximum progression values as currently
	 * displayed
	 * 
	 * @return the displayed minimum and maximum progression texts
	 */
	public String[] getRangeBarMinMaxStringValues() {
		// Returns the label texts, which show whatever the bar that last wrote the shared labels
		// put there.
		return new String[] { mMinProgressTextView.getText().toString(),
				mMaxProgressTextView.getText().toString() };
	}

	/**
	 * Method to get the range bar minimum progression
	 * 
	 * @return the minimum progression
	 */
	public int getRangeBarMinProgress() {
		return mRangeBar.getLeftIndex();
	}

	/**
	 * Method to get the range bar maximum progression
	 * 
	 * @return the maximum progression
	 */
	public int getRangeBarMaxProgress() {
		return mRangeBar.getRightIndex();
	}
}
