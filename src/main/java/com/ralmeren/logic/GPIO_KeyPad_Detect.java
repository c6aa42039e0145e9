package com.ralmeren.logic;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.hisilicon.android.tvapi.HitvManager;
import com.ralmeren.util.Util;

/**
 * Polls a hardware key on a GPIO pin (group 18, pin 2, read as 0 while pressed) from a background
 * thread and maps short and long presses to screen toggling or a power key.
 */
public class GPIO_KeyPad_Detect {
	private static final String TAG = "GPIO_KeyPad_Detect";
	public static final int PRESSNUM = 15;
	Context mContext;
	private int res = 0;
	int gpio_group = 0;
	int gpio_pin = 0;

	public GPIO_KeyPad_Detect(Context context) {
		mContext = context;
		gpio_group =18;
		gpio_pin =2;

		// The thread loops forever and has no exit, so each construction starts another poller on
		// the same pins.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						// This is the pause between checks. A single check can itself block for up
						// to 1.5s while the key is held.
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					//differ version branch for key control
					if(android.os.SystemProperties.get("ro.sys.CustomerID").equals("YAOSHEN")){
					//extra key on gpio group 18 pin 0, pressed when the value is 0
					if(isGpio2Detect()){
						// Toggle once, then spin until pin 18/0 reads nonzero, so holding the key
						// does not toggle again on the next pass.
						screenOnOff_Lock();
							while(HitvManager.getInstance().getCusEx().cus_get_gpio_in(18, 0, 1) == 0);
					}
					}
					// end.

					res = isLongOrShortPress();
					if (res == 1) {//held for 1.5s or longer
						//first to judge if it is unlock status, then control the key
						if(!(Util.getTopActivity(mContext).startsWith("com.xbh.unlock."))){  //only in no lock status 
							// The power key is sent at most once per hold, because the loop below
							// waits for the release before polling resumes.
							Util.onSendKey( KeyEvent.KEYCODE_POWER);
						}
						//wait until the key is released
						while (HitvManager.getInstance().getCusEx().cus_get_gpio_in(gpio_group, gpio_pin, 1) == 0);
					} else if (res == 2) {//released before 1.5s
						// A press released after about 0.2s but before 1.5s toggles the screen;
						// shorter presses return 0 and are ignored.
						screenOnOff_Lock();
					}

				}
			}
		}).start();
	}
	// returns 0 for no or very short press, 2 when released before PRESSNUM steps, 1 once held for PRESSNUM steps
	private int isLongOrShortPress() {
		// Samples every 100ms, and i counts samples taken while still pressed. Example: a release
		// seen at i=3 (about 0.3s) gives 2, a release at i=1 gives 0, and a key still pressed when
		// i reaches 15 gives 1.
		int ret =0;
		int i=0;
		if (HitvManager.getInstance().getCusEx().cus_get_gpio_in(gpio_group, gpio_pin, 1) == 0){
			do {
				if (HitvManager.getInstance().getCusEx().cus_get_gpio_in(gpio_group, gpio_pin, 1) != 0) {
					if(i>1)ret = 2;
					return ret;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (++i < PRESSNUM);
			ret = 1;
		}
		return ret;
	}
	/**
	 * True only if pin 18/0 reads 0 on entry and again at i=0 and i=1, about 0.2s of holding. An
	 * earlier release returns false.
	 */
	private boolean isGpio2Detect() {
		int i=0;
		boolean ret =false;
		if (HitvManager.getInstance().getCusEx().cus_get_gpio_in(18, 0, 1) == 0){
			do {
				if (HitvManager.getInstance().getCusEx().cus_get_gpio_in(18, 0, 1) != 0) {
					return ret;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (++i <= 1);//0.2s
			ret = true;
		}
		return ret;
	}

	/**
	 * Flips the state recorded in persist.sys.screenon. The property defaults to "true" when
	 * unset, so the first call turns the screen off.
	 */
	private void screenOnOff_Lock() {
		if(android.os.SystemProperties.get("persist.sys.screenon", "true").equals("false")){
			//need to screen on
			Log.i(TAG,"screenOnOff_Lock, screen on");
			// When turning on, the panel is enabled before the 200ms wait and the backlight.
			// Turning off reverses this order and switches the backlight off first.
			if(android.os.SystemProperties.get("ro.sys.needDoPanelOnOff", "false").equals("true")){
				HitvManager.getInstance().getSystemSetting().enablePowerOnPanel(true);
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			HitvManager.getInstance().getPicture().enableBacklight(true);
			
			//use android property to record the status of screen on/off 
			android.os.SystemProperties.set("persist.sys.screenon", "true");
			
		}else{
			//need to screen off
			Log.i(TAG,"screenOnOff_Lock, screen off");
			HitvManager.getInstance().getPicture().enableBacklight(false);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(android.os.SystemProperties.get("ro.sys.needDoPanelOnOff", "false").equals("true")){
				HitvManager.getInstance().getSystemSetting().enablePowerOnPanel(false);
			}
			
			//use android property to record the status of screen on/off 
			android.os.SystemProperties.set("persist.sys.screenon", "false");
			// Sent only after the property already reads "false".
			Util.onSendKey(1926);
		}

	}
	
	private void screenOnOff_UnlockLock() {
		if( Util.getTopActivity(mContext).startsWith("com.xbh.unlock.") && android.os.SystemProperties.get("persist.sys.screenon", "true").equals("false")){
			Log.i(TAG,"unlock screen");
			Intent intent = new Intent();  
			intent.setAction("com.xbh.Unlock.close");  
			mContext.sendBroadcast(intent);
			Log.i(TAG,"screen on");
			HitvManager.getInstance().getSystemSetting().enablePowerOnPanel(true);
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			HitvManager.getInstance().getPicture().enableBacklight(true);
			
			//use android property to record the status of screen on/off 
			android.os.SystemProperties.set("persist.sys.screenon", "true");
		}else if(Util.getTopActivity(mContext).startsWith("com.xbh.unlock.") && android.os.SystemProperties.get("persist.sys.screenon", "true").equals("true")){
			Log.i(TAG,"unlock screen");
			Intent intent = new Intent();  
			intent.setAction("com.xbh.Unlock.close");  
			mContext.sendBroadcast(intent);
		}else if(!Util.getTopActivity(mContext).startsWith("com.xbh.unlock.") && android.os.SystemProperties.get("persist.sys.screenon", "true").equals("false")){
			//means the screen is off and not locked now, only make the screen on
			Log.i(TAG,"scree off and not locked now, only make screen on");
			HitvManager.getInstance().getSystemSetting().enablePowerOnPanel(true);
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			HitvManager.getInstance().getPicture().enableBacklight(true);

			//use android property to record the status of screen on/off 
			android.os.SystemProperties.set("persist.sys.screenon", "true");
		}else if(!Util.getTopActivity(mContext).startsWith("com.xbh.unlock.") && android.os.SystemProperties.get("persist.sys.screenon", "true").equals("true")){
			//need to lock the screen and power off the screen firstly
			Log.i(TAG,"Lock screen");
			Util.onSendKey(1926);
			Log.i(TAG,"screen off");
			HitvManager.getInstance().getPicture().enableBacklight(false);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			HitvManager.getInstance().getSystemSetting().enablePowerOnPanel(false);
			
			//use android property to record the status of screen on/off 
			android.os.SystemProperties.set("persist.sys.screenon", "false");
		}
	}

}
