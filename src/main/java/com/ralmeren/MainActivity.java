/*
 * Runs the launcher home activity. It hosts a ScrollLayout of pages, moves the hardware video
 * input between full-screen, page-sized and small preview windows as pages change, and reacts to
 * signal, DTV, backlight, time and volume-panel broadcasts. onCreate applies the backlight first
 * and stops early in aging mode; otherwise it applies one-time first-boot defaults, then builds
 * views, controllers and receivers. onResume registers player and DTV listeners that onPause
 * removes, then previews or restores the source kept in a content provider through Util. Delayed
 * source switches share one java.util.Timer and report back to the UI through mHandler.
 */
package com.ralmeren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.SystemProperties;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hisilicon.android.tvapi.Audio;
import com.hisilicon.android.tvapi.HitvManager;
import com.hisilicon.android.tvapi.listener.ITVListener;
import com.hisilicon.android.tvapi.listener.OnPlayerListener;
import com.hisilicon.android.tvapi.vo.RectInfo;
import com.hisilicon.android.tvapi.vo.TimingInfo;
import com.hisilicon.dtv.DTV;
import com.hisilicon.dtv.message.IDTVListener;
import com.ralmeren.interfaces.PictureInterface;
import com.ralmeren.interfaces.ShowAbleInterface;
import com.ralmeren.interfaces.SourceManagerInterface;
import com.ralmeren.interfaces.ViewAddableInterface;
import com.ralmeren.logic.GPIO_KeyPad_Detect;
import com.ralmeren.logic.LogicProcessThread;
import com.ralmeren.serial.HisiCmd;
import com.ralmeren.util.Constant;
import com.ralmeren.util.FullScreenRectInfo;
import com.ralmeren.util.HomeSmallScreenRectInfo;
import com.ralmeren.util.MemoryTool;
import com.ralmeren.util.OSD;
import com.ralmeren.util.SmallScreenRectInfo;
import com.ralmeren.util.Util;
import com.ralmeren.view.MainPageHome;
import com.ralmeren.view.MainPageTv;
import com.ralmeren.view.ScrollLayout;
import com.ralmeren.view.TagView;
import com.ralmeren.view.TitleBar;
import com.ralmeren.view.countdown.CountdownTimer;
import com.ralmeren.view.setting.BacklightPanel;
import com.ralmeren.view.setting.SettingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页面的显示及处理模块。
 */
public class MainActivity extends Activity implements IDTVListener, ITVListener {

    private static final String TAG = "LauncherMainActivity";

    public static final String SCROLL = "SCROLL";

    /**
     * Shared LogicProcessThread created in onCreate; onCreate and the auto-backlight broadcast
     * reach its mLcb to turn automatic backlight on or off.
     */
    public static LogicProcessThread mLpt = null;

    /**
     * Set to the activity in onCreate and returned by getInstance; being static, it points at the
     * most recently created instance.
     */
    public static Context mContext = null;

    /** HI SDK: plugin name */
    private static final String DTV_PLUGIN_NAME = "dtv-live://plugin.libhidtv_multiroom_plugin.libhidtv_plugin.libhipvr_plugin";

    /**
     * Public so SettingDialog, which receives mHandler, can post them; either code dismisses the
     * setting dialog if it is showing.
     */
    public static final int MSG_DIALOG_TIMEOUT = 10;
    public static final int MSG_FORCE_DISMISS_DIALOG = 11;
    /**
     * Posted from timer threads so the home page's source label is changed on the main thread.
     */
    private static final int MSG_UPDATE_SOURCE_NAME = 12;

    /**
     * Values of param1 in the DTV signal-status event handled by dvbPlayListener.
     */
    private static final int DTV_NO_SIGNAL = 0;
    private static final int DTV_HAVE_SIGNAL = 1;

    private boolean isFocusUp = true;// 控制焦点向上还是向下移动
    private boolean isSnapLeft = false;// 控制焦点位置

    // 是否正在左右切换页面
    public static boolean isSnapLeftOrRight = false;

	public static boolean mFlipFlag = false;

    /**
     * Set after SELECT_TV_APK starts the ATV or DTV activity and cleared in onResume; while it is
     * true, onWindowFocusChanged returns without touching focus.
     */
    public static boolean isSelectSource = false;

    /**
     * Wall-clock milliseconds of the last onResume.
     */
    public static long gotoHomeTime = 0;

    public static boolean isDoScroling = false; // 标志是否正在执行滚动效果

    private RelativeLayout mMainActivityLayout;

    private ScrollLayout mRootLayout;

    // 标题栏
    private TextView pageTitle;

    // 标签视图
    private TagView mTagView;

    public static int focusedViewId = 0;// 当前获取焦点的控件id

    public static int focusedPageId = 0;//当前正在操作的页面，0：TV页面，1:主页，2：精选页面，3：设置页面

    private TitleBar main_titlebar;

    // 各分页面
    private MainPageHome mHomePage;
    private MainPageTv mTvPage;

    /**
     * Holds the current screen id. restoreSource and setVideoWindow compare it to TV_PAGE_ID (0)
     * and HOME_PAGE_ID (1), and any other id takes their last branch.
     */
    private int mFocusedPage = 1;

    /**
     * Index into the current screen's image views that gets focus when the window regains it;
     * reset to 0 by onNewIntent and whenever it is out of range.
     */
    private int mFocusedView = 0;

    /**
     * Read in onSignalStatus: when it is true and the status is 0, the small window rect is
     * applied once and the flag goes back to false.
     */
    private boolean mAdjustWinRect = false;

    /**
     * Shared by restoreSource, resumeSource and changeSource. Each cancels the pending timer and
     * task before scheduling its own, so when several calls come within the delay, only the last
     * one switches the source.
     */
    private Timer switchSourceTimer = null;

    private TimerTask timerTask = null;

    /**
     * Filled in initView with the TV page first and the home page second.
     */
    private List<View> mainPages = new ArrayList<View>(); // 装载所有页面的集合

    // 保存页面状态用
    public SharedPreferences.Editor editor = null;

    /** 当前通道的索引 */
    private int bootSource = 0x10; // 主板启动的信号源: 0:ATV, 2:DTV, 14:ANDROID
    /**
     * Last source index read from the content provider and passed through checkAvaliableSource;
     * timer tasks write it as well as the main thread.
     */
    private int localRecordSourceIdx = 0; // 程序记录的上次播放源
    /**
     * Source index shown on the home page; set in onResume and replaced by changeSource and
     * restoreSource before they post MSG_UPDATE_SOURCE_NAME.
     */
    public int curSourceIdx = 0;

    /** 开机标志位，'1'：表示正要开，'0'：表示已经开机 */
    private String bootFlag = null;
    /**
     * Compared with persist.sys.bootup: "1" marks the first launcher start after boot, and
     * onResumeTVSource writes "0" once that start is handled.
     */
    private String BOOTING = "1";
    private String BOOT_FINISHED = "0";

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;

    // 开机选台方式: 0:android, 1:强制android, 2:记忆开机
    private static final int BOOT_SOURCE_ANDROID = 0;
    /**
     * Stored as "bootsourcetype" in the bootsource preferences on first boot, taken from
     * ro.product.bootSourceType.def ("1" force, "2" remember, anything else android), and read
     * back by checkBootSourceState.
     */
    private static final int BOOT_SOURCE_FORCE = 1;
    private static final int BOOT_SOURCE_REMEBER = 2;

    // Handler 消息
	private static final int SELECT_TV_APK = 0x07;
    /**
     * Posted twice each by stopDtvPlayer and startDtvPlayer; dealSourceOnPause drops any
     * START_DTV_PLAYER still pending.
     */
    private static final int STOP_DTV_PLAYER = 0x08;
    private static final int START_DTV_PLAYER = 0x09;

    /**
     * Value of the "bootops" preference that lets checkBootSourceState power on the OPS.
     */
    private static final int OPS_AUTOSTAR_ON = 1;

    //TV页面
    public static final int TV_PAGE_ID = 0;
    //首页
    public static final int HOME_PAGE_ID = 1;

    /**
     * Delay in milliseconds that the scroll listener passes to restoreSource.
     */
    public static final int SWITCH_PAGE_DELAY = 50;
    public static final int SWITCH_SOURCE_DELAY = 50;
    private static Timer mTimer;

    /**
     * Loaded by initBacklight; mode 3 makes onCreate turn on automatic backlight in mLpt.
     */
    private int mBacklightMode = 1;
    private int mBacklightValue = 0;

    //NetWork
    private NetworkController mNetworkController = null;

    //USB
    private USBBroadcastController mUSBBroadcastController = null;

    private static HisiCmd mHisiCmd = null;

    /**
     * Created in initData; onDestroy uses it being non-null to tell that initData and the receiver
     * registration ran.
     */
    private CountdownTimer mCountTimer = null;

    private DTV mDTV = null;

    /**
     * Holds "bootsourcetype", "finalsource" and "bootops"; opened in onCreate before
     * checkBootSourceState can read it.
     */
    SharedPreferences mSP_BootSourc;

    /**
     * Posted at the end of each onResume, so background processes are killed on the main thread
     * after the resume work has been queued.
     */
    Runnable killProc = new Runnable() {
        @Override
        public void run() {
            MemoryTool.getIntance().killBackgroundProcesses(mContext);
        }
    };

    /**
     * True while the window lacks focus; setFocusedView ignores updates then, so the index
     * recorded before the focus loss is the one restored.
     */
    private boolean MainActivityDisFocus = false;

    public static boolean isIntoSettingPage = false; // 是否进入了设定页面

    public static boolean isReturnHomeFromSettingPage = false; // 是否从设定页面返回首页，或者通过抽屉进入设定页面

    public static boolean isHomePage;

    /**
     * Returns the static context set in onCreate, or null if no instance has been created yet.
     */
    public static Context getInstance() {
        return mContext;
    }

    // 视为前台的顶层Activity名单
    private static String[] WhiteList = new String[]
    {
        "ATVMainActivity", "DTVActivity"
    };

    /**
     * Names the four page kinds; page ids in this class are plain ints (0 TV, 1 home).
     */
    public enum PAGE {
        TV, HOME, MOVIES, SETTINGS
    }

	/**
	 * 滚动结束后恢复信号源并保存页面状态。
	 */
	private ScrollLayout.onScrollListener mScrollListener = new ScrollLayout.onScrollListener() {
		// After each finished scroll, the source is routed for the new page 50 ms later and the
		// internet state is saved.
		@Override
		public void onScrollFinished(ShowAbleInterface currentScreen) {
            restoreSource(SWITCH_SOURCE_DELAY);

            savedPageId();
		}
	};

    /**
     * Main-thread handler shared with both pages through setSourceHandler and with SettingDialog;
     * timer tasks post here so that view updates and activity launches run on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_UPDATE_SOURCE_NAME:
                Log.i(TAG, "curSourceIdx=" + curSourceIdx);
                // getSourceNameIdByDBIdx turns the index into a string resource; an index with no
                // branch shows R.string.ATV.
                mHomePage.setSourceName(getSourceNameIdByDBIdx(curSourceIdx));
                break;

            case STOP_DTV_PLAYER:
                // Util does the actual DTV stop or start with this activity as context;
                // stopDtvPlayer and startDtvPlayer each post these twice.
                Util.notifyDTVStopPlay(MainActivity.this);
                break;

            case START_DTV_PLAYER:
                Util.notifyDTVStartPlay(MainActivity.this, false);
                break;

            case SELECT_TV_APK:
				Intent it = new Intent();
				// Reads the stored source and normalizes it, then builds the intent: source 2 gets
				// the DTV activity action and any other source the ATV action, with the index as
				// "SourceName".
				localRecordSourceIdx = Util.getCurSourceFromContentProvider(MainActivity.this);

                localRecordSourceIdx = checkAvaliableSource(localRecordSourceIdx);
                Log.d("SourceDbg", "Launcher 执行了onPause,则信号不设置成小窗口   localRecordSourceIdx = " + localRecordSourceIdx);
                if (localRecordSourceIdx == 2) {
                    Log.d(SCROLL, "DTV通道时,通知HiDTV设置窗口为全屏窗口 ");
					it.putExtra("SourceName", localRecordSourceIdx);
					it.setAction("android.intent.hisiaction.HisiDTV");
				} else {
                    it.putExtra("SourceName", localRecordSourceIdx);
                    it.setAction("android.intent.hisiaction.HisiATV");
                }
                // CLEAR_TASK together with NEW_TASK starts the target in a fresh task, removing
                // any activities already in that task.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
                // Keeps onWindowFocusChanged from moving launcher focus until the next onResume
                // clears the flag.
                isSelectSource = true;
                
                break;

            case MSG_DIALOG_TIMEOUT:
            case MSG_FORCE_DISMISS_DIALOG:
                // The dialog is dismissed but the reference is kept; createCustomSettingDialog
                // checks isShowing, so it still builds a new dialog next time.
                if (mSettingDialog != null && mSettingDialog.isShowing()) {
                    Log.i(TAG, "dialog timeout or force close, dismiss it now");
                    mSettingDialog.dismiss();
                }
            default:
                break;
            }
        };
    };

    /**
     * onCreate does its steps in this order: backlight, the aging check, DTV boot routing, content
     * view, first-run wallpaper and boot defaults, serial port, views, data, logic thread,
     * properties, receivers, DTV instance, middleware service and default volume.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "===========onCreate================##>>>");
        mContext = this;
        Intent intent = getIntent();
        String action = intent.getAction();
        Log.d(TAG, "===========action = " + action + "===========");
        // 先检查是否是Aging mode，AgingMode就不执行后面的代码了
        initBacklight();
        // The backlight is applied before this check, so it also takes effect in aging mode. In
        // that mode the activity finishes and nothing below runs, which onDestroy detects through
        // mCountTimer.
        if (checkAgingMode()) {
            return;
        }
        // Runs before setContentView, so mTvPage is still null and checkAvaliableSource returns
        // the boot source unchanged.
        initDTVSourceChannel();

        setContentView(R.layout.activity_main);

		SharedPreferences mPreferences = MainActivity.this
				.getSharedPreferences("wallpapers", 5);
		if (mPreferences != null) {
			// -1 means the key was never written; the default wallpaper is then set once and index
			// 1 is stored, so later starts skip this.
			int indexNum = mPreferences.getInt("index", -1);
			if (indexNum == -1) {
				// 第一次开机
				WallpaperManager instance = WallpaperManager
						.getInstance(getApplicationContext());
				try {
					instance.setResource(R.drawable.wallpaper_01);
				} catch (IOException e) {
					e.printStackTrace();
				}
				SharedPreferences.Editor editor = mPreferences.edit();
				editor.putInt("index", 1);
				editor.commit();
			}
		}

        mSP_BootSourc = mContext.getSharedPreferences("bootsource", MODE_PRIVATE);

        SharedPreferences mSP = MainActivity.this.getSharedPreferences("firstbootup", 5);
        if (mSP != null) {
            // A missing key reads as 1, so this block runs on the first start and again only if
            // the "firstbootup" preferences are cleared; it ends by storing 0.
            int boot = mSP.getInt("boot", 1);
            Log.i(TAG, "boot = " + boot);
            if( boot == 1) {
                Log.i(TAG, "first boot after upgrade usb_update.bin or factory default");
                int bootSourceType = 0;
                // Example: property "2" selects BOOT_SOURCE_REMEBER. "1" selects force mode and
                // also stores finalsource from ro.product.BootSourceFinal (default "4"), which
                // checkBootSourceState later maps to source 14.
                if (SystemProperties.get("ro.product.bootSourceType.def", "0").equals("1")) {
                    bootSourceType = BOOT_SOURCE_FORCE;
                } else if (SystemProperties.get("ro.product.bootSourceType.def", "0").equals("2")) {
                    bootSourceType = BOOT_SOURCE_REMEBER;
                } else {
                    bootSourceType = BOOT_SOURCE_ANDROID;
                }
                Log.i(TAG, "===> bootSourceType = " + bootSourceType);
				SharedPreferences.Editor ed;
				if (mSP_BootSourc != null) {
					ed = mSP_BootSourc.edit();
					if (bootSourceType == BOOT_SOURCE_FORCE) {
						// Integer.valueOf throws NumberFormatException if the property holds
						// something other than a number.
						int finalSoure = Integer.valueOf(SystemProperties.get(
								"ro.product.BootSourceFinal", "4"));
						ed.putInt("finalsource", finalSoure);
						Log.i(TAG, "===> save finalSoure = " + finalSoure);
					}

					ed.putInt("bootsourcetype", bootSourceType);
					ed.commit();
					Log.i(TAG, "save bootSourceType = " + bootSourceType);
				}

                // The first-boot current source comes from ro.product.curSource.def, 14 if unset,
                // and goes to the content provider that every later source lookup reads.
                int sourceIndex = Integer.valueOf(SystemProperties.get("ro.product.curSource.def", "14"));
                Log.i(TAG, "first boot, default TV source is:  " + sourceIndex);
                Util.setCurSourceToContentProvider(this, sourceIndex);

                ed = mSP.edit();
                ed.putInt("boot", 0);
                ed.commit();
            }
        }

        // mHisiCmd is static, so the serial port is opened once per process and kept across
        // activity instances; its key receiver is registered on each create, as onDestroy, which
        // tests the same two properties, unregisters it.
        if (mHisiCmd == null) {
            // InitSerialPort runs right after construction, only on the first create in the
            // process.
            mHisiCmd = new HisiCmd(this);
            mHisiCmd.InitSerialPort();
        }
        if (SystemProperties.get("persist.sys.singleUsbTouch", "false").equals("true") &&
                SystemProperties.get("persist.sys.uartToUpMenu", "false").equals("true")) {
            mHisiCmd.registerTpCmdProcess();
        }

        // initView must come before initData, because the network and USB controllers are given
        // main_titlebar, which initView looks up.
        initView();
        initData();
        initWallpaperPixels();

        // Created after initData; mLcb is switched to automatic backlight only when initBacklight
        // loaded mode 3.
        mLpt = new LogicProcessThread(this);
        if (mBacklightMode == 3) {
            mLpt.mLcb.setAutoBacklightEnable(true);
        } else {
            mLpt.mLcb.setAutoBacklightEnable(false);
        }

        new GPIO_KeyPad_Detect(this);

        SystemProperties.set("sys.record.backlight.listener", "false");
        SystemProperties.set("persist.sys.xbhnote.lock", "false");

        Util.setNavBarValue(this, 0);

        Intent navBar = new Intent("XBH_HIDE_NAVIGATION_BAR");
        sendBroadcast(navBar);

        HitvManager.getInstance().getFactory().shellExcute("chmod 777 data/");
        // Registers mBroadcastReceiver; onDestroy unregisters it only when mCountTimer exists,
        // which is always true on this path.
        registerBoradcastReceiver();

        // Used only by subScribeEvent and unSubScribeEvent, and both do nothing while it is null.
        mDTV = DTV.getInstance(DTV_PLUGIN_NAME);

        Intent middleWareIntent = new Intent();
        middleWareIntent.setAction("xbh.platform.middleware.MiddleWareService");
        middleWareIntent.setPackage("xbh.platform.middleware");
        startService(middleWareIntent);

        //获取属性设置默认的音量并设置音量
        if(SystemProperties.get("ro.product.customer.code","null").equals("COMMBOX")){
            // -1 is the default when the property is unset; only values of 0 or more are applied
            // to the music stream, and only for one customer code value.
            int defVolume=SystemProperties.getInt("persist.default.volume", -1);
            Log.i(TAG, "defVolume = " + defVolume);
            if(defVolume>=0){
                AudioManager audiomanage = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
                if (null != audiomanage) {
                    try {
                        Log.i(TAG, "set volume = " + defVolume + "(default volume)");
                        audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, defVolume, AudioManager.FLAG_PLAY_SOUND);
                    }   catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

	private void initWallpaperPixels() {
		// Asks WallpaperManager for a wallpaper exactly as wide and tall as the default display.
		WallpaperManager wpm = WallpaperManager
				.getInstance(getApplicationContext());
		int desiredMinimumWidth = getWindowManager().getDefaultDisplay()
				.getWidth();
		int desiredMinimumHeight = getWindowManager().getDefaultDisplay()
				.getHeight();
		wpm.suggestDesiredDimensions(desiredMinimumWidth, desiredMinimumHeight);
	}

    private boolean checkAgingMode() {
        // 是否为Aging mode
        boolean isAgingMode = false;
        // Only a return value of 1 enters aging mode. It sets two persist properties, mutes audio,
        // starts the aging activity in a new task and finishes this one; returning true tells
        // onCreate and onResume to stop.
        int agingmode = HitvManager.getInstance().getCusEx().cus_get_aging_mode();
        Log.d(TAG, "-------------agingmode " + agingmode + " --------------");
        if (1 == agingmode) {
            SystemProperties.set("persist.sys.power.event", "true");
            SystemProperties.set("persist.sys.isAging", "true");
            Audio mAudio = HitvManager.getInstance().getAudio();
            mAudio.setMute(0, true);
            Intent mIntent = new Intent("com.lagno.tv.action.agingmode");
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
            finish();
            isAgingMode = true;
        }
        
        return isAgingMode;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "===========onNewIntent==============>>>");
        String action = intent.getAction();
        // The MAIN action jumps to screen 1; any other or null action jumps to screen 0.
        // mFocusedPage takes that screen's id, and mFocusedView goes back to 0 so the first view
        // gets focus.
        Log.d(TAG, "onNewIntent = " + intent.getAction() + "; CurScreen id = " + mRootLayout.getCurScreen().getId());
        if (action != null && action.equals("android.intent.action.MAIN")) {
            mRootLayout.jumpToScreen(1);
            mFocusedPage = mRootLayout.getCurScreen().getId();
            mFocusedView = 0;
        } else {
            mRootLayout.jumpToScreen(0);
            mFocusedPage = mRootLayout.getCurScreen().getId();
            mFocusedView = 0;
        }
        super.onNewIntent(intent);
    }
    
    @Override
    protected void onResume() {
        Log.d(TAG, "===##========onResume==============>>>");
        super.onResume();
        // Checked again on every resume, so aging mode set while the launcher is running also
        // redirects at once.
        if (checkAgingMode()) {
            return;
        }
        // Cleared here so onWindowFocusChanged moves focus again after returning from the ATV or
        // DTV activity.
        isSelectSource = false;
        /* 发广播退出注释模式 */
        Intent hideNote = new Intent(
                "com.android.close.annotation.menu");
        sendBroadcast(hideNote);

        Intent it = new Intent("aly.rock.stop.MediaPlaybackActivity");
        sendBroadcast(it);

        // With persist.sys.singleUsbTouch "true", touch goes to Android. Otherwise it goes to the
        // OPS and two fixed command words are written to /proc/zmsg_proc.
        if (SystemProperties.get("persist.sys.singleUsbTouch", "false").equals("true")) {
            HitvManager.getInstance().getCusEx().cus_set_tp_to_android();
        } else {
            HitvManager.getInstance().getCusEx().cus_set_tp_to_ops();
            setTenPointData();
            setTpStopUsbData();
        }

        Intent whiteboardIntent = new Intent("change.whiteboard.android");
        sendBroadcast(whiteboardIntent);

        // Resetting preClick lets the first click on the home page after a resume be handled.
        mHomePage.preClick = 0L;
        isHomePage = true;

        // The stored source labels the home page, then setSourceInput moves input from it to
        // source 16 before onResumeTVSource picks what to preview.
        curSourceIdx = Util.getCurSourceFromContentProvider(this);
        mHomePage.setSourceName(getSourceNameIdByDBIdx(curSourceIdx));
        SourceManagerInterface.setSourceInput(curSourceIdx, 16);//装载资源

        // Paired with unRegisterListener in onPause, so player and DTV events arrive only while
        // the activity is resumed.
        registerListener();

        // 恢复上次保存的信号源(而不是开机效果)
        onResumeTVSource();
        
        mHandler.post(killProc);

        gotoHomeTime = System.currentTimeMillis();
    }

    /**
     * 恢复(或重新设置)信号源
     */
    private void onResumeTVSource() {
        localRecordSourceIdx = Util.getCurSourceFromContentProvider(this);
        localRecordSourceIdx = checkAvaliableSource(localRecordSourceIdx);
        // The TV page is told the normalized stored source before the boot flags decide how it is
        // played.
        mTvPage.setTextValue(localRecordSourceIdx);
        bootFlag = SystemProperties.get("persist.sys.bootup");
        String suspendFlag = SystemProperties.get("persist.sys.suspend");
        boolean isAgingMode = HitvManager.getInstance().getFactory().isAgingModeEnable();
        Log.d(TAG, "onResumeTVSource==>bootFlag:" + bootFlag + "||suspendFlag = " + suspendFlag +"||isAgingMode = " + isAgingMode);
        // Trace: with bootup "0", suspend not "1" and aging off, previewSource runs. With bootup
        // "1", the flag becomes "0" and checkBootSourceState applies the boot-source rule once.
        // With bootup "0" and either suspend "1" or aging on, "0" is written and nothing is
        // previewed.
        if (!bootFlag.equals(BOOTING) && !suspendFlag.equals("1") && !isAgingMode) {//不是第一次启动LAUNCHER
            Log.d("SourceDbg", "onResumeTVSource==>It's not first boot launcher,restoreSource");
            previewSource();
        } else {
            Log.d("SourceDbg", "onResumeTVSource==>Clear frist boot flag");
            SystemProperties.set("persist.sys.bootup", BOOT_FINISHED);
            if (bootFlag.equals(BOOTING)) {
                checkBootSourceState();
            }
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "===========onPause==============>>>");
        super.onPause();
        // Drops a pending delayed DTV start before the listeners are removed.
        dealSourceOnPause();
        unRegisterListener();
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
        // Switches to source 16 only when the top activity matches no WhiteList name; while the
        // ATV or DTV activity is on top, its input is left alone.
        if (!isTopActivity(this)) {//本APK不是顶层才切到MEDIA
            Log.d("SourceDbg", "Launcher==>onStop");
            this.switchToMedia();
        }
        Log.d(TAG, "===========SharedPreferences==============>>>");
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "===========onDestroy==============>>>");
        // Each controller was created in initData and registered its receivers there.
        if (mNetworkController != null) {
            mNetworkController.unregisterBroadcastReceiver();
        }
        if (mUSBBroadcastController != null) {
            mUSBBroadcastController.unRegisterUSBBroadcast();
        }
        if (mHisiCmd != null) {
            if (SystemProperties.get("persist.sys.singleUsbTouch", "false").equals("true") &&
                    SystemProperties.get("persist.sys.uartToUpMenu", "false").equals("true")) {
                mHisiCmd.unRegisterTpCmdProcess();
            }
        }
        // Aging mode 下 onCreate 提前结束，未初始化计时器和广播接收器
        if (mCountTimer != null) {
            mCountTimer.unRegisterUserBroadcast();
            unregisterBoradcastReceiver();
        }
        super.onDestroy();
    }

    /**
     * Only the window's focus changes are handled here; the pages keep their own focus state.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged hasFocus = " + hasFocus
                + " mFocusedView = " + mFocusedView);
        // Returns early while an ATV or DTV activity is being launched, so the launcher does not
        // request focus during the handover.
        if (isSelectSource) {//切ATV/DTV信号时不应该执行
            Log.i(TAG, "isSelectSource=true, go out!!!");
            return;
        }
        if (hasFocus) {
            MainActivityDisFocus = false;
            Log.i(TAG, "MainActivity get focus, get views of current page");
            View views[] = mRootLayout.getCurScreen().getImgViews();
            for (View view : views) {
                view.setFocusableInTouchMode(true);
            }

            // Clamps a stale index: with 4 views and mFocusedView 6, focus goes to view 0.
            if (views.length <= mFocusedView) {
                mFocusedView = 0;
            }

            Log.d(TAG, "---onWindowFocusChanged views --");
            if (views[mFocusedView] != null) {
                Log.d("SourceDbg", "onWindowFocusChanged==>page id:" + mRootLayout.getCurScreen().getId());
                boolean isTvFocus = false;
                // On the TV page, focus goes to the button for the stored source when the page
                // returns a usable index (not -1 and in range); otherwise the recorded
                // mFocusedView is used.
                if (mRootLayout.getCurScreen().getId() == TV_PAGE_ID) {
                    localRecordSourceIdx = Util.getCurSourceFromContentProvider(this);
                    localRecordSourceIdx = checkAvaliableSource(localRecordSourceIdx);

                    int focusIdx = ((MainPageTv)mRootLayout.getCurScreen()).getSourceBtnIndex(localRecordSourceIdx);
                    if (focusIdx != -1 && focusIdx < views.length) {
                        Log.d("SourceDbg", "onWindowFocusChanged==>restore tv page focus focusIdx:" + focusIdx);
                        views[focusIdx].requestFocus();
                        isTvFocus = true;
                    } else {
                        Log.d("SourceDbg", "onWindowFocusChanged==>don't restore tv page focus");
                    }
                }

                if (!isTvFocus && views[mFocusedView] != null) {
                    Log.i(TAG, "views[" + mFocusedView + "] requestFocus");
                    views[mFocusedView].requestFocus();
                }
            }
            // The title bar's temperature display follows persist.sys.mainBoardTemp each time
            // focus is regained.
            String showTemp = SystemProperties.get("persist.sys.mainBoardTemp", "false");
            if (showTemp.equals("true")) {
                main_titlebar.showTempInfo(true);
            } else {
                main_titlebar.showTempInfo(false);
            }
        } else {
            // While unfocused, views stop being focusable in touch mode and setFocusedView stops
            // recording.
            MainActivityDisFocus = true;
            Log.d(TAG, "MainActivity lose focus, record mFocusedView = "
                    + mFocusedView);
            View views[] = mRootLayout.getCurScreen().getImgViews();
            for (View view : views) {
                view.setFocusableInTouchMode(false);
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Every key is passed to the current page's onKeyDown and its result returned, so the
     * activity's default key handling never runs here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown: keyCode=" + keyCode);
        return ((View) mRootLayout.getCurScreen()).onKeyDown(keyCode, event);
    }

    // 初始化数据
    private void initData() {
        //自动息屏、定时关机
        mCountTimer = new CountdownTimer();
        // The countdown timer owns the screen-off and scheduled-shutdown handling and registers
        // its own user broadcast receiver.
        mCountTimer.SetCountdownTimer(getApplicationContext());
        mCountTimer.registerUserBroadcast();
        mCountTimer.SetMenuShowTimer(getApplicationContext());

        /* NetWorkController */
        if(mNetworkController == null){
            // Each controller gets the title bar to show its state; onDestroy unregisters their
            // receivers.
            mNetworkController = new NetworkController(this);
            mNetworkController.registerTitleBar(main_titlebar);
            mNetworkController.registerBroadcastReceiver();
            mNetworkController.setNetworkStateListener(networkStateListener);
        }
        if(mUSBBroadcastController == null){
            mUSBBroadcastController = new USBBroadcastController(this);
            mUSBBroadcastController.registerTitleBar(main_titlebar);
            mUSBBroadcastController.registerUSBBroadcast();
        }

        // OSD caches the screen size through this activity after the views exist.
        OSD.getInstance().refreshScreenPx(this);
    }

    private void initView() {
        mMainActivityLayout = (RelativeLayout)findViewById(R.id.main);

        // The ScrollLayout reports finished scrolls to mScrollListener, which routes the source
        // for the new page.
        mRootLayout = (ScrollLayout) findViewById(R.id.root);

        // 安装滚动监听器
        mRootLayout.setOnScrollListener(mScrollListener);

        // 初始化各个子页面
        mTvPage = (MainPageTv)findViewById(R.id.tv_page);
        // Both pages get mHandler so they can post SELECT_TV_APK and the DTV messages.
        mTvPage.setSourceHandler(mHandler);

        mHomePage = (MainPageHome)findViewById(R.id.home_page);
        mHomePage.setSourceHandler(mHandler);

        // 初始化标签视图
        mTagView = (TagView) findViewById(R.id.tag_view);
        pageTitle = (TextView) findViewById(R.id.page_title);

        // 初始化标题栏
        main_titlebar = (TitleBar)findViewById(R.id.main_titlebar);

        // 放入页面数组
        mainPages.add(mTvPage);
        mainPages.add(mHomePage);
    }

    /**
     * 开机启动DTV时，先切到MEDIA再切回DTV
     */
    private void initDTVSourceChannel() {
        // Reads the boot source rather than the current source; mTvPage is still null here, so the
        // check returns it unchanged.
        localRecordSourceIdx = Util.getCurBootSourceFromContentProvider(this);

        localRecordSourceIdx = checkAvaliableSource(localRecordSourceIdx);

        bootFlag = SystemProperties.get("persist.sys.bootup");
        Log.d("SourceDbg", "initDTVSourceChannel===>localRecordSourceIdx:" + localRecordSourceIdx
                + "||bootFlag = " + bootFlag);
        // Runs only on the first start after boot, when the boot source is 2 and the hardware
        // source id is above 17. The two calls move input from 2 to 16 and then from 16 back to 2
        // before any page is built.
        if (bootFlag.equals(BOOTING) && localRecordSourceIdx == 2
                && SourceManagerInterface.getCurSourceId() > 17
                && localRecordSourceIdx == 2) {
            // 判断进安卓收到的当前通道是否是DTV，如果是则在进安卓前把通道设置成DTV，然后提前切到MEDIA107
            // 即先切安卓再切到DTV的顺序变成先切MEDIA107再切DTV
            Log.e(TAG, "initDTVSourceChannel==>开机启动DTV，先切MEDIA,再切DTV，否则有问题" + " TvSourceIdx = " + localRecordSourceIdx);
            SourceManagerInterface.setSourceInput(localRecordSourceIdx, 16);
            SourceManagerInterface.setSourceInput(16, localRecordSourceIdx);
        }

        // The same action that stopDtvPlayer and startDtvPlayer broadcast.
        sendBroadcast(new Intent("android.intent.action.LAUNCHER_ONCREATE"));
    }

    private void checkBootSourceState() {
        Log.d(TAG, "=========================checkBootSourceState===========================");
		int source_type = 0;
		if (mSP_BootSourc != null) {
			// Missing preferences or a missing key give 0, BOOT_SOURCE_ANDROID, which previews the
			// stored source in the home window.
			source_type = mSP_BootSourc.getInt("bootsourcetype", 0);
		}
        Log.d(TAG, "===> source_type = " + source_type);
        if(source_type == BOOT_SOURCE_ANDROID ) {// 启动launcher
            Log.d(TAG, "boot launcher");
            previewSource();
        } else if(source_type == BOOT_SOURCE_FORCE) {// 开机指定信号源
            // Example: finalsource 4 maps to 14, which becomes the stored source; SELECT_TV_APK
            // then runs 50 ms later and starts the ATV activity, since 14 is not 2.
            int source_final = mSP_BootSourc.getInt("finalsource", 0);
            int sourceId = getSourceIdByDBIdx(source_final);
            Log.d(TAG, "BOOT_SOURCE_FORCE:  source_final:" + source_final+ ",i=" + sourceId);
            Util.setCurSourceToContentProvider(this, sourceId);
            mHandler.sendEmptyMessageDelayed(SELECT_TV_APK, 50);
        } else if (source_type == BOOT_SOURCE_REMEBER) {// 开机选择记忆上次信号源
            Log.d(TAG, "cus_get_boot_source_remenber");
            // Remember mode keeps the stored source and just starts the matching ATV or DTV
            // activity 50 ms later.
            mHandler.sendEmptyMessageDelayed(SELECT_TV_APK, 50);
        }
        //OPS自动开机
        int boot_onoff = mSP_BootSourc.getInt("bootops", 0);
        Log.d(TAG, "ops boot mode:" + boot_onoff);
        if (boot_onoff == OPS_AUTOSTAR_ON &&
                HitvManager.getInstance().getCusEx().cus_get_ops_pwr_status() == 1&&
                HitvManager.getInstance().getCusEx().cus_get_ops_connected_status() == 0) {
            HitvManager.getInstance().getCusEx().cus_set_ops_ps_on();
        }
    }

	/**
	 * Maps a list order (0 to 11) to a source index, the same table as the fallback in
	 * checkAvaliableSource; any other order gives 0. Example: 9 gives 15, 4 gives 14.
	 */
	private int getSourceIdByDBIdx(int index) {
		int source_id = 0;
		if (index == 0) {
			source_id = 0;
		} else if (index == 1) {
			source_id = 2;
		} else if (index == 2) {
			source_id = 6;
		} else if (index == 3) {
			source_id = 7;
		} else if (index == 4) {
			source_id = 14;
		} else if (index == 5) {
			source_id = 13;
		} else if (index == 6) {
			source_id = 10;
		} else if (index == 7) {
			source_id = 11;
		} else if (index == 8) {
			source_id = 12;
		} else if (index == 9) {
			source_id = 15;
		} else if (index == 10) {
			source_id = 3;
		} else if (index == 11) {
			source_id = 8;
		}
		return source_id;
	}

    /**
     * Returns a string resource for a source index and picks the custom-name variant when
     * Util.isCusName says so. Indices with no branch, such as 1 or 16, return R.string.ATV.
     */
    private int getSourceNameIdByDBIdx(int index) {
        int sourceNameId = R.string.ATV;
        if (index == 0) {
            if (Util.isCusName(index)) {
                sourceNameId = R.string.custom_name_ATV;
            } else {
                sourceNameId = R.string.ATV;
            }
        }else if (index == 2) {
            if (Util.isCusName(index)) {
                sourceNameId = R.string.custom_name_DTV;
            } else {
                sourceNameId = R.string.DTV;
            }
        }else if (index == 6) {
            if (Util.isCusName(index)) {
                sourceNameId = R.string.custom_name_VGA1;
            } else {
                sourceNameId = R.string.VGA1;
            }
        }else if (index == 7) {
            if (Util.isCusName(index)) {
                sourceNameId = R.string.custom_name_VGA2;
            } else {
                sourceNameId = R.string.VGA2;
            }
        } else if (index == 14) {
            if (Util.isCusName(index)) {
                sourceNameId = R.string.custom_name_OPS;
            } else {
                sourceNameId = R.string.OPS;
            }
        }else if (index == 13) {
            if (Util.isCusName(index)) {
                sourceNameId = R.string.custom_name_FRONT;
            } else {
                sourceNameId = R.string.FRONT;
            }
        }else if (index == 10) {
            if (Util.isCusName(index)) {
                sourceNameId = R.string.custom_name_HDMI1;
            } else {
                sourceNameId = R.string.HDMI1;
            }
        }else if (index == 11) {
            if (Util.isCusName(index)) {
                sourceNameId = R.string.custom_name_HDMI2;
            } else {
                sourceNameId = R.string.HDMI2;
            }
        }else if (index == 12) {
            if (Util.isCusName(index)) {
                sourceNameId = R.string.custom_name_HDMI3;
            } else {
                sourceNameId = R.string.HDMI3;
            }
        } else if (index == 15) {
            if (Util.isCusName(index)) {
                sourceNameId = R.string.custom_name_DP;
            } else {
                sourceNameId = R.string.DP;
            }
        }else if (index == 3) {
            if (Util.isCusName(index)) {
                sourceNameId = R.string.custom_name_AV;
            } else {
                sourceNameId = R.string.AV;
            }
        }else if (index == 8) {
            if (Util.isCusName(index)) {
                sourceNameId = R.string.custom_name_YPBPR1;
            } else {
                sourceNameId = R.string.YPbPr;
            }
        }
        return sourceNameId;
    }

    /**
     *  处理在onPause函数中的切换信号逻辑
     */
    private void dealSourceOnPause() {
        Log.d("SourceDbg", "Launcher====>dealSourceOnPause");
        // Only the delayed start is removed; a pending STOP_DTV_PLAYER still runs.
        mHandler.removeMessages(START_DTV_PLAYER);
    }

    /**
     * 恢复当前信号源到播放界面
     */
    public void restoreSource(int delay_time) {
        // Cancels a switch still waiting on the shared timer before scheduling this one.
        if (switchSourceTimer != null) {
            switchSourceTimer.cancel();
            timerTask.cancel();
            switchSourceTimer = null;
            timerTask = null;
        }

        switchSourceTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread and re-reads the stored source when it fires, so a
                // source stored during the delay is the one used.
                localRecordSourceIdx = Util
                        .getCurSourceFromContentProvider(MainActivity.this);
                localRecordSourceIdx = checkAvaliableSource(localRecordSourceIdx);
                // 切到TV页面
                if (mFocusedPage == MainActivity.TV_PAGE_ID) {
                    // On the TV page: DTV is stopped if it is the active hardware source, input
                    // moves to the stored source, DTV restarts if that made it active, and the
                    // page-sized rect is applied.
                    if (SourceManagerInterface.getCurSourceId() == 2) {
                        stopDtvPlayer();
                    }
                    SourceManagerInterface.setSourceInput(0, localRecordSourceIdx);
                    if (SourceManagerInterface.getCurSourceId() == 2) {
                        startDtvPlayer();
                    }
                    setVideoWindowRect(localRecordSourceIdx, 1);
                } else if (mFocusedPage == MainActivity.HOME_PAGE_ID) {//切到首页
                    if (SourceManagerInterface.getCurSourceId() == 2) {
                        stopDtvPlayer();
                    }
                    Log.d("SourceDbg", "restoreSource==>MainPageHome");
                    // On the home page, input moves from the stored source to 14, and 14 becomes
                    // both the stored current and boot source. curSourceIdx follows, and the label
                    // is refreshed through mHandler.
                    SourceManagerInterface.setSourceInput(localRecordSourceIdx, 14);
                    setVideoWindowRect(localRecordSourceIdx,2);
                    Util.setCurSourceToContentProvider(
                            MainActivity.this, 14);
                    Util.setCurSourceToBootSource(
                            MainActivity.this, 14);
                    if (SourceManagerInterface.getCurSourceId() == 2) {
                        startDtvPlayer();
                    }
                    curSourceIdx = 14;
                    mHandler.sendEmptyMessage(MSG_UPDATE_SOURCE_NAME);
                } else {//切到其他页面
                    Log.i(TAG, "###### setSourceInput to MEDIA~~~~");
                    // Any other page id moves input to 16 and applies the full-screen rect.
                    SourceManagerInterface.setSourceInput(localRecordSourceIdx, 16);//装载资源
                    setVideoWindowRect(localRecordSourceIdx, 0);
                }
            }
        };
        // The task runs once, delay_time milliseconds from now, on the Timer's own thread.
        switchSourceTimer.schedule(timerTask, delay_time);
    }

    /**
     * 在首页小窗口预览当前信号源
     */
    private void previewSource() {
        // Unlike restoreSource, this runs at once on the calling thread. Input goes to the stored
        // source in the small home window, DTV starts if it is now active, and the source is
        // written back as both current and boot source.
        localRecordSourceIdx = Util.getCurSourceFromContentProvider(this);
        localRecordSourceIdx = checkAvaliableSource(localRecordSourceIdx);
        Log.d("SourceDbg", "previewSource ==> " + localRecordSourceIdx);
        SourceManagerInterface.setSourceInput(0, localRecordSourceIdx);
        setVideoWindowRect(localRecordSourceIdx, 2);
        if (SourceManagerInterface.getCurSourceId() == 2) {
            startDtvPlayer();
        }
        Util.setCurSourceToContentProvider(this, localRecordSourceIdx);
        Util.setCurSourceToBootSource(this, localRecordSourceIdx);
    }

    /**
     * Performs the same steps as previewSource, but deferred on the shared timer, so it also
     * cancels a pending restoreSource or changeSource.
     */
    public void resumeSource(int delay_time) {
        if (switchSourceTimer != null) {
            switchSourceTimer.cancel();
            timerTask.cancel();
            switchSourceTimer = null;
            timerTask = null;
        }

        switchSourceTimer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                localRecordSourceIdx = Util.getCurSourceFromContentProvider(MainActivity.this);
                localRecordSourceIdx = checkAvaliableSource(localRecordSourceIdx);
                Log.d("SourceDbg", "restoreSource==>MainPageHome");
                SourceManagerInterface.setSourceInput(0, MainActivity.this.localRecordSourceIdx);
                setVideoWindowRect(MainActivity.this.localRecordSourceIdx, 2);
                if (SourceManagerInterface.getCurSourceId() == 2) {
                    startDtvPlayer();
                }
                Util.setCurSourceToContentProvider(MainActivity.this, localRecordSourceIdx);
                Util.setCurSourceToBootSource(MainActivity.this, localRecordSourceIdx);
            }
        };
        switchSourceTimer.schedule(timerTask, delay_time);
    }

    /**
     * 切换信号源
     */
    public void changeSource(int delay_time, final int sourceIdx,
            final int windowMode) {// windowMode  0:全屏; 1:首页信号源; 2:底部信号源
        // windowMode is passed straight to setVideoWindowRect, so 0, 1 and 2 select full,
        // page-sized and small-home rects there.
        if (switchSourceTimer != null) {
            switchSourceTimer.cancel();
            timerTask.cancel();
            switchSourceTimer = null;
            timerTask = null;
        }

        switchSourceTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                MainActivity.this.curSourceIdx = Util.getCurSourceFromContentProvider(MainActivity.this);
                MainActivity.this.curSourceIdx = MainActivity.this.checkAvaliableSource(MainActivity.this.curSourceIdx);

                // The new source is stored before switching, so anything that reads the provider
                // during the switch already sees it.
                if (MainActivity.this.curSourceIdx != sourceIdx) {
                    Util.setCurSourceToContentProvider(MainActivity.this, sourceIdx);
                }

                //从DTV切到其他源 DTV都要停掉
                if (SourceManagerInterface.getCurSourceId() == 2) {
                    stopDtvPlayer();
                }
                Log.d(TAG, "change source play: curSourceIdx="
                        + MainActivity.this.curSourceIdx + ", sourceIdx="
                        + sourceIdx);
                // The rect is set before the input changes; setSourceInput then moves from the
                // previous stored source to sourceIdx. Example: windowMode 0 with sourceIdx 10
                // applies FullScreenRectInfo, then switches to 10.
                setVideoWindowRect(sourceIdx, windowMode);
                SourceManagerInterface.setSourceInput(MainActivity.this.curSourceIdx, sourceIdx);

                //切换到DTV起播放
                if (SourceManagerInterface.getCurSourceId() == 2) {
                    startDtvPlayer();
                }

                // curSourceIdx takes the requested source, not a normalized one, and the label is
                // refreshed on the main thread.
                MainActivity.this.curSourceIdx = sourceIdx;
                mHandler.sendEmptyMessage(MSG_UPDATE_SOURCE_NAME);
            }
        };
        switchSourceTimer.schedule(timerTask, delay_time);
    }

    /**
     * 根据当前页面设置视频窗口的位置
     */
    public void setVideoWindow() {
        // Other page ids leave the window unchanged; the last localRecordSourceIdx is used without
        // being read again.
        if (mFocusedPage == TV_PAGE_ID) {
            setVideoWindowRect(localRecordSourceIdx, 1);
        } else if (mFocusedPage == HOME_PAGE_ID) {
            setVideoWindowRect(localRecordSourceIdx, 2);
        }
    }

	/**
	 * 切换到MEDIA
	 */
    private void switchToMedia() {
        Log.d(TAG, "switchToMedia==>Third apps,switch to MEDIA");
        // Input goes to 16; DTV is stopped only when the stored source is 2, whereas the timer
        // paths check the active hardware source id instead.
        int cur_source_idx = Util.getCurSourceFromContentProvider(this);
        SourceManagerInterface.setSourceInput(cur_source_idx, 16);//切换信号源到MEDIA
        //切出去DTV都要停掉
        if (cur_source_idx == 2) {
            stopDtvPlayer();
        }
    }

    /**
     * 切换到其他源时，停止DTV设置回调函数
     */
    private void stopDtvPlayer() {
        // The stop message is handled immediately and again after 1000 ms, with the
        // LAUNCHER_ONCREATE broadcast in between; both run Util.notifyDTVStopPlay on the main
        // thread.
        mHandler.sendEmptyMessage(STOP_DTV_PLAYER);
        Intent it = new Intent("android.intent.action.LAUNCHER_ONCREATE");
        sendBroadcast(it);
        mHandler.sendEmptyMessageDelayed(STOP_DTV_PLAYER, 1000);
    }

    /**
     * 切换到DTV时，开始DTV设置回调函数
     */
    private void startDtvPlayer() {
        // Mirrors stopDtvPlayer; the delayed START_DTV_PLAYER is the one dealSourceOnPause removes
        // if the activity pauses within that second.
        mHandler.sendEmptyMessage(START_DTV_PLAYER);
        Intent it = new Intent("android.intent.action.LAUNCHER_ONCREATE");
        sendBroadcast(it);
        mHandler.sendEmptyMessageDelayed(START_DTV_PLAYER, 1000);
    }

    /**
     * 切换到或退回局部窗口时，设置不同图层的位置和大小
     * @param sourceIdx 当前信号源ID
     * @param winMode 窗口状态:0 全屏，1大窗口，2小窗口
     */
    public void setVideoWindowRect(final int sourceIdx, int winMode) {
        // winMode 0 applies FullScreenRectInfo, 1 SmallScreenRectInfo and 2
        // HomeSmallScreenRectInfo; any other value applies nothing. Every rect goes to window 0.
        if (winMode == 0) {
            // 全屏
            RectInfo rect = new FullScreenRectInfo();
            SourceManagerInterface.setWindowRect(rect,0);
        } else if (winMode == 1) {
            // 首页窗口
            RectInfo rect = new SmallScreenRectInfo();
            SourceManagerInterface.setWindowRect(rect,0);
        } else if (winMode == 2) {
            // 小窗口
            RectInfo rect = new HomeSmallScreenRectInfo();
            SourceManagerInterface.setWindowRect(rect,0);
        }
    }

    /**
     * 切换到下一个可用页面
     */
    public void snapToNextScreen() {
        // Moves the ScrollLayout on by one with animation and reads the new screen's id. Ids 0, 1
        // and 2 set the title, any other id keeps the current title, and the TagView marker
        // follows the id.
        Log.d(SCROLL, "切换到下一屏 : " + System.currentTimeMillis());
        isSnapLeftOrRight = true;
        mRootLayout.snapToScreen(mRootLayout.getCurrentScreen() + 1, true);

        mFocusedPage = mRootLayout.getCurScreen().getId();
        switch (mFocusedPage) {
            case 0:
                pageTitle.setText(R.string.tag_tv);
                break;
            case 1:
                pageTitle.setText(R.string.tag_home);
                break;
            case 2:

                pageTitle.setText(R.string.tag_settings);
                break;
            default:
                break;
        }
        //将视图中大的水滴圆点滚动至对应的的子页面
        mTagView.setTagViewFocusedIcon(mFocusedPage);
    }


    /**
     * 切换到上一个可用页面
     */
    public void snapToPreScreen() {
        Log.d(TAG, "snapToPreScreen : " + (mRootLayout.getCurrentScreen() - 1)
                + ",current time:" + System.currentTimeMillis());
        // A target index of 0 is refused, so this method never scrolls onto the first screen; from
        // screen 2 it goes to screen 1.
        if(mRootLayout.getCurrentScreen() - 1 == 0 ) {//从首页向下跳转时，忽略
            Log.d(TAG, "disbaled TV Page, don't to show it !!!");
            return;
        }
        isSnapLeftOrRight = true;
        mRootLayout.snapToScreen(mRootLayout.getCurrentScreen() - 1, true);
        mFocusedPage = mRootLayout.getCurScreen().getId();
        switch (mFocusedPage) {
            case 0:
                pageTitle.setText(R.string.tag_tv);
                break;
            case 1:
                pageTitle.setText(R.string.tag_home);
                break;
            case 2:
                pageTitle.setText(R.string.tag_settings);
                break;
            default:
                break;
        }
        //将视图中大的水滴圆点滚动至对应的的子页面
        mTagView.setTagViewFocusedIcon(mFocusedPage);
    }

    public void setFocusUp(boolean focusUp) {
        isFocusUp = focusUp;
    }

    public boolean isFocusUp() {
        return isFocusUp;
    }

    public boolean isSnapLeft() {
        return isSnapLeft;
    }

    public ScrollLayout getRoot() {
        return mRootLayout;
    }

    public TagView getTagView() {
        return mTagView;
    }

    /**
     * Lets pages override the page id that restoreSource and setVideoWindow compare against.
     */
    public void setFocusePage(int page) {
        mFocusedPage = page;
        Log.i(TAG, "setFocusePage, mFocusedPage=" + mFocusedPage);
    }

    public int getFocusedPage() {
        Log.i(TAG, "getFocusedPage, mFocusedPage=" + mFocusedPage);
        return mFocusedPage;
    }

    public int getFocusedView() {
        Log.i(TAG, "getFocusedView, mFocusedView=" + mFocusedView);
        return mFocusedView;
    }

    /**
     * Pages report their focused view here; while the window lacks focus the value is kept as it
     * was.
     */
    public void setFocusedView(int focusedView) {
        if (!MainActivityDisFocus) {//记录当前视图
            mFocusedView = focusedView;
            Log.i(TAG, "setFocusedView, mFocusedView=" + mFocusedView);
        }
    }

    private void registerListener() {
        // The same six event ids that unRegisterListener removes, all delivered to
        // onPlayerListener.
        HitvManager.getInstance().registerListener(65538, onPlayerListener);
        HitvManager.getInstance().registerListener(65541, onPlayerListener);
        HitvManager.getInstance().registerListener(262145, onPlayerListener);
        HitvManager.getInstance().registerListener(262146, onPlayerListener);
        HitvManager.getInstance().registerListener(65542, onPlayerListener);
        HitvManager.getInstance().registerListener(65543, onPlayerListener);


        /* 订阅DTV事件 */
        subScribeEvent();
    }

    /**
     * Called from onPause, so HitvManager stops delivering events to a paused activity.
     */
    private void unRegisterListener() {
        HitvManager.getInstance().unregisterListener(65538, onPlayerListener);
        HitvManager.getInstance().unregisterListener(65541, onPlayerListener);
        HitvManager.getInstance().unregisterListener(262145, onPlayerListener);
        HitvManager.getInstance().unregisterListener(262146, onPlayerListener);
        HitvManager.getInstance().unregisterListener(65542, onPlayerListener);
        HitvManager.getInstance().unregisterListener(65543, onPlayerListener);
        

        /*取消订阅DTV事件*/
        unSubScribeEvent();
        
    }

    OnPlayerListener onPlayerListener = new OnPlayerListener() {
        public void onSelectSource(int source) {
        }
        
        @Override
        public void onSelectSourceComplete(int source, int window, int status) {
            Log.d("SourceDbg", "onSelectSourceComplete==>source:"+source + "cursource:"+SourceManagerInterface.getCurSourceId()
                    +"||status:"+status+"||window:"+window);

            // When source 0 finishes switching and 0 is also the stored source, aspect 2 is reset
            // to 0.
            if (source == 0 && Util.getCurSourceFromContentProvider(MainActivity.this) == 0) {
                if (PictureInterface.getAspect() == 2) {
                    PictureInterface.setAspect(0, false);
                }
            }
        }

        @Override
        public void onSignalStatus(int status) {
            Log.d(TAG, "onSignalStatus  arg0: " + status + " will adjust win rect: " + mAdjustWinRect);
            // Status 0 hides the home page's video background and text; any other status shows
            // them.
            if (status == 0) {
                mHomePage.hideVideoWindowBg();
                mHomePage.hideVideoWindowText();
            } else {
                mHomePage.showVideoWindowBg();
                mHomePage.showVideoWindowText();
            }
            // The flag limits this to one rect change: the TV page gets SmallScreenRectInfo, and
            // every other page HomeSmallScreenRectInfo.
            if (status == 0 && mAdjustWinRect) {
                mAdjustWinRect = false;
                if (mFocusedPage == TV_PAGE_ID) {
                    SourceManagerInterface.setWindowRect(new SmallScreenRectInfo(), 0);
                } else {
                    SourceManagerInterface.setWindowRect(new HomeSmallScreenRectInfo(), 0);
                }
            }
        }

        @Override
        public void onTimmingChanged(TimingInfo info) {
        }

        @Override
        public void onSrcDetectPlugin(ArrayList<Integer> sources) {
        }

        @Override
        public void onSrcDetectPlugout(ArrayList<Integer> sources) {
        }

        @Override
        public void onPCAutoAdjustStatus(int status) {
        }

        @Override
        public void onPlayLock(ArrayList<Integer> sources) {
        }

    };

    /* 订阅DTV事件 */
    IDTVListener dvbPlayListener = new IDTVListener(){

        @Override
        public void notifyMessage(int messageID, int param1, int param2, Object obj) {
            
            Log.d(TAG, " messageID:" + messageID+" param1: "+param1 +" param2:"+param2);
            switch (messageID){
                // Of the five subscribed ids, only this one is handled. DTV_NO_SIGNAL shows the
                // background and text, DTV_HAVE_SIGNAL hides them, and other param1 values change
                // nothing.
                case 0xb40008:
                    Log.d(TAG, "Lango HI_SVR_EVT_AV_SIGNAL_STAUTS   param1:" + param1+" param2:"+param2);
                    if(DTV_NO_SIGNAL == param1){
                        Log.d(TAG, "DTV_NO_SIGNAL !!!!!!");
                        mHomePage.showVideoWindowBg();
                        mHomePage.showVideoWindowText();
                    }else if(DTV_HAVE_SIGNAL == param1){
                        Log.d(TAG, "DTV_HAVE_SIGNAL >>>>>>");
                        mHomePage.hideVideoWindowBg();
                        mHomePage.hideVideoWindowText();
                    }
                    break;

                default:
                    break;

            }
        }

    };

   /**
    * Only onConnectInternet acts, and it only logs.
    */
   NetworkController.NetworkStateListener networkStateListener = new NetworkController.NetworkStateListener() {

        @Override
        public void onWifiDisconnected() {

        }

        @Override
        public void onWifiConnected() {
        }

        @Override
        public void onEthernetDisconnected() {

        }

        @Override
        public void onEthernetConnected() {

        }

        @Override
        public void onConnectInternet() {
            Log.d(TAG, "connected internet.已连接因特网");
        }

    };

    /**
     * Called from registerListener in onResume; all five ids go to dvbPlayListener with 0 as the
     * last argument.
     */
    private void subScribeEvent() {
        if (mDTV != null) {
            Log.i(TAG, "subScribe DTV Event");
            mDTV.subScribeEvent(0xB80002, dvbPlayListener, 0);
            mDTV.subScribeEvent(0xb40008, dvbPlayListener, 0);
            mDTV.subScribeEvent(0xb40005, dvbPlayListener, 0);
            mDTV.subScribeEvent(0xb40004, dvbPlayListener, 0);
            mDTV.subScribeEvent(0xb40003, dvbPlayListener, 0);
        }
    }
    
    /**
     * Called from unRegisterListener in onPause with the same five ids.
     */
    private void unSubScribeEvent() {
        if (mDTV != null) {
            Log.i(TAG, "unSubScribe DTV Event");
            mDTV.unSubScribeEvent(0xB80002);
            mDTV.unSubScribeEvent(0xb40008);
            mDTV.unSubScribeEvent(0xb40005);
            mDTV.unSubScribeEvent(0xb40004);
            mDTV.unSubScribeEvent(0xb40003);
        }
        
    }
    /**
     * The activity's own IDTVListener callback; it only logs the id.
     */
    public void notifyMessage(int messageID, int param1, int param2, Object obj) {
        
        Log.d(TAG, "DTV notifyMessage====>> messageID = " + messageID);
        switch (messageID) {

            default:
                break;
        }
    }

    /**
     * The ITVListener callback; it only logs what.
     */
    @Override
    public void notifyMessage(int what, int arg1, int arg2, Parcel parcel) {

        Log.d(TAG, "ATV notifyMessage====>> what = " + what);
        switch (what) {

            default:
                break;
        }

    }

    public TextView getPageTitle() {
        return pageTitle;
    }

    /**
     * 判断顶层Activity是否为白名单中的界面
     * @param context 上下文
     * @return true：顶层为白名单中的界面
     */
    private boolean isTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Only the first running task's top activity is checked; it matches when its component
        // string contains any WhiteList entry, for example a name ending in DTVActivity.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(Integer.MAX_VALUE);
        String cmpNameTemp = null;
        if (null != runningTaskInfos) {
            cmpNameTemp = (runningTaskInfos.get(0).topActivity).toString();
        }
        if (cmpNameTemp != null) {
            Log.d(TAG, "=================LANGODEBUG==================");
            Log.d(TAG, "============TopActivity:" + cmpNameTemp + "======");
            Log.d(TAG, "===================================");

            for (int i = 0; i < WhiteList.length; i++) {
                if (cmpNameTemp.contains(WhiteList[i])) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Stores only the internet connection state under "page_id". commit writes synchronously, and
     * "sync" then flushes filesystem buffers.
     */
    private void savedPageId() {
        editor = MainActivity.this.getSharedPreferences("page_id",
                MainActivity.this.MODE_PRIVATE).edit();
        editor.putBoolean("connectInternetState",
                NetworkController.check_connect_net());

        editor.commit();
        Util.runSystemCmd("sync");
    }

    /**
     * 信号源不在显示列表中时，返回列表中第一个信号源
     */
    public int checkAvaliableSource(int source) {
        // With mTvPage null (before setContentView) the source is returned unchanged.
        if (mTvPage != null) {

            // First maps the source to a list order, e.g. 10 to 6; sources with no case map to
            // order 0.
            int source_index = 0;
            switch (source) {
                case 0:
                    source_index = 0;
                    break;
                case 2:
                    source_index = 1;
                    break;
                case 3:
                    source_index = 10;
                    break;
                case 6:
                    source_index = 2;
                    break;
                case 7:
                    source_index = 3;
                    break;
                case 8:
                    source_index = 11;
                    break;
                case 13:
                    source_index = 5;
                    break;
                case 10:
                    source_index = 6;
                    break;
                case 11:
                    source_index = 7;
                    break;
                case 12:
                    source_index = 8;
                    break;
                case 14:
                    source_index = 4;
                    break;
                case 15:
                    source_index = 9;
                    break;
                default:
                break;
            }
            // If any shown source has that order, the input source is kept.
            for(int i=0; i<mTvPage.showSourceList.size(); i++){
                if(mTvPage.showSourceList.get(i).getOrder() == source_index){
                    return source;
                }
            }
            // Otherwise the first shown source's order is mapped back, e.g. order 4 to 14, and
            // unknown orders give 0; get(0) requires showSourceList to be non-empty.
            switch (mTvPage.showSourceList.get(0).getOrder()) {
                case 0:
                    source = 0;
                    break;
                case 1:
                    source = 2;
                    break;
                case 2:
                    source = 6;
                    break;
                case 3:
                    source = 7;
                    break;
                case 4:
                    source = 14;
                    break;
                case 5:
                    source = 13;
                    break;
                case 6:
                    source = 10;
                    break;
                case 7:
                    source = 11;
                    break;
                case 8:
                    source = 12;
                    break;
                case 9:
                    source = 15;
                    break;
                case 10:
                    source = 3;
                    break;
                case 11:
                    source = 8;
                    break;

                default:
                    source = 0;
                    break;
            }
        }

        return source;

    }

    /**
     * Writes a fixed command word to /proc/zmsg_proc and reads the file back; onResume calls it
     * only when touch is routed to the OPS.
     */
    private void setTpStopUsbData() {
            HitvManager.getInstance().getFactory().shellExcute("echo Stop_Usb_Data > /proc/zmsg_proc");
            HitvManager.getInstance().getFactory().shellExcute("cat /proc/zmsg_proc");
    }

    private void setTenPointData() {
            HitvManager.getInstance().getFactory().shellExcute("echo SetTenPoint > /proc/zmsg_proc");
            HitvManager.getInstance().getFactory().shellExcute("cat /proc/zmsg_proc");
    }

    private void unregisterBoradcastReceiver(){
        // Reached from onDestroy only when initData ran; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        this.unregisterReceiver(mBroadcastReceiver);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("xbh.intent.action.setBackLightMode")) {
                /**显示背光调节弹框*/
                Log.i(TAG, "show set backlight dialog #########");
                // Arguments are type 1000, x 0, y 820, width 563, height 83 and timeout 5000; the
                // dialog window uses y, width and height. The panel is then told it is shown.
                createCustomSettingDialog(1000, 0, 820, 563, 83, 5000);
                Intent it = new Intent("com.xbh.backlightpanel");
                it.putExtra("isShow", true);
                context.sendBroadcast(it);

            } else if(action.equals(Intent.ACTION_TIME_TICK)){
                // ACTION_TIME_TICK arrives once a minute and refreshes the title bar clock.
                main_titlebar.showTime();

            } else if (action.equals("com.xbh.autobacklight")) {
                // Toggles auto backlight. Mode 3 disables it and restores BacklightPanel.lastMode;
                // any other mode is saved in lastMode, then auto backlight is enabled and mode 3
                // stored.
                int mode = Util.getBacklightMode(MainActivity.this);
                if (mode == 3) {
                    mLpt.mLcb.setAutoBacklightEnable(false);
                    Util.setBacklightMode(MainActivity.this, BacklightPanel.lastMode);
                    Util.showToast(mContext, R.string.autobacklightoff);
                } else {
                    BacklightPanel.lastMode = mode;
                    mLpt.mLcb.setAutoBacklightEnable(true);
                    Util.setBacklightMode(MainActivity.this, 3);
                    Util.showToast(mContext, R.string.autobacklighton);
                }
            } else if (action.equals("com.android.volumepanel.show")) {
                Log.i(TAG, "receive com.android.volumepanel.show");
                // The reference is cleared too, so the next backlight request builds a new dialog.
                if (mSettingDialog != null && mSettingDialog.isShowing()) {
                    mSettingDialog.dismiss();
                    mSettingDialog = null;
                }
            }
        }
    };

    /**
     * At most one instance shows at a time; it is replaced on the next request once dismissed.
     */
    private SettingDialog mSettingDialog;

    private void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("xbh.intent.action.setBackLightMode");
        myIntentFilter.addAction("com.android.xbh.navigationbar");
        myIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        myIntentFilter.addAction("com.xbh.autobacklight");
        myIntentFilter.addAction("com.android.volumepanel.show");

        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private void createCustomSettingDialog(int type, int x, int y, int width, int height, int timeoutClose) {
        // Returns early while a dialog is showing, so repeated requests do not stack dialogs.
        if (mSettingDialog != null && mSettingDialog.isShowing()) {
            Log.i(TAG, "mSettingDialog.isShowing, don't create again");
            return;
        }

        mSettingDialog = new SettingDialog(MainActivity.this, type, mHandler);
        mSettingDialog.setCanceledOnTouchOutside(true);
        // On dismiss, the panel is told it is hidden and the mode and custom value held in
        // BacklightPanel's static fields are saved; lastMode follows the saved mode.
        mSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.i(TAG, "createCustomSettingDialog, backlightPanel  Dissmiss");
                Intent it = new Intent("com.xbh.backlightpanel");
                it.putExtra("isShow", false);
                sendBroadcast (it);
                Util.setBacklightMode(MainActivity.this, BacklightPanel.backLightMode);
                Util.setBacklightCusValue(MainActivity.this, BacklightPanel.customBacklightValue);
                BacklightPanel.lastMode = BacklightPanel.backLightMode;
            }
        });

        Window window = mSettingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // TYPE_SYSTEM_ALERT places the dialog above other apps; with gravity TOP, y is the offset
        // from the top edge.
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        lp.y = y;
        lp.width = width;
        lp.height = height;
        Log.i(TAG, "window: y=" + lp.y + ",w=" + lp.width + ",h=" + lp.height);
        window.setGravity(Gravity.TOP);
        window.setAttributes(lp);
        mSettingDialog.show();
    }

    /**
     * Adds the view as a TYPE_PHONE overlay at the position and size it reports; touches outside
     * it still reach windows behind.
     */
    public void createView(ViewAddableInterface viewAddable) {
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        Log.i(TAG, "mWindowManager =" + mWindowManager +",mParams="+ mParams);
        if (viewAddable != null) {
            mParams.x = viewAddable.getViewAddableX();
            mParams.y = viewAddable.getViewAddableY();
            mParams.width = viewAddable.getViewAddableWidth();
            mParams.height = viewAddable.getViewAddableHeight();
            // A view already marked as added is skipped, which prevents a second addView; after
            // adding, the flag is set and sendDisappearMsg is called on the view.
            if (viewAddable != null && !viewAddable.isAddedToWmanager() && mWindowManager != null) {
                mWindowManager.addView((View)viewAddable, mParams);
                viewAddable.setAddedToWmanager(true);
                viewAddable.sendDisappearMsg();
            }
        }
    }


    /**
     * Does the reverse of createView: removeMsg runs before the view leaves the window manager,
     * and a view not marked as added is ignored.
     */
    public void removeView(ViewAddableInterface viewAddable) {
        mWindowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        if (viewAddable != null && viewAddable.isAddedToWmanager() && mWindowManager != null) {
            viewAddable.removeMsg();
            mWindowManager.removeView((View)viewAddable);
            viewAddable.setAddedToWmanager(false);
        }
    }

    /**
     * Modes 1 and 2 take their values from Constant.BACKLIGHT_DEF_VALUE, mode 4 reads the stored
     * custom value, and the result is applied through PictureInterface.
     */
    private void initBacklight() {
        mBacklightMode = Util.getBacklightMode(mContext);
        Log.i(TAG, "initBacklight: getBacklightMode mBacklightMode=" + mBacklightMode);
        if (mBacklightMode == 1) {
            mBacklightValue = Constant.BACKLIGHT_DEF_VALUE[1];
        } else if (mBacklightMode == 2 ) {
            mBacklightValue = Constant.BACKLIGHT_DEF_VALUE[2];
        } else if (mBacklightMode == 4) {
            mBacklightValue = Util.getBacklightCusValue(mContext);
            Log.i(TAG, "CUSTOM mode: get BacklightValue=" + mBacklightValue);
        } else if (mBacklightMode == 0) {
            // Mode 0 means no mode stored: ro.product.def.backlightmode (default "1") becomes the
            // mode and its default value is stored as the custom value. Example: "2" gives mode 2
            // with BACKLIGHT_DEF_VALUE[2]. Integer.parseInt throws NumberFormatException if the
            // property is not a number.
            mBacklightMode = Integer.parseInt(SystemProperties.get("ro.product.def.backlightmode","1"));
            Log.i(TAG, "set default mBacklightMode:" + mBacklightMode);
            Util.setBacklightMode(mContext, mBacklightMode);
            Util.setBacklightCusValue(mContext, Constant.BACKLIGHT_DEF_VALUE[mBacklightMode]);
            mBacklightValue = Util.getBacklightCusValue(mContext);
            Log.i(TAG, "default mBacklightValue=" + mBacklightValue);
        }
        Log.i(TAG, "set Backlight, mBacklightValue:" + mBacklightValue);
        PictureInterface.setBacklight(mBacklightValue);
    }
}
