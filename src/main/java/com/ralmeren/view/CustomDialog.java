/*
 * Builds the switch-source question dialog. The Builder picks the message by source id, inflates
 * the layout, binds both buttons to the caller's listeners and sizes the window. create makes a
 * fresh dialog on each call and keeps only the last one, which destroy dismisses.
 */
package com.ralmeren.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralmeren.R;

/**
 * Asks whether to switch to a source whose signal just appeared. It shows over any app, and
 * while it shows it tells the launcher's overlays by "com.android.xbh.changSrcView" status true.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		/** Question per source id. */
		private static final SparseIntArray MESSAGES = new SparseIntArray();
		static {
			MESSAGES.put(3, R.string.changeToAV);
			MESSAGES.put(6, R.string.changeToVGA);
			MESSAGES.put(8, R.string.changeToYPBPR);
			MESSAGES.put(10, R.string.changeToHDMI1);
			MESSAGES.put(11, R.string.changeToHDMI2);
			MESSAGES.put(12, R.string.changeToHDMI3);
			MESSAGES.put(13, R.string.changeToFrontHDMI);
			MESSAGES.put(14, R.string.changeToOPS);
			MESSAGES.put(15, R.string.changeToDP);
		}

		private Context mContext;
		private int mWidth;
		private int mHeight;
		private int mSrcIndex;
		private DialogInterface.OnClickListener mPositiveListener;
		private DialogInterface.OnClickListener mNegativeListener;
		private CustomDialog mDialog;

		/** type 1, the only kind, is the switch question for source id srcIndex. */
		public Builder(Context context, int type, int width, int height, int srcIndex) {
			mContext = context;
			mWidth = width;
			mHeight = height;
			mSrcIndex = srcIndex;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			mPositiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
			mNegativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			// Each call makes a new dialog and replaces mDialog, so destroy acts on the latest
			// one.
			mDialog = new CustomDialog(mContext, R.style.CustomDialog);
			View layout = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog_layout, null);
			((TextView) layout.findViewById(R.id.dialog_message)).setText(MESSAGES.get(mSrcIndex));
			bindButton(layout.findViewById(R.id.positiveButton), mPositiveListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(layout.findViewById(R.id.negativeButton), mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
			mDialog.setContentView(layout);
			// TYPE_SYSTEM_ALERT lets the dialog show above other apps, which needs the overlay
			// permission.
			mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			mDialog.getWindow().setLayout(mWidth, mHeight);
			// The broadcast goes out every time the dialog is shown, not when it is created.
			mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					Intent it = new Intent("com.android.xbh.changSrcView");
					it.putExtra("status", true);
					mContext.sendBroadcast(it);
				}
			});
			return mDialog;
		}

		private void bindButton(View button, final DialogInterface.OnClickListener listener, final int which) {
			((Button) button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null listener still closes the dialog. A listener is given the dialog and
					// BUTTON_POSITIVE or BUTTON_NEGATIVE before the dismiss.
					if (listener != null) {
						listener.onClick(mDialog, which);
					}
					mDialog.dismiss();
				}
			});
		}

		public void destroy() {
			// Does nothing before create has run.
			if (mDialog != null) {
				mDialog.dismiss();
			}
		}
	}
}
