/*
 * Builds a scrolling settings panel under a title from the logic's widget list, then drives it
 * through a handler shared with the logic. Refreshable rows are found later by the TAG tag, so
 * only ButtonViews and selectors carry it and text lines are never refreshed. setParentView must
 * be called for CLOSE to close anything. onDismiss cuts the link to the logic when the dialog goes
 * away.
 */
package com.ralmeren.view.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralmeren.R;
import com.ralmeren.logic.factory.InterfaceLogic;
import com.ralmeren.model.WidgetType;

import java.util.List;

/**
 * A titled list of rows built from a logic's widget list: a widget with a click interface becomes
 * a ButtonView, one with a system value a labelled SelectorViewForNet, any other a line of text.
 * The logic posts REFRESH to the handler it is given when rows must re-read their values, and
 * CLOSE to close the dialog holding this view.
 */
public class CustomSettingView extends LinearLayout {
	private static final String TAG = "CustomSettingView";
	public static final int REFRESH = 0;
	public static final int CLOSE = 1;

	private InterfaceLogic mInterfaceLogic;
	private AlertDialog mParentView;
	private LinearLayout mRows;

	/**
	 * The no-argument Handler uses the looper of the thread that builds the view, so messages run
	 * on that UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == CLOSE) {
				if (mParentView != null) {
					mParentView.dismiss();
				}
				return;
			}
			// Any message other than CLOSE, not only REFRESH, refreshes the rows.
			for (int i = 0; i < mRows.getChildCount(); i++) {
				// findViewWithTag also matches the view itself, so a ButtonView row is found
				// directly and a selector line yields its selector. Text rows give null.
				View row = mRows.getChildAt(i).findViewWithTag(TAG);
				if (row instanceof WidgetType.Refreshable) {
					((WidgetType.Refreshable) row).refreshUI();
				}
			}
		}
	};

	public CustomSettingView(Context context, String title, InterfaceLogic logic, int focus) {
		super(context);
		setOrientation(VERTICAL);
		mInterfaceLogic = logic;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.title_view, this);
		((TextView) findViewById(R.id.title_txt)).setText(title);
		mRows = new LinearLayout(context);
		mRows.setOrientation(VERTICAL);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(mRows);
		addView(scroll);

		logic.setHandler(mHandler);
		List<WidgetType> list = logic.getWidgetList();
		for (WidgetType widget : list) {
			View row;
			// When a widget has both interfaces, the click interface wins.
			if (widget.getmAccessOnClickInterface() != null) {
				row = new ButtonView(context, this, widget, list);
				row.setTag(TAG);
			} else if (widget.getmAccessSysValueInterface() != null) {
				LinearLayout line = new LinearLayout(context);
				TextView label = (TextView) inflater.inflate(R.layout.system_textview, line, false);
				label.setText(widget.getName());
				line.addView(label);
				View selector = new SelectorViewForNet(this, context, widget, list);
				selector.setTag(TAG);
				line.addView(selector);
				row = line;
			} else {
				TextView text = (TextView) inflater.inflate(R.layout.long_system_textview, mRows, false);
				text.setText(widget.getName());
				row = text;
			}
			mRows.addView(row);
		}
		Log.d(TAG, title + ": " + list.size() + " rows, focus " + focus);
		// focus counts rows from 0, text lines included. An index past the last row is ignored.
		if (focus < mRows.getChildCount()) {
			mRows.getChildAt(focus).requestFocus();
		}
	}

	public void setParentView(AlertDialog parent) {
		mParentView = parent;
	}

	/**
	 * Called when the holding dialog has closed: no more refreshes, and the logic's own dialogs
	 * close too.
	 */
	public void onDismiss() {
		// Pending refreshes are dropped and the logic no longer holds this view's handler.
		mHandler.removeCallbacksAndMessages(null);
		mInterfaceLogic.setHandler(null);
		mInterfaceLogic.dismissDialog();
		mParentView = null;
	}
}
