/*
 * Row of page tags inflated from tag_view and kept in arrays indexed by page. It tracks two
 * separate states. setTagViewFocusedIcon swaps each tag's focus and normal icons to mark the shown
 * page, while the focus listeners set or clear a tag's background as it gains or loses focus.
 */
package com.ralmeren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralmeren.R;

/**
 * The page tags under the pages, one per page in page order (TV, home). The tag of the shown
 * page carries its focus icon; a focused tag is highlighted.
 */
public class TagView extends LinearLayout {
	private RelativeLayout[] mTags;
	private View[] mFocusIcons;
	private View[] mNormalIcons;

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.tag_view, this);
		// The three arrays are parallel: index i of each belongs to the same tag.
		mTags = new RelativeLayout[] {(RelativeLayout) findViewById(R.id.tag_tv),
				(RelativeLayout) findViewById(R.id.tag_home)};
		mFocusIcons = new View[] {findViewById(R.id.tag_tv_img_foucs), findViewById(R.id.tag_home_img_foucs)};
		mNormalIcons = new View[] {findViewById(R.id.tag_tv_img_normal), findViewById(R.id.tag_home_img_normal)};
		for (int i = 0; i < mTags.length; i++) {
			final int index = i;
			mTags[i].setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					setViewOnSelectChange(index, hasFocus);
				}
			});
		}
		// Page 1 is marked at start, matching ScrollLayout's starting screen.
		setTagViewFocusedIcon(1);
	}

	/**
	 * Returns the array itself, so callers reach the tag views directly.
	 */
	public RelativeLayout[] getTagList() {
		return mTags;
	}

	/** Marks page's tag as the shown page. */
	public void setTagViewFocusedIcon(int page) {
		for (int i = 0; i < mTags.length; i++) {
			mFocusIcons[i].setVisibility(i == page ? VISIBLE : GONE);
			mNormalIcons[i].setVisibility(i == page ? GONE : VISIBLE);
		}
	}

	/** Highlights the tag at index, or clears its highlight. */
	public void setViewOnSelectChange(int index, boolean selected) {
		// Resource 0 removes the background.
		mTags[index].setBackgroundResource(selected ? R.drawable.tag_selected : 0);
	}
}
