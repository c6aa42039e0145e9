/*
 * A daemon thread, started by its own constructor, that runs the backlight step on itself once a
 * second and posts the signal check to the constructing thread. That thread must have a Looper,
 * because new Handler() binds to it. Interrupting the thread ends the loop.
 */
package com.ralmeren.logic;

import android.content.Context;
import android.os.Handler;

/**
 * The launcher's periodic work: steps the automatic backlight and looks for newly detected
 * signals. It starts itself when built.
 */
public class LogicProcessThread extends Thread {
	private static final String TAG = "LogicProcessThread";
	private static final int PERIOD = 1000;
	public LesControlBacklight mLcb = new LesControlBacklight();
	private ChangeSourceBySignal mChangeSource;
	// The signal check may show a dialog, so it runs on the thread that built this object.
	private Handler mHandler = new Handler();
	private Runnable mSignalCheck = new Runnable() {
		@Override
		public void run() {
			mChangeSource.praseSourceDetvalue();
		}
	};

	public LogicProcessThread(Context context) {
		super(TAG);
		mChangeSource = new ChangeSourceBySignal(context);
		setDaemon(true);
		start();
	}

	@Override
	public void run() {
		while (true) {
			mLcb.processBacklight();
			mHandler.post(mSignalCheck);
			try {
				sleep(PERIOD);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
