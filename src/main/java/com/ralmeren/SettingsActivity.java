/*
 * Runs a settings screen of six items, each shown as a focusable tile (imgView) for D-pad use and
 * a touch rect (imgViewRect) for touch use. A click on either opens a SettingDialog with a numeric
 * style, or for the fourth item an AlertDialog hosting a CustomSettingView built from
 * LogicFactory. Broadcasts received by mBroadcastReceiver swap between these dialogs, and the
 * receiver stays registered from onCreate to onDestroy. The handlers share the activity's fields:
 * the dialog references, the lastClickTime debounce, the pressed rect and the static flags that
 * carry a locale restart from onCreate into the first focus animation.
 */
package com.ralmeren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.ralmeren.interfaces.GetInputMethodInfo;
import com.ralmeren.interfaces.InterfaceValueMaps;
import com.ralmeren.logic.factory.InterfaceLogic;
import com.ralmeren.logic.factory.LogicFactory;
import com.ralmeren.util.FOCUS;
import com.ralmeren.util.Util;
import com.ralmeren.util.UtilLauncher;
import com.ralmeren.view.setting.CustomSettingView;
import com.ralmeren.view.setting.SettingDialog;
import com.ralmeren.view.setting.SettingPictureView;

import java.util.Calendar;

public class SettingsActivity extends Activity {

    private static final String TAG = "SettingsActivity";
    public static final int PAGENUM = 3;
    public static final int VIEWSNUM = 8;
    public static final int UP_IDX = 4;
    /**
     * Style passed to the private createSettingDialog, kept so its dismiss listener can tell
     * whether the dialog was style 100; the public overload does not update it.
     */
    private static int mStyle = 0;

    /**
     * The action strings are used both in the IntentFilter and in the equals checks in onReceive,
     * so a sender must use the exact text, including the leading space of RESTORE_BACK and
     * SYSTIME_BACK.
     */
    private static String ACTION_NAME = "Systemtime";
    private static String ACTION_RESTORE = "restore";
    private static String RESTORE_BACK = " restore_back";
    private static String SYSTIME_BACK = " systimeback";
    public static String DIALOGDISMISS = "Dialogdismiss";
    /**
     * Set in onCreate after a recent locale reset and consumed by the next focusScaleAnimStart
     * call, which then sets XYHasChanged so that the matching focus loss undoes its 20 px shift.
     */
    public static boolean isChangeLocale = false;
    public static boolean XYHasChanged = false;
    /**
     * Set by longClickHandler, cleared on ACTION_DOWN and read on ACTION_UP, so a long press on a
     * rect does not also count as a click.
     */
    private static boolean isLongClickOnIcon = false;

    CustomSettingView customSettingView;
    private SettingDialog mSettingDialog;
    private InterfaceLogic mInterfaceLogic;
    private AlertDialog mLocalChangedDialog;
    private LogicFactory mLogicFactory = null;
    private int mFocusedView = 0;
    /**
     * Time of the last accepted or rejected click, used for the MIN_CLICK_DELAY_TIME debounce;
     * zero lets the next click through.
     */
    private long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    private View imgView[];
    private View imgViewRect[];
    /**
     * Rect currently held down by a touch, or null when no touch is in progress.
     */
    private View focusView;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "============onCreate==============>>>");
        setContentView(R.layout.main_page_setting);
        initView();

        registerBoradcastReceiver();

        // The factory must exist before checkLocaleChanged's branch runs, because
        // createLocaleChangeDialog only builds its logic when mLogicFactory is non-null.
        mLogicFactory = new LogicFactory(this);

        // When the activity is recreated within a second of a locale reset, the item-4 panel is
        // reopened straight away.
        if (checkLocaleChanged()) {
            isChangeLocale = true;
            createLocaleChangeDialog(R.id.set_item_4);
            Log.d(TAG, "checkLocaleChanged");
        }
    }

    private void initView() {
        // Index order matters to onKeyDown, which treats 0-2 as the top row and 3-5 as the bottom
        // row, with 0 and 3 in the left column.
        imgView = new View[]{
                findViewById(R.id.set_item_1),
                findViewById(R.id.set_item_2),
                findViewById(R.id.set_item_3),
                findViewById(R.id.set_item_4),
                findViewById(R.id.set_item_5),
                findViewById(R.id.set_item_6)
        };

        for (int i = 0; i < imgView.length; i++) {
            // The highlight background starts invisible; focusScaleAnimStart raises it to 255 on
            // focus and back to 0 on loss.
            imgView[i].getBackground().setAlpha(0);
            imgView[i].setFocusable(true);

            // Each view gets its own handler instance, but the handlers keep no state of their own
            // and work only through the activity's fields.
            imgView[i].setOnFocusChangeListener(new focusChanageHandler());
            imgView[i].setOnClickListener(new clickHandler());
        }

        imgViewRect = new View[]{
                findViewById(R.id.set_item1_rect),
                findViewById(R.id.set_item2_rect),
                findViewById(R.id.set_item3_rect),
                findViewById(R.id.set_item4_rect),
                findViewById(R.id.set_item5_rect),
                findViewById(R.id.set_item6_rect)
        };
        for (int i = 0; i < imgViewRect.length; i++) {
            // A tap on a rect can reach clickHandler twice: once through touchHandler's
            // performClick and once through the view's own click handling, because onTouch returns
            // false. The debounce keeps only the first.
            imgViewRect[i].setOnClickListener(new clickHandler());
            imgViewRect[i].setOnFocusChangeListener(new focusChanageHandler());
            imgViewRect[i].setOnTouchListener(new touchHandler());
            imgViewRect[i].setOnLongClickListener(new longClickHandler());
        }
    }

    /**
     * Only the tiles are toggled; the rects keep their focusability.
     */
    public void setPageFocusable(boolean state) {
        for (int i = 0; i < imgView.length; i++) {
            imgView[i].setFocusable(state);
            imgView[i].setFocusableInTouchMode(state);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processedFlag = false;

        Log.i(TAG, "onKeyDown: keyCode=" + keyCode);
        // D-pad moves that would leave the item grid are consumed here
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                processedFlag = imgView[0].hasFocus() || imgView[3].hasFocus()
                        || super.onKeyDown(keyCode, event);
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                // Any up or down press from the device named "Hi Keypad" is consumed, whichever
                // tile has focus.
                processedFlag = imgView[0].hasFocus() || imgView[1].hasFocus() || imgView[2].hasFocus()
                        || "Hi Keypad".equals(event.getDevice().getName())
                        || super.onKeyDown(keyCode, event);
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                processedFlag = imgView[3].hasFocus() || imgView[4].hasFocus() || imgView[5].hasFocus()
                        || "Hi Keypad".equals(event.getDevice().getName())
                        || super.onKeyDown(keyCode, event);
                break;
            default:
                processedFlag = super.onKeyDown(keyCode, event);
                break;
        }

        return processedFlag;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged hasFocus = " + hasFocus + " mFocusedView = "
                + mFocusedView);
        if (hasFocus) {
            // Clearing the debounce when the window regains focus, for example after a dialog
            // closes, means the first click afterwards is never dropped.
            lastClickTime = 0;
        }
        /** 这部分代码要放在最后执行 **/

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Opens a fixed 860x600 SettingDialog at the window's default position. The style values used
     * here are 1, 100, 300, 36 and 500 from clicks and 700, 500 and 600 from broadcasts.
     */
    private void createSettingDialog(int style) {
        mStyle = style;
        mSettingDialog = new SettingDialog(this, style);
        mSettingDialog.setCanceledOnTouchOutside(true);
        mSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.i(TAG, "createSettingDialog, onDismiss");
                // Only for style 100 are the backlight mode and custom value read from
                // SettingPictureView's static fields and saved through Util when the dialog
                // closes.
                if (mStyle == 100) {
                    //save the backlight information to flash/system when it exit
                    Util.setBacklightMode(SettingsActivity.this, SettingPictureView.backLightMode);
                    Util.setBacklightCusValue(SettingsActivity.this, SettingPictureView.customBacklightValue);
                }
                // Dropping the reference keeps dismissDialog and the receiver from dismissing a
                // dialog that is already gone.
                mSettingDialog = null;
            }
        });
        Window window = mSettingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = 600;
        lp.width = 860;
        window.setAttributes(lp);
        mSettingDialog.show();
    }

    /**
     * Positions the dialog by y, width and height. Its dismiss listener only clears the reference,
     * so no backlight values are saved for dialogs opened this way.
     */
    public void createSettingDialog(int style, int x, int y, int width, int height) {
        mSettingDialog = new SettingDialog(this, style);
        mSettingDialog.setCanceledOnTouchOutside(true);
        mSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mSettingDialog = null;
            }
        });
        Window window = mSettingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = y;
        lp.width = width;
        lp.height = height;
        Log.i(TAG, "window: y=" + lp.y + ",w=" + lp.width + ",h=" + lp.height);
        window.setAttributes(lp);
        mSettingDialog.show();
    }

    private void createLocaleChangeDialog(int itemId) {
        new GetInputMethodInfo(this);

        if (mLogicFactory != null) {
            // The logic object for the item comes from the factory. If it is null or has no widget
            // list, no dialog is created and the call does nothing visible.
            mInterfaceLogic = mLogicFactory.createLogic(itemId);
        }

        if (mInterfaceLogic != null && mInterfaceLogic.getWidgetList() != null) {
            mLocalChangedDialog = new AlertDialog.Builder(this, R.style.Translucent_NoTitle).create();
            Window window = mLocalChangedDialog.getWindow();
            // show() runs before setContentView so the AlertDialog has already installed its own
            // layout. The content set later replaces that layout with customSettingView.
            mLocalChangedDialog.show();

            mLocalChangedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The panel is told it is closing before both references are cleared, so a
                    // later receiver call sees mLocalChangedDialog as null and skips the dismiss.
                    customSettingView.onDismiss();
                    customSettingView = null;
                    mLocalChangedDialog = null;
                }
            });

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = 600;
            lp.width = 860;
            window.setAttributes(lp);

            // The title string resource is found by looking up itemId in
            // InterfaceValueMaps.app_item_values through UtilLauncher.getValueFromArray.
            customSettingView = new CustomSettingView(this, getResources().getString(
                    UtilLauncher.getValueFromArray(itemId, InterfaceValueMaps.app_item_values)),
                    mInterfaceLogic, 0);
            customSettingView.setParentView(mLocalChangedDialog);
            window.setContentView(customSettingView);
        }
    }

    /**
     * Returns true only when the "resetlocale" timestamp in the "setlocale" preferences is
     * strictly between 0 and 1000 ms old. For example, stored 10000 with now 10400 gives true; now
     * 11000 gives false; a missing key reads as 0 and gives false.
     */
    private boolean checkLocaleChanged() {
        Log.d(TAG, "checnLocaleChanged=====================MyApplication:" + MyApplication.getAppContext());
        SharedPreferences mSharerdPfs = MyApplication.getAppContext().getSharedPreferences("setlocale", MODE_PRIVATE);
        if ((System.currentTimeMillis() - mSharerdPfs.getLong("resetlocale", 0) < 1000) &&
                (System.currentTimeMillis() - mSharerdPfs.getLong("resetlocale", 0) > 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Closes the SettingDialog and asks the logic object to close its own dialog, then drops both
     * references so a second call does nothing.
     */
    public void dismissDialog() {
        Log.i(TAG, "dismissDialog");
        if (mSettingDialog != null) {
            mSettingDialog.dismiss();
            mSettingDialog = null;
        }

        if (mInterfaceLogic != null) {
            mInterfaceLogic.dismissDialog();
            mInterfaceLogic = null;
        }
    }

    private void focusScaleAnimStart(View focusView, boolean hasFocus) {
        /** calculate edge/scale size **/
        float view_w = focusView.getWidth();
        float view_h = focusView.getHeight();

        // One-shot offset after a locale restart. A view at x=100 moves to 80 while focused and
        // returns to 100 when the XYHasChanged branch below runs on focus loss.
        if (isChangeLocale) {
            isChangeLocale = false;
            XYHasChanged = true;
            focusView.setX(focusView.getX() - 20);
            focusView.setY(focusView.getY() - 20);
        }
        // The scale factor comes from the view's current size through FOCUS, so the view must
        // already be laid out to get a meaningful value.
        float scale = FOCUS.getScaleSize(view_w, view_h);
        FOCUS.getEdgeSize(view_w, view_h);

        /** do focus changed animation **/
        focusView.setPivotX(focusView.getWidth() / 2);
        focusView.setPivotY(focusView.getHeight() / 2);
        if (hasFocus) {
            ViewPropertyAnimator propertyAnim = focusView.animate();
            propertyAnim.setInterpolator(new DecelerateInterpolator())
                    .scaleX(scale)
                    .scaleY(scale)
                    .setDuration(200)
                    .setStartDelay(100)
                    .start();

            // Brings the enlarged tile to the front so it draws over its neighbours instead of
            // under them.
            focusView.bringToFront();
            focusView.getBackground().setAlpha(255);


        } else {
            ViewPropertyAnimator propertyAnim = focusView.animate();
            propertyAnim.setInterpolator(new DecelerateInterpolator())
                    .scaleX(1)
                    .scaleY(1)
                    .setDuration(200)
                    .setStartDelay(100)
                    .start();
            focusView.getBackground().setAlpha(0);

            if (XYHasChanged) {
                XYHasChanged = false;
                focusView.setX(focusView.getX() + 20);
                focusView.setY(focusView.getY() + 20);
            }
        }
    }

    /**
     * Pairs with registerBoradcastReceiver, which is called in onCreate; unregistering a receiver
     * that was never registered makes Android throw IllegalArgumentException.
     */
    public void unregisterBoradcastReceiver() {
        unregisterReceiver(mBroadcastReceiver);
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        myIntentFilter.addAction(ACTION_RESTORE);
        myIntentFilter.addAction(RESTORE_BACK);
        myIntentFilter.addAction(SYSTIME_BACK);
        myIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        myIntentFilter.addAction("action.systeminfo");
        myIntentFilter.addAction("action.sysinfoback");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps cannot
        // deliver these actions to it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "=============5555555===============");
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // Each opening action closes the item-4 panel and opens a SettingDialog with its own
            // style: ACTION_NAME opens 700, ACTION_RESTORE opens 500 and action.systeminfo opens
            // 600. The matching back actions close the SettingDialog, and the time and system-info
            // ones then return to the item-4 panel.
            if (action.equals(ACTION_NAME)) {
                if (mLocalChangedDialog != null) {
                    mLocalChangedDialog.dismiss();
                }
                createSettingDialog(700);
            } else if (action.equals(ACTION_RESTORE)) {
                if (mLocalChangedDialog != null) {
                    mLocalChangedDialog.dismiss();
                }
                createSettingDialog(500);
            } else if (action.equals(RESTORE_BACK)) {
                if (mSettingDialog != null) {
                    mSettingDialog.dismiss();
                }
            } else if (action.equals(SYSTIME_BACK)) {
                if (mSettingDialog != null) {
                    mSettingDialog.dismiss();
                }
                createLocaleChangeDialog(R.id.set_item_4);
            } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                if (mSettingDialog != null) {
                    mSettingDialog.dismiss();
                }
            } else if (action.equals("action.systeminfo")) {
                Log.i(TAG, "open system info window");
                if (mLocalChangedDialog != null) {
                    mLocalChangedDialog.dismiss();
                }
                createSettingDialog(600);
            } else if (action.equals("action.sysinfoback")) {
                Log.i(TAG, "receive: action.sysinfoback");
                if (mSettingDialog != null) {
                    mSettingDialog.dismiss();
                }
                createLocaleChangeDialog(R.id.set_item_4);
            }
        }
    };

    /**
     * Both branches map the same item to the same dialog; touch mode matches on the rect ids,
     * which receive touch clicks, and otherwise on the tile ids, which receive D-pad centre
     * clicks.
     */
    private class clickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.i(TAG, "onClick: v=" + v);
            boolean isInTouchMode = v.isInTouchMode();
            Log.i(TAG, "onClick, isInTouchMode=" + isInTouchMode);

            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Even a rejected click moves lastClickTime forward. Clicks at 5000, 5600 and 6200 ms
            // open only one dialog, because each later click is within 1000 ms of the one before.
            if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                return;
            }
            lastClickTime = currentTime;
            if (isInTouchMode) {
                switch (v.getId()) {
                    case R.id.set_item1_rect:
                        createSettingDialog(1);
                        break;

                    case R.id.set_item2_rect:
                        createSettingDialog(100);
                        break;

                    case R.id.set_item3_rect:
                        createSettingDialog(300);
                        break;

                    case R.id.set_item4_rect:
                        createLocaleChangeDialog(R.id.set_item_4);
                        break;

                    case R.id.set_item5_rect:
                        createSettingDialog(36);
                        break;

                    case R.id.set_item6_rect:
                        createSettingDialog(500);
                        break;
                    default:
                        break;
                }
            } else {
                switch (v.getId()) {
                    case R.id.set_item_1:
                        createSettingDialog(1);
                        break;

                    case R.id.set_item_2:
                        createSettingDialog(100);
                        break;

                    case R.id.set_item_3:
                        createSettingDialog(300);
                        break;

                    case R.id.set_item_4:
                        createLocaleChangeDialog(R.id.set_item_4);
                        break;

                    case R.id.set_item_5:
                        createSettingDialog(36);
                        break;

                    case R.id.set_item_6:
                        createSettingDialog(500);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * In touch mode a view is only reset to normal when it loses focus and is never enlarged;
     * outside touch mode every gain or loss runs the scale animation.
     */
    private class focusChanageHandler implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            boolean isInTouchMode = v.isInTouchMode();

            Log.d(TAG, "\nonFocusChange: v=" + v + ",hasFocus =" + hasFocus + ", isInTouchMode=" + isInTouchMode);

            if (isInTouchMode) {
                if (!hasFocus) {
                    Log.d(TAG, "It is in TouchMode, hide the focused view");
                    showNormalView(v);
                }
            } else {
                Log.d(TAG, "It is not TouchMode, start focus scale animation");
                focusScaleAnimStart(v, hasFocus);
            }

            if (hasFocus && isInTouchMode) {
                switch (v.getId()) {
                    case R.id.set_item1_rect:
                        break;

                    case R.id.set_item2_rect:
                        break;

                    case R.id.set_item3_rect:
                        break;

                    case R.id.set_item4_rect:
                        break;

                    case R.id.set_item5_rect:
                        break;

                    case R.id.set_item6_rect:
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private class touchHandler implements View.OnTouchListener{
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // focusView holds the rect pressed by ACTION_DOWN. Touches on any other rect are
            // consumed (true) until ACTION_UP or ACTION_CANCEL clears it, so one item is pressed
            // at a time.
            if (focusView == null || view.equals(focusView)) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.i(TAG, "onTouch: ACTION_DOWN");
                    isLongClickOnIcon = false;
                    focusView = view;
                    isLongClickOnIcon = false;
                    // Dimming to half opacity marks the press; ACTION_UP and ACTION_CANCEL restore
                    // full opacity.
                    view.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    Log.i(TAG, "onTouch: ACTION_MOVE");
                    Log.i(TAG, "view=" + view);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Log.i(TAG, "onTouch: ACTION_CANCEL");
                    focusView = null;
                    view.setAlpha(1.0f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.i(TAG, "onTouch: ACTION_UP");
                    focusView = null;
                    view.setAlpha(1.0f);
                    // performClick is skipped when longClickHandler already handled the press, so
                    // a long press does not also open a dialog.
                    if (!isLongClickOnIcon) {
                        view.performClick();
                    }
                }
                // Returning false lets the view's own touch handling run, which is what detects
                // the long press.
                return false;
            }
            return true;
        }
    }

    /**
     * Returns true for the six rects so the long press is consumed and isLongClickOnIcon stays set
     * until the next ACTION_DOWN; any other id returns false and leaves the flag as it was.
     */
    private class longClickHandler implements View.OnLongClickListener{
        @Override
        public boolean onLongClick(View v) {
            Log.i(TAG, "onLongClick: v=" + v.getId());
            boolean result = false;
            switch (v.getId()) {
                case R.id.set_item1_rect:
                case R.id.set_item2_rect:
                case R.id.set_item3_rect:
                case R.id.set_item4_rect:
                case R.id.set_item5_rect:
                case R.id.set_item6_rect:
                    isLongClickOnIcon = true;
                    result = true;
                    break;
            }
            Log.i(TAG, "result: isLongClickOnIcon=" + isLongClickOnIcon);
            return result;
        }
    }

    /**
     * Same reset as the focus-loss branch of focusScaleAnimStart, but without undoing the 20 px
     * locale offset, since that offset is only applied outside touch mode.
     */
    private void showNormalView(View focusView) {
        Log.i(TAG, "showNormalView~~~");
        float scale = 1.0f;
        focusView.setPivotX(focusView.getWidth() / 2);
        focusView.setPivotY(focusView.getHeight() / 2);
        ViewPropertyAnimator propertyAnim = focusView.animate();
        propertyAnim.setInterpolator(new DecelerateInterpolator())
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(200)
                .setStartDelay(100)
                .start();
        focusView.getBackground().setAlpha(0);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "===========onResume==============>>>");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "===========onPause==============>>>");
        super.onPause();
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "===========onStart==============>>>");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "===========onStop==============>>>");
        super.onStop();
        // Dialogs are closed whenever the activity stops being visible, so none are left attached
        // to a window that is no longer shown.
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "===========onDestroy==============>>>");
        super.onDestroy();
        mLogicFactory = null;
        // Removes the receiver registered in onCreate, so broadcasts no longer try to open dialogs
        // for a destroyed activity.
        unregisterBoradcastReceiver();
    }
}
