/*
 * Tracks ethernet and wifi state from system broadcasts, shows it on a title bar and a listener,
 * checks internet reach with a background ping, and sets the system clock from SNTP servers once a
 * link is up. registerTitleBar must be called before any broadcast arrives, because the receiver
 * and the ping task both use the title bar without a null check. The receiver writes static flags
 * that check_connect_net and getCurNetState read, and the ping task may later set
 * curInternetConnected and queue another ping. A SyncThread starts only when preference
 * "timelocation" is 1 and no earlier thread is alive; clearing bTimeSync stops it.
 */
package com.ralmeren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.ralmeren.util.SntpClient;
import com.ralmeren.util.Util;
import com.ralmeren.view.TitleBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

public class NetworkController {
	private static final String TAG = "NetworkController";
	private static Context mContext;
	private SharedPreferences mSharedPreferences;
	/**
	 * Tried in order by SyncThread, wrapping from the last entry back to the first.
	 */
	private static final String[] mSntpServer = new String[] {
		"tw.pool.ntp.org", "s2g.time.edu.cn", "jp.pool.ntp.org", "th.pool.ntp.org",
		"3.asia.pool.ntp.org", "s2m.time.edu.cn", "202.120.2.101",
		"131.107.1.10", "94.23.220.143", "64.236.96.53", "195.34.187.132", "s2g.time.edu.cn", "203.117.180.36" };
	/**
	 * Timeout passed with each requestTime call, so one unreachable server delays the next attempt
	 * by at most this much.
	 */
	private static final int REQUEST_TIMEOUT = 3000;
	private ConnectivityManager mConnectivityManager;
	private WifiManager mWifiManager;
	/**
	 * Static so the ping task, which has no instance, can read and write it; true after a link-up
	 * broadcast until a link-down one.
	 */
	private static boolean curNetworkIsConnected = false;
	private static boolean curInternetConnected = false;
	/**
	 * True from an ethernet link-up state until a link-down state; decides whether the receiver's
	 * reset and the wifi-off branch touch the internet flag.
	 */
	private static boolean curWiredIsInsert = false;
	private SyncThread mSyncThread;
	/**
	 * Last value read from "timelocation", default 1; only 1 lets a link-up start a time sync.
	 */
	private int mAutoSystemDateTime;
	/**
	 * Loop condition of SyncThread: set before each start, cleared on success or when the link
	 * goes down.
	 */
	private boolean bTimeSync = false;
	private static TitleBar main_titlebar;
	
	/**
	 * Indexed by calculateSignalLevel(rssi, 5), which gives 0 to 4, so the five entries cover
	 * every level.
	 */
	private int[] wifiImage = { R.drawable.main_wifi_signal_1,R.drawable.main_wifi_signal_2,
			R.drawable.main_wifi_signal_3,R.drawable.main_wifi_signal_4,R.drawable.main_wifi_signal_5};
	
	
	/**
	 * Asks servers round-robin with no pause until one answers. With 13 entries, a failure at
	 * index 12 gives (12 + 1) % 13 = 0, so the loop starts over and keeps cycling while the flag
	 * stays set and the thread is not interrupted.
	 */
	private class SyncThread extends Thread {
		@Override
		public void run() {
			int i = 0;
			SntpClient client = new SntpClient();
			while( bTimeSync && !(this.isInterrupted())) { 		
				 Log.d(TAG, "run sntp client: " + mSntpServer[i]); 
				if (!client.requestTime(mSntpServer[i], REQUEST_TIMEOUT))	{		    
					i = (i +1) % mSntpServer.length; 
					continue;
				}
				Log.i(TAG, "requestTime from ntp server ok >>>>>>");
				//do time set in system
				long now = client.getNtpTime();
				// The clock is set first and Util.setRTCTime is called after it, then bTimeSync is
				// cleared so the loop cannot run again.
				SystemClock.setCurrentTimeMillis(now);
				Date date = new Date(now);
				Util.setRTCTime(mContext);
				bTimeSync = false; 
				Log.d(TAG, "-----------current date and time -----> " + date.toString());
				// Two broadcasts follow the clock change, the platform tick action and the
				// app-defined "showtime" action, so receivers of either can redraw the time at
				// once.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.TIME_TICK");
				mContext.sendBroadcast(intent);	 
				
				Intent showTimeIntent = new Intent();
				showTimeIntent.setAction("showtime");
				mContext.sendBroadcast(showTimeIntent);	
				return;
			}
			// Reached only when sync was cancelled or interrupted before any server answered. A
			// thread that was replaced leaves the flag to the thread now running.
			if (mSyncThread == this) {
				bTimeSync = false;
			}
	    }
    }
	
	/**
	 * Looks up the system services and the "timeandtimezone" preferences once. The context goes
	 * into a static field, so the instance created last supplies it to all instances.
	 */
	public NetworkController(Context context) {
		mContext = context;
		mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		mSharedPreferences = mContext.getSharedPreferences("timeandtimezone", Context.MODE_PRIVATE);
	}
	
	public void registerTitleBar(TitleBar bar){
		main_titlebar = bar;
	}
	
	/**
	 * Ethernet actions are given as plain strings next to the wifi and connectivity constants;
	 * unregisterBroadcastReceiver must use the same context.
	 */
	public void registerBroadcastReceiver() {
		 	IntentFilter intentFilter = new IntentFilter("android.net.ethernet.ETHERNET_STATE_CHANGE");
			intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
			intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			intentFilter.addAction("android.net.ethernet.STATE_CHANGE");
			intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			mContext.registerReceiver(rssiReceiver, intentFilter); 
	}
	
	public void unregisterBroadcastReceiver() {
		mContext.unregisterReceiver(rssiReceiver); 
	}
	
	/**
	 * Each broadcast goes through three stages: the reset below, then either the ethernet branch
	 * or the wifi-connected branch, then a separate check for the wifi enable state.
	 */
	public BroadcastReceiver rssiReceiver = new BroadcastReceiver() {
		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reset on every broadcast while no cable is in; only a successful ping sets it true
			// again. With the cable in, it changes only where the link goes down or a ping starts.
			if (!curWiredIsInsert) {
				curInternetConnected = false;
			}
			NetworkInfo curetInfo = mConnectivityManager.getActiveNetworkInfo();
			Log.i(TAG, "onReceive:  action=" + intent.getAction());
			if (intent.getAction().equals("android.net.ethernet.ETHERNET_STATE_CHANGE")) {
				// A broadcast without this extra gives -1, which falls to default and changes
				// nothing.
				int linkState = intent.getIntExtra("ethernet_state", -1);  
				Log.i(TAG, "=====>>ETHERNET_STATE_CHANGED_ACTION EXTRA_ETHERNET_STATE = " + linkState);
				
				switch (linkState) {  
				// platform ethernet states that mean the link is up
				case 10:
				case 14:
				case 18:
					curNetworkIsConnected = true;
					curWiredIsInsert = true;
					main_titlebar.setEthernetBackground(R.drawable.interactive_connect,true);
					if (mNetworkStateListener != null)
						mNetworkStateListener.onEthernetConnected();
					// Code 1 makes the ping result update the ethernet icon rather than the wifi
					// icon.
					curInternetConnected = ping(1);
					
					// The isAlive check keeps repeated link-up broadcasts from starting a second
					// sync thread.
					mAutoSystemDateTime = mSharedPreferences.getInt("timelocation", 1);
					if (mAutoSystemDateTime == 1
							&& (mSyncThread == null || !mSyncThread.isAlive())) {
						Log.i(TAG, "ethernet ok: SyncThread for time set start.");
						bTimeSync = true;
						mSyncThread = new SyncThread();
						mSyncThread.start(); 
					}
						 
					break;  
				// platform ethernet states that mean the link is down
				case 11:  
				case 12:
				case 15:
				case 16:
				case 19:	
					Log.d(TAG, "Ethernet disconncet");	
					curNetworkIsConnected = false;
					curInternetConnected = false;
					curWiredIsInsert = false;
					main_titlebar.setEthernetBackground(R.drawable.icon_ethernet_disconnect,false);
					if (mNetworkStateListener != null)
						mNetworkStateListener.onEthernetDisconnected();
					// The thread exits at its next loop check on either signal; dropping the
					// reference lets the next link-up start a fresh thread.
					bTimeSync = false;
					if (mSyncThread != null && mSyncThread.isAlive()) {
						mSyncThread.interrupt();
						mSyncThread = null;
					}
					break;  
				default:
					break;
				} 
			} else if( (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)
					|| intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
					|| intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
					&& mWifiManager.isWifiEnabled()
					&& mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED ) {
				//be wireless connected
				WifiInfo curntWifiInfo = mWifiManager.getConnectionInfo();
				
				Log.i(TAG, "wifi SSID=" + curntWifiInfo.getSSID());
				// Either SSID value means wifi is on but not associated: only the icon changes,
				// and no flag, listener or sync is touched.
				if ("<unknown ssid>".equals(curntWifiInfo.getSSID())
						|| "0x".equals(curntWifiInfo.getSSID()) ) {
					Log.i(TAG, "wifi switch is on , but connecte wifi ap failed.");
					main_titlebar.setWifiBackground(R.drawable.icon_wifi_internetsignal_off,true);
				} else {
					// Uses the active network read at the top, so wifi counts as connected only
					// while it is the active network.
					if (curetInfo != null && curetInfo.isConnected() && ConnectivityManager.TYPE_WIFI == curetInfo.getType()) {
						Log.i(TAG, "wifi connected");
						curNetworkIsConnected = true;
						int level = WifiManager.calculateSignalLevel(curntWifiInfo.getRssi(), 5);
						main_titlebar.setWifiBackground(wifiImage[level],true);
						if (mNetworkStateListener != null)
							mNetworkStateListener.onWifiConnected();
						
						Log.d(TAG, "WI-FI  conncet  level = "+level);
						curInternetConnected = ping(2);
						mAutoSystemDateTime = mSharedPreferences.getInt("timelocation", 1);
						// With level 0, the weakest signal, no sync starts even on a connected
						// wifi.
						if ((mAutoSystemDateTime == 1)&&(level>0)
									&& (mSyncThread == null || !mSyncThread.isAlive())) {
							Log.i(TAG, "wifi ok: SyncThread for time set start.");
							bTimeSync = true;
							mSyncThread = new SyncThread();
							mSyncThread.start(); 
						}
					}
				}
				 
			}
			
			// Checked apart from the chain above, since that chain never matches this action.
			if(WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())){  
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);  
                switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLING:
                case WifiManager.WIFI_STATE_DISABLED:
                	// With the cable in, only the ethernet link is pinged again; otherwise both
                	// listener callbacks fire, and the ethernet icon, not the wifi icon, shows
                	// disconnected.
                	if (curWiredIsInsert) {
                		curInternetConnected = ping(1);
                	} else {
	                	curNetworkIsConnected = false;
						if (mNetworkStateListener != null) {
							mNetworkStateListener.onWifiDisconnected();
							mNetworkStateListener.onEthernetDisconnected();
						}
						main_titlebar.setEthernetBackground(R.drawable.icon_ethernet_disconnect,false);
						Log.d(TAG, "WIFI_STATE_CHANGED_ACTION");
                	}
					
					// The sync stops whether or not a cable is in, so an ethernet-only setup loses
					// a running sync when wifi is turned off.
					bTimeSync = false;
					if (mSyncThread != null && mSyncThread.isAlive()) {
						mSyncThread.interrupt();
						mSyncThread = null;
					}
					break;   
                default:  
                    break;
                } 
			}
		}
	};
	
    /**
     * Gives the last stored result, which may still change while a ping task runs.
     */
    public static boolean check_connect_net(){
    	
		return curInternetConnected;	    	
    }
    
    public static boolean getCurNetState(){
    	return curNetworkIsConnected;
    }
    
    
    /**
     * Always returns false at once; the real answer arrives later. doInBackground sets
     * curInternetConnected to true on success, so callers that assign the return value clear the
     * flag first and the task may set it afterwards. A networkType of 1 means ethernet; any other value
     * is treated as wifi.
     */
    public static final boolean ping(int networkType){
    	
    	 //onpost 1/2: ethernet/wifi reaches the internet; 3/4: ethernet/wifi does not; 0: ping could not run
			
    		   new AsyncTask<Integer,Void,Integer>() {

      // Runs off the main thread; params[0] is the networkType passed to execute.
      protected Integer doInBackground(Integer... params) {              
		 String pingResult="";
    	int resultCode = 0;
        try {
            String ip = "www.baidu.com";// ping 的地址，可以换成任何一种可靠的外网
            // -c 3 sends three packets and -w 100 sets a deadline in seconds, so one call can
            // block this worker for a long time.
            Process p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);// ping网址3次
            // 读取ping的内容，可不加。
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            // The output is read to the end before waitFor, so the child cannot stall on a full
            // output pipe.
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            // ping的状态
            int status = p.waitFor();
            // Exit status 0 means at least one reply came back. Ethernet maps to 1 or 3 and wifi
            // to 2 or 4; an exception leaves 0.
            if (status == 0) {
                pingResult = "success";
                if(params[0]==1){
                	resultCode = 1;   
                }else 
                	resultCode = 2;
            } else {
                pingResult = "failed";
                if(params[0]==1){
                	resultCode = 3;   
                }else 
                	resultCode = 4;
            }
        } catch (IOException e) {
            pingResult = "IOException";
        } catch (InterruptedException e) {
            pingResult = "InterruptedException";
        } finally {
        	// Only ever sets the flag to true; clearing it is left to the callers and the
        	// receiver.
        	if("success".equals(pingResult)){
            	curInternetConnected = true;
            }
        }
        return resultCode;
        }
 
       // Runs on the main thread, so the title bar and listener are used there. Codes 3 and 4
       // start another ping while curNetworkIsConnected holds, so a link without internet keeps
       // pinging until a ping succeeds or the link goes down; code 0 does nothing.
       protected void onPostExecute(Integer result) {  
    	   if (result==1){
    		  if (mNetworkStateListener != null)
    			  mNetworkStateListener.onConnectInternet();
    		  // Success is also marked by resetting the ethernet icon.
    		  main_titlebar.setEthernetBackground(R.drawable.interactive_connect,true);
    	   }
       	
    	   if (result==3){    		 
    		 main_titlebar.setEthernetBackground(R.drawable.interactive_disconnect,true); 
             if (curNetworkIsConnected)
    			 ping(1);
    	   }
    	   
    	   if (result==2 && mNetworkStateListener != null){
    		  mNetworkStateListener.onConnectInternet(); 
    	   }
    	   
       	   // Same repeat as for 3, through the wifi code 2.
       	   if (result==4){ 
       		 // Failure on wifi shows the no-signal icon, the one used for an unassociated network.
       		 main_titlebar.setWifiBackground(R.drawable.icon_wifi_internetsignal_off,true);
             if (curNetworkIsConnected)
    			 ping(2);
    	   } 
       	   
       
		     }
               }.execute(networkType);   			
		    return false;   
    }
    
    
public void toastTextLong(String message)
{
	// Uses the static context, so the toast belongs to the most recently constructed instance's
	// context.
	Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
}

/**
 * Callbacks arrive on the main thread, from the receiver or from the ping task's post step;
 * onConnectInternet fires for ping codes 1 and 2 only.
 */
public interface NetworkStateListener {
	public void onEthernetConnected();
	public void onEthernetDisconnected();
	public void onWifiConnected();
	public void onWifiDisconnected(); 
	public void onConnectInternet();
}

/**
 * Static and single: each call to setNetworkStateListener replaces it for all instances, and while
 * it is null no callbacks are made.
 */
private static NetworkStateListener mNetworkStateListener = null;

public void setNetworkStateListener(NetworkStateListener listener) {
	mNetworkStateListener = listener;
}

}
