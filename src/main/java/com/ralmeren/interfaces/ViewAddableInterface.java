/*
 * Contract for views that expose their size and position, a window-manager-added flag, and message
 * hooks.
 */
package com.ralmeren.interfaces;

public interface ViewAddableInterface {
	int getViewAddableWidth();
	int getViewAddableHeight();
	int getViewAddableX();
	int getViewAddableY();
	boolean isAddedToWmanager();
	void setAddedToWmanager(boolean status);
	void sendDisappearMsg();
	void removeMsg();
}
