/*
 * Shows the system-update page: a local-update row and a network-update row, each with an arrow
 * image. Clicking a row or its arrow, or pressing D-pad right or center on a row, leads to one of
 * two actions. The local row posts SettingDialog.SYSTEM_LOCAL_UPDATE to the owner's Handler after
 * 100 ms. The network row launches an external OTA app's main activity by explicit component.
 * Focus changes only swap the row background. The back image injects a BACK key, so leaving the
 * page takes the same path as the remote's back button.
 */
package com.ralmeren.view.setting;

import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralmeren.R;

public class SystemUpdateView extends LinearLayout implements View.OnFocusChangeListener,
        View.OnClickListener, View.OnKeyListener {
    private Context mContext = null;
    private Handler mHandler = null;
    private ImageView mBackButton = null;

    private LinearLayout mLayoutLocalUpdate = null;
    private LinearLayout mLayoutNewUpdate = null;

    private ImageView mImgLocalUpdateRightArrow = null;
    private ImageView mImgNetUpdateRightArrow = null;

    public SystemUpdateView(Context context, Handler handler, int currentFocus) {
        super(context);

        mContext = context;
        mHandler = handler;

        View v = LayoutInflater.from(context).inflate(R.layout.setting_system_update_view, this);
        initView(v, currentFocus);
    }

    private void initView(View v, int currentFocus) {
        // Rows get focus, key and click listeners. A D-pad press is handled in onKey, and a touch
        // or a key-up click in onClick; both routes do the same work.
        mLayoutLocalUpdate = (LinearLayout) this.findViewById(R.id.system_update_local_sig_selector);
        mLayoutLocalUpdate.setOnFocusChangeListener(this);
        mLayoutLocalUpdate.setOnKeyListener(this);
        mLayoutLocalUpdate.setOnClickListener(this);
        mLayoutLocalUpdate.requestFocus(); // 首次设置聚焦在OTA本地升级
        
        mLayoutNewUpdate = (LinearLayout) this.findViewById(R.id.system_update_net_sig_selector);
        mLayoutNewUpdate.setOnFocusChangeListener(this);
        mLayoutNewUpdate.setOnKeyListener(this);
        mLayoutNewUpdate.setOnClickListener(this);

        mImgLocalUpdateRightArrow = (ImageView) this.findViewById(R.id.system_update_local_arrow_right);
        // Arrows only get click listeners, so they react to touch or click, never to D-pad keys
        // through onKey.
        mImgLocalUpdateRightArrow.setOnClickListener(this);
        mImgNetUpdateRightArrow = (ImageView) this.findViewById(R.id.system_update_net_arrow_right);
        mImgNetUpdateRightArrow.setOnClickListener(this);

        mBackButton = (ImageView) this.findViewById(R.id.btn_back_update_setting);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Instrumentation.sendKeyDownUpSync refuses to run on the main thread, so the key
                // is injected from a new thread. Any exception is logged and dropped.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        } catch (Exception e) {
                            Log.e("Exception when onBack", e.toString());
                        }
                    }
                }.start(); // 假装点了一下返回
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // One listener serves both rows; the background is set on whichever view changed focus.
        if (hasFocus) {
            v.setBackgroundResource(R.drawable.setting_item_focus);
        } else {
            v.setBackgroundResource(R.drawable.button_transparent);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // Only the two rows carry this key listener, so v is always one of them here.
                    if (v.getId() == R.id.system_update_local_sig_selector) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = SettingDialog.SYSTEM_LOCAL_UPDATE;
                        mHandler.sendMessageDelayed(msg, 100);
                    } else if (v.getId() == R.id.system_update_net_sig_selector) {
                        // An explicit component with MAIN and LAUNCHER starts only that app's
                        // MainActivity, using this view's Context.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        ComponentName cn = new ComponentName("com.lango.ota.ui", "com.lango.ota.ui.MainActivity");
                        intent.setComponent(cn);
                        mContext.startActivity(intent);
                    }
                    // CENTER is consumed, so the row's click on key up does not act a second time.
                    return keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
                default:
                    break;
            }
        }
        // Otherwise false, so focus moves and other keys keep their default handling.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.system_update_local_arrow_right
                || v.getId() == R.id.system_update_local_sig_selector) {
            // Same message and 100 ms delay as the D-pad path in onKey, so the owner gets
            // identical input either way.
            Message msg = mHandler.obtainMessage();
            msg.what = SettingDialog.SYSTEM_LOCAL_UPDATE;
            mHandler.sendMessageDelayed(msg, 100);
        } else if (v.getId() == R.id.system_update_net_arrow_right
                || v.getId() == R.id.system_update_net_sig_selector) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Same intent as the network branch in onKey.
            ComponentName cn = new ComponentName("com.lango.ota.ui", "com.lango.ota.ui.MainActivity");
            intent.setComponent(cn);
            mContext.startActivity(intent);
        }
    }
}
