/*
 * Ties a row view to its holder through the view's tag and caches child views by id, so recycled
 * rows skip findViewById. The setters look views up through that cache and return the holder for
 * chaining.
 */
package com.ralmeren.view.utils;

import java.io.File;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Keeps a row's views by id, so a recycled row is not searched again.
 */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get relies on this tag to recover the holder from a recycled row, so a convertView not
		// inflated here would fail the cast.
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// An id that is not found is cached as null, so later calls for it search again.
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	public ViewHolder setImageByUrl(int viewId, String path) {
		// The path is loaded through Glide as a local File, not as a URL.
		Glide.with(mConvertView.getContext()).load(new File(path)).into((ImageView) getView(viewId));
		return this;
	}
}
