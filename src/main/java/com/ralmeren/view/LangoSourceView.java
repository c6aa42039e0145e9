/*
 * Shows a panel listing input sources taken from the widget list of InterfaceLogic, leaving out
 * its first and last entries. Clicking or selecting a row switches the source through
 * MainActivity.changeSource. The constructor inflates the layout and looks up the panels before
 * calling initData, which needs sourceListLayout, and then registers a broadcast receiver. A
 * handler message scheduled ten seconds ahead removes the view from MainActivity, and delay()
 * restarts that countdown on key activity. The view also closes on Back, on a touch outside the
 * inner panel, and on certain broadcasts.
 */
package com.ralmeren.view;

import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmeren.MainActivity;
import com.ralmeren.R;
import com.ralmeren.logic.factory.InterfaceLogic;
import com.ralmeren.interfaces.ViewAddableInterface;
import com.ralmeren.model.WidgetType;
import com.ralmeren.util.ContentProviderImpl;
import com.ralmeren.view.adapter.MyAdspter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LangoSourceView extends RelativeLayout implements
		ViewAddableInterface {

	private static final String TAG = "LangoSourceView-launcher";
	/**
	 * Only the ViewAddableInterface getter and setter read or write this flag; nothing else in
	 * this class uses it.
	 */
	private boolean isAddedToWmanager = false;
	/**
	 * The constructor casts its context to MainActivity, so passing any other Context throws
	 * ClassCastException.
	 */
	private MainActivity mContext;
	private List<WidgetType> mWidgetTypeList;
	private int password = 0;
	private static final String KEY_PAD = "Hi Keypad";
	private LinearLayout sourceListLayout;
	private RelativeLayout sourceLayout;
	private RelativeLayout sourceLayoutRoot;
	public ListView listView = null;
	private MyAdspter myAdspter = null;
	public static int mSourceIdx = 0;
	private InterfaceLogic mInterfaceLogic;
	/**
	 * The no-argument Handler binds to the looper of the constructing thread. Any message it
	 * receives closes the view; delay() and sendDisappearMsg only ever post what = 0.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mContext.removeView(LangoSourceView.this);
		}
	};

	public LangoSourceView(Context context, InterfaceLogic mInterfaceLogic) {
		super(context);
		mContext = (MainActivity) context;
		this.mInterfaceLogic = mInterfaceLogic;
		LayoutInflater.from(getContext()).inflate(R.layout.lango_source_view,
				this);
		sourceListLayout = (LinearLayout) findViewById(R.id.source_list_layout);
		sourceLayoutRoot = (RelativeLayout) findViewById(R.id.source_layout_root);
		sourceLayout = (RelativeLayout) findViewById(R.id.source_layout);
		initData(context);
		registerBoradcastReceiver();
	}

	public void initData(final Context context) {

		// Row r of the list always stands for entry r + 1 of this list, in getData, the click and
		// selection handlers, initPosition and initSourceListSelect.
		mWidgetTypeList = mInterfaceLogic.getWidgetList();
		listView = new ListView(context, null);
		listView.setDividerHeight(0);
		List<Map<String, Object>> list = getData();
		myAdspter = new MyAdspter(context, list);
		listView.setAdapter(myAdspter);
		listView.setSelector(R.drawable.souce_list_serlect_bg);
		listView.setVerticalScrollBarEnabled(false);
		sourceListLayout.addView(listView);
		// Runs after listView and myAdspter are assigned, because it selects a row and marks it in
		// the adapter.
		initSourceListSelect();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Log.i(TAG, "onItemClick  position = " + position);
				// For example, clicking row 0 passes the type of widget entry 1 to changeSource.
				listView.setSelection(position);
				itemView.requestFocus();
				myAdspter.setSelectView(position);
				ViewGroup view = (ViewGroup) ((ViewGroup) itemView).getChildAt(0);
				TextView info = (TextView) view.getChildAt(2);
				// list positions are offset by one from the widget list
				int sourceId = mWidgetTypeList.get(position + 1).getType();
				mContext.changeSource(1000, sourceId, 2);
			}
		});

		// touching outside the source panel closes the view
		sourceLayoutRoot.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				Rect rect = new Rect();
				sourceLayout.getGlobalVisibleRect(rect);
				if (!rect.contains(x, y)) {
					Log.i(TAG, "remove  LangoSourceView ");
					mContext.removeView(LangoSourceView.this);
				}
				Log.i(TAG, "onTouch" + " : " + x + ", " + y + ", rect: " + rect);
				// Returning false leaves the touch unconsumed even after the view has been
				// removed.
				return false;
			}
		});

		listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView,
					int position, long id) {

				Log.i(TAG, "onItemSelected  position = " + position);
				// This fires on focus moves such as the channel keys below, so each change of
				// highlighted row switches the source at once, just like a click.
				listView.setSelection(position);
				itemView.requestFocus();
				myAdspter.setSelectView(position);
				ViewGroup view = (ViewGroup) ((ViewGroup) itemView).getChildAt(0);
				TextView info = (TextView) view.getChildAt(2);
				int sourceId = mWidgetTypeList.get(position + 1).getType();
				mContext.changeSource(1000, sourceId, 2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		listView.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Every key event resets the ten-second timer, including up events and keys from
				// any device.
				delay();
				// Only KeyEvent.ACTION_DOWN acts, so each press acts once rather than on both
				// down and up. Back closes the view but still returns false, so the event
				// continues.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (KeyEvent.KEYCODE_BACK == keyCode) {
						mContext.removeView(LangoSourceView.this);
					}
				}
				// Channel and remapped keys act only when the input device name equals KEY_PAD;
				// keys from other devices fall through to return false.
				if (KEY_PAD.equals(event.getDevice().getName())) {
					if ((keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event
							.getAction() == KeyEvent.ACTION_DOWN)) {
						// go up
						if (listView.getSelectedItemPosition() == 0) {
							// Wraps around: with 5 rows, moving up from row 0 selects row 4.
							listView.setSelection(listView.getAdapter()
									.getCount() - 1);
						} else {
							listView.setSelection(listView
									.getSelectedItemPosition() - 1);
						}
					} else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN
							&& event.getAction() == KeyEvent.ACTION_DOWN) {
						// go down
						if (listView.getSelectedItemPosition() == listView
								.getAdapter().getCount() - 1) {
							// With 5 rows, moving down from row 4 wraps to row 0.
							listView.setSelection(0);
						} else {
							listView.setSelection(listView
									.getSelectedItemPosition() + 1);
						}
					} else if ((keyCode == 2002) && event.getAction() == KeyEvent.ACTION_DOWN) {
						// The down event of key 2002 is turned into an injected Enter press and
						// consumed.
						sendKeyEvent(KeyEvent.KEYCODE_ENTER);
						return true;
					} else if ((keyCode == KeyEvent.KEYCODE_MENU) && event.getAction() == KeyEvent.ACTION_DOWN) {
						// Menu is injected as Back, which this listener then handles by closing
						// the view.
						sendKeyEvent(KeyEvent.KEYCODE_BACK);
						return true;
					}
				}

				return false;
			}
		});
	}

	private void startFactory() {
		// Targets the service by explicit package and class name and passes the command as a
		// string extra; any exception from startService is printed and ignored.
		Intent intent = new Intent();
		intent.setClassName("com.lango.tv.menu",
				"com.lango.tv.menu.app.TvMenuWindowManagerService");
		intent.putExtra("com.hisilicon.tv.menu.commmand",
				"com.hisilicon.tv.menu.commmand.factory_menu");

		try {
			mContext.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initPosition() {
		// Uses the same search as initSourceListSelect, but also marks the row checked and
		// refreshes the adapter instead of calling setSelectView.
		int CurSourceNum = ContentProviderImpl.getCurSourceFromContentProvider(mContext);

		int selectPos = 0;
		// Entry i is shown at row i-1; if no shown entry matches the current source, row 0 stays
		// selected.
		for (int i = 1; i < mWidgetTypeList.size() - 1; i++) {
			if (mWidgetTypeList.get(i).getType() == CurSourceNum) {
				selectPos = i - 1;
				break;
			}
		}
		listView.setSelection(selectPos);
		listView.setItemChecked(selectPos, true);
		myAdspter.notifyDataSetChanged();
	}

	public void skipSource(WidgetType widget) {
		// Restarts the dismiss timer, then writes the widget's type through the widget's own value
		// interface.
		delay();
		int sourceIdx = widget.getType();
		widget.getmAccessSysValueInterface().setSysValue(sourceIdx);
	}

	public List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Uses entries 1 to size - 2. A list of 6 entries gives 4 rows, and a list of 2 or fewer
		// entries gives none. Each row map carries image_1, info and tag for MyAdspter.
		for (int i = 1; i < (mWidgetTypeList.size() - 1); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image_1", mWidgetTypeList.get(i).getmWidgetImage());
			map.put("info", mWidgetTypeList.get(i).getName());
			map.put("tag", mWidgetTypeList.get(i).getType());
			list.add(map);
		}
		return list;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Restarts the dismiss timer before the default key handling.
		delay();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void sendDisappearMsg() {
		// 10 * 1000 ms is ten seconds. It uses what = 0, the value that removeMsg cancels.
		mHandler.sendEmptyMessageDelayed(0, 10 * 1000);
	}

	@Override
	public void removeMsg() {
		mHandler.removeMessages(0);
	}

	public void delay() {
		// Removing first keeps at most one dismiss message pending after each call.
		removeMsg();
		sendDisappearMsg();
	}

	@Override
	public boolean isAddedToWmanager() {
		return isAddedToWmanager;
	}

	@Override
	public void setAddedToWmanager(boolean isAddedToWmanager) {
		this.isAddedToWmanager = isAddedToWmanager;
	}

	@Override
	public int getViewAddableX() {
		// getDimension returns pixels as a float, and the cast truncates it.
		return (int) getResources().getDimension(R.dimen.source_view_x);
	}

	@Override
	public int getViewAddableY() {
		return (int) getResources().getDimension(R.dimen.source_view_y);
	}

	@Override
	public int getViewAddableWidth() {
		// Both width and height are MATCH_PARENT, so the root fills the window.
		return WindowManager.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getViewAddableHeight() {
		return WindowManager.LayoutParams.MATCH_PARENT;
	}

	public void sendKeyEvent(final int KeyCode) {
		// Instrumentation.sendKeyDownUpSync may not run on the main thread, so the injection runs
		// on a new thread. Any exception there is printed and dropped.
		new Thread() {
			public void run() {
				try {
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void initSourceListSelect() {
		// Example: if the current source equals the type of widget entry 3, row 2 is selected. If
		// nothing matches, row 0 is selected.
		int CurSourceNum = ContentProviderImpl.getCurSourceFromContentProvider(mContext);

		int selectPos = 0;
		for (int i = 1; i < mWidgetTypeList.size() - 1; i++) {
			if (mWidgetTypeList.get(i).getType() == CurSourceNum) {
				selectPos = i - 1;
				break;
			}
		}
		Log.i(TAG, "initSourceListSelect, CurrentSourceIdx=" + CurSourceNum
				+ ", selectPos =" + selectPos);
		listView.setSelection(selectPos);
		myAdspter.setSelectView(selectPos);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context,
				Intent intent) {
			final String action = intent.getAction();
			Log.d(TAG, "=======receive broadcast: action=" + action);
			// The first action closes the view unconditionally. The other two close it only when
			// their boolean extra "status" is true, and a missing extra counts as false.
			if (action.equals("com.hisilicon.tv.isselectsource") 
					|| (action.equals("com.android.xbh.usbView") && intent
							.getBooleanExtra("status", false))
					|| (action.equals("com.android.xbh.changSrcView") && intent
							.getBooleanExtra("status", false))
			) {
				Log.i(TAG, "removeView  LangoSourceView #########");
				mContext.removeView(LangoSourceView.this);
			}
		}
	};

	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.hisilicon.tv.isselectsource");
		myIntentFilter.addAction("com.android.xbh.usbView");
		myIntentFilter.addAction("com.android.xbh.changSrcView");
		// Registered on the MainActivity context, so it stays active until unregisterReceiver is
		// called on that context.
		mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private void unregisterBoradcastReceiver() {
		mContext.unregisterReceiver(mBroadcastReceiver);
	}

	private int getSourceIdBySourceName(String sourceName) {
		// Each branch accepts either the default string or the custom string for a source. A name
		// matching neither returns 0, the same value as an ATV match.
		int source_id = 0;
		Resources res = mContext.getResources();
		if (sourceName.equals(res.getString(R.string.ATV))
				|| sourceName.equals(res
						.getString(R.string.custom_name_ATV))) {
			source_id = 0;
		} else if (sourceName.equals(res.getString(R.string.DTV))
				|| sourceName.equals(res
						.getString(R.string.custom_name_DTV))) {
			source_id = 2;
		} else if (sourceName.equals(res.getString(R.string.VGA1))
				|| sourceName.equals(res.getString(R.string.custom_name_VGA1))) {
			source_id = 6;
		} else if (sourceName.equals(res.getString(R.string.VGA2))
				|| sourceName.equals(res.getString(R.string.custom_name_VGA2))) {
			source_id = 7;
		} else if (sourceName.equals(res.getString(R.string.OPS))
				|| sourceName.equals(res.getString(R.string.custom_name_OPS))) {
			source_id = 14;
		} else if (sourceName.equals(res.getString(R.string.FRONT))
				|| sourceName.equals(res
						.getString(R.string.custom_name_FRONT))) {
			source_id = 13;
		} else if (sourceName.equals(res.getString(R.string.HDMI1))
				|| sourceName
						.equals(res.getString(R.string.custom_name_HDMI1))) {
			source_id = 10;
		} else if (sourceName.equals(res.getString(R.string.HDMI2))
				|| sourceName
						.equals(res.getString(R.string.custom_name_HDMI2))) {
			source_id = 11;
		} else if (sourceName.equals(res.getString(R.string.HDMI3))
				|| sourceName
						.equals(res.getString(R.string.custom_name_HDMI3))) {
			source_id = 12;
		} else if (sourceName.equals(res.getString(R.string.DP))
				|| sourceName.equals(res.getString(R.string.custom_name_DP))) {
			source_id = 15;
		} else if (sourceName.equals(res.getString(R.string.AV))
				|| sourceName.equals(res.getString(R.string.custom_name_AV))) {
			source_id = 3;
		} else if (sourceName.equals(res.getString(R.string.YPbPr))
				|| sourceName.equals(res
						.getString(R.string.custom_name_YPBPR1))) {
			source_id = 8;
		}
		return source_id;
	}
}
