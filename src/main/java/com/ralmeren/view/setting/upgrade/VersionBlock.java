/*
 * JSON bean for one model's entry in the update server's version list: fastjson fills the fields
 * by name through the setters, and each VersionInfo holds one available build.
 */
package com.ralmeren.view.setting.upgrade;

import java.util.List;

/**
 * One model of a customer (fastjson bean): {"modelName":..,"versionInfo":[{"downUrl":..,
 * "buildDate":"20160331155204"}]}.
 */
public class VersionBlock {
	private String modelName;
	/**
	 * Stays null when the JSON lacks this key, since the field has no default.
	 */
	private List<VersionInfo> versionInfo;

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public List<VersionInfo> getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(List<VersionInfo> versionInfo) {
		this.versionInfo = versionInfo;
	}

	/**
	 * One downloadable build; buildDate is kept as the server's text and is never parsed here.
	 */
	public static class VersionInfo {
		private String downUrl;
		private String buildDate;

		public String getDownUrl() {
			return downUrl;
		}

		public void setDownUrl(String downUrl) {
			this.downUrl = downUrl;
		}

		public String getBuildDate() {
			return buildDate;
		}

		public void setBuildDate(String buildDate) {
			this.buildDate = buildDate;
		}
	}
}
