/*
 * Declares show and show-finished callbacks, plus getters for icon views and an id.
 */
package com.ralmeren.interfaces;

import android.view.View;

public interface ShowAbleInterface {

	public void isShow(boolean flag);
	
	public void isShowFinish(boolean flag);
	//返回自己对应的图标视图
	public View[] getImgViews();
	
	//标识自己的id
	public int getId();
}
