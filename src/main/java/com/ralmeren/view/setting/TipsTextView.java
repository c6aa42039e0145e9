/*
 * Text view that runs its own 60-second countdown. The constructor starts a CountDownTimer. Once
 * per second the timer pings a Handler, which rewrites the text to the remaining-seconds message.
 * When the timer ends, it calls dismiss(1) on the ShutDownDialog passed in.
 */
package com.ralmeren.view.setting;

import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ralmeren.R;

public class TipsTextView extends TextView{

    private final int SHOW_TIME = 10 * 1000;
    private final static long A_SECOND = 1000;
    private Handler mHandler;
    private boolean display;
    private ShutDownDialog mDialog;
    private Resources resources;
    private TimerDescrease timerDescrease;
    private long currentTime = SHOW_TIME;

    public TipsTextView(Context context, ShutDownDialog dialog, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new Handler();
        mDialog = dialog;
        setGravity(Gravity.CENTER_VERTICAL);
        // timerDescreaseHandle is an instance field initializer, so it is already set when the
        // constructor body passes it here. The TimerDescrease constructor then overwrites
        // currentTime with 60000 / 1000 = 60.
        timerDescrease = new TimerDescrease(60 * 1000, A_SECOND,
                timerDescreaseHandle);
        timerDescrease.start();
    }

    public TimerDescrease getTimerDescrease() {

        return timerDescrease;
    }

    // Counts down to shutdown, updating the text once per second
    public class TimerDescrease extends CountDownTimer {

        Handler handler;

        public TimerDescrease(long millisInFuture, long countDownInterval, Handler handler) {
            super(millisInFuture, countDownInterval);
            this.handler = handler;
            currentTime = millisInFuture / A_SECOND;
        }

        @Override
        public void onFinish() {
            mDialog.dismiss(1);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Sends only an empty message; the text is built in timerDescreaseHandle, on the
            // looper where the view was created.
            handler.sendEmptyMessage(0);
        }
    }

    Handler timerDescreaseHandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            resources = getResources();
            StringBuffer strShowTime = new StringBuffer();
            // currentTime is decremented before it is shown, so the first tick reads 59, the next
            // 58, and so on. It counts messages and never reads millisUntilFinished.
            strShowTime.append(resources.getString(R.string.remain_have) + " " + (--currentTime)
                    + " " + resources.getString(R.string.system_will_shutdown));
            setText(strShowTime.toString());
        }

    };

}
