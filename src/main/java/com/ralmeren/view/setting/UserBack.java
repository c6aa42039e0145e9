/*
 * Confirm panel for restoring user settings, driven by the RESTORE state. In Start, OK shows
 * restore_text, moves to Doing and restores settings on a pool thread. When the task finishes, the
 * state becomes Success, and 1.5 s later delayHandler shows the success text and relabels the
 * buttons reboot and exit. OK in Success runs the reboot command; OK in Doing does nothing. Cancel
 * always posts message code 5 to the owner's Handler after 100 ms, and BACK is swallowed on both
 * buttons.
 */
package com.ralmeren.view.setting;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hisilicon.android.tvapi.HitvManager;
import com.ralmeren.R;
import com.ralmeren.interfaces.SystemSettingInterface;

import java.io.IOException;

public class UserBack extends LinearLayout implements View.OnFocusChangeListener, View.OnKeyListener {

    private static final String TAG = "UserBack";
    private Context mContext = null;
    private Button mSystemOKBtn = null;
    private Button mSystemCancelBtn = null;
    private TextView mUserBackInfo = null;
    private Handler mHandler = null;

    public UserBack(Context context, Handler handle) {
        super(context);
        mContext = context;
        mHandler = handle;

        LayoutInflater.from(context).inflate(R.layout.user_back, this);

        mSystemOKBtn = (Button) findViewById(R.id.user_back_ok);
        mSystemCancelBtn = (Button) findViewById(R.id.user_back_cancel);
        mUserBackInfo = (TextView) findViewById(R.id.user_back_text);
        // Both buttons consume BACK, so while either has focus the panel is left only through
        // Cancel or a reboot.
        mSystemOKBtn.setOnKeyListener(this);
        mSystemCancelBtn.setOnKeyListener(this);
        mSystemOKBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (restoreState == RESTORE.Start) {
                    mUserBackInfo.setText(R.string.restore_text);
                    // Set before the task starts, so further OK presses while it runs match
                    // neither branch and start no second restore.
                    restoreState = RESTORE.Doing;
                    new AsyncTask<String, Void, Void>() {

                        @Override
                        protected Void doInBackground(String... msg) {
                            restoreUserSetting();
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            // Runs on the UI thread. The state changes here, before the relabel
                            // 1.5 s later, so an OK press in that gap already takes the reboot
                            // branch.
                            restoreState = RESTORE.Success;
                            // The code is Success.ordinal(), which is 3, and matches the check in
                            // delayHandler.
                            delayHandler.sendEmptyMessageDelayed(RESTORE.Success.ordinal(), 1500);
                        }

                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                } else if (restoreState == RESTORE.Success) {
                    try {
                        String cmd = "reboot";
                        Runtime run = Runtime.getRuntime();
                        run.exec(cmd);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        });

        mSystemCancelBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Message msg = mHandler.obtainMessage();
                msg.what = 5;
                mHandler.sendMessageDelayed(msg, 100);
            }
        });
    }

    private enum RESTORE {
        Start, Doing, Failed, Success,
    }

    /**
     * Field initializers run before the constructor body, so the state is Start and delayHandler
     * exists before any listener can fire.
     */
    private RESTORE restoreState = RESTORE.Start;

    Handler delayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RESTORE.Success.ordinal()) {
                mUserBackInfo.setText(R.string.restore_success_text);
                mSystemOKBtn.setText(R.string.reboot);
                mSystemCancelBtn.setText(R.string.exit);
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Returns true for BACK on both down and up; every other key keeps its default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return false;
    }

    /**
     * Runs on the AsyncTask's worker thread. It writes the HitvManager custom values 2 and 0 and
     * broadcasts the sleep-time action with SLEEP_TIME -1.
     */
    private void restoreCusData() {
        HitvManager.getInstance().getCusEx().cus_set_menu_time(2);
        HitvManager.getInstance().getCusEx().cus_set_sleep_time(0);
        Intent intent = new Intent("aly.rock.msg.sleep.time");
        intent.putExtra("SLEEP_TIME", -1);
        mContext.sendBroadcast(intent);
    }

    private void restoreUserSetting() {
        Log.d(TAG, "restore User Setting") ;

        restoreCusData();
        SystemSettingInterface.restoreDefault();
        ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(
                AudioManager.STREAM_MUSIC, 25, 0);
        // Music volume 25 with flags 0 shows no volume panel; sound effects are written as 0,
        // which is off.
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 0);

    }

}
