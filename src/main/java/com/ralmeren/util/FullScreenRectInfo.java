/*
 * A RectInfo preset to a 1920 by 1080 rectangle at origin 0, 0.
 */
package com.ralmeren.util;

import com.hisilicon.android.tvapi.vo.RectInfo;

public class FullScreenRectInfo extends RectInfo{

	public FullScreenRectInfo() {
		super();
		this.setX(0);
		this.setY(0);
		this.setW(1920);
		this.setH(1080);
	}
}
