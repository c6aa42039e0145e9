// Stand-in for the vendor TV SDK (the device): a video window rectangle.
package com.hisilicon.android.tvapi.vo;

public class RectInfo {
	private int mX;
	private int mY;
	private int mW;
	private int mH;

	public void setX(int x) {
		mX = x;
	}

	public void setY(int y) {
		mY = y;
	}

	public void setW(int w) {
		mW = w;
	}

	public void setH(int h) {
		mH = h;
	}

	public int getW() {
		return mW;
	}

	public int getH() {
		return mH;
	}
}
