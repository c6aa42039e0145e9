/*
 * Holds the constants and the file-name helper for over-the-network upgrades. The download
 * directory is the external storage root. The string keys name the download state, build date,
 * signature and download URL, and a cached package file name is derived from system properties.
 */
package com.ralmeren.view.setting.upgrade;

import android.os.Environment;
import android.os.SystemProperties;

public class UpdateUtil {

	public static String NET_UPDATE_DIR = Environment
			.getExternalStorageDirectory().toString();

	public static String UPDATE_DOWNLOAD_COMMPELETE = "UPDATE_DOWNLOAD_COMMPELETE";
	public static String UPDATE_BUILD_DATE = "UPDATE_BUILD_DATE";
	public static String UPDATE_SINGLENATURE = "UPDATE_SINGLENATURE";
	public static String UPDATE_DOWNLOAD_URL = "UPDATE_DOWNLOAD_URL";
	private static String NET_UPDATE_FILE = null;
	private static final String CUSTOMER_MODEL = "ro.product.customer.model";
	private static final String CUSTOMER_PWM="ro.product.customer.cc";
	
	public static final String UpdateServerUrl = "http://update.example/version/versioninfov2";
	
	// Update package name is built from the customer model and cc system properties
	public static String getNetUpdateFileName() {
		// The name is built once and cached, so later property changes are not seen. For example,
		// model "X1" and cc "A" give "X1_A.zip", while two missing properties give "_.zip".
		if (null == NET_UPDATE_FILE) {
			String mRoProductCustomerModel = SystemProperties.get(
					CUSTOMER_MODEL, "");
			String mRoProductCustomerPWM=SystemProperties.get(CUSTOMER_PWM,"");
			NET_UPDATE_FILE = mRoProductCustomerModel +"_"+mRoProductCustomerPWM +".zip";
		}

		return NET_UPDATE_FILE;
	}

	public static final String DBG = "NetUpgradeDbg";

}
