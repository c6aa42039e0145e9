/*
 * Builds the confirm panel for a full reset. OK shows a non-cancelable StateDialog. Two seconds
 * later a background job restores user settings, calls HiSysManager.reset, clears the stored
 * previous DTV channel, broadcasts MASTER_CLEAR and runs the reboot command. Each button also
 * posts a message to the owner's Handler after 100 ms: code 12 for OK and 5 for Cancel. The panel
 * must be built on a thread with a Looper, because the click listener's Handler binds to it.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hisilicon.android.hisysmanager.HiSysManager;
import com.hisilicon.android.tvapi.HitvManager;
import com.ralmeren.R;
import com.ralmeren.interfaces.SystemSettingInterface;
import com.ralmeren.logic.factory.LogicFactory;
import com.ralmeren.util.DtvPreChannel;

import java.io.IOException;

public class SystemBack extends LinearLayout implements View.OnFocusChangeListener {

    private static final String TAG = "SystemBack";
    private Context mContext = null;
    private Button mSystemOKBtn = null;
    private Button mSystemCancelBtn = null;
    private Handler mHandler = null;
    private LogicFactory mLogicFactory = null;
    private StateDialog dialog = null;

    /**
     * Message code used only by the OK listener's delayHandler, which acts on no other code.
     */
    private final int delayMsg = 1;

    public SystemBack(Context context, Handler handle) {
        super(context);
        mContext = context;
        mHandler = handle;

        mLogicFactory = new LogicFactory(mContext);
        LayoutInflater.from(context).inflate(R.layout.system_back, this);

        mSystemOKBtn = (Button) findViewById(R.id.back_ok_btn);
        mSystemCancelBtn = (Button) findViewById(R.id.back_cancel_btn);
        mSystemOKBtn.setOnClickListener(new Button.OnClickListener() {
            // Created with the listener inside the constructor, so it runs on the constructing
            // thread's Looper. It only delays the start, and hands the reset to an AsyncTask so
            // the sleep and system calls stay off that thread.
            Handler delayHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == delayMsg) {
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                doRestoreUserSetting();

                                // These steps run in order on the worker thread, so settings are
                                // restored before the platform reset and the clear broadcast, and
                                // all of them finish before the reboot below.
                                HiSysManager hisys = new HiSysManager();
                                hisys.reset();
                                DtvPreChannel.clearPreChannel();
                                mContext.sendBroadcast(new Intent("android.intent.action.MASTER_CLEAR"));

                                // If the sleep is interrupted, the interrupt is only printed and
                                // the reboot command runs at once.
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e2) {
                                    e2.printStackTrace();
                                }
                                // The exit status is not read. If the process cannot start, the
                                // IOException is printed and the task ends.
                                try {
                                    String cmd = "reboot";
                                    Runtime run = Runtime.getRuntime();
                                    run.exec(cmd);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return null;
                            }
                        }.execute();
                    }
                    super.handleMessage(msg);
                }
            };

            @Override
            public void onClick(View arg0) {
                dialog = new StateDialog(mContext);
                dialog.setCancelable(false);
                dialog.systemResetSuccess();
                dialog.show();
                // Timeline after one press: dialog at 0 ms, owner message 12 at 100 ms, reset job
                // at 2000 ms, reboot about 2 s after the broadcast.
                delayHandler.sendEmptyMessageDelayed(delayMsg, 2000);

                Message msg = mHandler.obtainMessage();
                msg.what = 12;
                mHandler.sendMessageDelayed(msg, 100);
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

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * Runs on the worker thread. It writes the HitvManager custom values 2 and 0 and broadcasts
     * the sleep-time action with SLEEP_TIME -1.
     */
    private void doRestoreCusData() {
        HitvManager.getInstance().getCusEx().cus_set_menu_time(2);
        HitvManager.getInstance().getCusEx().cus_set_sleep_time(0);
        Intent intent = new Intent("aly.rock.msg.sleep.time");
        intent.putExtra("SLEEP_TIME", -1);
        mContext.sendBroadcast(intent);
    }

    private void doRestoreUserSetting() {
        Log.d(TAG, "restore User Setting");

        doRestoreCusData();
        SystemSettingInterface.restoreDefault();
        ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(
                AudioManager.STREAM_MUSIC, 25, 0);
        // Music volume is set to 25 with flags 0, so no volume panel appears. Sound effects are
        // written as 0, which turns them off.
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 0);

    }
}
