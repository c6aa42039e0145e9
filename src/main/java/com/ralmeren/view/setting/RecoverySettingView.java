/*
 * Shows a recovery settings panel with two rows, user restore and factory reset. Clicking a row or
 * its arrow, or pressing D-pad CENTER or RIGHT on a focused row, opens a SystemUpdateDialog of the
 * matching type. The focused row is highlighted. BACK on a row sends a broadcast, and the
 * on-screen back button injects a real BACK key press.
 */
package com.ralmeren.view.setting;

import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralmeren.R;
import com.ralmeren.view.setting.upgrade.SystemUpdateDialog;

public class RecoverySettingView extends LinearLayout implements View.OnFocusChangeListener,
    View.OnKeyListener, View.OnClickListener {
    private Context mContext;
    private LinearLayout mRestoreUser;
    private LinearLayout mRestoreDefault;
    private ImageView mImgRestoreUser;
    private ImageView mImgRestoreDefault;
    private ImageView mBackButton;
    private SystemUpdateDialog mSystemUpdateDialog;
    private Handler mHandler;

    private static String RESTORE_BACK = " restore_back";

    public RecoverySettingView(Context context, Handler handler, int type) {
        super(context);
        mContext = context;
        mHandler = handler;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with this as the root attaches the layout to this view, so the findViewById
        // calls below search the inflated rows.
        View view = inflater.inflate(R.layout.setting_recovery_view, this);
        initView(view, type);
    }

    private void initView(View view, int type) {

        mRestoreUser = (LinearLayout) findViewById(R.id.restore_user_sig_selector);
        mRestoreUser.setOnClickListener(this);
        mRestoreUser.setOnKeyListener(this);
        mRestoreUser.setOnFocusChangeListener(this);
        // The user-restore row takes focus first, so D-pad navigation starts there.
        mRestoreUser.requestFocus();

        mImgRestoreUser = (ImageView) findViewById(R.id.restore_user_arrow_right);
        mImgRestoreUser.setOnClickListener(this);

        mRestoreDefault = (LinearLayout) findViewById(R.id.restore_default_sig_selector);
        mRestoreDefault.setOnClickListener(this);
        mRestoreDefault.setOnKeyListener(this);
        mRestoreDefault.setOnFocusChangeListener(this);

        mImgRestoreDefault = (ImageView) findViewById(R.id.restore_default_arrow_right);
        mImgRestoreDefault.setOnClickListener(this);

        mBackButton = (ImageView) findViewById(R.id.btn_back_restore_setting);
        // Injects BACK into the focused window rather than calling any handler directly, so the
        // same back handling as a hardware key runs.
        mBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Simulates a BACK key press off the UI thread
                new Thread() {
                    public void run() {
                        try {
                            Instrumentation inst = new Instrumentation();
                            // sendKeyDownUpSync cannot run on the main thread, which is why it
                            // runs on a new thread. Any failure, such as refused injection, is
                            // only logged.
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        } catch (Exception e) {
                            Log.e("Exception when onBack", e.toString());
                        }
                    }
                }.start();
            }
        });

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            v.setBackgroundResource(R.drawable.setting_item_focus);
        else
            v.setBackgroundResource(R.drawable.button_transparent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.restore_user_arrow_right
            || v.getId() == R.id.restore_user_sig_selector) {
            // The arguments are height then width, so each dialog opens 600 wide by 350 tall.
            createDialog(350, 600, SystemUpdateDialog.USER_RESTORE);
        } else if (v.getId() == R.id.restore_default_arrow_right
            || v.getId() == R.id.restore_default_sig_selector) {
            createDialog(350, 600, SystemUpdateDialog.FACTORY_RESET);
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isConsume = false;
        // This checks only the key code, not the action, so a broadcast is sent for every BACK
        // event that reaches a row.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent mIntent = new Intent();
            mIntent.setAction(RESTORE_BACK);
            mContext.sendBroadcast(mIntent);
            isConsume = true;
        } else {
            // Only key down opens a dialog, so one press opens one. CENTER's key down is consumed,
            // so the row does not click on its key up; other keys return false and keep default
            // focus moves.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                // With no break, CENTER falls through to RIGHT, so both keys open the dialog for
                // the focused row.
                case KeyEvent.KEYCODE_DPAD_CENTER:

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (v.getId() == R.id.restore_user_sig_selector) {
                        createDialog(350, 600, SystemUpdateDialog.USER_RESTORE);
                    } else if (v.getId() == R.id.restore_default_sig_selector) {
                        createDialog(350, 600, SystemUpdateDialog.FACTORY_RESET);
                    }
                    // Example: RIGHT on the user row opens the dialog but returns false, so
                    // default focus handling still sees the key; CENTER returns true.
                    isConsume = keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
                    break;

                default:
                    break;
                }
            }
        }
        return isConsume;
    }

    private void createDialog(int height, int width, int type) {
        // A new dialog is built on each call and the field keeps only the latest one. The two null
        // arguments go to SystemUpdateDialog unchanged.
        mSystemUpdateDialog = new SystemUpdateDialog(mContext, type, null, null);

        mSystemUpdateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        Window window = mSystemUpdateDialog.getWindow();
        // getAttributes gives the window's layout params. The size changes take effect only once
        // they are written back with setAttributes before show.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.height = height;
        wl.width = width;

        window.setAttributes(wl);
        mSystemUpdateDialog.show();
    }

}
