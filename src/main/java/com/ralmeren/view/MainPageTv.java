/*
 * Shows a page of input-source buttons and a small video window, and switches the hardware input
 * when the user focuses or clicks them. The constructor reads the configured source list, builds a
 * resource table from it and labels the buttons. Button labels are later mapped back to numeric
 * source ids, which are recorded through Util's content-provider helpers and applied through
 * SourceManagerInterface. Focusing a button schedules a delayed switch on a Timer that previews
 * that source in the small window. Clicking cancels that timer, parks the input at 16 and launches
 * a full-screen player activity. DTV playback is started and stopped by posting message codes
 * either to the handler given to setSourceHandler or to the page's own handler.
 */
package com.ralmeren.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hisilicon.android.tvapi.vo.RectInfo;
import com.ralmeren.MainActivity;
import com.ralmeren.R;
import com.ralmeren.interfaces.ShowAbleInterface;
import com.ralmeren.interfaces.SourceManagerInterface;
import com.ralmeren.util.FOCUS;
import com.ralmeren.util.FullScreenRectInfo;
import com.ralmeren.util.HomeSmallScreenRectInfo;
import com.ralmeren.util.SmallScreenRectInfo;
import com.ralmeren.util.Util;
import com.ralmeren.xmlconfig.Source;
import com.ralmeren.xmlconfig.UiConfigXmlParse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ResourceAsColor")
public class MainPageTv extends RelativeLayout implements ShowAbleInterface, View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Value returned by the getId override, so the page always reports itself as page 0.
     */
    public static final int PAGENUM = 0;
    /**
     * Tiles in layout order: indices 0 to 10 are source buttons, and index 11 (UP_IDX) is the
     * small video window.
     */
    public ViewGroup[] mImgView;
    public static final int UP_IDX = 11;
    public static final int VIEWSNUM = 12;
    /**
     * Message codes read by mHandler; the STOP and plain START codes are also sent to
     * mSourceHandler.
     */
    private final static int START_DTV_PLAYER = 9;
    private final static int START_DTV_PLAYER_FULL = 10;
    private final static int STOP_DTV_PLAYER = 8;
    private final static int REFRESH_SOURCE_TEXT = 11;
    private static final String TAG = "MainPageTv";
    private static int SOURCE_SIZE = 0;
    /**
     * One row per entry of the sorted, trimmed source list: background drawable, label string and
     * icon drawable. A row of zeros marks a name that getSourceListRes does not recognise.
     */
    private int[][] sourceListRes;
    /**
     * Cleared by each accepted click, and set again by isShow(true) or by a click made while a
     * source other than 16 is recorded.
     */
    private boolean canClick = true;
    /**
     * Source id that the focused tile stands for. The timer task reads it when it fires, and -1
     * means no switch.
     */
    private int focusSourceIdex = -1;
    private ArrayList<Source> availableSourceList = null; //UiConfigXmlParse 解析出的信号源列表
    public ArrayList<Source> showSourceList = new ArrayList<Source>(); //其中 is_show 为 true 的信号源
    private SurfaceView surface;
    /**
     * Time of the last accepted click in milliseconds, used by the 5-second guard in onClick.
     */
    private long startToTV = 0;
    private Handler mSourceHandler = null; // 外部传入的handler，用于发送DTV播放控制消息
    private MainActivity mContext;

    /**
     * Created without a looper argument, so it runs on the thread that builds the view. The DTV
     * start and stop helpers post to mSourceHandler; the full-screen request posts here.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "message what = " + msg.what);
            if (msg.what == REFRESH_SOURCE_TEXT) {
                setTextValue(msg.arg1);
            } else if (msg.what == STOP_DTV_PLAYER) {
                Util.notifyDTVStopPlay(mContext);
            } else if (msg.what == START_DTV_PLAYER) {
                Util.notifyDTVStartPlay(mContext, false);
            } else if (msg.what == START_DTV_PLAYER_FULL) {
                Util.notifyDTVStartPlay(mContext, true);
            }
        }
    };

    private TextView mCurSourceText;

    public MainPageTv(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "===========MainPageTv===========>>>");
        // The context must be a MainActivity, because it is cast and kept for later calls to the
        // activity.
        mContext = (MainActivity) context;

        availableSourceList = UiConfigXmlParse.getSourceList();
        // 获取可用的信号源列表
        for (int i=0;i<availableSourceList.size();i++){
            if (availableSourceList.get(i).isShow()){ //只显示is_show为true的信号源
                showSourceList.add(availableSourceList.get(i));
            }
        }
        // showSourceList was filled before this sort and keeps the parser's order. Only
        // availableSourceList is sorted, using Source as its own Comparator, and then cut to
        // VIEWSNUM entries; the buttons are built from this list.
        Collections.sort(availableSourceList, new Source());
        while (availableSourceList.size() > VIEWSNUM) { //只显示按钮个数以内的信号源
            availableSourceList.remove(availableSourceList.size() - 1);
        }

        // Inflating with this as the root attaches the layout's views to the page, so the lookups
        // in initView search the page itself.
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.main_page_tv, this);
        initView(parent);
        Log.d(TAG, "===========MainPageTv===========<<<");
    }

    private void initView(View parent) {
        surface = (SurfaceView) parent.findViewById(R.id.minvideo);
        surface.getHolder().setType(100);
        // Must run after the constructor's sort and trim, because row i of the table labels button
        // i.
        sourceListRes = getSourceListRes();
        SOURCE_SIZE = sourceListRes.length;

        mImgView = new ViewGroup[VIEWSNUM];
        mImgView[0] = (ViewGroup) parent.findViewById(R.id.tv_item_1);
        mImgView[1] = (ViewGroup) parent.findViewById(R.id.tv_item_2);
        mImgView[2] = (ViewGroup) parent.findViewById(R.id.tv_item_3);
        mImgView[3] = (ViewGroup) parent.findViewById(R.id.tv_item_4);
        mImgView[4] = (ViewGroup) parent.findViewById(R.id.tv_item_5);
        mImgView[5] = (ViewGroup) parent.findViewById(R.id.tv_item_6);
        mImgView[6] = (ViewGroup) parent.findViewById(R.id.tv_item_7);
        mImgView[7] = (ViewGroup) parent.findViewById(R.id.tv_item_8);
        mImgView[8] = (ViewGroup) parent.findViewById(R.id.tv_item_9);
        mImgView[9] = (ViewGroup) parent.findViewById(R.id.tv_item_10);
        mImgView[10] = (ViewGroup) parent.findViewById(R.id.tv_item_11);
        mImgView[11] = (ViewGroup) parent.findViewById(R.id.tv_item_window);

        // Tiles start transparent and unfocusable. focusScaleAnimStart raises the background alpha
        // to 255 on focus, and isShow(true) makes the tiles focusable.
        for (int i = 0; i < mImgView.length; i++) {
            mImgView[i].setOnClickListener(this);
            mImgView[i].getBackground().setAlpha(0);
            mImgView[i].setOnFocusChangeListener(this);
            mImgView[i].setFocusable(false);
        }

        mCurSourceText = (TextView) parent.findViewById(R.id.tv_window_txt);

        initSourceBtn();
    }

    /**
     * Toggled by isShow, so D-pad and touch focus can only land on the tiles of the page that is
     * shown.
     */
    public void setPageFocusable(boolean focusable) {
        for (int i = 0; i < mImgView.length; i++) {
            mImgView[i].setFocusable(focusable);
            mImgView[i].setFocusableInTouchMode(focusable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean doKey = false;
        // From the window, left moves focus to the button whose label matches the window's text,
        // not to the nearest tile.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {  //左
            if (mImgView[UP_IDX].hasFocus()) {
                setRequestFocusBySource();
                return true;
            }
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) { //右
            if (mImgView[UP_IDX].hasFocus()) {
                mContext.snapToNextScreen();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) { //上
            // Up is consumed at button 0 and at the window. When the tag bar holds focus, up lands
            // on button 10 and the key still goes on to default handling.
            if (mImgView[0].hasFocus() || mImgView[UP_IDX].hasFocus()) {
                return true;
            } else if (mContext.getTagView().hasFocus()) {
                mImgView[10].requestFocus();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { //下
            // Down from button 10 or from the window goes to the tag of the page the activity
            // reports as focused.
            if (mImgView[10].hasFocus() || mImgView[UP_IDX].hasFocus()) {
                RelativeLayout[] tags = mContext.getTagView().getTagList();
                tags[mContext.getFocusedPage()].requestFocus();
                return true;
            }
        }

        // Every other key, and these keys from any other tile, fall through to the default
        // handling.
        doKey = super.onKeyDown(keyCode, event);
        return doKey;
    }

    private void setRequestFocusBySource() {  //聚焦与小窗口当前显示的信号源对应的按钮
        // Rows with no label (0) are skipped. If no label matches the window text, focus stays
        // where it was.
        for (int i = 0; i < sourceListRes.length; i++) {
            if (sourceListRes[i][1] != 0 && mCurSourceText.getText().equals(mContext.getResources().getString(sourceListRes[i][1]))) {
                mImgView[i].requestFocus();
                break;
            }
        }
    }

    @Override
    public void isShow(boolean enable) {
        if (enable) {
            Log.d(TAG, "X = " + surface.getX() + " Y = " + surface.getY() + " WIDTH = " + surface.getWidth() + " HEIGHT = " + surface.getHeight());
            canClick = true;
            setPageFocusable(true);
            // After a left or right snap, focus goes to the window unless the tag bar already
            // holds it; otherwise it goes to the button of the recorded source.
            if (MainActivity.isSnapLeftOrRight) {
                if (!mContext.getTagView().hasFocus()) {
                    mImgView[11].requestFocus();
                }
            } else {
                requestFocusBySourceID();
            }

            // Cleared here, so a later show without a snap focuses by source.
            MainActivity.isSnapLeftOrRight = false;
            // Marks tag 0, matching PAGENUM, as the selected and focused tag in the tag bar.
            mContext.getTagView().setViewOnSelectChange(0, false);
            mContext.getTagView().setTagViewFocusedIcon(0);
            mContext.getPageTitle().setText(R.string.tag_tv);
        } else {
            setPageFocusable(false);
        }
    }

    private void requestFocusBySourceID() {
        // getSourceBtnIndex can return 11, which is the window. For example, id 8 maps to slot 11,
        // and unless showSourceList holds an entry of order 11, focus goes to the window.
        int curId = Util.getCurSourceFromContentProvider(mContext);
        mImgView[getSourceBtnIndex(curId)].requestFocus();
    }

    @Override
    public void isShowFinish(boolean enable) {

    }

    /**
     * Shows the window label for a source id, using the same ids as getSourceIdBySourceName. Any
     * other id, such as 16, falls to the ATV label; for example, setTextValue(10) shows HDMI1.
     */
    public void setTextValue(int curId) {
        // Skips the update when the text view has not been found yet.
        if (mCurSourceText != null) {
            switch (curId) {
                case 0:
                    mCurSourceText.setText(R.string.ATV);
                    break;
                case 2:
                    mCurSourceText.setText(R.string.DTV);
                    break;
                case 6:
                    mCurSourceText.setText(R.string.VGA1);
                    break;
                case 7:
                    mCurSourceText.setText(R.string.VGA2);
                    break;
                case 13:
                    mCurSourceText.setText(R.string.FRONT);
                    break;
                case 14:
                    mCurSourceText.setText(R.string.OPS);
                    break;
                case 10:
                    mCurSourceText.setText(R.string.HDMI1);
                    break;
                case 11:
                    mCurSourceText.setText(R.string.HDMI2);
                    break;
                case 12:
                    mCurSourceText.setText(R.string.HDMI3);
                    break;
                case 15:
                    mCurSourceText.setText(R.string.DP);
                    break;
                case 3:
                    mCurSourceText.setText(R.string.AV);
                    break;
                case 8:
                    mCurSourceText.setText(R.string.YPbPr);
                    break;
                default:
                    mCurSourceText.setText(R.string.ATV);
                    break;
            }
        }
    }

    @Override
    public int getId() {
        // Overrides View.getId, so the page reports 0 instead of its layout id; the tiles' own ids
        // are unaffected.
        return PAGENUM;
    }

    @Override
    public View[] getImgViews() {
        return mImgView;
    }

    @Override
    public void onClick(View v) {
        // A click within 5000 ms of the last accepted one is dropped before any state changes. For
        // example, a second click 3 s after the first returns here.
        if (System.currentTimeMillis() - startToTV < 5000) {
            return;
        }
        startToTV = System.currentTimeMillis();
        MainActivity.isSnapLeftOrRight = false;
        // Read before either click path writes 16, so it holds the source that was recorded when
        // the click happened.
        int destid = Util.getCurSourceFromContentProvider(mContext);
        // clicks are re-enabled whenever a source other than "none" (16) is active
        if (destid != 0x10) {
            canClick = true;
        }
        // When the recorded source is 16 and canClick is already cleared, a repeat click is
        // refused until isShow(true) sets canClick again.
        if (!canClick) {
            Log.d(TAG, "Disable click.");
            return;
        } else {
            canClick = false;
        }
        // Stops a pending focus-driven switch so that it cannot fire after the click has changed
        // the input.
        if (switchSourceTimer != null) {
            switchSourceTimer.cancel();
        }
        if (v.getId() == R.id.tv_item_window) {
            onClickFromSmallWindown(destid);
        } else {
            onClickFromSourceButton(v, destid);
        }
    }

    private void onClickFromSmallWindown(int dest) {
        // Like the source-button path, this path broadcasts, zeroes the whiteboard value, and
        // moves and records the input as 16 before it decides what to launch.
        Intent it = new Intent("change.whiteboard.other");
        mContext.sendBroadcast(it);
        Util.setWhiteBoardValue(mContext, 0);
        SourceManagerInterface.setSourceInput(SourceManagerInterface.getCurSourceId(), 16);
        Util.setCurSourceToContentProvider(mContext, 16);
        Intent intent = new Intent();
        // && binds tighter than ||, so dest 0, or dest 3 to 15, opens the ATV activity, and dest 2
        // opens the DTV one. Any other id (16 is none) has no player, so nothing opens.
        if ((dest == 0) || (dest >= 3) && (dest <= 0x0F)) {
            intent.setAction("android.intent.hisiaction.HisiATV");
        } else if ((dest == 2)) {
            Log.d("SCROLL", "Scaler DTV Window to full" + " curId = " + dest);
            startDtvPlayerFull();
            intent.setAction("android.intent.hisiaction.HisiDTV");
        } else {
            // This return comes after the input has already been moved to 16.
            return;
        }
        // Gives the window focus when it lacks it, first making it focusable in case isShow has
        // not done so.
        boolean bSel = mImgView[11].hasFocus();
        if (!bSel) {
            mImgView[11].setFocusable(true);
            mImgView[11].setFocusableInTouchMode(true);
            mImgView[11].requestFocus();
        }
        Log.d(TAG, "从小窗口弹出, current source = " + dest);
        MainActivity.isSelectSource = true;
        intent.putExtra("SourceName", dest);
        // CLEAR_TASK together with NEW_TASK starts the player as the root of a fresh task,
        // clearing that task's existing activities.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private void onClickFromSourceButton(View view, int sourceAtClick) {
        Intent whiteboardIntent = new Intent("change.whiteboard.other");
        mContext.sendBroadcast(whiteboardIntent);
        Util.setWhiteBoardValue(mContext, 0);
        SourceManagerInterface.setSourceInput(SourceManagerInterface.getCurSourceId(), 16);
        Util.setCurSourceToContentProvider(mContext, 16);
        Intent intent = new Intent();
        intent.setAction("android.intent.hisiaction.HisiATV");

        // Read after the write of 16 above, not the value onClick read; the switch and the DTV
        // start below compare against this value, the DTV stop against sourceAtClick.
        int curId = Util.getCurSourceFromContentProvider(getContext());
        int sourceId = 0;

        // The clicked tile's label, which is child 1 of its first child, is mapped back to a
        // source id. A label with no match yields 0, the ATV id.
        LinearLayout tvItem = (LinearLayout) ((ViewGroup) view).getChildAt(0);
        TextView sourceName = (TextView) tvItem.getChildAt(1);
        sourceId = getSourceIdBySourceName(sourceName.getText().toString());
        intent.putExtra("SourceName", sourceId);
        int destid = sourceId;
        // Only id 2 switches to the DTV action; every other id keeps the ATV action set above.
        if ((sourceId == 2)) {
            intent.setAction("android.intent.hisiaction.HisiDTV");
        }
        // Example: clicking HDMI1 while DTV played gives sourceAtClick 2 and destid 10. If curId
        // reads back as 16, this calls setSourceInput(16, 10) and runs the DTV stop sequence.
        // Clicking DTV instead calls setSourceInput(16, 2) and requests a full-screen DTV start.
        if (curId != destid) {
            SourceManagerInterface.setSourceInput(curId, destid);
            if (sourceAtClick == 2 && destid != 2) {
                stopDtvPlayer();
            }
            if (destid == 2) {
                startDtvPlayerFull();
            }
        } else {
            // Clicking DTV while DTV is already the recorded source still requests a full-screen
            // start.
            if ((curId == destid) && (destid == 2)) {
                startDtvPlayerFull();
            }
        }
        MainActivity.isSelectSource = true;
        Log.d(TAG, "从source button弹出, current source = " + curId + " dest source = " + destid);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int curId = Util.getCurSourceFromContentProvider(mContext);
        // The highlight animation runs on both gain and loss of focus.
        focusScaleAnimStart(v, hasFocus);
        if (hasFocus) {
            MainActivity.isSelectSource = false;
            Log.d(TAG, "onFocusChange  hasFocus=" + hasFocus);
            // Tells the activity which tile index, 0 to 11, holds focus.
            switch (v.getId()) {
                case R.id.tv_item_1:
                    mContext.setFocusedView(0);  //tag_tv
                    mContext.setFocusUp(true);
                    break;
                case R.id.tv_item_2:
                    mContext.setFocusedView(1);  //tag_tv
                    mContext.setFocusUp(true);
                    break;
                case R.id.tv_item_3:
                    mContext.setFocusedView(2);  //tag_tv
                    mContext.setFocusUp(true);
                    break;
                case R.id.tv_item_4:
                    mContext.setFocusedView(3);  //tag_tv
                    mContext.setFocusUp(true);
                    break;
                case R.id.tv_item_5:
                    mContext.setFocusedView(4);  //tag_tv
                    mContext.setFocusUp(true);
                    break;
                case R.id.tv_item_6:
                    mContext.setFocusedView(5);  //tag_tv
                    mContext.setFocusUp(true);
                    break;
                case R.id.tv_item_7:
                    mContext.setFocusedView(6);  //tag_tv
                    mContext.setFocusUp(true);
                    break;
                case R.id.tv_item_8:
                    mContext.setFocusedView(7);  //tag_tv
                    mContext.setFocusUp(true);
                    break;
                case R.id.tv_item_9:
                    mContext.setFocusedView(8);  //tag_tv
                    mContext.setFocusUp(true);
                    break;
                case R.id.tv_item_10:
                    mContext.setFocusedView(9);  //tag_tv
                    mContext.setFocusUp(true);
                    break;
                case R.id.tv_item_11:
                    mContext.setFocusedView(10);  //tag_tv
                    mContext.setFocusUp(true);
                    break;
                case R.id.tv_item_window:
                    focusSourceIdex = -1;
                    mContext.setFocusedView(11);  //tag_tv
                    mContext.setFocusUp(true);
                    break;
                default:
                    focusSourceIdex = -1;
                    break;
            }
        }

        // Runs on focus loss as well as gain. The id taken from the tile's label replaces any -1
        // set above, and a label with no match yields 0.
        ViewGroup tv = (ViewGroup) v;
        ViewGroup nameLayout = (ViewGroup) tv.getChildAt(0);
        TextView sourceName = (TextView) nameLayout.getChildAt(1);
        int sourceId = getSourceIdBySourceName(sourceName.getText().toString());
        focusSourceIdex = sourceId;
        // A switch is scheduled only when the tile's source differs from the recorded one.
        if (focusSourceIdex != curId && focusSourceIdex != -1) {
            startChangeSourceOnFocus();
        }
    }

    /**
     * Must be called before any DTV stop or plain DTV start, because those helpers post to this
     * handler.
     */
    public void setSourceHandler(Handler handler) {
        mSourceHandler = handler;
    }

    private void stopDtvPlayer() {
        // The code is sent at once and again 1000 ms later, with a broadcast in between, so the
        // receiver gets the same request twice.
        mSourceHandler.sendEmptyMessage(STOP_DTV_PLAYER);
        mContext.sendBroadcast(new Intent("android.intent.action.LAUNCHER_ONCREATE"));
        mSourceHandler.sendEmptyMessageDelayed(STOP_DTV_PLAYER, 1000);
    }

    private void startDtvPlayer() {
        mSourceHandler.sendEmptyMessage(START_DTV_PLAYER);
        mContext.sendBroadcast(new Intent("android.intent.action.LAUNCHER_ONCREATE"));
        mSourceHandler.sendEmptyMessageDelayed(START_DTV_PLAYER, 1000);
    }

    private void startDtvPlayerFull() {
        // Unlike the two helpers above, this one posts to mHandler, which calls
        // Util.notifyDTVStartPlay with full screen set to true.
        mHandler.sendEmptyMessage(START_DTV_PLAYER_FULL);
        mContext.sendBroadcast(new Intent("android.intent.action.LAUNCHER_ONCREATE"));
        mHandler.sendEmptyMessageDelayed(START_DTV_PLAYER_FULL, 1000);
    }

    /**
     * Timer for the focus-driven switch. Each focus change replaces it, and onClick cancels it.
     */
    private Timer switchSourceTimer = null;
    private TimerTask timerTask = null;
    /**
     * Delay in milliseconds between a tile gaining focus and the input switch.
     */
    private final int switchSourceDelay = 1000;

    public void startChangeSourceOnFocus() { //tv小窗口对其他信号源的处理
        // Cancels the previous pending switch, so among rapid focus moves only the last one that
        // stays put for 1000 ms switches the input.
        if (switchSourceTimer != null) {
            switchSourceTimer.cancel();
            timerTask.cancel();
            switchSourceTimer = null;
            timerTask = null;
        }

        RelativeLayout[] curTagList = mContext.getTagView().getTagList();
        // No switch is scheduled while tag 0 in the tag bar holds focus.
        if (focusSourceIdex != -1
                && !(curTagList[0].hasFocus())) {
            switchSourceTimer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's thread, and only while the current screen is the TV
                    // page. focusSourceIdex is read at this moment, so the most recently focused
                    // tile decides the target.
                    if (mContext.getRoot().getCurScreen().getId() == MainActivity.TV_PAGE_ID) { //当前页面是Tv
                        int mCurrentSourceIdx = Util.getCurSourceFromContentProvider(getContext());
                        if (mCurrentSourceIdx != focusSourceIdex) {
                            // Order: record the new id, stop DTV if leaving id 2, set the small
                            // window rectangle, switch the input, then start DTV if entering id 2.
                            // For example, focusing HDMI1 (10) while ATV (0) plays records 10,
                            // calls setSourceInput(0, 10) and makes the window show HDMI1.
                            Util.setCurSourceToContentProvider(getContext(), focusSourceIdex);
                            if (mCurrentSourceIdx == 2){
                                stopDtvPlayer();
                            }
                            setVideoWindowRect(1);
                            SourceManagerInterface.setSourceInput(mCurrentSourceIdx, focusSourceIdex);
                            if (focusSourceIdex == 2){
                                startDtvPlayer();
                            }
                        }
                        // The label update goes through mHandler so the TextView changes on the
                        // handler's thread rather than the Timer's. It is sent even when no switch
                        // was needed.
                        Message msg = new Message();
                        msg.what = REFRESH_SOURCE_TEXT;
                        msg.arg1 = focusSourceIdex;
                        mHandler.sendMessage(msg);
                    }
                }
            };
            switchSourceTimer.schedule(timerTask, switchSourceDelay);
        }
    }

    private void focusScaleAnimStart(View focusView, boolean hasFocus) {
        if (focusView.getId() == R.id.tv_item_window) { //小窗口获得焦点时不缩放
            if (hasFocus) {
                focusView.bringToFront();
                focusView.getBackground().setAlpha(255);
            } else {
                focusView.getBackground().setAlpha(0);
            }
        } else {
            Log.d("MainPageTv", "scroll onFocusChange hasFocus = " + hasFocus + " focusView id = " + focusView.getId());
            float view_w = focusView.getWidth();
            float view_h = focusView.getHeight();
            // FOCUS chooses the focus scale factor from the tile's width and height.
            float scale = FOCUS.getScaleSize(view_w, view_h);
            FOCUS.getEdgeSize(view_w, view_h);
            // Pivots at the centre so the tile grows evenly on all sides.
            focusView.setPivotX(focusView.getWidth() / 2);
            focusView.setPivotY(focusView.getHeight() / 2);
            if (hasFocus) {
                ViewPropertyAnimator propertyAnimator = focusView.animate();
                propertyAnimator.setInterpolator(new DecelerateInterpolator()).scaleX(scale).scaleY(
                        scale).setDuration(200).setStartDelay(100).start();
                // Brings the tile to the front so the enlarged tile draws over its neighbours.
                focusView.bringToFront();
                focusView.getBackground().setAlpha(255);
            } else {
                ViewPropertyAnimator propertyAnimator = focusView.animate();
                // On focus loss, the tile animates back to its normal size with the same timing.
                propertyAnimator.setInterpolator(new DecelerateInterpolator()).scaleX(1f).scaleY(
                        1f).setDuration(200).setStartDelay(100).start();
                focusView.getBackground().setAlpha(0);
            }
        }
    }

    private int[][] getSourceListRes() {
        // Rows start as zeros, so a name that none of the branches matches leaves an empty row,
        // which initSourceBtn hides. Names must match exactly and case-sensitively, for example
        // "YPBPR".
        int[][] sourcelist = new int[availableSourceList.size()][3];
        for (int i = 0; i < availableSourceList.size(); i++) {
            Source sourceNode = availableSourceList.get(i);
            String sourceName = sourceNode.getName();
            if (sourceName.equals("ATV")) {
                sourcelist[i][0] = R.drawable.tv_atv_bg;
                sourcelist[i][1] = R.string.ATV;
                sourcelist[i][2] = R.drawable.tv_icon_atv1;
            } else if (sourceName.equals("DTV")) {
                sourcelist[i][0] = R.drawable.tv_dtv_bg;
                sourcelist[i][1] = R.string.DTV;
                sourcelist[i][2] = R.drawable.tv_icon_dtmb;
            } else if (sourceName.equals("VGA1")) {
                sourcelist[i][0] = R.drawable.tv_vga_bg;
                sourcelist[i][1] = R.string.VGA1;
                sourcelist[i][2] = R.drawable.tv_icon_vga1;
            } else if (sourceName.equals("VGA2")) {
                sourcelist[i][0] = R.drawable.tv_vga_bg;
                sourcelist[i][1] = R.string.VGA2;
                sourcelist[i][2] = R.drawable.tv_icon_vga1;
            } else if (sourceName.equals("OPS")) {
                sourcelist[i][0] = R.drawable.tv_pc_bg;
                sourcelist[i][1] = R.string.OPS;
                sourcelist[i][2] = R.drawable.tv_icon_pc1;
            } else if (sourceName.equals("FRONT")) {
                sourcelist[i][0] = R.drawable.tv_hdmi_bg;
                sourcelist[i][1] = R.string.FRONT;
                sourcelist[i][2] = R.drawable.tv_icon_hdmi1;
            } else if (sourceName.equals("HDMI1")) {
                sourcelist[i][0] = R.drawable.tv_hdmi_bg;
                sourcelist[i][1] = R.string.HDMI1;
                sourcelist[i][2] = R.drawable.tv_icon_hdmi1;
            } else if (sourceName.equals("HDMI2")) {
                sourcelist[i][0] = R.drawable.tv_hdmi_bg;
                sourcelist[i][1] = R.string.HDMI2;
                sourcelist[i][2] = R.drawable.tv_icon_hdmi1;
            } else if (sourceName.equals("HDMI3")) {
                sourcelist[i][0] = R.drawable.tv_hdmi_bg;
                sourcelist[i][1] = R.string.HDMI3;
                sourcelist[i][2] = R.drawable.tv_icon_hdmi1;
            } else if (sourceName.equals("DP")) {
                sourcelist[i][0] = R.drawable.tv_dp_bg;
                sourcelist[i][1] = R.string.DP;
                sourcelist[i][2] = R.drawable.tv_icon_dp1;
            } else if (sourceName.equals("AV")) {
                sourcelist[i][0] = R.drawable.tv_av_bg;
                sourcelist[i][1] = R.string.AV;
                sourcelist[i][2] = R.drawable.tv_icon_av1;
            } else if (sourceName.equals("YPBPR")) {
                sourcelist[i][0] = R.drawable.tv_ypbpr_bg;
                sourcelist[i][1] = R.string.YPbPr;
                sourcelist[i][2] = R.drawable.tv_icon_ypbpr1;
            }
            Log.d(TAG, "getSourceListRes, sourceName:" + sourceName + ",name res id: sourcelist[" + i + "][1]=" + sourcelist[i][1]);
        }

        return sourcelist;
    }

    private void initSourceBtn() { //设置、控制信号源按钮的初始状态
        Log.d(TAG, "MainPageTv,  initSourceBtn, mImgView.length = " + mImgView.length + ",sourceListRes.length=" + sourceListRes.length);
        for (int i = 0; i < mImgView.length - 1; i++) {  //length-1:不计算最后的小窗
            // Expects the tile's first child to be a LinearLayout that holds an icon container at
            // position 0 and the label at position 1.
            LinearLayout tvItem = (LinearLayout) mImgView[i].getChildAt(0);
            ImageView tv_type = (ImageView) ((LinearLayout) tvItem.getChildAt(0)).getChildAt(0);
            TextView name_cur = (TextView) tvItem.getChildAt(1);
            // a source name getSourceListRes does not know has no label (0) and gets no button
            if (i < sourceListRes.length && sourceListRes[i][1] != 0) {
                tvItem.setBackgroundResource(sourceListRes[i][0]);
                tv_type.setBackgroundResource(sourceListRes[i][2]);
                Log.d(TAG, "initSourceBtn: set text, sourceListRes[" + i + "][1]=" + sourceListRes[i][1]);
                name_cur.setText(mContext.getResources().getString(sourceListRes[i][1]));
            } else {
                mImgView[i].setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Maps a source id to a fixed slot from 0 to 11, with unknown ids using slot 0. It then
     * returns the position in showSourceList of the first entry whose order equals that slot, or
     * the slot itself if none matches. For example, id 10 gives slot 6, and if entry 3 has order 6
     * the result is 3.
     */
    public int getSourceBtnIndex(int sourceId) {
        int source_index = 0;
        Log.d(TAG, "getSourceBtnIndex sourceId = " + sourceId);
        switch (sourceId) {
            case 0: {
                source_index = 0;
                break;
            }
            case 2: {
                source_index = 1;
                break;
            }
            case 6: {
                source_index = 2;
                break;
            }
            case 7: {
                source_index = 3;
                break;
            }
            case 14: {
                source_index = 4;
                break;
            }
            case 13: {
                source_index = 5;
                break;
            }
            case 10: {
                source_index = 6;
                break;
            }
            case 11: {
                source_index = 7;
                break;
            }
            case 12: {
                source_index = 8;
                break;
            }
            case 15: {
                source_index = 9;
                break;
            }
            case 3: {
                source_index = 10;
                break;
            }
            case 8: {
                source_index = 11;
                break;
            }
        }

        for (int i=0;i<showSourceList.size();i++){
            if (showSourceList.get(i).getOrder() == source_index){
                return i;
            }
        }
        return source_index;
    }

    /**
     * Reverse of setTextValue. It compares against the resolved label strings, so it matches
     * whatever language the resources give, and an unmatched name returns 0.
     */
    private int getSourceIdBySourceName(String sourceName) {
        int source_id = 0;
        Resources res = mContext.getResources();
        if (sourceName.equals(res.getString(R.string.ATV))) {
            source_id = 0;
        } else if (sourceName.equals(res.getString(R.string.DTV))) {
            source_id = 2;
        } else if (sourceName.equals(res.getString(R.string.VGA1))) {
            source_id = 6;
        } else if (sourceName.equals(res.getString(R.string.VGA2))) {
            source_id = 7;
        } else if (sourceName.equals(res.getString(R.string.OPS))) {
            source_id = 14;
        } else if (sourceName.equals(res.getString(R.string.FRONT))) {
            source_id = 13;
        } else if (sourceName.equals(res.getString(R.string.HDMI1))) {
            source_id = 10;
        } else if (sourceName.equals(res.getString(R.string.HDMI2))) {
            source_id = 11;
        } else if (sourceName.equals(res.getString(R.string.HDMI3))) {
            source_id = 12;
        } else if (sourceName.equals(res.getString(R.string.DP))) {
            source_id = 15;
        } else if (sourceName.equals(res.getString(R.string.AV))) {
            source_id = 3;
        } else if (sourceName.equals(res.getString(R.string.YPbPr))) {
            source_id = 8;
        }

        return source_id;
    }

    /**
     * Picks a rectangle class by mode and passes it to SourceManagerInterface; any other mode does
     * nothing. This page only calls it with mode 1.
     */
    private void setVideoWindowRect(int mode) {
        if (mode == 0) {
            RectInfo rect = new FullScreenRectInfo();
            SourceManagerInterface.setWindowRect(rect, 0);
        } else if (mode == 1) {
            RectInfo rect = new SmallScreenRectInfo();
            SourceManagerInterface.setWindowRect(rect, 0);
        } else if (mode == 2) {
            RectInfo rect = new HomeSmallScreenRectInfo();
            SourceManagerInterface.setWindowRect(rect, 0);
        }
    }

    /**
     * Posts a message with code 0 to mHandler, which matches none of the codes it handles, so the
     * message is only logged.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            Message msg = mHandler.obtainMessage(0);
            msg.sendToTarget();
        }
    }

}
