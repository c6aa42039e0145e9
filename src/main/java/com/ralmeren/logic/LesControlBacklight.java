/*
 * Moves the picture backlight toward a target chosen from the value that cus_get_les_value
 * returns, one unit every 18 ms. processBacklight picks the target and steps toward it while
 * holding a static lock. setAutoBacklightEnable takes the same lock, so it waits until any
 * stepping in progress has finished. The volatile isAutoMode is checked on every step, so clearing
 * it from another thread stops stepping partway. While mView is shown, it is treated as a SeekBar
 * and updated with each step.
 */
package com.ralmeren.logic;

import android.view.View;
import android.widget.SeekBar;

import com.hisilicon.android.tvapi.HitvManager;
import com.ralmeren.interfaces.PictureInterface;

import java.util.concurrent.locks.ReentrantLock;

public class LesControlBacklight {
	private static final String TAG = "LesControlBacklight";
	private static final int THRESHOLD = 1;//need modify
	private static final int STEPVALUE =1;//need modify
	private static final int STEP = 10;
	private static ReentrantLock valueChangeLock= new ReentrantLock();
	private boolean bAutoBacklight = false;
	private View mView;
	private int lesValue;
	private volatile boolean isAutoMode;// lets a manual backlight adjustment stop the automatic stepping
	public void processBacklight(){
		valueChangeLock.lock();
		if (bAutoBacklight){
			lesValue = 	HitvManager.getInstance().getCusEx().cus_get_les_value();
			// Mapping: values up to 4 give 25, 5 to 32 give 50, 33 to 128 give 75, and anything
			// above 128 gives 100.
			if(lesValue <= 4){
				setBacklightByLes(25);
			}else if(lesValue >4 && lesValue <=32){
				setBacklightByLes(50);
			}else if(lesValue >32 && lesValue <=128){
				setBacklightByLes(75);
			}else if(lesValue >128 && lesValue <=252){
				setBacklightByLes(100);
			}else {
				setBacklightByLes(100);
			}			
	}
		valueChangeLock.unlock();
	}

	//steps the backlight towards value one unit at a time while auto mode is on
	private void setBacklightByLes(int value){
		int cur=PictureInterface.getBacklight();
		// A gap of 1 or less is left as it is. Example: current 53, target 50 sets 52, 51 and then
		// 50, each followed by an 18 ms sleep.
		if( Math.abs(cur-value) > THRESHOLD ){			
			if (cur > value){//the arithmetic is not good, need to modify
				int fValue ;
				for (int i=0; i < (cur - value); i ++){	
					if(!isAutoMode){
						break;
					}
					fValue = cur - (i+1) * STEPVALUE;
					if(fValue < value){
						return;
					}
					PictureInterface.setBacklight(fValue);
					if(mView != null && mView.isShown() && isAutoMode){
						((SeekBar)mView).setProgress(fValue);
						((SeekBar)mView).setSecondaryProgress(fValue);
					}				
					try {
						Thread.sleep(18);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}
			else {

				int fValue ;
				for (int i=0; i < (value - cur); i++){
					if(!isAutoMode){
						break;
					}
					fValue = cur + (i+1) * STEPVALUE;
					if ( fValue > value){
						return;
					}
					PictureInterface.setBacklight(fValue);

					if(mView != null && mView.isShown() && isAutoMode){
						((SeekBar)mView).setProgress(fValue);
						((SeekBar)mView).setSecondaryProgress(fValue);
					}
					try {
						Thread.sleep(18);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * isAutoMode is cleared before the lock is requested, so a running step loop breaks out and
	 * releases the lock instead of blocking this call.
	 */
	public void setAutoBacklightEnable(boolean flag){
		isAutoMode = flag;
		//first, lock the valuechangeLock
		valueChangeLock.lock();
		bAutoBacklight = flag;
		valueChangeLock.unlock();

	}

	/**
	 * The view must be a SeekBar, because it is cast to one whenever it is shown.
	 */
	public void setViewValueChange (View view){
		mView = view;
	}

	public void setAutoMode(boolean flag){
		isAutoMode = flag;
	}
}
