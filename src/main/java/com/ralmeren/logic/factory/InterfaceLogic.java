/*
 * A view gets its rows from getWidgetList, gives the logic a Handler for messages back, and may
 * ask it to close its dialog.
 */
package com.ralmeren.logic.factory;

import android.os.Handler;

import com.ralmeren.model.WidgetType;

import java.util.List;

/**
 * A settings or quick-menu logic: builds the rows a view shows and acts on them.
 */
public interface InterfaceLogic {
	List<WidgetType> getWidgetList();

	void setHandler(Handler handler);

	/** Closes a dialog the logic opened; logics that open none keep this no-op. */
	default void dismissDialog() {
	}
}
