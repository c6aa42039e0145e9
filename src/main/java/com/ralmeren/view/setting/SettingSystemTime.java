/*
 * Shows the device's date, time and time zone on a settings panel, and lets the user switch
 * between network-synced and manual values for each. A key or click adjusts a 0/1 mode field and
 * posts a message to the panel's own handler. The handler restyles the manual rows, persists the
 * mode in a private preferences file and, when a mode turns on, starts a background network job.
 * Time sync reads the HTTP Date header of a web request and sets the wall clock. Time-zone sync
 * looks up the public IP, queries a lookup service with it and applies the returned offset through
 * AlarmManager; every step ends by posting SHOWTIME so the labels are redrawn on the handler's
 * thread.
 */
package com.ralmeren.view.setting;

import android.app.AlarmManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ralmeren.NetworkController;
import com.ralmeren.R;
import com.ralmeren.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.Header;

/**
 * The panel is its own focus, click and key listener for all rows and arrow icons, dispatching on
 * the view id; manual date, time and zone editing is delegated to the owner's handler.
 */
public class SettingSystemTime extends LinearLayout implements View.OnFocusChangeListener,
                                                                View.OnClickListener,View.OnKeyListener {
    private String TAG = "SettingSystemTime";

    private Context mContext;
    /**
     * Backed by the "timeandtimezone" file, keys "timelocation" and "timezonelocation" hold the
     * two modes (0 off, 1 on) and "gmt" holds the last displayed offset text.
     */
    private SharedPreferences mSharedPreferences;
    private LinearLayout llAutoChooseTime;
    private LinearLayout llSettingDate;
    private LinearLayout llSettingTime;
    private LinearLayout llAutoChooseTimezone;
    private LinearLayout llSettingTimezone;

    private TextView Auto_time_tv; //自动获取时间text
    private ImageView Auto_time_left_iv; //自动获取时间按钮左边图标

    private ImageView Auto_time_right_iv; //自动获取时间按钮右边图标
    private ImageView Date_right_iv;//手动设置日期按钮右边图标
    private ImageView Time_right_iv;

    
    private ImageView Auto_timezone_left_iv;
    private ImageView Auto_timezone_right_iv;
    private ImageView Timezone_right_iv;
    private TextView Auto_timezone_tv;//自动获取时区
    private TextView Setting_timezone_tv;//手动设置时区
    private TextView Showtimezone_tv;



    private TextView Setting_date_tv;//手动设置日期
    private TextView Showdate_tv;//显示日期
    private TextView Setting_time_tv;//手动设置时间
    private TextView Showtime_tv;//显示时间
    /**
     * These what-codes are only compared inside handler, so they just need to differ from one
     * another.
     */
    private static int NOAUTOSYSTEMCHOOSETIME = 291;//代表自动获取时间关闭
    private static int AUTOSYSTEMCHOOSETIME = 292;//代表自动获取时间开启
    private static final int HOURS_1 = 1000 * 60 * 60;//1小时换算成毫秒
    
    private static int AUTOSYSTEMCHOOSETIMEZONE = 293;//代表自动获取时区开启
    private static int NOAUTOSYSTEMCHOOSETIMEZONE = 294;//代表自动获取时区关闭
    /**
     * Written by getMyIP on the SyncTimezone thread and read later by getTimezoneByNet on the
     * handler thread that timezoneHandler posts to.
     */
    private String ip;
    private SyncThread mSyncThread;
    private String websizehead = "http://ip-api.com/json/";
    private String websizehead1 = "http://api.ipinfodb.com/v3/ip-city/?key=YOUR_API_KEY&ip=";
    
    private String ACTION_NAME = "showtime";
    private String SYSTIME_BACK = " systimeback";
    private String GETTIMEZONE = "gettimezone";

    private static int SHOWTIME = 295;//显示时间通知刷新
    private ImageView mBackButton;

    /**
     * Owner's handler; receives the SettingDialog request codes that open the manual editors.
     */
    private Handler mHandler;
    /**
     * Treated as off only when exactly 0; any other value, including -1, selects the on branch.
     */
    private int AutoSystemTimeLocation;//是否开启自动获取时间
    private int AutoSystemTimezoneLovation;//是否开启自动获取时区
    private String BaiduUrl = "http://www.baidu.com";
    private NetworkController mNetworkController = null;
    private String[] Switchstr = new String[2];
    
    /**
     * Created with no Looper argument, so it runs on the thread that built the panel; background
     * threads post here so every view change happens on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Manual time: date and time rows become focusable and clickable again and are drawn
            // white, so the editors can be opened.
            if(NOAUTOSYSTEMCHOOSETIME == msg.what) {
                Auto_time_tv.setText(mContext.getResources().getString(R.string.off));
                llSettingDate.setFocusable(true);
                llSettingTime.setFocusable(true);
                llSettingDate.setClickable(true);
                llSettingTime.setClickable(true);
                Setting_date_tv.setTextColor(mContext.getResources().getColor(R.color.white));
                Showdate_tv.setTextColor(mContext.getResources().getColor(R.color.white));
                Date_right_iv.setBackgroundResource(R.drawable.launcher_right_foucs);
                Setting_time_tv.setTextColor(mContext.getResources().getColor(R.color.white));
                Showtime_tv.setTextColor(mContext.getResources().getColor(R.color.white));
                Time_right_iv.setBackgroundResource(R.drawable.launcher_right_foucs);
                // Persists 0 synchronously with commit, so the next panel built reads manual mode
                // in initView.
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putInt("timelocation", 0);
                editor.commit();
                //手动设置时间
                StopSynTime();
                
            } else if(AUTOSYSTEMCHOOSETIME == msg.what){
                // Automatic time: the manual rows are made unfocusable and unclickable and greyed,
                // so D-pad focus skips them while sync is on.
                Auto_time_tv.setText(mContext.getResources().getString(R.string.on));
                llSettingDate.setFocusable(false);
                llSettingTime.setFocusable(false);
                llSettingDate.setClickable(false);
                llSettingTime.setClickable(false);
                Date_right_iv.setClickable(false);
                Time_right_iv.setClickable(false);
                Setting_date_tv.setTextColor(mContext.getResources().getColor(R.color.gray));
                Showdate_tv.setTextColor(mContext.getResources().getColor(R.color.gray));
                Date_right_iv.setBackgroundResource(R.drawable.launcher_right_unfoucs);
                Setting_time_tv.setTextColor(mContext.getResources().getColor(R.color.gray));
                Showtime_tv.setTextColor(mContext.getResources().getColor(R.color.gray));
                Time_right_iv.setBackgroundResource(R.drawable.launcher_right_unfoucs);

                // Stores 1, then starts a network sync; this branch runs again, and starts another
                // sync thread, each time the mode is set to on.
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putInt("timelocation", 1);
                editor.commit();
                //自动设置时间
                getCurrentTimeByNet();
            } else if(NOAUTOSYSTEMCHOOSETIMEZONE == msg.what) {
                // Manual zone: only the zone row is re-enabled; the auto row keeps its state.
                Auto_timezone_tv.setText(mContext.getResources().getString(R.string.off));
                llSettingTimezone.setFocusable(true);
                llSettingTimezone.setClickable(true);
                Setting_timezone_tv.setTextColor(mContext.getResources().getColor(R.color.white));
                Showtimezone_tv.setTextColor(mContext.getResources().getColor(R.color.white));
                Timezone_right_iv.setBackgroundResource(R.drawable.launcher_right_foucs);
                
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putInt("timezonelocation", 0);
                editor.commit();
                
            } else if(AUTOSYSTEMCHOOSETIMEZONE == msg.what) {
                // Also clears focusable-in-touch-mode so the row cannot take focus by touch while
                // the zone is synced.
                Auto_timezone_tv.setText(mContext.getResources().getString(R.string.on));
                llSettingTimezone.setFocusable(false);
                llSettingTimezone.setClickable(false);
                llSettingTimezone.setFocusableInTouchMode(false);
                Timezone_right_iv.setClickable(false);
                Setting_timezone_tv.setTextColor(mContext.getResources().getColor(R.color.gray));
                Showtimezone_tv.setTextColor(mContext.getResources().getColor(R.color.gray));
                Timezone_right_iv.setBackgroundResource(R.drawable.launcher_right_unfoucs);
                
                // Persist before starting the lookup, so the stored mode is on even if the lookup
                // fails.
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putInt("timezonelocation", 1);
                editor.commit();
                
                Log.d(TAG,"---------AUTOSYSTEMCHOOSETIMEZONE-----------------------");
                //自动获取时区
                getCurrentTimezoneByNet();
            } else if(SHOWTIME == msg.what) {
                Log.d(TAG,"-------------i am here showtime-------------------");
                // Redraws both the clock labels and the zone label from the current system state.
                ShowCurrentTime();
                ShowCurrentTimezone();
            }
        }
    };
    /**
     * The focus argument is only passed on to initView; the caller's handler must be live for the
     * whole time the panel is shown.
     */
    public SettingSystemTime(Context context, Handler hanler, int focus) {
        super(context);
        mContext = context;
        mHandler = hanler;
        // Inflating with this as root attaches the layout to the panel, which is why the back
        // button can be found later on this.
        View parent = LayoutInflater.from(context).inflate(R.layout.setting_system_time, this);
        initView(parent, focus);
    }

    private void initView(View parent, int focus) {
        //是否自动获取网络时间的select
        mSharedPreferences = mContext.getSharedPreferences("timeandtimezone", mContext.MODE_PRIVATE);
        Switchstr[0] = mContext.getResources().getString(R.string.on);
        Switchstr[1] = mContext.getResources().getString(R.string.off);
        // The auto-time row asks for focus first so D-pad navigation starts at the top of the
        // panel.
        llAutoChooseTime = (LinearLayout) parent.findViewById(R.id.system_auto_choose_time);
        llAutoChooseTime.setOnFocusChangeListener(this);
        llAutoChooseTime.requestFocus();
        llAutoChooseTime.setOnClickListener(this);
        llAutoChooseTime.setOnKeyListener(this);
        
        llSettingDate = (LinearLayout) parent.findViewById(R.id.system_setting_date);
        llSettingDate.setOnFocusChangeListener(this);
        llSettingDate.setOnClickListener(this);
        llSettingDate.setOnKeyListener(this);
        llSettingTime = (LinearLayout) parent.findViewById(R.id.system_setting_time);
        llSettingTime.setOnFocusChangeListener(this);
        llSettingTime.setOnClickListener(this);
        llSettingTime.setOnKeyListener(this);
        
        llAutoChooseTimezone = (LinearLayout) parent.findViewById(R.id.system_auto_choose_timezone);
        llAutoChooseTimezone.setOnFocusChangeListener(this);
        llAutoChooseTimezone.setOnClickListener(this);
        llAutoChooseTimezone.setOnKeyListener(this);
        
        llSettingTimezone = (LinearLayout) parent.findViewById(R.id.system_setting_timezone);
        llSettingTimezone.setOnFocusChangeListener(this);
        llSettingTimezone.setOnClickListener(this);
        llSettingTimezone.setOnKeyListener(this);

        Auto_time_left_iv = (ImageView) parent.findViewById(R.id.auto_time_left_iv);
        Auto_time_left_iv.setOnClickListener(this);
        Auto_time_right_iv = (ImageView) parent.findViewById(R.id.auto_time_right_iv);
        Auto_time_right_iv.setOnClickListener(this);
        Date_right_iv = (ImageView) parent.findViewById(R.id.date_right_iv);
        Date_right_iv.setOnClickListener(this);
        Time_right_iv = (ImageView) parent.findViewById(R.id.time_right_iv);
        Time_right_iv.setOnClickListener(this);
        
        Auto_timezone_left_iv = (ImageView) parent.findViewById(R.id.auto_timzone_left_iv);
        Auto_timezone_left_iv.setOnClickListener(this);
        Auto_timezone_right_iv = (ImageView) parent.findViewById(R.id.auto_timezone_right_iv);
        Auto_timezone_right_iv.setOnClickListener(this);
        Timezone_right_iv = (ImageView) parent.findViewById(R.id.timezone_right_iv);
        Timezone_right_iv.setOnClickListener(this);
        
        Auto_time_tv = (TextView) parent.findViewById(R.id.auto_time_tv);
        Setting_date_tv = (TextView) parent.findViewById(R.id.setting_date_tv);
        Showdate_tv = (TextView) parent.findViewById(R.id.showdate_tv);
        Setting_time_tv = (TextView) parent.findViewById(R.id.setting_time_tv);
        Showtime_tv = (TextView) parent.findViewById(R.id.showtime_tv);
        
        Auto_timezone_tv = (TextView) parent.findViewById(R.id.auto_timezone_tv);
        Setting_timezone_tv = (TextView) parent.findViewById(R.id.setting_timezone_tv);
        Showtimezone_tv = (TextView) parent.findViewById(R.id.showtimezone_tv);

        // Defaults differ: with nothing stored, time sync starts on (1) and zone sync starts off
        // (0).
        AutoSystemTimeLocation = mSharedPreferences.getInt("timelocation", 1);
        AutoSystemTimezoneLovation = mSharedPreferences.getInt("timezonelocation", 0);

        // Messages are queued, not handled inline; they run after the constructor returns, in
        // order time mode, zone mode, then SHOWTIME.
        if(AutoSystemTimeLocation == 0) {
            Message message = new Message();
            message.what = NOAUTOSYSTEMCHOOSETIME;
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = AUTOSYSTEMCHOOSETIME;
            handler.sendMessage(message);
        }

        if(AutoSystemTimezoneLovation == 0) {
            Message message = new Message();
            message.what = NOAUTOSYSTEMCHOOSETIMEZONE;
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = AUTOSYSTEMCHOOSETIMEZONE;
            handler.sendMessage(message);
        }
        // Queued last so the first redraw follows the styling done by the two mode messages.
        Message message = new Message();
        message.what = SHOWTIME;
        handler.sendMessage(message);
        
        // The back icon emulates the hardware Back key rather than closing the panel itself.
        mBackButton = (ImageView) findViewById(R.id.btn_back_sys_time_setting);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Instrumentation.sendKeyDownUpSync blocks until the key is handled and may not be
                // called on the main thread, so it runs on a new thread.
                new Thread() {
                    public void run() {
                        try {
                            Instrumentation mInstrumentation = new Instrumentation();
                            mInstrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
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
        // Only the background resource changes; the same drawables serve every row that registers
        // this listener.
        if(hasFocus) {
            v.setBackgroundResource(R.drawable.setting_item_focus);
        } else {
            v.setBackgroundResource(R.drawable.button_transparent);
        }
    }

    @Override
    public void onClick(View v) {
        // Each row and its arrow icon share one action; the auto-time and auto-zone rows
        // themselves have no case here and are driven from onKey.
        switch(v.getId()) {
            case R.id.auto_time_left_iv:
               TimeLeftClick();
                break;
            case R.id.auto_time_right_iv:
                TimeRightClick();
                break;
            case R.id.system_setting_date:
            	ToDateSetting();
                break;
            case R.id.date_right_iv:
            	ToDateSetting();
                break;
            case R.id.system_setting_time:
            	ToTimeSetting();
                break;
            case R.id.time_right_iv:
            	ToTimeSetting();
                break;
            case R.id.auto_timzone_left_iv:
                TimezoneLeftClick();
                break;
            case R.id.auto_timezone_right_iv:
                TimezoneRightClick();
                break;
            case R.id.system_setting_timezone:
                ToTimezoneSetting();
                break;
            case R.id.timezone_right_iv:
                ToTimezoneSetting();
                break;
        }
    }
    
    public void StopSynTime() {
    }
    
    /**
     * Java's remainder keeps the sign: from 0 the value becomes -1 and -1 % 2 is -1, which is
     * nonzero and turns sync on; from 1 it becomes 0 and turns it off, so each press flips the
     * mode.
     */
    public void TimeLeftClick() {
        AutoSystemTimeLocation--;
        AutoSystemTimeLocation = AutoSystemTimeLocation % 2;
        if(AutoSystemTimeLocation == 0) {
            Message message = new Message();
            message.what = NOAUTOSYSTEMCHOOSETIME;
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = AUTOSYSTEMCHOOSETIME;
            handler.sendMessage(message);
        }
    }
    public void TimeRightClick() {
        // From 1 the value is 2 % 2 = 0 (off); from 0 it is 1 (on); from -1 it is 0 (off).
        AutoSystemTimeLocation ++;
        AutoSystemTimeLocation = AutoSystemTimeLocation % 2;
        if(AutoSystemTimeLocation == 0) {
            Message message = new Message();
            message.what = NOAUTOSYSTEMCHOOSETIME;
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = AUTOSYSTEMCHOOSETIME;
            handler.sendMessage(message);
        }
    }
    
    public void TimezoneLeftClick() {
        // Same sign rule as TimeLeftClick: 0 becomes -1, which the on branch takes.
        AutoSystemTimezoneLovation--;
        AutoSystemTimezoneLovation = AutoSystemTimezoneLovation % 2;
        if(AutoSystemTimezoneLovation == 0) {
            Message message = new Message();
            message.what = NOAUTOSYSTEMCHOOSETIMEZONE;
            handler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = AUTOSYSTEMCHOOSETIMEZONE;
            handler.sendMessage(message);
        }
    }
    public void TimezoneRightClick() {
        // Either arrow direction therefore flips the zone mode between off and on.
        AutoSystemTimezoneLovation ++;
        AutoSystemTimezoneLovation = AutoSystemTimezoneLovation % 2;
        if(AutoSystemTimezoneLovation == 0) {
          Log.d(TAG,"----------------------------------");
            Message message = new Message();
            message.what = NOAUTOSYSTEMCHOOSETIMEZONE;
            handler.sendMessage(message);
        } else {
           Log.d(TAG,"++++++++++++++++++++-");
            Message message = new Message();
            message.what = AUTOSYSTEMCHOOSETIMEZONE;
            handler.sendMessage(message);
        }
    }
    //手动设置日期
    public void ToDateSetting() {
    	// obtainMessage ties the message to mHandler, and the 100 ms delay lets the current key or
    	// click finish before the owner opens the date editor.
    	Message message = mHandler.obtainMessage();
        message.what = SettingDialog.SYSDATE_SETTING;
        mHandler.sendMessageDelayed(message,100);
    }

    //手动设置时间
    public void ToTimeSetting() {
    	Message message = mHandler.obtainMessage();
        message.what = SettingDialog.SYSTIME_SETTING;
        mHandler.sendMessageDelayed(message,100);
    }
    
  //手动设置时区
    public void ToTimezoneSetting() {
    	Message message = mHandler.obtainMessage();
        message.what = SettingDialog.SYSTIMEZONE_SETTING;
        mHandler.sendMessageDelayed(message,100);
    }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up events are consumed and ignored, so each action fires once, on key-down.
        if(event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        // Back is consumed here and turned into a broadcast whose action is the SYSTIME_BACK
        // string exactly as held, including its leading space; receivers must match it character
        // for character.
        if(KeyEvent.KEYCODE_BACK == keyCode) {
                 Log.d(TAG,"---------------------back----------------------");
                 Intent mIntent = new Intent();
                 mIntent.setAction(SYSTIME_BACK);
                 mContext.sendBroadcast(mIntent);
                 return true;
             }
        // Left and right flip the auto modes; right and center also open the manual editors, but
        // only when focus is on a row that is currently focusable.
        switch(keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if(v.getId()==R.id.system_auto_choose_time)
                    TimeLeftClick();
                if(v.getId()==R.id.system_auto_choose_timezone)
                    TimezoneLeftClick();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Log.d(TAG,"------------------------1--------------------------------------------");
                if(v.getId()==R.id.system_auto_choose_time)
                    TimeRightClick();
                if(v.getId()==R.id.system_auto_choose_timezone)
                    TimezoneRightClick();
                if(v.getId()==R.id.system_setting_date) {
                	Log.d(TAG,"----------------------2----------------------------------------------");
                    ToDateSetting();
                }
                if(v.getId()==R.id.system_setting_time) {
                	Log.d(TAG,"----------------------3----------------------------------------------");
                    ToTimeSetting();
                }
                if(v.getId()==R.id.system_setting_timezone) {
                    Log.d(TAG,"----------------------4----------------------------------------------");
                    ToTimezoneSetting();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if(v.getId()==R.id.system_setting_date)
                    ToDateSetting();
                if(v.getId()==R.id.system_setting_time)
                    ToTimeSetting();
                if(v.getId()==R.id.system_setting_timezone)
                    ToTimezoneSetting();
                break;
            default:
                break;
        }
        // Returning false for arrow and center keys leaves the system's default handling, such as
        // focus movement, in place.
        return false;
    }

    /**
     * Runs a single network time sync off the main thread, because the connection blocks.
     */
    private class SyncThread extends Thread {
        private volatile boolean bTimeSync = true;
        @Override
        public void run() {
            getWebsiteDatetime(BaiduUrl);
        }
    }
    //从网络获取当前时间
    public void getCurrentTimeByNet(){
        Log.d(TAG,"-----------------------syntime----------------------------");
        // The thread sets the clock later; the SHOWTIME queued right after shows the clock as it
        // is now, and the thread posts a second SHOWTIME once it has synced.
        new SyncThread().start();
        Message message = new Message();
        message.what = SHOWTIME;
        handler.sendMessage(message);
    }
    
    //从网络获取当前时区
    private void getCurrentTimezoneByNet() {
        // Starts the IP lookup, which in turn triggers the zone query; nothing here waits for it.
        new SyncTimezone().start();
    }
    
    private class SyncTimezone extends Thread {

        @Override
        public void run() {
            getMyIP();
        }
        
    }
    
    private void ShowCurrentTime() {
        // The single space in the pattern makes split yield exactly two parts, date first, then
        // hours and minutes.
        DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        long timezoneDiff = 0;
        // With timezoneDiff fixed at 0 this is the current system time, formatted in the default
        // zone.
        Date now = new Date(System.currentTimeMillis() - timezoneDiff);
        String[] dateAndTime = dateFormat.format(now).split(" ");
        Showdate_tv.setText(dateAndTime[0]);
        Showtime_tv.setText(dateAndTime[1]);
        
    }
    
    private void ShowCurrentTimezone() {
        Showtimezone_tv.setText(getTimezone());
    }
    
    
    private String getTimezone() {
        // Reads the default zone, as the system holds it after any change made by getGMTFormat1.
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        String timezone = getTimeZoneText(tz);
        // The text before the first comma, the ZZZZ offset part, is committed under "gmt" on every
        // redraw of the label.
        String[] timezoneParts = timezone.split(",");
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("gmt", timezoneParts[0]);
        editor.commit();
        return timezone;
    }
    
    private static String getTimeZoneText(TimeZone tz) {
        // Produces the zone offset and its long display name separated by ", ", which getTimezone
        // then splits on the comma.
        SimpleDateFormat sdf = new SimpleDateFormat("ZZZZ, zzzz");
        sdf.setTimeZone(tz);
        return sdf.format(new Date());
    }
    
    /**
     * Runs on a SyncThread; it always returns null, and its effect is the clock change and the
     * redraw.
     */
    private String getWebsiteDatetime(String webUrl) {
        try {
           
            URL url = new URL(webUrl);
            URLConnection uc = url.openConnection();// 生成连接对象
            uc.connect(); // 发出连接
            // getDate reads the response's Date header as milliseconds since the epoch, or 0 when
            // the header is missing.
            long nowTime = uc.getDate();
            System.out.println(nowTime);
            // Sets the wall clock; this only takes effect when the app holds the system's
            // permission to set the time.
            SystemClock.setCurrentTimeMillis(nowTime);
            Util.setRTCTime(mContext);
           
            
            // A TIME_TICK broadcast prompts time displays in this process that listen for it to
            // refresh.
            Intent mIntent = new Intent();
            mIntent.setAction(Intent.ACTION_TIME_TICK);
            mContext.sendBroadcast(mIntent);
            // Posted through handler so the labels are updated on its thread and not on this
            // worker thread.
            Message message = new Message();
            message.what = SHOWTIME;
            handler.sendMessage(message);
            
        } catch (MalformedURLException e) {
            // Connection failures are only logged, leaving the clock and labels unchanged.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
       
        return null;
    }
    
    public void getTimezoneByNet(String ip1) {
        // The query is built from the ip field filled by getMyIP, appended to websizehead1.
        String websize = websizehead1 + ip;
        Log.d("TAG","websize = " + websize);
        AsyncHttpClient client = new AsyncHttpClient();
        // AsyncHttpClient delivers the callbacks below on the thread that issued the request, here
        // the timezoneHandler thread.
        client.get(websize,new AsyncHttpResponseHandler() {
            
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // An empty body aborts with a log line and no retry.
                if(bytes == null) {
                    Log.e(TAG,"getTimezoneByNet get date null !!!!");
                    return;
                }
                
                String response = new String(bytes);
                Log.d(TAG,"response=" + response);
                // The body is read as semicolon-separated fields; at least 11 are needed, and the
                // 11th (index 10) is taken as the offset suffix.
                String[] info = response.split(";");
                if(info.length >= 11) {
                    Log.d(TAG,"get Timezone: " + info[10]);
                    getGMTFormat1(info[10]);
                } else {
                    Log.e(TAG,"get date format error!!!");
                }
            }
            
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable e) {
                e.printStackTrace();
                // Asked again 10 s later, and only while the panel is still shown.
                if (isShown()) {
                    timezoneHandler.sendEmptyMessageDelayed(0, 10 * 1000);
                }
                Log.d(TAG,"---------------failure------------------------");
            }
        });
    }
    /**
     * Bound to the panel's thread; getMyIP and the retry in onFailure post here so the zone query
     * always starts from that thread.
     */
    Handler timezoneHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            getTimezoneByNet(ip);
        };
    };
    /**
     * Runs on the SyncTimezone thread; on success it returns the IP and, as a side effect, stores
     * it and posts the zone query.
     */
    public String getMyIP(){
        Log.d(TAG,"------------i am here------------");
        InputStream ins = null;
        try {
            URL url = new URL("http://1212.ip138.com/ic.asp");

            URLConnection con = url.openConnection();

            ins = con.getInputStream();
            // The page is decoded as GB2312, and lines are joined with no separator, so the search
            // below spans the whole page.
            InputStreamReader isReader = new InputStreamReader(ins,"GB2312");
            BufferedReader bReader = new BufferedReader(isReader);
            StringBuffer webContent = new StringBuffer();
            String str = null;
            while((str = bReader.readLine())!=null){
                webContent.append(str);
            }
            System.out.println(webContent);

            // 页面中的IP地址位于方括号之间
            int start = webContent.indexOf("[") + 1;
            // With text like abc[X]def, start lands after '[' and end on ']', so ip becomes X;
            // with no ']' end is -1 and substring throws.
            int end = webContent.indexOf("]");
            ip = webContent.substring(start, end);
            // The query is posted only after ip is assigned, so getTimezoneByNet never runs from
            // here with the previous value.
            timezoneHandler.sendEmptyMessage(0);
            return ip;
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            try {
                if(ins != null){
                    ins.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after a failure; ip keeps whatever value it held before.
        return "";
    }
    
    private void getGMTFormat(String timezonecity) {
        long date = Calendar.getInstance().getTimeInMillis();
        TimeZone tz = TimeZone.getTimeZone(timezonecity);
        int offset = tz.getOffset(date);

        int absOffset = Math.abs(offset);

        StringBuilder name = new StringBuilder();
        name.append("GMT");

        if (offset < 0) {
            name.append('-');
        } else {
            name.append('+');
        }

        name.append(absOffset / (HOURS_1));
        name.append(':');

        int min = absOffset / (1000 * 60);
        min %= 60;

        if (min < 10) {
            name.append('0');
        }

        name.append(min);
        
        String str = new String(name);
        System.out.println(str);
        
        AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        alarm.setTimeZone(str);
        
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("timezonelocated", 60);
        editor.commit();

        
        Intent mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_TIME_TICK);
        mContext.sendBroadcast(mIntent);

        Message message = new Message();
        message.what = SHOWTIME;
        handler.sendMessage(message);
       
    }
    
    private void getGMTFormat1(String GMT) {
        // Prefixes the returned suffix, so a field such as +08:00 becomes the custom zone id
        // GMT+08:00.
        String  str = "GMT" + GMT;       
        System.out.println(str);
        
        AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // Sets the system default zone; this requires the system's permission to set the time
        // zone.
        alarm.setTimeZone(str);
        
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("timezonelocated", 60);
        editor.commit();

        
        // Broadcast after the zone change so listeners redraw in the new zone.
        Intent mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_TIME_TICK);
        mContext.sendBroadcast(mIntent);

        // The follow-up SHOWTIME reformats the labels and rewrites the stored "gmt" text with the
        // new offset.
        Message message = new Message();
        message.what = SHOWTIME;
        handler.sendMessage(message);
        
    }
}
