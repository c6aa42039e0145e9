// Stand-in for the vendor TV SDK (the device): the one CusEx of the board.
package com.hisilicon.android.tvapi.impl;

import com.hisilicon.android.tvapi.CusEx;

public class CusExImpl extends CusEx {
	private static CusExImpl sInstance;

	public static synchronized CusExImpl getInstance() {
		if (sInstance == null) {
			sInstance = new CusExImpl();
		}
		return sInstance;
	}
}
