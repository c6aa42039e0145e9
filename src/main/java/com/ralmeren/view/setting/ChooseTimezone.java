/*
 * Lists the time zones read by PullTimezoneXML and highlights the one last chosen. A pick sets the
 * system time zone through AlarmManager, saves the list position and sends SYSTIME to the owner's
 * handler. The static list reference lets doClickImageviewInItem drive the same click path without
 * an instance.
 */
package com.ralmeren.view.setting;

import android.app.AlarmManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralmeren.R;
import com.ralmeren.view.adapter.TimezoneAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseTimezone extends LinearLayout implements OnKeyListener{
	private TimezoneAdapter adapter;
	
	private String TAG = "ChooseTimezone";
	private ImageView mBackButton;

	private Context mContext;
	private List<HashMap<String, Object>> myData = new ArrayList<HashMap<String,Object>>();  //这个list将装载要显示的数据
	
	/**
	 * Static so the static click helper can reach it. Each new instance replaces it, so the helper
	 * acts on the list built most recently.
	 */
	private static ListView mListView;
	
	private Handler mHandler;
	private SharedPreferences mSharedPreferences;
    public ChooseTimezone(Context context, Handler handler, int pos) {
		super(context);
		mContext = context;
		mHandler = handler;
	    View view = LayoutInflater.from(mContext).inflate(R.layout.setting_timezone, this);
	    initView(view, pos);
	}
    
    private void initView(View v, int pos){		
		mSharedPreferences = mContext.getSharedPreferences("timeandtimezone", mContext.MODE_PRIVATE);
		mListView = (ListView) v.findViewById(R.id.timezone_lv);
		mListView.requestFocus();
		myData = PullTimezoneXML.getZones(mContext);//这个是从PullTimezoneXML读取的xml文件
		
        //创建适配器
        adapter = new TimezoneAdapter(mContext, myData);
        //适配器加载界面
        mListView.setAdapter(adapter);
        
        Log.d(TAG, "-----------------------------size=" +myData.size());
        
		// The saved value is a list index, not a zone id, so the restored highlight depends on
		// getZones returning the same order each time. 63 is used when nothing was saved.
		int mlocated = mSharedPreferences.getInt("timezonelocated", 63);
		adapter.setSelectedPosition(mlocated);
        adapter.notifyDataSetInvalidated(); 

        //为每一项设置点击监听
		mListView.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setSelectedPosition(position);
		        adapter.notifyDataSetInvalidated(); 
				// The "id" value goes to AlarmManager.setTimeZone unchanged. The position is saved
				// only after that call returns, so a failing call leaves the old saved position.
				String tzId = (String) myData.get(position).get("id");  //找到选中项的时区id
				 Log.d(TAG, "-----------click List item---------------");
				    AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
				    alarm.setTimeZone(tzId); //将系统的时区设置成选中的ID
				    SharedPreferences.Editor  editor = mSharedPreferences.edit();
				    editor.putInt("timezonelocated", position);
				    editor.commit();
				    
				    onBackSysTimeSetting();
			}
        });

        //返回按钮退回上一级
        mBackButton = (ImageView)findViewById(R.id.btn_back_time_zone_setting);
        mBackButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
        		new Thread(){
		    		public void run() {
		    			try {
		    				Instrumentation inst= new Instrumentation();
		    				inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
		    			} catch (Exception e) {
		    				Log.e("Exception when onBack", e.toString());
		    			} 
		    		}
		    	}.start();
            }
        });
	}
    
   
	/**
	 * Tells the owner, through its handler after 100 ms, that a zone was chosen, using the SYSTIME
	 * code.
	 */
	public void onBackSysTimeSetting() {
	    Message message = mHandler.obtainMessage();
	    message.what = SettingDialog.SYSTIME;
	    mHandler.sendMessageDelayed(message, 100);
	}


	/**
	 * Always returns false, leaving every key to default handling.
	 */
	public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
		return false;
	}
	
	public static void doClickImageviewInItem(int index)
	{
		// Builds a fresh item view through the adapter with no recycled view or parent, then
		// performItemClick runs the listener set in initView for that index. The index must be
		// within the adapter's range.
		mListView.performItemClick(mListView.getAdapter().getView(index,null,null), index, mListView.getItemIdAtPosition(index));
	}
}
