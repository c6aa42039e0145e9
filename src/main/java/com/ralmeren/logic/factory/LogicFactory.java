/*
 * Maps a view id to a new InterfaceLogic: createLogic handles settings ids and createLogicQuickly
 * handles quick-menu ids. Every call builds a fresh instance, and an unknown id gives null, which
 * callers must check.
 */
package com.ralmeren.logic.factory;

import android.content.Context;

import com.ralmeren.R;
import com.ralmeren.logic.AdvanceSettingLogic;
import com.ralmeren.logic.LangoSourceModeLogic;
import com.ralmeren.logic.NetStateLogic;
import com.ralmeren.view.setting.SettingDialog;

/**
 * Builds the logic behind a list of rows.
 */
public class LogicFactory {
	public static final int SOURCE_LIST = 5;
	private Context mContext;

	public LogicFactory(Context context) {
		mContext = context;
	}

	/** The settings rows: the advanced tile's and the network state panel's. */
	public InterfaceLogic createLogic(int id) {
		if (id == R.id.set_item_4) {
			return new AdvanceSettingLogic(mContext);
		} else if (id == SettingDialog.NET_STATE) {
			return new NetStateLogic(mContext);
		}
		return null;
	}

	/** The quick menus opened from the home page: 5 is the source list. */
	public InterfaceLogic createLogicQuickly(int id) {
		// SOURCE_LIST is the only quick-menu id handled; every other id gives null.
		return id == SOURCE_LIST ? new LangoSourceModeLogic(mContext) : null;
	}
}
