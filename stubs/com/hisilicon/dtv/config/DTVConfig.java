// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): the DTV key/value config.
package com.hisilicon.dtv.config;

public abstract class DTVConfig {
	public abstract int setInt(String key, int value);
	public abstract int setString(String key, String value);
	public abstract String getString(String key, String defaultValue);
	public abstract int getInt(String key, int defaultValue);
	public abstract int restoreDefaultConfig();
	public abstract int getConfigFileInt(String section, String key, int defaultValue);
	public abstract int switchTunerSignal(int tunerId, int frontEndSignal);
}
