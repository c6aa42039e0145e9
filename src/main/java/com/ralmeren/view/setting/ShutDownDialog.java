package com.ralmeren.view.setting;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.os.SystemProperties;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ralmeren.R;

import java.util.Timer;

/**
 * Countdown dialog. Cancel or back closes it and stops the countdown, while a nonzero dismiss flag
 * powers the device off.
 */
public class ShutDownDialog extends Dialog {

    protected static final String TAG = "ShutDownDialog";
    private Context mContext;

    private View mView;
    private Button cancelBtn;

    private TipsTextView textView;
    private Timer mTimer;

    public ShutDownDialog(Context context) {
        super(context, R.style.customSettingDialogStyle);

        mContext = context;

        mView = getLayoutInflater().inflate(R.layout.sleep_dialog, null);
        textView = new TipsTextView(mContext, this, null);

        textView.setTextSize(24.0f);
        RelativeLayout tips_layout = (RelativeLayout) mView
                .findViewById(R.id.tips_layout);
        tips_layout.addView(textView);

        setContentView(mView);
        cancelBtn = (Button) mView.findViewById(R.id.cancle_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss(0);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super already dismisses; dismiss(0) is still needed to cancel the countdown timer.
        super.onBackPressed();
        dismiss(0);
    }

    /**
     * Always closes first. Zero cancels the countdown, and any other value starts shutdown.
     */
    public void dismiss(int flag) {

        super.dismiss();

        if (flag != 0) {

            try {

                shutDown();
            } catch (Exception e) {
                Log.e("Exception when attempt to shutdown", e.toString());
            }
        } else {
            textView.getTimerDescrease().cancel();
        }
    }

    private void shutDown() {

        new Thread() {

            @Override
            public void run() {

                // Clears the persisted power-event flag before the power key is sent.
                String powerState = SystemProperties
                        .get("persist.sys.power.event");
                if ("true".equals(powerState)) {
                    SystemProperties.set("persist.sys.power.event", "false");
                }

                sendKeyEvent(KeyEvent.KEYCODE_POWER);
            }
        }.start();

    }

    /**
     * Instrumentation.sendKeyDownUpSync cannot run on the main thread, hence a worker thread.
     */
    private void sendKeyEvent(final int keyCode) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    Log.e("Exception when setOffTime", e.toString());
                }
            }
        }.start();
    }
}
