/*
 * Setting row made of a row layout, a button and a right arrow. The row, the button and the arrow
 * all report activation to the click interface of the WidgetType they were built with. Before each
 * report, the clicked view gets this ButtonView's tag, so the receiver sees the same tag whichever
 * part was used. The row is highlighted while the button has focus.
 */
package com.ralmeren.view.setting;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralmeren.R;
import com.ralmeren.model.WidgetType;

import java.util.List;

/**
 * 按钮类型
 *
 */
public class ButtonView extends LinearLayout implements WidgetType.Refreshable {
    private Context mContext;//上下文
    private Button selectBtn;
    private LinearLayout btnViewLayout;
    private ImageView mRightArrow;//右边的箭头
    private WidgetType mWidgetType;//数据类型
    private String TAG = "ButtonView";



    public ButtonView(Context context,final CustomSettingView customSettingView, WidgetType widgetType, final List<WidgetType> widgetArray) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.button_view, this);
        mContext = context;
        mWidgetType = widgetType;
        btnViewLayout = (LinearLayout) findViewById(R.id.button_view_layout);
        btnViewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies this row's tag onto the clicked view, so the handler can tell which
                // setting item fired.
                v.setTag(getTag());
                mWidgetType.getmAccessOnClickInterface().onClickEvent(v);
            }
        });
        selectBtn = (Button) findViewById(R.id.button_layout_button);
        selectBtn.setText(mWidgetType.getOnlySelectorName());
        // Focus stays on the button, but the highlight is drawn on the whole row layout.
        selectBtn.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    btnViewLayout.setBackgroundResource(R.drawable.setting_item_focus);
                } else {
                    btnViewLayout.setBackgroundResource(R.drawable.button_transparent);
                }
            }
        });
        Log.d(TAG, "--------------------selectBtn is focus = " + selectBtn.hasFocusable());
        selectBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(TAG, "------------selectBtn OnClick--------------- ");
                v.setTag(getTag());
                mWidgetType.getmAccessOnClickInterface().onClickEvent(v);
            }
        });
        selectBtn.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Right or centre on key down counts as activation and is consumed by returning
                // true. Other keys, and every key up, pass through.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    Log.d(TAG, "------------selectBtn OnKey1---------------");
                    if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode || KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
                        Log.d(TAG, "------------selectBtn OnKey2---------------");
                        v.setTag(getTag());
                        mWidgetType.getmAccessOnClickInterface().onClickEvent(v);
                        return true;
                    }
                }
                return false;
            }
        });
        mRightArrow = (ImageView) findViewById(R.id.button_view_arrow_right);
        // The arrow reports through the same interface as the row and the button, with the same
        // tag copied.
        mRightArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(TAG, "------------mRightArrow OnClick--------------- ");
                v.setTag(getTag());
                mWidgetType.getmAccessOnClickInterface().onClickEvent(v);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "------------onKeyDown--------------- ");
        // Only logs, then uses the default LinearLayout key handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public WidgetType getWidgetType() {
        return null;
    }

    @Override
    public void refreshUI() {

    }

    @Override
    public boolean getIsFocus() {
        return false;
    }

}
