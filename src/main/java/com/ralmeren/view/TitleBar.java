/*
 * Shows a status bar with network and USB icons, the clock with the weekday and, optionally, a
 * board temperature, and keeps them current from two java.util.Timer threads. Timer tasks only
 * post message codes to mHandler. Its callback then runs showTime, showTempBoard or a USB
 * broadcast on the thread that built the view, so every view is touched there. The constructor
 * inflates the layout and starts the timers in initView, then sets mContext before showTime, which
 * needs it for weekday names. The temperature comes from a HitvManager reading, turned into r and
 * looked up in getBoardTemp's range table; USB state comes from /dev/usb entries and from the
 * owner calling dealUSBBroadcast.
 */
package com.ralmeren.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hisilicon.android.tvapi.HitvManager;
import com.ralmeren.R;
import com.ralmeren.util.Util;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TitleBar extends LinearLayout {
	
	private static final String  TAG = "TitleBar";
	
	private ImageView mImgwifi;
	private ImageView mImgethernet;
	private ImageView mImgusb;
	private TextView mTxtTemp_board;
	private TextView mTxtTempBoardTitle;	
	private TextView mTxtTime;
	private TextView mTxtWeek;
	private TextView mTxtDate;
	
	private Context mContext = null;
	private Timer mTimer = null;
	private Timer mTimer2 = null;
	private static final int TIMER_COUNT = 1;
	private static final int USB_INPUT_MSG = 2;	
	private static final int TIMER_COUNT2 = 3;
	
	/**
	 * Built without a Looper argument, so it binds to the looper of the thread running the
	 * constructor, normally the UI thread. Timer tasks run on their own background threads and
	 * must go through this handler to update views.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Sent every second by mTimer, starting 10 s after initView, and redraws the clock and
			// weekday.
			case TIMER_COUNT: {
				showTime();
			}
				break;
			// Sent once, 3 s after construction, and only when checkHasUsbDevices finds a bsg
			// entry. It broadcasts the com.xbh.usbmount action with the fixed data URI through
			// mContext.
			case USB_INPUT_MSG: {
				Intent it = new Intent("com.xbh.usbmount");
				it.setData(Uri.parse("file:0000"));
				mContext.sendBroadcast(it);
				break;
			}
				
			// Sent every 4 s by mTimer2, starting 10 s after it is scheduled; no message arrives
			// while mTimer2 is null or cancelled.
			case TIMER_COUNT2: {
				showTempBoard();
			}
				break;

			default:
				break;
			}
			// Returning false lets Handler go on to its own handleMessage, which this class does
			// not override, so nothing more happens.
			return false;
		}
	});
	
	/**
	 * Directory listed by both checkHasUsbDevices and isAllUdiskUnmouned; entries whose names hold
	 * bsg count as a present USB disk.
	 */
	private static final String USB_DEVICE_PATH = "/dev/usb";
	public TitleBar(Context context, AttributeSet attrs) {
		super(context,attrs);
		View parent = LayoutInflater.from(getContext()).inflate(R.layout.title_bar, this);
		// initView must run first, because checkHasUsbDevices and showTime write to the views it
		// looks up.
		initView(parent);
		mContext = context;
		// Must follow the mContext assignment: showTime calls getWeekOfDate, which reads resources
		// through mContext. This call also fills the clock at once, since the periodic timer only
		// starts after 10 s.
		showTime();	
		checkHasUsbDevices();
	}
	
	/**
	 * Makes the USB icon match what exists at construction time, before any mount broadcast
	 * arrives.
	 */
	private void checkHasUsbDevices(){
		File file = new File(USB_DEVICE_PATH);
		if( file != null){
			// list() returns null when the path is missing or is not a directory; that case and an
			// empty directory both fall through to hiding the icon.
			String sub_files[] = file.list();
			if(sub_files != null && sub_files.length > 0){
				
				for(String fileName: sub_files){
					// The first name holding bsg anywhere decides. The early return skips the hide
					// below, and because of it only one delayed broadcast is queued even when
					// several disks are present.
					if(fileName != null && fileName.contains("bsg")){
						mHandler.sendEmptyMessageDelayed(USB_INPUT_MSG, 3 * 1000);
						mImgusb.setVisibility(View.VISIBLE);
						return;
					}
				}
			}
		}
		mImgusb.setVisibility(View.GONE);
	}
	
	private void initView(View parent) {
		mImgwifi = (ImageView)parent.findViewById(R.id.icon_wifi);
		mImgethernet = (ImageView)parent.findViewById(R.id.icon_ethernet);
		mImgusb = (ImageView)parent.findViewById(R.id.icon_usb);
		mTxtTime = (TextView) parent.findViewById(R.id.txt_time);
		mTxtWeek = (TextView) parent.findViewById(R.id.txt_week);
		mTxtDate = (TextView) parent.findViewById(R.id.txt_date);
		mTxtTemp_board = (TextView) parent.findViewById(R.id.txt_temperature_board);
		mTxtTempBoardTitle = (TextView) parent.findViewById(R.id.txt_temperature_title);
		// The system property must be exactly the string true to enable the temperature display.
		// Any other value, or its absence (default false), hides both temperature views and leaves
		// mTimer2 null.
		if (SystemProperties.get("persist.sys.mainBoardTemp", "false").equals("true")) {
			mTxtTempBoardTitle.setVisibility(View.VISIBLE);
			mTxtTemp_board.setVisibility(View.VISIBLE);
			// Reads once right away so the value is visible before the first timer tick 10 s
			// later.
			showTempBoard();
	        mTimer2 = new Timer();
			if (mTimer2 != null) {
				mTimer2.schedule(new TimerTask() {
					@Override
					public void run() {
						mHandler.sendEmptyMessage(TIMER_COUNT2);
					}
				}, 10000, 4000);
			}
		}
		else {
			mTxtTempBoardTitle.setVisibility(View.GONE);
			mTxtTemp_board.setVisibility(View.GONE);
		}
		// The clock timer is always created here, so onDetachedFromWindow can cancel mTimer
		// without a null check.
		mTimer = new Timer();
		if (mTimer != null) {
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(TIMER_COUNT);
				}
			}, 10000, 1000);
		}		
	}
	
	/**
	 * The bar is built with its activity's layout and leaves the window only when that activity is
	 * destroyed, so its timers end here; the next activity builds a bar with its own.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mTimer.cancel();
		// mTimer2 stays null when the temperature property was off, or after showTempInfo(false).
		if (mTimer2 != null) {
			mTimer2.cancel();
		}
	}
	
	/**
	 * Applies the same visibility to both network icons at once. It overrides whatever
	 * setWifiBackground or setEthernetBackground chose last.
	 */
	public void setNetIconVisibility(int visibility) {
		mImgwifi.setVisibility(visibility);
		mImgethernet.setVisibility(visibility);
	}
	
	/**
	 * In the shown branches the ethernet icon ends visible and the wifi icon hidden, and the
	 * ethernet icon then takes resourceid as its background.
	 */
	public void setEthernetBackground(int resourceid,boolean con_state){
		if(con_state){
			mImgethernet.setVisibility(View.VISIBLE);
			mImgwifi.setVisibility(View.GONE);
		}else {
			mImgethernet.setVisibility(View.VISIBLE);
			mImgwifi.setVisibility(View.GONE);
		}
		mImgethernet.setBackgroundResource(resourceid);
	}
	/**
	 * When con_state is true the wifi icon shows and the ethernet icon hides; when it is false the
	 * ethernet icon shows instead. Either way resourceid goes onto the wifi icon, even if that
	 * icon is hidden.
	 */
	public void setWifiBackground(int resourceid,boolean con_state){
		if(con_state){
			mImgwifi.setVisibility(View.VISIBLE);
			mImgethernet.setVisibility(View.GONE);
		}else {
			
			mImgethernet.setVisibility(View.VISIBLE);
			mImgwifi.setVisibility(View.GONE);
		}
		mImgwifi.setBackgroundResource(resourceid);
	}
	public void showTime() {
        long time = 0;

        // A new SimpleDateFormat is built on each call, in the default locale and time zone.
        DateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        Date now = new Date(System.currentTimeMillis() - time);
        // The pattern holds exactly one space, so the split always yields two parts: index 0 is
        // the month-day text and index 1 is the hour-minute text.
        String dateAndTime[] = dateFormat.format(now).split(" ");
        mTxtTime.setText(dateAndTime[1]);
        mTxtWeek.setText(getWeekOfDate(now));
        mTxtDate.setText(dateAndTime[0]);
	}
	public void showTempBoard() {
		// The raw reading comes from the vendor TV API on each call; it runs on the handler's
		// thread, or directly from initView or showTempInfo.
		int value = HitvManager.getInstance().getCusEx().cus_get_les_value_1();
		
	    // A reading of 252 would divide by zero, so that tick is skipped and the last shown text
	    // stays.
	    if ((252 - value) == 0) {
	        return;
	    }
		// Integer arithmetic. For value 126, r = 100000 * 126 / 126 = 100000, which getBoardTemp
		// maps to 25 degrees. A value above 252 makes r negative, which matches no range, so
		// nothing changes.
		int r = 100000 * value / (252 - value);

	    int temp = getBoardTemp(r);
	    
	    // UNKNOWN means r fell outside the table; the label keeps its previous text and color.
	    if(temp != UNKNOWN){
	    	// Above 85 the power key code is passed to Util.onSendKey and the label is not
	    	// updated. For example, r = 8400 maps to 86, which takes this path.
	    	if(temp >85){
	    		Util.onSendKey(KeyEvent.KEYCODE_POWER);
	    		return;
	 		}else if(temp >= 65){
				mTxtTemp_board.setTextColor(Color.rgb(255, 0, 0));
			}else {
				mTxtTemp_board.setTextColor(Color.rgb(255, 255, 255));
			}
			mTxtTemp_board.setText(temp+"℃");
	    }
	}
	
	static final int COUNT = 20;							//数组存储数量
	/**
	 * Sentinel lower than the table's coldest entry of -40, so it can never be confused with a
	 * real reading.
	 */
	private static final int UNKNOWN = -45;
	int[] valArr = new int[COUNT/2];
	int valIndex = 0;
	int tmp = 0;
	
	int useR = 4700;
	boolean readFlag = false;

	/**
	 * Walks the ranges from coldest to warmest and returns the degree of the first one where r
	 * lies strictly between the bounds. Down to -9 neighbouring ranges overlap, so the colder
	 * degree wins: r = 4100000 gives -40, not -39. From -8 upward each range begins where the
	 * warmer one ends. Any r of 5202 or less, or of 4458000 or more, returns UNKNOWN.
	 */
	private int getBoardTemp(int r) {
		int degree = UNKNOWN;
		if ((r > 4054000) && (r < 4458000)) {
	        degree = -40;
	    } else if ((r > 3781000) && (r < 4152000)) {
	        degree = -39;
	    } else if ((r > 3528000) && (r < 3869000)) {
	        degree = -38;
	    } else if ((r > 3294000) && (r < 3607000)) {
	        degree = -37;
	    } else if ((r > 3077000) && (r < 3365000)) {
	        degree = -36;
	    } else if ((r > 2875000) && (r < 3140000)) {
	        degree = -35;
	    } else if ((r > 2688000) && (r < 2932000)) {
	        degree = -34;
	    } else if ((r > 2514000) && (r < 2738000)) {
	        degree = -33;
	    } else if ((r > 2353000) && (r < 2559000)) {
	        degree = -32;
	    } else if ((r > 2203000) && (r < 2393000)) {
	        degree = -31;
	    } else if ((r > 2063000) && (r < 2238000)) {
	        degree = -30;
	    } else if ((r > 1933000) && (r < 2094000)) {
	        degree = -29;
	    } else if ((r > 1812000) && (r < 1961000)) {
	        degree = -28;
	    } else if ((r > 1700000) && (r < 1838000)) {
	        degree = -27;
	    } else if ((r > 1595000) && (r < 1721000)) {
	        degree = -26;
	    } else if ((r > 1497000) && (r < 1631000)) {
	        degree = -25;
	    } else if ((r > 1405000) && (r < 1513000)) {
	        degree = -24;
	    } else if ((r > 1320000) && (r < 1419000)) {
	        degree = -23;
	    } else if ((r > 1241000) && (r < 1332000)) {
	        degree = -22;
	    } else if ((r > 1166000) && (r < 1251000)) {
	        degree = -21;
	    } else if ((r > 1097000) && (r < 1175000)) {
	        degree = -20;
	    } else if ((r > 1032000) && (r < 1104000)) {
	        degree = -19;
	    } else if ((r > 971500) && (r < 1038000)) {
	        degree = -18;
	    } else if ((r > 914700) && (r < 976100)) {
	        degree = -17;
	    } else if ((r > 861700) && (r < 918300)) {
	        degree = -16;
	    } else if ((r > 812000) && (r < 864300)) {
	        degree = -15;
	    } else if ((r > 765400) && (r < 813800)) {
	        degree = -14;
	    } else if ((r > 721800) && (r < 766500)) {
	        degree = -13;
	    } else if ((r > 680900) && (r < 722300)) {
	        degree = -12;
	    } else if ((r > 642600) && (r < 681000)) {
	        degree = -11;
	    } else if ((r > 606600) && (r < 643000)) {
	        degree = -10;
	    } else if ((r > 572900) && (r < 606800)) {
	        degree = -9;
	    } else if ((r > 541200) && (r < 572901)) {
	        degree = -8;
	    } else if ((r > 511500) && (r < 541201)) {
	        degree = -7;
	    } else if ((r > 483500) && (r < 511501)) {
	        degree = -6;
	    } else if ((r > 457300) && (r < 483501)) {
	        degree = -5;
	    } else if ((r > 432600) && (r < 457301)) {
	        degree = -4;
	    } else if ((r > 409400) && (r < 432601)) {
	        degree = -3;
	    } else if ((r > 387500) && (r < 409401)) {
	        degree = -2;
	    } else if ((r > 367000) && (r < 387501)) {
	        degree = -1;
	    } else if ((r > 347600) && (r < 367001)) {
	        degree = 0;
	    } else if ((r > 329400) && (r < 347601)) {
	        degree = 1;
	    } else if ((r > 312200) && (r < 329401)) {
	        degree = 2;
	    } else if ((r > 296100) && (r < 312201)) {
	        degree = 3;
	    } else if ((r > 280800) && (r < 296101)) {
	        degree = 4;
	    } else if ((r > 266400) && (r < 280801)) {
	        degree = 5;
	    } else if ((r > 252900) && (r < 266401)) {
	        degree = 6;
	    } else if ((r > 240100) && (r < 252901)) {
	        degree = 7;
	    } else if ((r > 228000) && (r < 240101)) {
	        degree = 8;
	    } else if ((r > 216600) && (r < 228001)) {
	        degree = 9;
	    } else if ((r > 205800) && (r < 216601)) {
	        degree = 10;
	    } else if ((r > 195600) && (r < 205801)) {
	        degree = 11;
	    } else if ((r > 186000) && (r < 195601)) {
	        degree = 12;
	    } else if ((r > 176900) && (r < 186001)) {
	        degree = 13;
	    } else if ((r > 168300) && (r < 176901)) {
	        degree = 14;
	    } else if ((r > 160100) && (r < 168301)) {
	        degree = 15;
	    } else if ((r > 152400) && (r < 160101)) {
	        degree = 16;
	    } else if ((r > 145100) && (r < 152401)) {
	        degree = 17;
	    } else if ((r > 138200) && (r < 145101)) {
	        degree = 18;
	    } else if ((r > 131700) && (r < 138201)) {
	        degree = 19;
	    } else if ((r > 125500) && (r < 131701)) {
	        degree = 20;
	    } else if ((r > 119600) && (r < 125501)) {
	        degree = 21;
	    } else if ((r > 114000) && (r < 119601)) {
	        degree = 22;
	    } else if ((r > 108800) && (r < 114001)) {
	        degree = 23;
	    } else if ((r > 103800) && (r < 108801)) {
	        degree = 24;
	    } else if ((r > 99000) && (r < 103801)) {
	        degree = 25;
	    } else if ((r > 94400) && (r < 99001)) {
	        degree = 26;
	    } else if ((r > 90040) && (r < 94401)) {
	        degree = 27;
	    } else if ((r > 85910) && (r < 90041)) {
	        degree = 28;
	    } else if ((r > 81980) && (r < 85911)) {
	        degree = 29;
	    } else if ((r > 78260) && (r < 81981)) {
	        degree = 30;
	    } else if ((r > 74720) && (r < 78261)) {
	        degree = 31;
	    } else if ((r > 71360) && (r < 74721)) {
	        degree = 32;
	    } else if ((r > 68170) && (r < 71361)) {
	        degree = 33;
	    } else if ((r > 65140) && (r < 68171)) {
	        degree = 34;
	    } else if ((r > 62260) && (r < 65141)) {
	        degree = 35;
	    } else if ((r > 59520) && (r < 62261)) {
	        degree = 36;
	    } else if ((r > 56920) && (r < 59521)) {
	        degree = 37;
	    } else if ((r > 54440) && (r < 56921)) {
	        degree = 38;
	    } else if ((r > 52080) && (r < 54441)) {
	        degree = 39;
	    } else if ((r > 49840) && (r < 52081)) {
	        degree = 40;
	    } else if ((r > 47700) && (r < 49841)) {
	        degree = 41;
	    } else if ((r > 45670) && (r < 47701)) {
	        degree = 42;
	    } else if ((r > 43730) && (r < 45671)) {
	        degree = 43;
	    } else if ((r > 41890) && (r < 43731)) {
	        degree = 44;
	    } else if ((r > 40130) && (r < 41891)) {
	        degree = 45;
	    } else if ((r > 38460) && (r < 40131)) {
	        degree = 46;
	    } else if ((r > 36860) && (r < 38461)) {
	        degree = 47;
	    } else if ((r > 35340) && (r < 36861)) {
	        degree = 48;
	    } else if ((r > 33890) && (r < 35341)) {
	        degree = 49;
	    } else if ((r > 32500) && (r < 33891)) {
	        degree = 50;
	    } else if ((r > 31180) && (r < 32501)) {
	        degree = 51;
	    } else if ((r > 29920) && (r < 31181)) {
	        degree = 52;
	    } else if ((r > 28720) && (r < 29921)) {
	        degree = 53;
	    } else if ((r > 27570) && (r < 28721)) {
	        degree = 54;
	    } else if ((r > 26470) && (r < 27571)) {
	        degree = 55;
	    } else if ((r > 25420) && (r < 26471)) {
	        degree = 56;
	    } else if ((r > 24420) && (r < 25421)) {
	        degree = 57;
	    } else if ((r > 23460) && (r < 24421)) {
	        degree = 58;
	    } else if ((r > 22550) && (r < 23461)) {
	        degree = 59;
	    } else if ((r > 21670) && (r < 22551)) {
	        degree = 60;
	    } else if ((r > 20830) && (r < 21671)) {
	        degree = 61;
	    } else if ((r > 20030) && (r < 20831)) {
	        degree = 62;
	    } else if ((r > 19270) && (r < 20031)) {
	        degree = 63;
	    } else if ((r > 18540) && (r < 19271)) {
	        degree = 64;
	    } else if ((r > 17840) && (r < 18541)) {
	        degree = 65;
	    } else if ((r > 17160) && (r < 17841)) {
	        degree = 66;
	    } else if ((r > 16520) && (r < 17161)) {
	        degree = 67;
	    } else if ((r > 15910) && (r < 16521)) {
	        degree = 68;
	    } else if ((r > 15320) && (r < 15911)) {
	        degree = 69;
	    } else if ((r > 14750) && (r < 15321)) {
	        degree = 70;
	    } else if ((r > 14210) && (r < 14751)) {
	        degree = 71;
	    } else if ((r > 13690) && (r < 14211)) {
	        degree = 72;
	    } else if ((r > 13190) && (r < 13691)) {
	        degree = 73;
	    } else if ((r > 12720) && (r < 13191)) {
	        degree = 74;
	    } else if ((r > 12260) && (r < 12721)) {
	        degree = 75;
	    } else if ((r > 11820) && (r < 12261)) {
	        degree = 76;
	    } else if ((r > 11400) && (r < 11821)) {
	        degree = 77;
	    } else if ((r > 11000) && (r < 11401)) {
	        degree = 78;
	    } else if ((r > 10610) && (r < 11001)) {
	        degree = 79;
	    } else if ((r > 10240) && (r < 10611)) {
	        degree = 80;
	    } else if ((r > 9880) && (r < 10241)) {
	        degree = 81;
	    } else if ((r > 9537) && (r < 9881)) {
	        degree = 82;
	    } else if ((r > 9208) && (r < 9538)) {
	        degree = 83;
	    } else if ((r > 8891) && (r < 9209)) {
	        degree = 84;
	    } else if ((r > 8587) && (r < 8892)) {
	        degree = 85;
	    } else if ((r > 8295) && (r < 8588)) {
	        degree = 86;
	    } else if ((r > 8014) && (r < 8296)) {
	        degree = 87;
	    } else if ((r > 7744) && (r < 8015)) {
	        degree = 88;
	    } else if ((r > 7485) && (r < 7745)) {
	        degree = 89;
	    } else if ((r > 7235) && (r < 7486)) {
	        degree = 90;
	    } else if ((r > 6995) && (r < 7236)) {
	        degree = 91;
	    } else if ((r > 6764) && (r < 6996)) {
	        degree = 92;
	    } else if ((r > 6542) && (r < 6765)) {
	        degree = 93;
	    } else if ((r > 6328) && (r < 6543)) {
	        degree = 94;
	    } else if ((r > 6122) && (r < 6329)) {
	        degree = 95;
	    } else if ((r > 5924) && (r < 6123)) {
	        degree = 96;
	    } else if ((r > 5733) && (r < 5925)) {
	        degree = 97;
	    } else if ((r > 5549) && (r < 5734)) {
	        degree = 98;
	    } else if ((r > 5372) && (r < 5550)) {
	        degree = 99;
	    } else if ((r > 5202) && (r < 5373)) {
	        // The warmest entry; a higher temperature, meaning a smaller r, falls through to
	        // UNKNOWN.
	        degree = 100;
	    }
		
		return degree;
	}

	
	private String getWeekOfDate(Date dt) {
        Resources res = mContext.getResources();
        // Ordered Sunday first to line up with Calendar.DAY_OF_WEEK, which runs from 1 for Sunday
        // to 7 for Saturday.
        String[] weekDays = {
                res.getString(R.string.week_Sunday),
                res.getString(R.string.week_Monday),
                res.getString(R.string.week_Tuesday),
                res.getString(R.string.week_Wednesday),
                res.getString(R.string.week_Thursday),
                res.getString(R.string.week_Friday),
                res.getString(R.string.week_Saturday)
        };
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        // Subtracting one turns DAY_OF_WEEK into an array index from 0 to 6; for example
        // Wednesday, 4, gives index 3. The guard below only matters if a value under 1 were ever
        // returned.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }
	/**
	 * Called by the owner with a media broadcast action; action must not be null, since equals is
	 * called on it. Mount shows the icon straight away, while unmount hides it only once no disk
	 * entry remains. Eject and any other action leave the icon as it is.
	 */
	public void dealUSBBroadcast(String action)
	{
		if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
			mImgusb.setVisibility(View.VISIBLE);
        } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
			// 判断是不是所有usb正确卸载
			if (isAllUdiskUnmouned()) {
				Log.i(TAG, "all udisk unmounted !!!");
				mImgusb.setVisibility(View.GONE);
			}
		} else if (action.equals(Intent.ACTION_MEDIA_EJECT)) {

		}
	}

	//判断是否所有USB设备都正确得卸载掉
	private boolean isAllUdiskUnmouned() {
		// Returns true when the directory is missing or unreadable, so in that case an unmount
		// broadcast always hides the icon.
		File dir = new File(USB_DEVICE_PATH);
		if (dir.exists() && dir.isDirectory()) {
			if (dir.listFiles() != null && dir.listFiles().length > 0) {
				for (File file : dir.listFiles()) {
					// Matches by full-path prefix, so only entries whose names start with bsg keep
					// the icon visible.
					if (file.getAbsolutePath().startsWith(
							USB_DEVICE_PATH + "/bsg")) {
						return false;
					}
				}
			}
		}
		return true;
	}
	/**
	 * Switches the temperature display at run time. Enabling reads once and starts a timer only
	 * when none exists, so repeated calls never stack timers.
	 */
	public void showTempInfo(boolean enable) {
		if (enable) {
			mTxtTempBoardTitle.setVisibility(View.VISIBLE);
			mTxtTemp_board.setVisibility(View.VISIBLE);
			showTempBoard();
			if (mTimer2 == null) {
	            mTimer2 = new Timer();
				if (mTimer2 != null) {
					mTimer2.schedule(new TimerTask() {
						@Override
						public void run() {
							mHandler.sendEmptyMessage(TIMER_COUNT2);
						}
					}, 10000, 4000);
				}
			}
		}
		else {
			mTxtTempBoardTitle.setVisibility(View.GONE);
			mTxtTemp_board.setVisibility(View.GONE);
			if (mTimer2 != null) {
				// A cancelled Timer cannot be scheduled again, so the field is cleared to make the
				// next enable create a fresh one.
				mTimer2.cancel();
				mTimer2 = null;
			}
		}
	}

}
