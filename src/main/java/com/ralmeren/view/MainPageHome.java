/*
 * Builds the home screen as a RelativeLayout of eight tiles: imgView gets D-pad focus and scale
 * animations, and imgViewRect is a matching set of touch overlays at the same indices. A click is
 * matched to a tile index. Tile 0 switches to the current TV source, tile 1 opens the source list
 * window, tile 6 opens settings and tile 7 opens MyAppActivity. Tiles 2–5 launch the package in
 * secondPkg, or offer to install the apk in apklist at the same index. On focus, a tile's index
 * and row are reported to MainActivity, and isShow reads that state back to choose the tile that
 * gets focus when the page returns.
 */
package com.ralmeren.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmeren.MainActivity;
import com.ralmeren.MyAppActivity;
import com.ralmeren.R;
import com.ralmeren.SettingsActivity;
import com.ralmeren.logic.factory.LogicFactory;
import com.ralmeren.interfaces.ShowAbleInterface;
import com.ralmeren.interfaces.SourceManagerInterface;
import com.ralmeren.interfaces.ViewAddableInterface;
import com.ralmeren.util.FOCUS;
import com.ralmeren.util.InstallApkTool;
import com.ralmeren.util.Util;
import com.ralmeren.xmlconfig.ThirdAppItem;
import com.ralmeren.xmlconfig.UiConfigXmlParse;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页页面
 *
 */
public class MainPageHome extends RelativeLayout implements	ShowAbleInterface, View.OnTouchListener, View.OnClickListener, View.OnLongClickListener, View.OnFocusChangeListener{

	private static final String TAG = "MainPageHome";
	
	/** 主页页面总页数*/
	public static final int PAGENUM = 1;
	/** 主页页面图标总数  两张图放一个格子*/
	public final static int VIEWSNUM = 8; 
	/** 主页页面信源入口图标索引*/
	public final static int HOMESOURCE = 14;
	/** 主页页面向上的第一个索引 */
	public static final int UP_IDX = 6;
	public static SurfaceView surfaceView;

	private static final int STOP_DTV_PLAYER = 8;
	private static final int START_DTV_PLAYER = 9;
	private static final int START_DTV_PLAYER_FULL = 10;
	private static final int REFRESH_SOURCE_TEXT = 11;
	
	private boolean isInTouchMode = false;
	/**
	 * Set by onLongClick and cleared on ACTION_DOWN, so the ACTION_UP that ends a long press does
	 * not also call performClick in onTouch.
	 */
	private boolean isLongClick = false;
	/**
	 * Last rect that got ACTION_DOWN; onInterceptTouchEvent restores its alpha when a scroll
	 * swallows the ACTION_UP.
	 */
	private View mPressedStateView = null;
	private SurfaceView surface;
	private ImageView videoWindowBg;
	
	/**
	 * Focusable tiles for key navigation; the position of each tile here is the index used by
	 * secondPkg, apklist, onKeyDown and MainActivity.setFocusedView.
	 */
	public View[] imgView; 
	
	/**
	 * Touch overlays, one per tile at the same index; onTouch, onLongClick and the touch-mode
	 * branch of onClick work on these instead of imgView.
	 */
	private View[] imgViewRect; 
	/**
	 * Rect under the finger, non-null from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
	 */
	private View focusView;
	private MainActivity mContext;
	private ProgressBar mPgb;
	
	private LinearLayout sourcePreviewText;
	private TextView mSourceName;
	private int curSourcIndex;
	
	//apk files installed when the matching app is missing
	static String[] apklist = new String[]{"", "", "EShareServer.apk", "donviewboard.apk", "FileManager.apk", 
							"Browser.apk", "wps.apk", ""}; 							
	/**
	 * Source list window, built on the first click of tile 1 and reused on later clicks.
	 */
	private LangoSourceView mLangoSourceView;
	private List<ViewAddableInterface> mViewList = null;
	private LogicFactory mLogicFactory = null;

	private Handler mSourceHandler = null;

	public MainPageHome(Context context) {
		super(context);
	}

	public MainPageHome(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The hosting context must be a MainActivity, or this cast throws; only this constructor
		// inflates the layout and wires the tiles.
		mContext = (MainActivity) context;
		LayoutInflater.from(getContext()).inflate(R.layout.main_page_home, this);
		// Instance field initializers such as secondPkg have already run at this point, so
		// initView and checkReplaceOriginApp can overwrite their entries.
		initView();
		mLogicFactory = new LogicFactory(mContext);
		mViewList = new ArrayList<ViewAddableInterface>();
	}
	
	public void setSourceHandler(Handler h){
		mSourceHandler = h;
	}
	
	private void initView(){
		Log.i(TAG, "initView");
		setSurfaceView();
		
		//图片
		imgView = new View[VIEWSNUM];
		imgView[0] = findViewById(R.id.home_item_1);
		imgView[1] = findViewById(R.id.home_item_2);
		imgView[2] = findViewById(R.id.home_item_3);
		imgView[3] = findViewById(R.id.home_item_4);
		imgView[4] = findViewById(R.id.home_item_5);
		imgView[5] = findViewById(R.id.home_item_6);
		imgView[6] = findViewById(R.id.home_item_settings);
		imgView[7] = findViewById(R.id.home_item_8);
		
		for(int i = 0; i < imgView.length; i++){			
			imgView[i].setOnClickListener(this);		
			// Every tile background starts fully transparent; focusScaleAnimStart raises alpha to
			// 255 only on the focused tile.
			imgView[i].getBackground().setAlpha(0);
			imgView[i].setOnFocusChangeListener(this);		
		}
		
		imgViewRect = new View[VIEWSNUM];
		imgViewRect[0] = findViewById(R.id.home_item1_rect);
		imgViewRect[1] = findViewById(R.id.home_item2_rect);
		imgViewRect[2] = findViewById(R.id.home_item3_rect);
		imgViewRect[3] = findViewById(R.id.home_item4_rect);
		imgViewRect[4] = findViewById(R.id.home_item5_rect);
		imgViewRect[5] = findViewById(R.id.home_item6_rect);
		imgViewRect[6] = findViewById(R.id.home_item7_rect);
		imgViewRect[7] = findViewById(R.id.home_item8_rect);
		
		for(int i = 0; i < imgViewRect.length; i++){			
			imgViewRect[i].setOnClickListener(this);
			// Touch handling lives on the rects, so onTouch and onLongClick receive rect views,
			// never the tiles themselves.
			imgViewRect[i].setOnTouchListener(this);
			imgViewRect[i].setOnLongClickListener(this);
		}
		
		//app替换
		checkReplaceOriginApp();
		videoWindowBg = (ImageView) findViewById(R.id.iv_home_item1);
		sourcePreviewText = (LinearLayout) findViewById(R.id.source_preview_text);
		mSourceName = (TextView) findViewById(R.id.home_source_name);
		
		mPgb = (ProgressBar) findViewById(R.id.progBar);
		mPgb.setVisibility(View.GONE);	
		
		// whiteboard builds use the Xbh board apk
		if (SystemProperties.get("ro.product.whiteboard.xbh", "null").equals("true")) {
			// Runs after checkReplaceOriginApp, so on whiteboard builds index 3 ends up with this
			// package even if the config replaced it; apklist is static, so the changed apk name
			// applies to every instance.
			apklist[3] = "XbhWhiteBoard.apk";
			secondPkg[3] = "com.xbh.whiteboard";
		}
		mContext.isHomePage = true;
		Log.i(TAG, "isFocused() = " + isFocused());
	}
		
	/**
	 * Changes focusability of the key tiles only, leaving the touch rects untouched; isShow turns
	 * it off so a hidden page cannot take focus.
	 */
	public void setPageFocusable(boolean state){
		
		for (int i = 0; i < imgView.length; i++) {
			imgView[i].setFocusable(state);
			imgView[i].setFocusableInTouchMode(state);
		}
	}
	
	/*
	 * 方向键焦点移动
	 * @see android.view.View#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		Log.i(TAG, "onKeyDown: keyCode=" + keyCode);
		// Starts true, so a key path that sets nothing is consumed: DPAD_DOWN on tiles 5, 6 or 7
		// is swallowed instead of going to super.
		boolean ret = true;
		switch(keyCode){
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Tiles 2, 4 and 7 are the right edge, so RIGHT stops there instead of leaving the
				// page.
				if(imgView[2].hasFocus() || imgView[4].hasFocus() || imgView[7].hasFocus()){
					return true;
				}else{
					ret = super.onKeyDown(keyCode, event);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				ret = super.onKeyDown(keyCode, event);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				// Up and down from the device named "Hi Keypad" are consumed without moving focus.
				if("Hi Keypad".equals(event.getDevice().getName())){
					return true;
				}
				// Explicit up moves: 5→0, 6→3, 7→4; tiles 0–2 are the top row and keep focus.
				if(imgView[5].hasFocus()){
					imgView[0].requestFocus();
				}else if(imgView[6].hasFocus()){
					imgView[3].requestFocus();
				}else if(imgView[7].hasFocus()){
					imgView[4].requestFocus();
				}else if(imgView[0].hasFocus() || imgView[1].hasFocus() || imgView[2].hasFocus()){
					return true;
				}else{
					ret = super.onKeyDown(keyCode, event);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if("Hi Keypad".equals(event.getDevice().getName())){
					return true;
				}
				// Explicit down moves: 0→5, 1→3, 2→4, 3→6, 4→7, the reverse of the up mapping plus
				// 1→3.
				if(imgView[0].hasFocus()){
					imgView[5].requestFocus();
				}else if(imgView[1].hasFocus()){
					imgView[3].requestFocus();
				}else if(imgView[2].hasFocus()){
					imgView[4].requestFocus();
				}else if(imgView[3].hasFocus()){
					imgView[6].requestFocus();
				}else if(imgView[4].hasFocus()){
					imgView[7].requestFocus();
				}
				break;
			default:
				ret = super.onKeyDown(keyCode, event);
				break;
		}	
		return ret;
	}
		
	/** 显示MainPageHome 传新图入ViewPager时的默认焦点viewid*/
	public void showPage(int focusViewId){
		// Focusability must be restored first, because requestFocus is refused by a view that is
		// not focusable; focusViewId is an index into imgView.
		setPageFocusable(true);
		imgView[focusViewId].requestFocus();
	}

	public void isShow(boolean refresh) {
		Log.i(TAG, "Now isShow--->1");
		if (refresh) {
			setPageFocusable(true);
			if (!(mContext.getTagView().hasFocus())){
				// A snap from the left gives focus to the right column (2 on top, 7 below),
				// otherwise to the left column (0 or 5); isFocusUp is the row recorded by
				// onFocusChange.
				if (mContext.isSnapLeft()) {
					if (mContext.isFocusUp()) {
						imgView[2].requestFocus();
					} else {
						imgView[7].requestFocus();
					}
				}else {
					if (mContext.isFocusUp()) {
						imgView[0].requestFocus();
					} else {
						imgView[5].requestFocus();
					}	
				}
			}
			mContext.getTagView().setTagViewFocusedIcon(1);
			mContext.getPageTitle().setText(R.string.tag_home);
		} else {
			setPageFocusable(false);
		}
	}
	
	public void isShowFinish(boolean refresh) {
	}
	
	/**
	 * Overrides View.getId with a fixed page id of 1, so this layout never reports its layout id.
	 */
	public int getId() {
		
		return 1;
	}
	
	public View[] getImgViews(){
		return imgView;
	}
	/**
	 * Time of the last accepted touch click, used for the 1000 ms debounce in onClick.
	 */
	public long preClick = 0;
	
	/**
	 * 主页面各图标的点击事件
	 */
	@Override
	public void onClick(View v) {
		View imgViews[] = null;
		int count = 0;
		boolean isInTouchMode = v.isInTouchMode();
		Log.i(TAG, "onClick, isInTouchMode=" + isInTouchMode);
		// Touch clicks closer than 1000 ms are dropped: clicks at 10.0 s and 10.6 s give one
		// launch, and the next is accepted from 11.0 s.
		if(isInTouchMode){
			if(System.currentTimeMillis() - preClick < 1000){
				Log.i(TAG, "click to fast >>>>>>>>>>>>>>");
				return;
			}else{
				preClick = System.currentTimeMillis();
			}
			
			count = imgViewRect.length;
			imgViews = imgViewRect;
		} else{
			count = imgView.length;
			imgViews = imgView;
		}
		
		for (int i = 0; i < count; i++) {//tv source
			// The loop only finds the index of v; each branch handles one tile and breaks out.
			if (i == 0 && imgViews[i] == v) {
				openCurSource();
				break;
			} else if ((i!=7 && i!=6 && i!=1) && imgViews[i] == v) {
				try {
					// secondPkg may have been replaced from the UI config, while apklist[i] still
					// names the default apk for that slot.
					String pkg = secondPkg[i].trim();
					boolean isInstalled = isInstalled(mContext, pkg);
					if (isInstalled) {
						SourceManagerInterface.setSourceInput(HOMESOURCE, 16);
						Intent LaunchIntent = mContext.getPackageManager().getLaunchIntentForPackage(pkg);
						mContext.startActivity(LaunchIntent);
					}  else{
						Toast.makeText(mContext, mContext.getResources().getString(R.string.APK_ont_founr), Toast.LENGTH_SHORT).show();
						// When the package is missing, the apk at the same index is offered for
						// install after the toast.
						InstallApkTool.getIntance(mContext).installAApk(apklist[i], true);
					}
					break;
				} catch (Exception e) {
					// Any failure during lookup or launch falls back to the same not-found toast
					// and install prompt.
					if (i != 0) {
						Toast.makeText(mContext,mContext.getResources().getString(R.string.APK_ont_founr), Toast.LENGTH_SHORT).show();
						InstallApkTool.getIntance(mContext).installAApk(apklist[i], true);
					}	
					e.printStackTrace();
				} 
			} else if (i == 1 && imgViews[i] == v) {
				Log.i(TAG, "show source list menu");
				try {
					if(mLangoSourceView == null){
						Log.d(TAG, "mLangoSourceView  == null ");
						mLangoSourceView = new LangoSourceView(mContext, mLogicFactory.createLogicQuickly(LogicFactory.SOURCE_LIST));
						mViewList.add(mLangoSourceView);
					}else{
						mLangoSourceView.initSourceListSelect();
					}
					// Attaches the window only when it is not already attached, so repeated clicks
					// do not add it twice.
					if (!mLangoSourceView.isAddedToWmanager()) {
						Log.d(TAG, " createView;");
						mContext.createView(mLangoSourceView);
					}
				} catch (Exception e) {
					Log.e(TAG, "---------error error error error error--------");
					Log.e(TAG, "---------------sourcelist crash----------------");
					Log.e(TAG, e.toString());
					Log.e(TAG, "---------error error error error error--------");
					
				}
				break;
			} else if (i == 6 && imgViews[i] == v) {
				Log.i(TAG, "start SettingsActiviy");
				Intent intent = new Intent(mContext, SettingsActivity.class);
				mContext.startActivity(intent);
				break;
			} else if (i == 7 && imgViews[i] == v) {
				// Like the app tiles, the home source is selected before MyAppActivity starts.
				SourceManagerInterface.setSourceInput(HOMESOURCE, 16);
				Intent intent = new Intent(mContext, MyAppActivity.class);
				mContext.startActivity(intent);
				break;
			}

		}
	}
	
	private void gotoSource(){
		// Stamped so that openCurSource can tell when a new source request follows within 2000 ms.
		MainActivity.gotoHomeTime = System.currentTimeMillis();
		SourceManagerInterface.setSourceInput(0, 16);
		int curSource = Util.getCurSourceFromContentProvider(mContext);
		Intent intent = new Intent();
		// Source value 2 opens the DTV action; every other value, including unknown ones, opens
		// ATV.
		if(curSource != 2){
			intent.setAction("android.intent.hisiaction.HisiATV");
		}else{
			intent.setAction("android.intent.hisiaction.HisiDTV");
		}
		
		intent.putExtra("SourceName", curSource);
		MainActivity.isSelectSource = true;
		// Needed because this intent starts an activity by action rather than by class and is
		// given its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
	
	/**
	 * 打开信源管理界面
	 */
	Handler gotoSourceHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Fires on the thread that built this view, since the Handler uses the no-argument
			// constructor; hides the progress bar before switching.
			mPgb.setVisibility(View.GONE);
			gotoSource();
		};
	};
	private void openCurSource() {		
		long currtime = System.currentTimeMillis();
		// Example: gotoHomeTime at 5000 ms and a click at 6200 ms gives 1200 < 2000, so the bar
		// shows and gotoSource runs 1500 ms later; a click while the bar is still visible is
		// dropped.
		if(currtime - MainActivity.gotoHomeTime < 2000){
			if(showGotoOPSProgressBar() == true){
				gotoSourceHandler.sendEmptyMessageDelayed(0, 1500);
			}
		} else{
			gotoSource();
		}
	}
	
	/**
	 * Returns true only when the bar was hidden, so the visible bar doubles as a "request pending"
	 * flag.
	 */
	private boolean showGotoOPSProgressBar() {
		boolean shown = false;
		if (mPgb.getVisibility() == View.GONE) {
			mPgb.setVisibility(View.VISIBLE);
			shown = true;
		}
		return shown;
	}
	
	
	private boolean isInstalled(Context context, String packageName) {

		boolean hasInstalled = false;
		// Linear scan over all installed packages; a null name never matches and gives false.
		List<PackageInfo> list = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo p : list) {
			if (packageName != null && packageName.equals(p.packageName)) {
				hasInstalled = true;
				break;
			}
		}
		
		return hasInstalled;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		boolean isInTouchMode = v.isInTouchMode();
		Log.d(TAG, "\nonFocusChange: view=" + v + ",hasFocus =" + hasFocus + ", isInTouchMode=" + isInTouchMode);
		// In touch mode, focus gain does nothing visible and focus loss only resets the tile;
		// scaling happens only with key input.
		if(isInTouchMode){
			if(!hasFocus){
				Log.d(TAG, "It is in TouchMode, hide the focused view");
				showNormalView(v);
			}
		}else{
			Log.d(TAG, "It is not TouchMode, start focus scale animation");
			focusScaleAnimStart(v, hasFocus);
		}
		
		// Only key-driven focus is recorded, giving isShow the last tile index and whether it was
		// in the upper rows.
		if(hasFocus && !isInTouchMode){
			switch (v.getId()) {
			case R.id.home_item_1:
					mContext.setFocusedView(0);
					mContext.setFocusUp(true);
					break;
				case R.id.home_item_2:

					mContext.setFocusedView(1);
					mContext.setFocusUp(true);
					break;
				case R.id.home_item_3:

					mContext.setFocusedView(2);
					mContext.setFocusUp(true);
					break;
				case R.id.home_item_4:

					mContext.setFocusedView(3);
					mContext.setFocusUp(true);
					break;
				case R.id.home_item_5:
					mContext.setFocusedView(4);
					mContext.setFocusUp(true);
					break;
				// Tiles 5–7 form the bottom row, so focusUp is false for them.
				case R.id.home_item_6:
					mContext.setFocusedView(5);
					mContext.setFocusUp(false);
					break;
				case R.id.home_item_settings:
					mContext.setFocusedView(6);
					mContext.setFocusUp(false);
					break;
				case R.id.home_item_8:
					mContext.setFocusedView(7);
					mContext.setFocusUp(false);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * 启动焦点放大动画
	 * @param focusView
	 * @param hasFocus
	 */
	private void focusScaleAnimStart(View focusView, boolean hasFocus){
	    Log.i(TAG, "focusScaleAnimStart: hasFocus=" + hasFocus);
		// The video window tile is never scaled; it only shows its background and comes to the
		// front.
		if(focusView.getId() == R.id.home_item_1){
			Log.i(TAG, "focusScaleAnimStart:  focus small video window");
			if(hasFocus){
				focusView.bringToFront();
				focusView.getBackground().setAlpha(255);
			}else{
				focusView.getBackground().setAlpha(0);
			}
		}else{
			float view_w = focusView.getWidth();
			float view_h = focusView.getHeight();
			// The scale factor comes from the tile size, so tiles of different sizes grow by
			// different amounts.
			float scale = FOCUS.getScaleSize(view_w, view_h);
			FOCUS.getEdgeSize(view_w, view_h);			
			// Pivot at the centre, so the tile grows in place instead of away from its top-left
			// corner.
			focusView.setPivotX(focusView.getWidth() / 2);
			focusView.setPivotY(focusView.getHeight() / 2);
			if (hasFocus) {
				Log.i(TAG, focusView.getId()  + " do focus animation~~~~");
				ViewPropertyAnimator propertyAnim = focusView.animate();
				// 100 ms delay, then a 200 ms decelerating scale; losing focus runs the same
				// timing back to 1.
				propertyAnim.setInterpolator(new DecelerateInterpolator()).scaleX(scale).scaleY(scale).setDuration(200).setStartDelay(100).start();
				
				// 获得焦点后背景变换,提到最前面
				focusView.bringToFront();
				focusView.getBackground().setAlpha(255);		
			} else {
				ViewPropertyAnimator propertyAnim = focusView.animate();
				propertyAnim.setInterpolator(new DecelerateInterpolator()).scaleX(1).scaleY(1).setDuration(200).setStartDelay(100).start();
			    //恢复原来背景
			    focusView.getBackground().setAlpha(0);
			 }
		}
	}
	
	/**
	 * Same reset as focus loss in key mode, used when a tile loses focus in touch mode.
	 */
	private void showNormalView(View focusView){
		Log.i(TAG, "showNormalView~~~");
		if(focusView.getId() == R.id.home_item_1){
			focusView.getBackground().setAlpha(0);
		}else{
			focusView.setPivotX(focusView.getWidth() / 2);
			focusView.setPivotY(focusView.getHeight() / 2);
			ViewPropertyAnimator propertyAnim = focusView.animate();
			propertyAnim.setInterpolator(new DecelerateInterpolator()).scaleX(1).scaleY(1).setDuration(200).setStartDelay(100).start();
			focusView.getBackground().setAlpha(0);
		}
	}
	
	private ArrayList<ThirdAppItem> thirdAppList = null;
	private int [][] thirdAppRes;
	/**
	 * Each constant's ordinal is a column index into the rows of thirdAppRes: id, name string,
	 * background, icon.
	 */
	private enum ThirdApp{
		RESID,
		NAME,
		BG,
		ICON,
	};
	
	/* 检测主页当中需要做应用程序替换的 */
	private void checkReplaceOriginApp() {
		// A null or empty list leaves every tile's look and package unchanged.
		thirdAppList = UiConfigXmlParse.getHomeThirdAppList();
		
		if ((null != thirdAppList) && (thirdAppList.size() > 0)) {
			replaceViewBgIcon();
			replacePkgCls();
		}
	}
	
	private void replaceViewBgIcon() {
		int bg_res;
		int icon_res;
		int name_res;
		// Rows pair a config resid with the name, background and icon resources to show for it.
		thirdAppRes = new int[][]{
				{1, R.string.Third_App_kukuchat,		R.drawable.app_zhushou_bg,		R.drawable.icon_kuku_chat}, 
				{2, R.string.Third_App_familymonitor,	R.drawable.app_photo_bg,		R.drawable.icon_family_monitor},
				};
		
		for (int i=0; i<thirdAppList.size(); i++) {
			ThirdAppItem thirdAppItem = thirdAppList.get(i);
			bg_res = 0;
			icon_res = 0;
			name_res = 0;
			for (int j=0; j<thirdAppRes.length; j++) {
				// Picks the row whose id column equals the item's resid; the first match wins.
				if (thirdAppRes[j][ThirdApp.RESID.ordinal()] == thirdAppItem.getResid()){
					bg_res = thirdAppRes[j][ThirdApp.BG.ordinal()];
					icon_res = thirdAppRes[j][ThirdApp.ICON.ordinal()];
					name_res = thirdAppRes[j][ThirdApp.NAME.ordinal()];
					break;
				}
			}
			
			// getReplace is a tile index, so it must lie in 0–7 to address imgView and secondPkg.
			View view = imgView[thirdAppItem.getReplace()];
			if (view instanceof ViewGroup) {
				// Expects the tile's first child to be a RelativeLayout holding the icon ImageView
				// at child 0 and the name TextView at child 1; other shapes are skipped.
				View child = ((ViewGroup) view).getChildAt(0);
				if (child instanceof RelativeLayout) {
					RelativeLayout bgLayout = (RelativeLayout) child;
					bgLayout.setBackground(mContext.getResources().getDrawable(bg_res));
					if (bgLayout.getChildAt(0) instanceof ImageView) {
						ImageView iconLayout = (ImageView) bgLayout.getChildAt(0);
						iconLayout.setBackground(mContext.getResources().getDrawable(icon_res));
					}
					if (bgLayout.getChildAt(1) instanceof TextView) {
						TextView nameLayout = (TextView) bgLayout.getChildAt(1);
						nameLayout.setText(mContext.getResources().getString(name_res));
					}
				}
			}
		}
	}
	
	private void replacePkgCls() {
		for (int i=0; i<thirdAppList.size(); i++) {
			ThirdAppItem thirdAppItem = thirdAppList.get(i);
			// Only the package changes; the apk offered when it is missing is still apklist at the
			// same index.
			secondPkg[thirdAppItem.getReplace()] = thirdAppItem.getPkgname(); 
		}
	}
	
	/**
	 * Indices 0, 1, 6 and 7 stay empty because those tiles have their own branches in onClick.
	 */
	private String[] secondPkg = new String[]{"", "", "com.ecloud.eshare.server", "com.donview.board", "com.xbh.filemanager", "com.android.browser", 
			"cn.wps.moffice_eng", ""};//third app pkg name

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		isInTouchMode = true;
		// Only one rect is tracked at a time. Touches on other rects are consumed until the
		// tracked one gets ACTION_UP or ACTION_CANCEL.
		if(focusView != null && !view.equals(focusView)){
			return true;
		}
		
		// ACTION_DOWN claims this rect as the tracked one and dims it as press feedback.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			focusView = view;
			Log.i(TAG, "onTouch: ACTION_DOWN");
			Log.i(TAG, "view=" + view);
			mPressedStateView = view;
			isLongClick = false;
			view.setAlpha(0.5f);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			focusView = null;
			Log.i(TAG, "onTouch: ACTION_UP, isLongClick =" + isLongClick);
			view.setAlpha(1);
			// A long press already handled by onLongClick suppresses the click on release.
			if(!isLongClick){
				view.performClick();
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			Log.i(TAG, "onTouch: ACTION_MOVE");
			Log.i(TAG, "view=" + view);
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL){
			Log.i(TAG, "onTouch: ACTION_CANCEL");
			focusView = null;
			view.setAlpha(1);
		}
		// Returning false lets the view's own touch handling run as well, which is what detects
		// the long press.
		return false;
	}
	
	public boolean onLongClick(View v) {
		Log.i(TAG, "onLongClick:  view="+v);
		isLongClick = true;
		// Returning true consumes the long press so no other long-click handling follows.
		return true;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean res = true;
		// While MainActivity reports a scroll, ACTION_UP is taken from the children, so the
		// pressed rect gets ACTION_CANCEL and no click; its alpha is restored here too.
		if (ev.getAction() == MotionEvent.ACTION_UP && MainActivity.isDoScroling) {
			if (mPressedStateView != null) {
				mPressedStateView.setAlpha(1);
			}
			Log.i(TAG, "onInterceptTouchEvent: intercept ACTION_UP ~~~");
		} else {
			res = super.onInterceptTouchEvent(ev);
		}
		return res;
	}
	
	public void setSurfaceView(){
		surface = (SurfaceView) findViewById(R.id.home_coverflow);
		surface.getHolder().setType(100);
	}
	
	public void showVideoWindowBg(){
		// Acts only from GONE, so an INVISIBLE background stays invisible.
		if(videoWindowBg.getVisibility() == View.GONE){
			videoWindowBg.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideVideoWindowBg(){
		if(videoWindowBg.getVisibility() == View.VISIBLE){
			videoWindowBg.setVisibility(View.GONE);
		}
	}
	
	public void showVideoWindowText(){
		if(sourcePreviewText.getVisibility() == View.GONE){
			sourcePreviewText.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideVideoWindowText(){
		if(sourcePreviewText.getVisibility() == View.VISIBLE){
			sourcePreviewText.setVisibility(View.GONE);
		}
	}
	
	public void setSourceName(int sourceName){
		// sourceName is a string resource id, not text.
		mSourceName.setText(sourceName);
	}
	
	private void getCurrentSourceIndex(){
		// Reads the same content-provider value that gotoSource uses to pick ATV or DTV.
		curSourcIndex = Util.getCurSourceFromContentProvider(mContext);
	}
}
