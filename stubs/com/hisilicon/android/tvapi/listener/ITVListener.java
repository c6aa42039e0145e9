// Stand-in for the vendor TV SDK (the device): receiver of TV messages.
package com.hisilicon.android.tvapi.listener;

import android.os.Parcel;

public interface ITVListener {
	void notifyMessage(int what, int arg1, int arg2, Parcel parcel);
}
