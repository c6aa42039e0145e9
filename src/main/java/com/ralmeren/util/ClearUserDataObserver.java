/*
 * Receives the package manager's callback once an app's user data has been cleared. It forwards
 * the outcome to the handler as message code 1 on success or 2 on failure.
 */
package com.ralmeren.util;

import android.content.pm.IPackageDataObserver;
import android.os.Handler;
import android.os.Message;

public class ClearUserDataObserver extends IPackageDataObserver.Stub {
   
	private Handler mHandler = null;
   
    public ClearUserDataObserver( Handler mHandler)
    {
      this.mHandler = mHandler;
    }
   
    public void onRemoveCompleted(final String packageName, final boolean succeeded)
    {
       Message msg = mHandler.obtainMessage();
       if(succeeded){
    	 msg.what = 1;
       }else{
    	 msg.what = 2;
       }
       mHandler.sendMessage(msg);
    }
}
