/*
 * Builds the advanced settings rows as WidgetType objects and pairs each label from
 * R.array.senior_mode_string, by position, with either a selector or a click action. A selector
 * takes its option string ids from an InterfaceValueMaps table, plus get and set callbacks.
 * Selectors store the choice in HitvManager, the system locale, or the bootsource and
 * menu_auto_hidden_time preferences. Click rows open the input method dialog or a sound dialog, or
 * send broadcasts within the package. The forced source row is kept in a field so the boot source
 * row can enable it, and changes reach the view through the handler from setHandler.
 */
package com.ralmeren.logic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.android.internal.app.LocalePicker;
import com.hisilicon.android.tvapi.HitvManager;
import com.ralmeren.SettingsActivity;
import com.ralmeren.R;
import com.ralmeren.interfaces.GetInputMethodInfo;
import com.ralmeren.interfaces.InterfaceValueMaps;
import com.ralmeren.logic.factory.InterfaceLogic;
import com.ralmeren.model.WidgetType;
import com.ralmeren.view.setting.CustomSettingView;
import com.ralmeren.view.setting.SettingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the advanced settings (tile 4): language, input method, sleep time, boot source, forced
 * source, menu hidden time, and the rows that open date and time, sound, system info and restore.
 * Row labels are R.array.senior_mode_string in this order.
 */
public class AdvanceSettingLogic implements InterfaceLogic {
	private static final String TAG = "AdvanceSettingLogic";
	/** Languages in the order of InterfaceValueMaps.language_change. */
	private static final Locale[] LOCALES = {Locale.SIMPLIFIED_CHINESE, Locale.US, Locale.TAIWAN};

	private Context mContext;
	private Handler mHandler;
	private AlertDialog mDialog;
	private WidgetType mForceSource;
	private SharedPreferences mBootSource;
	private SharedPreferences mMenuTime;

	public AdvanceSettingLogic(Context context) {
		mContext = context;
		mBootSource = context.getSharedPreferences("bootsource", Context.MODE_PRIVATE);
		mMenuTime = context.getSharedPreferences("menu_auto_hidden_time", Context.MODE_PRIVATE);
	}

	@Override
	public List<WidgetType> getWidgetList() {
		Resources res = mContext.getResources();
		String[] names = res.getStringArray(R.array.senior_mode_string);
		List<WidgetType> list = new ArrayList<WidgetType>();

		list.add(selector(names[0], InterfaceValueMaps.language_change, new WidgetType.AccessSysValueInterface() {
			public int getSysValue() {
				// Maps the current locale to a LOCALES index. Any non-Chinese language gives 1,
				// Chinese with country TW gives 2, and any other Chinese gives 0; for example,
				// zh_HK gives 0.
				Locale locale = Locale.getDefault();
				if (!"zh".equals(locale.getLanguage())) {
					return 1;
				}
				return "TW".equals(locale.getCountry()) ? 2 : 0;
			}

			public int setSysValue(int index) {
				// SettingsActivity reopens this dialog when it is recreated less than 1 s later.
				mContext.getSharedPreferences("setlocale", Context.MODE_PRIVATE).edit()
						.putLong("resetlocale", System.currentTimeMillis()).commit();
				// The time stamp is stored and the panel closed before updateLocale, so both
				// happen before the locale change recreates SettingsActivity.
				send(CustomSettingView.CLOSE);
				// index indexes LOCALES directly, so language_change must have exactly three rows
				// in this order.
				LocalePicker.updateLocale(LOCALES[index]);
				return 0;
			}
		}));

		list.add(button(names[1], new WidgetType.AccessOnClickInterface() {
			public void onClickEvent(View v) {
				chooseInputMethod();
			}
		}));

		list.add(selector(names[2], InterfaceValueMaps.system_sleep, new WidgetType.AccessSysValueInterface() {
			public int getSysValue() {
				// The stored sleep time is used directly as the selector index, so it must be a
				// row index of system_sleep.
				return HitvManager.getInstance().getCusEx().cus_get_sleep_time();
			}

			public int setSysValue(int index) {
				// Stores the index, then broadcasts column 2 of that row as SLEEP_TIME; for
				// example, index 3 sends system_sleep[3][2].
				HitvManager.getInstance().getCusEx().cus_set_sleep_time(index);
				Intent intent = new Intent("aly.rock.msg.sleep.time");
				intent.putExtra("SLEEP_TIME", InterfaceValueMaps.system_sleep[index][2]);
				mContext.sendBroadcast(intent);
				return 0;
			}
		}));

		list.add(selector(names[3], InterfaceValueMaps.boot_source_number, new WidgetType.AccessSysValueInterface() {
			public int getSysValue() {
				// Defaults to 0 when nothing has been saved.
				return mBootSource.getInt("bootsourcetype", 0);
			}

			public int setSysValue(int index) {
				mBootSource.edit().putInt("bootsourcetype", index).commit();
				// Only index 1 enables the forced source row, and REFRESH makes the view redraw
				// it. mForceSource is assigned further down in getWidgetList, so this relies on
				// the setter running only after the list is built.
				mForceSource.setEnable(index == 1);
				send(CustomSettingView.REFRESH);
				return 0;
			}
		}));

		mForceSource = selector(names[4], InterfaceValueMaps.force_source_number, new WidgetType.AccessSysValueInterface() {
			public int getSysValue() {
				return mBootSource.getInt("finalsource", 0);
			}

			public int setSysValue(int index) {
				mBootSource.edit().putInt("finalsource", index).commit();
				return 0;
			}
		});
		// The starting enabled state follows the stored boot source, which matches what the boot
		// source setter does on change.
		mForceSource.setEnable(mBootSource.getInt("bootsourcetype", 0) == 1);
		list.add(mForceSource);

		list.add(selector(names[5], InterfaceValueMaps.meun_hidden_time, new WidgetType.AccessSysValueInterface() {
			public int getSysValue() {
				// Finds the row whose column 2 equals the stored value and returns that row's
				// column 0 as the index. The unsaved default of -1, or a value found in no row,
				// gives 0.
				int seconds = mMenuTime.getInt("menuShowTime", -1);
				for (int[] row : InterfaceValueMaps.meun_hidden_time) {
					if (row[2] == seconds) {
						return row[0];
					}
				}
				return 0;
			}

			public int setSysValue(int index) {
				// Saves column 2 of the chosen row, so getSysValue can map it back to the row.
				mMenuTime.edit().putInt("menuShowTime", InterfaceValueMaps.meun_hidden_time[index][2]).commit();
				return 0;
			}
		}));

		list.add(broadcast(names[6], "Systemtime"));
		list.add(button(names[7], new WidgetType.AccessOnClickInterface() {
			public void onClickEvent(View v) {
				((SettingsActivity) mContext).createSettingDialog(SettingDialog.SOUND_SETTING, 0, 0, 860, 600);
			}
		}));
		list.add(broadcast(names[8], "action.systeminfo"));
		list.add(broadcast(names[9], "restore"));
		return list;
	}

	/**
	 * A row stepping through the string ids in column 1 of map; its value is the row index.
	 */
	private WidgetType selector(String name, int[][] map, WidgetType.AccessSysValueInterface access) {
		// Copies column 1 of every row, so the widget gets one string id per option in map order,
		// and option i corresponds to row i.
		int[] data = new int[map.length];
		for (int i = 0; i < map.length; i++) {
			data[i] = map[i][1];
		}
		WidgetType widget = new WidgetType();
		widget.setName(name);
		widget.setData(data);
		widget.setEnable(true);
		widget.setmAccessSysValueInterface(access);
		return widget;
	}

	private WidgetType button(String name, WidgetType.AccessOnClickInterface click) {
		WidgetType widget = new WidgetType();
		widget.setName(name);
		// Button rows get no data array; the label is also set as the selector name.
		widget.setOnlySelectorName(name);
		widget.setmAccessOnClickInterface(click);
		return widget;
	}

	/** A row whose click asks SettingsActivity to open another panel. */
	private WidgetType broadcast(String name, final String action) {
		return button(name, new WidgetType.AccessOnClickInterface() {
			public void onClickEvent(View v) {
				Log.d(TAG, "send " + action);
				// setPackage limits delivery to receivers inside this app.
				mContext.sendBroadcast(new Intent(action).setPackage(mContext.getPackageName()));
			}
		});
	}

	/**
	 * Lists the input methods that SettingsActivity read into GetInputMethodInfo and makes the
	 * chosen one the default.
	 */
	private void chooseInputMethod() {
		// An id not found in inputMethodId, null included, gives indexOf -1, which leaves no item
		// checked.
		String current = Settings.Secure.getString(mContext.getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		// inputMethodName and inputMethodId are read at the same index, so the two lists must stay
		// in step.
		String[] names = GetInputMethodInfo.inputMethodName.toArray(new String[0]);
		mDialog = new AlertDialog.Builder(mContext)
				.setSingleChoiceItems(names, GetInputMethodInfo.inputMethodId.indexOf(current),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Writing to Settings.Secure needs the WRITE_SECURE_SETTINGS
								// permission.
								Settings.Secure.putString(mContext.getContentResolver(),
										Settings.Secure.DEFAULT_INPUT_METHOD,
										GetInputMethodInfo.inputMethodId.get(which));
								dialog.dismiss();
							}
						}).create();
		// Kept in mDialog so dismissDialog can close it when the view goes away.
		mDialog.show();
	}

	private void send(int what) {
		// Messages are dropped until setHandler has been called.
		if (mHandler != null) {
			mHandler.sendEmptyMessage(what);
		}
	}

	@Override
	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void dismissDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
