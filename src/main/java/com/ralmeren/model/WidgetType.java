/*
 * Plain holder describing one row of the settings and source lists, read by the row views for its
 * name, icon, data and callbacks. A row becomes a button when mAccessOnClickInterface is set and a
 * value selector when mAccessSysValueInterface is set, and CustomSettingView checks them in that
 * order. The nested interfaces are how a row reaches back to whatever owns its value.
 */
package com.ralmeren.model;

import android.view.View;

/**
 * One row of a settings or source list: its name, a type number (for source rows the source
 * id), an icon, and the accessors the row's view calls.
 */
public class WidgetType {
	private String name;
	private int type;
	private int mWidgetImage;
	private String onlySelectorName;
	/**
	 * Rows start enabled, and setEnable is the only way to change that.
	 */
	private boolean enable = true;
	private int[] data;
	private AccessSysValueInterface mAccessSysValueInterface;
	private AccessOnClickInterface mAccessOnClickInterface;

	/** Reads and writes the system value a row shows. */
	public interface AccessSysValueInterface {
		int setSysValue(int value);

		int getSysValue();
	}

	/** Called when a button row is clicked. */
	public interface AccessOnClickInterface {
		void onClickEvent(View view);
	}

	/** A row view that can re-read its value. */
	public interface Refreshable {
		WidgetType getWidgetType();

		/**
		 * CustomSettingView calls this on each tagged row for every message other than CLOSE.
		 */
		void refreshUI();

		boolean getIsFocus();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getmWidgetImage() {
		return mWidgetImage;
	}

	public void setmWidgetImage(int widgetImage) {
		mWidgetImage = widgetImage;
	}

	public String getOnlySelectorName() {
		return onlySelectorName;
	}

	public void setOnlySelectorName(String onlySelectorName) {
		this.onlySelectorName = onlySelectorName;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	/** String resource ids of the values a selector row steps through. */
	public int[] getData() {
		return data;
	}

	public void setData(int[] data) {
		this.data = data;
	}

	public AccessSysValueInterface getmAccessSysValueInterface() {
		return mAccessSysValueInterface;
	}

	public void setmAccessSysValueInterface(AccessSysValueInterface accessSysValueInterface) {
		mAccessSysValueInterface = accessSysValueInterface;
	}

	public AccessOnClickInterface getmAccessOnClickInterface() {
		return mAccessOnClickInterface;
	}

	public void setmAccessOnClickInterface(AccessOnClickInterface accessOnClickInterface) {
		mAccessOnClickInterface = accessOnClickInterface;
	}
}
