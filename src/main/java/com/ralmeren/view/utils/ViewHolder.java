package com.ralmeren.view.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Keeps a row's views by id, so a recycled row is not searched again.
 */
public class ViewHolder {
	private static final int THUMB_SIZE = 256;
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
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
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/**
	 * Decodes the image file at path, scaled down to about THUMB_SIZE pixels, off the main thread;
	 * the view keeps its current image until then, and a recycled view drops a stale result.
	 */
	public ViewHolder setImageByUrl(final int viewId, final String path) {
		final ImageView view = getView(viewId);
		view.setTag(viewId, path);
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, opts);
				opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / THUMB_SIZE);
				opts.inJustDecodeBounds = false;
				final Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
				view.post(new Runnable() {
					public void run() {
						if (bitmap != null && path.equals(view.getTag(viewId))) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
		return this;
	}
}
