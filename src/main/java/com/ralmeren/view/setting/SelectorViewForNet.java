/*
 * Shows one option label for a setting and cycles through the options with the D-pad left and
 * right keys, writing each new index back through the widget type's access interface. The
 * constructor inflates the row, reads the stored index and installs a focus listener and a key
 * listener. The focus listener records mHasFocus, and key presses change the value only while it
 * is true. refreshUI re-reads the stored index and re-applies focusability and arrow drawables
 * after the value or enabled state changes elsewhere.
 */
package com.ralmeren.view.setting;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralmeren.R;
import com.ralmeren.model.WidgetType;

import java.util.List;

public class SelectorViewForNet extends RelativeLayout implements
		WidgetType.Refreshable {
	private WidgetType mWidgetType;
	private static final String TAG = "SelectorView";
	/**
	 * Current index into mWigetData, kept in step with the value behind the access interface.
	 */
	private int mSystem = 0;

	private Button mMenuBtn;
	private Context mContext;

	private List<WidgetType> mWidgetTypeList = null;

	/**
	 * String resource ids for the option labels; every index used with it must lie in 0..length-1,
	 * or setText throws.
	 */
	private int[] mWigetData;

	/**
	 * Stores only the context: it inflates no layout and leaves the widget type and button unset.
	 */
	public SelectorViewForNet(Context context,
			SelectorViewForNet mselectorView) {
		super(context);
		this.mContext = context;
	}

	public ListView mListMenu;

	public SelectorViewForNet(CustomSettingView customSettingView,
			Context context, WidgetType widgetType, List<WidgetType> li) {
		super(context);
		mContext = context;

		this.mWidgetType = widgetType;
		// Checked up front because every later step reads or writes the value through this
		// interface.
		if (mWidgetType == null
				|| mWidgetType.getmAccessSysValueInterface() == null) {
			throw new NullPointerException(
					"mWidgetType is null || mWidgetType.getmAccessDataInterface() is null");
		}
		LayoutInflater.from(getContext()).inflate(
				R.layout.selector_view_for_net_setting, this);

		Log.i(TAG, widgetType.getName() + "length=" + widgetType.getName().length());

        mMenuBtn = (Button) findViewById(R.id.data_btn);
		mMenuBtn.setFocusable(mWidgetType.isEnable());
		findViewById(R.id.button_layout).setBackgroundResource(R.drawable.button_transparent);
		mSystem = mWidgetType.getmAccessSysValueInterface().getSysValue();
		mWigetData = widgetType.getData();
		Log.d(TAG, "" + mSystem);

		// The stored system value is used directly as the array index.
		mMenuBtn.setText(mWigetData[mSystem]);

		this.mWidgetTypeList = li;

		mMenuBtn.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				mHasFocus = hasFocus;
				if (mHasFocus) {
					// The list must be set by the time focus arrives; with more than one entry the
					// whole row is highlighted, otherwise only the button.
					if(mWidgetTypeList.size() > 1) {
						findViewById(R.id.button_layout).setBackgroundResource(R.drawable.setting_item_focus);
					} else {
						findViewById(R.id.data_btn).setBackgroundResource(R.drawable.selector_button_bg);
					}
				} else {
					findViewById(R.id.button_layout).setBackgroundResource(R.drawable.button_transparent);
				}

				Log.d(TAG, "onFocusChange flag = " + mHasFocus);
			}
		});

		mMenuBtn.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					Log.d(TAG, "keycode = " + keyCode + "; event = " + event);
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						// Keys change the value only while the focus listener has recorded focus.
						if (mHasFocus) {

							mSystem--;

							if (mSystem < 1){
							}
							// Wraps below the first entry, e.g. with three labels index 0 goes to
							// -1 and then to 2.
							if (mSystem < 0) {
								mSystem = mWigetData.length - 1;
							}

							mMenuBtn.setText(mWigetData[mSystem]);
							mWidgetType.getmAccessSysValueInterface().setSysValue(
									mSystem);
							// Consuming the key keeps focus from moving off the row.
							return true;
						}
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						if (mHasFocus) {
							mSystem++;

							if (mSystem >= (mWigetData.length - 1)){
							}
							// Wraps past the last entry, e.g. with three labels index 2 goes to 3
							// and then to 0.
							if (mSystem >= mWigetData.length) {
								mSystem = 0;
							}
							mMenuBtn.setText(mWigetData[mSystem]);
							mWidgetType.getmAccessSysValueInterface().setSysValue(
									mSystem);
							return true;
						}
						break;

					default:
						// Other keys are not consumed; BACK falls out of the switch and also
						// returns false.
						return false;
					}
					Log.d(TAG, "back !!!");
				}
				return false;
			}
		});

	}

	/**
	 * The stored value is re-read here, so the label follows changes made elsewhere.
	 */
	public void refreshUI() {
		mSystem = mWidgetType.getmAccessSysValueInterface().getSysValue();
		mMenuBtn.setText(mWigetData[mSystem]);
		mMenuBtn.setFocusable(mWidgetType.isEnable());
		ChangeArrowState(mWidgetType.isEnable());
	}

	// Switches the arrow icons between their enabled and disabled look.
	private void ChangeArrowState(boolean isChangable) {
		if(isChangable) {
			findViewById(R.id.arrow_left).setBackgroundResource(R.drawable.arrow_left_focus);
			findViewById(R.id.arrow_right).setBackgroundResource(R.drawable.arrow_right_focus);
		} else {
			findViewById(R.id.arrow_left).setBackgroundResource(R.drawable.arrow_left_unfocus);
			findViewById(R.id.arrow_right).setBackgroundResource(R.drawable.arrow_right_unfocus);
		}
	}

	public WidgetType getWidgetType() {
		return mWidgetType;
	}

	private boolean mHasFocus = false;

	public boolean getIsFocus() {
		return mHasFocus;
	}
}
