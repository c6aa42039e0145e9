package com.ralmeren.view.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmeren.R;

/**
 * Progress dialog showing restore or reset state text. It opens with the restore text and a
 * visible progress image.
 */
public class StateDialog extends Dialog {

    public static final int MSG_CLEAR = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECT_FAILED = 2;
    public static final int SETTING_IP = 3;
    public static final int SET_IP_FAILED = 4;
    public static final int GETTING_IP = 5;

    private Context mContext;
    private ImageView mProgressImg;
    private TextView mStateText;
    /**
     * Each createDialog call replaces this with the newest instance.
     */
    private static StateDialog mNetStateDialog = null;


    private Handler mHandler;

    public StateDialog(Context context) {
        super(context, R.style.customSettingDialogStyle);

        mContext = context;
        setContentView(R.layout.common_state);

        initView();
    }

    public static StateDialog createDialog(Context context) {

        mNetStateDialog = new StateDialog(context);

        return mNetStateDialog;
    }

    /**
     * Must run after setContentView, otherwise findViewById returns null.
     */
    public void initView() {
        mStateText = (TextView) findViewById(R.id.net_state_txt);
        mProgressImg = (ImageView) findViewById(R.id.setting_connecting_img);

        mProgressImg.setVisibility(View.VISIBLE);

        mStateText.setText(R.string.restore_text);
    }

    public void restoreSuccess() {
        mStateText.setText(R.string.restore_success_text);
    }

    public void systemResetSuccess() {
        mStateText.setText(R.string.system_reset_success_text);
    }
}
