/*
 * Bean for one settings entry of the UI config, written only through its setters.
 */
package com.ralmeren.xmlconfig;

/**
 * One settings Item of the UI config.
 */
public class SettingItem {
	private String name;
	private boolean show;

	public void setName(String name) {
		this.name = name;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
