/*
 * Lays its children out edge to edge, each the size of the pager, and scrolls between them either
 * at once or with a Scroller animation driven from computeScroll. snapToScreen records the page
 * left and the target. onScreenShown runs once the target is in place, whether at once or after
 * the animation ends. Children must implement ShowAbleInterface, since the current one is cast to
 * it.
 */
package com.ralmeren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.ralmeren.MainActivity;
import com.ralmeren.interfaces.ShowAbleInterface;

/**
 * The launcher's pager: its children are full-size screens side by side. It shows the screen it
 * lands on, tells it and the listener, and sets MainActivity.isDoScroling while it moves. It
 * starts on screen 1, the home page.
 */
public class ScrollLayout extends ViewGroup {
	private static final String TAG = "ScrollLayout";
	private static final int SNAP_DURATION = 500;
	private Scroller mScroller;
	/**
	 * onLayout scrolls to this screen once the first layout runs.
	 */
	private int mCurScreen = 1;
	private ShowAbleInterface mLeftScreen;
	private onScrollListener mScrollListener;

	public interface onScrollListener {
		void onScrollFinished(ShowAbleInterface currentScreen);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	public void setOnScrollListener(onScrollListener listener) {
		mScrollListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child gets the pager's own specs, so every page is as large as the pager.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Screen i starts at i times the width: at 1920 wide, screen 1 covers 1920 to 3840.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Skipped while an animation runs, so a relayout in mid-scroll does not jump to the end.
		if (mScroller.isFinished()) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	public int getCurrentScreen() {
		return mCurScreen;
	}

	public ShowAbleInterface getCurScreen() {
		return (ShowAbleInterface) getChildAt(mCurScreen);
	}

	/** Shows the screen at once. */
	public void jumpToScreen(int whichScreen) {
		snapToScreen(whichScreen, false);
	}

	public void snapToScreen(int whichScreen, boolean animate) {
		// Clamped to the existing screens: with three children, 5 becomes 2 and -1 becomes 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The page left is taken before mCurScreen changes, so onScreenShown can hide it.
		mLeftScreen = getCurScreen();
		mCurScreen = whichScreen;
		mScroller.abortAnimation();
		// A zero delta takes the immediate path, so onScreenShown still runs and the listener is
		// told.
		if (animate && delta != 0) {
			MainActivity.isDoScroling = true;
			mScroller.startScroll(getScrollX(), 0, delta, 0, SNAP_DURATION);
			invalidate();
		} else {
			scrollTo(whichScreen * getWidth(), 0);
			onScreenShown();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (MainActivity.isDoScroling) {
			onScreenShown();
		}
	}

	private void onScreenShown() {
		MainActivity.isDoScroling = false;
		ShowAbleInterface screen = getCurScreen();
		screen.isShow(true);
		screen.isShowFinish(true);
		// The page left is hidden only now, so focus moves straight to the page shown.
		if (mLeftScreen != null && mLeftScreen != screen) {
			mLeftScreen.isShow(false);
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollFinished(screen);
		}
	}
}
