/*
 * Custom view that draws five rows of a wrapping list around mCurrentSelected and moves the
 * selection by keys or taps. setData and setSelected place the selection without notifying anyone.
 * Only move, reached from onKeyDown and onTouchEvent, changes it and calls the listener. onDraw
 * rebuilds every row from the index on each invalidate.
 */
package com.ralmeren.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: the selected entry in the middle, two neighbours above and below, wrapping
 * around. New data starts on its middle entry (00..23 on 12, UserDefinedTimeSetting's default).
 * D-pad up/down (or a tap above/below the middle) moves it and reports the new entry.
 */
public class PickerView extends View {
	/**
	 * Rows drawn above and below the middle one, so five rows in all.
	 */
	private static final int SHOWN = 2;

	public interface onSelectListener {
		void onSelect(String text);
	}

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private boolean mIsFocus;
	private onSelectListener mSelectListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<String> datas) {
		mDataList = datas;
		// With 24 entries this selects index 12. The list is kept by reference, not copied.
		mCurrentSelected = datas.size() / 2;
		invalidate();
	}

	public void setSelected(String text) {
		// Text that is not in the list leaves the selection as it was.
		int index = mDataList.indexOf(text);
		if (index >= 0) {
			mCurrentSelected = index;
			invalidate();
		}
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/** The focused picker draws its middle entry highlighted. */
	public void setIsFocusable(boolean isFocus) {
		mIsFocus = isFocus;
		invalidate();
	}

	private void move(int step) {
		if (mDataList.isEmpty()) {
			return;
		}
		int size = mDataList.size();
		// Adding size keeps the sum non-negative for step -1: at index 0 of 24 entries, (0 - 1 +
		// 24) % 24 = 23.
		mCurrentSelected = (mCurrentSelected + step + size) % size;
		invalidate();
		if (mSelectListener != null) {
			mSelectListener.onSelect(mDataList.get(mCurrentSelected));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			move(keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The height is split into thirds; a tap in the middle third changes nothing.
			float third = getHeight() / 3f;
			if (event.getY() < third) {
				move(-1);
			} else if (event.getY() > 2 * third) {
				move(1);
			}
		}
		// Consuming every event keeps the gesture with this view, so its ACTION_UP arrives.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = mDataList.size();
		if (size == 0) {
			return;
		}
		float rowHeight = getHeight() / (2f * SHOWN + 1);
		for (int i = -SHOWN; i <= SHOWN; i++) {
			// The double modulo wraps negative offsets: index 0 with i = -2 in 24 entries gives
			// (-2 % 24 + 24) % 24 = 22. With a single entry, every row shows that entry.
			String text = mDataList.get(((mCurrentSelected + i) % size + size) % size);
			// Text is 70% of a row, shrunk by a quarter per step from the middle: scales 1, 0.75
			// and 0.5.
			float scale = 1f - Math.abs(i) * 0.25f;
			mPaint.setTextSize(rowHeight * 0.7f * scale);
			mPaint.setColor(i == 0 ? (mIsFocus ? Color.YELLOW : Color.WHITE) : Color.GRAY);
			// Subtracting half of descent plus ascent shifts the baseline so the glyphs sit
			// centred on the row's midline.
			float y = getHeight() / 2f + i * rowHeight - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(text, getWidth() / 2f, y, mPaint);
		}
	}
}
