/*
 * Bean for one third-party app entry of the UI config, set through its setters. resid, pkgname,
 * apppage and replace are the values it exposes for reading.
 */
package com.ralmeren.xmlconfig;

/**
 * One thirdapps Item of the UI config: the app that takes over home tile "replace" when it is
 * marked for the app page; resid picks the tile's art.
 */
public class ThirdAppItem {
	private int resid;
	private String appname;
	private String pkgname;
	private String clsname;
	private boolean apppage;
	/**
	 * A plain int, so it reads 0 until setReplace runs.
	 */
	private int replace;

	public int getResid() {
		return resid;
	}

	public void setResid(int resid) {
		this.resid = resid;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getPkgname() {
		return pkgname;
	}

	public void setPkgname(String pkgname) {
		this.pkgname = pkgname;
	}

	public void setClsname(String clsname) {
		this.clsname = clsname;
	}

	public boolean isApppage() {
		return apppage;
	}

	public void setApppage(boolean apppage) {
		this.apppage = apppage;
	}

	public int getReplace() {
		return replace;
	}

	public void setReplace(int replace) {
		this.replace = replace;
	}
}
