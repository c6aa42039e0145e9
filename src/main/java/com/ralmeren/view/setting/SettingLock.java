/*
 * Builds the lock settings panel. It reads four SharedPreferences files ("password", "isfirst",
 * "selectedpicture", "locktime") and shows the picture-lock style, the password-lock style and the
 * auto-lock time. Arrow clicks and D-pad left/right keys cycle a row's choice by posting a code to
 * the internal handler, which sets the row's label, icon and notice text and whether its
 * sub-setting row can take focus or clicks. Actions that need another screen post a SettingDialog
 * code to the handler passed to the constructor, always delayed by 100 ms. The label texts,
 * mirrored in the static isPicture and isPassword, serve as the current state: later clicks and
 * the back key compare them against string resources.
 */
package com.ralmeren.view.setting;

import android.app.Instrumentation;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmeren.R;
import com.ralmeren.util.Constant;
import com.ralmeren.view.adapter.ImageAdapter;

public class SettingLock extends LinearLayout implements View.OnKeyListener,View.OnClickListener, View.OnFocusChangeListener{
	private String TAG = "SettingLock";
	private LinearLayout mPicture_style, mPassword_style, mAuto_lock,pic_setting,pw_setting;
	private ImageView mBackButton,pic_left_iv,pic_right_iv,pic_choose,
	                 pw_left_iv,pw_right_iv,pw_choose,lock_time_choose;
	private Button mNoPassword, mModifyPassword, mPicturebtn,mSettingPassword,mNoPicture;
	/**
	 * Handles on the four preference files, all opened with MODE_PRIVATE | MODE_MULTI_PROCESS in
	 * initView; they must be assigned before show() or any handler message runs.
	 */
	private SharedPreferences mPreferencePassword,// 密码
			mPreferencePasswordIsfirst, // 是否为第一次开启，判断第是第一次开机。
			mPreferenceSelectedPicture, // 记录选中的图片
			mPreferencePasswordsLocktime;
	
	private TextView time_tv,pic_tv,pic_notice,pw_tv,pw_notice;
	private boolean isfirst = true;
	private Context mContext;
	private Handler mHandler;
	/**
	 * Message codes for the internal handler only; the outer mHandler receives SettingDialog codes
	 * instead.
	 */
	public static int NO_PASSWORD = 564;
	public static int NEW_PASSWORD = 565;
	public static int MODIFY_PASSWORD = 566;
	
	public static int NO_PICTURE = 567;
	public static int PICTURE = 568;
	

	private String[] password_arr = new String[3];
	/**
	 * Current picture and password label text, set only in the internal handler and read by onKey
	 * on back to decide which preferences to wipe; being static, the values are shared by every
	 * instance.
	 */
	public static String isPicture;
	public static String isPassword;
	
	/**
	 * Picture style position: 0 means no picture and any other value means picture style. Arrow
	 * presses step it by one and reduce it modulo 2, so it can become -1.
	 */
	private int picturelocated;//记录图片样式位置
	
	/**
	 * hanler receives the SettingDialog requests; the layout is inflated into this view before
	 * initView looks up children with findViewById.
	 */
	public SettingLock(Context context,Handler hanler,int focus) {
		super(context);
		this.mContext = context;
		this.mHandler = hanler;
		View parent = LayoutInflater.from(context).inflate(
				R.layout.setting_lock, this);
		initView(parent,focus);
	}

	/**
	 * Order matters: preferences are opened first, then views are found and given listeners, then
	 * show() runs, which reads preferences and posts messages that touch those views.
	 */
	private void initView(View parent,int Focus) {
		mPreferencePassword = mContext.getSharedPreferences(
				"password", mContext.MODE_PRIVATE
						| mContext.MODE_MULTI_PROCESS);
		mPreferencePasswordIsfirst = mContext.getSharedPreferences(
				"isfirst", mContext.MODE_PRIVATE
						| mContext.MODE_MULTI_PROCESS);
		mPreferenceSelectedPicture = mContext.getSharedPreferences(
				"selectedpicture",
				mContext.MODE_PRIVATE
						| mContext.MODE_MULTI_PROCESS);
		mPreferencePasswordsLocktime = mContext.getSharedPreferences(
				"locktime",
				mContext.MODE_PRIVATE
						| mContext.MODE_MULTI_PROCESS);

		password_arr[0] = getResources().getString(R.string.no_password);
		password_arr[1] = getResources().getString(R.string.new_password);
		password_arr[2] = getResources().getString(R.string.modify_password);

		mPicture_style = (LinearLayout) findViewById(R.id.re_lock_style);
		mPicture_style.setOnFocusChangeListener(this);
		mPicture_style.setOnKeyListener(this);
		mPicture_style.requestFocus();
		pic_left_iv = (ImageView) findViewById(R.id.pic_left_iv);
		pic_left_iv.setOnClickListener(this);
		pic_tv = (TextView) findViewById(R.id.pic_tv);
		pic_right_iv = (ImageView) findViewById(R.id.pic_right_iv);
		pic_right_iv.setOnClickListener(this);
		pic_setting = (LinearLayout) findViewById(R.id.re_pic_setting);
		pic_setting.setOnFocusChangeListener(this);
		pic_setting.setOnClickListener(this);
		pic_setting.setOnKeyListener(this);
		
		
		mPassword_style = (LinearLayout) findViewById(R.id.re_password_style);
		mPassword_style.setOnFocusChangeListener(this);
		mPassword_style.setOnKeyListener(this);
		pw_left_iv = (ImageView) findViewById(R.id.pw_left_iv);
		pw_left_iv.setOnClickListener(this);
		pw_tv = (TextView) findViewById(R.id.pw_tv);
		pw_right_iv = (ImageView) findViewById(R.id.pw_right_iv);
		pw_right_iv.setOnClickListener(this);
		pw_setting = (LinearLayout) findViewById(R.id.re_pw_setting);
		pw_setting.setOnClickListener(this);
		pw_setting.setOnFocusChangeListener(this);
		pw_setting.setOnKeyListener(this);
		
		mAuto_lock = (LinearLayout) findViewById(R.id.re_automatic_lock);
		// When auto-lock is disabled in Constant, the row is hidden but keeps its listeners.
		if (!Constant.AUTOLOCK_CONFIG_ENABLE) {
			mAuto_lock.setVisibility(View.GONE);
		}
		mAuto_lock.setOnFocusChangeListener(this);
		mAuto_lock.setOnClickListener(this);
		mAuto_lock.setOnKeyListener(this);
		pw_choose = (ImageView) findViewById(R.id.pw_choose);
		pw_choose.setOnClickListener(this);
		pic_choose = (ImageView) findViewById(R.id.pic_choose);
		pic_choose.setOnClickListener(this);
		pw_notice = (TextView) findViewById(R.id.pw_notice);
		pic_notice = (TextView) findViewById(R.id.pic_notice);
		time_tv = (TextView)findViewById(R.id.auto_choose_tv);
		lock_time_choose = (ImageView) findViewById(R.id.auto_lock_right_iv);
		lock_time_choose.setOnClickListener(this);
		show();
		
		
		
		
		mBackButton = (ImageView) findViewById(R.id.btn_back_lock_setting);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Instrumentation.sendKeyDownUpSync may not be called on the main thread, so the
				// synthetic BACK key is sent from a new thread. The key reaches the focused view,
				// and its onKey handles the back press on ACTION_UP.
				new Thread() {
					public void run() {
						try {
							Instrumentation inst = new Instrumentation();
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
	 * Restores the panel from stored preferences. Label updates arrive through handler messages,
	 * so they are applied after this call returns.
	 */
	public void show() {
		boolean isfirst = mPreferencePasswordIsfirst.getBoolean(
				"isfirst", true);
		mPreferencePassword.getString("password","ffff");
		int located = mPreferencePassword.getInt("passwordsort", 0);
		// On first start the "isfirst" flag is cleared to false, so later calls take the else
		// branch. The password row then starts as no password. Otherwise "passwordsort" 0 means no
		// password and any other value shows modify password.
		if (isfirst) {
			final SharedPreferences.Editor editor = mPreferencePasswordIsfirst.edit();
			editor.clear();
			editor.putBoolean("isfirst", false);
			editor.commit();
			pw_tv.setText(getResources().getString(R.string.no_password));
			//最初未设置密码，为无密码样式
			Message msg = new Message();
			msg.what = NO_PASSWORD;
			handler.sendMessage(msg);
		}else {
			if(located==0){
				Message msg = new Message();
				msg.what = NO_PASSWORD;
				handler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what = MODIFY_PASSWORD;
				handler.sendMessage(msg);
			}
		}

		// A stored "len" of 0 posts NO_PICTURE, which also rewrites the picture preferences and
		// resets ImageAdapter's static selection. Any other value sets the position to 1 and shows
		// picture style.
		int pic_located = mPreferenceSelectedPicture.getInt("len", 0);
		if (pic_located == 0) {
			picturelocated = pic_located;
			Message msg = new Message();
			msg.what = NO_PICTURE;
			handler.sendMessage(msg);
		}else{
			picturelocated = 1;
			Message msg = new Message();
			msg.what = PICTURE;
			handler.sendMessage(msg);
		}
		
		// "time" holds minutes. Examples: 45 gives "45"+minutes1; 120 gives "2"+hour1; 90 gives
		// "1"+hour1+"30"+minutes1. With "islocktime" false, the no-lock-time text is shown
		// whatever "time" holds.
		if(!mPreferencePasswordsLocktime.getBoolean("islocktime", false)){
			time_tv.setText(mContext.getResources().getString(R.string.no_lock_time));
		}else{
			int mCountdownTimeNum = mPreferencePasswordsLocktime.getInt("time", 0) ;
			if(mCountdownTimeNum/60==0){
				time_tv.setText(mCountdownTimeNum+mContext.getResources().getString(R.string.minutes1));
			}else{
				if(mCountdownTimeNum%60==0){
					time_tv.setText(mCountdownTimeNum/60+mContext.getResources().getString(R.string.hour1));
				}else{
					time_tv.setText(mCountdownTimeNum/60+mContext.getResources().getString(R.string.hour1)+mCountdownTimeNum%60+mContext.getResources().getString(R.string.minutes1));
				}
			}
		}
	}
	
	/**
	 * Bound to the looper of the thread that creates the view, so every label change runs there in
	 * posting order. Several codes may be posted in one pass, and the last one processed decides
	 * the row's look.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(NO_PASSWORD==msg.what){
				pw_tv.setText(getResources().getString(R.string.no_password));
				pw_choose.setImageResource(R.drawable.launcher_right_unfoucs);
				pw_notice.setText(mContext.getResources().getString(R.string.setting_num_password));
				pw_notice.setTextColor(getResources().getColor(R.color.gray));
				isPassword = getResources().getString(R.string.no_password);
				pw_setting.setFocusable(false);
				pw_setting.setClickable(false);
			}
			// Unlike NO_PASSWORD, both NEW_PASSWORD and MODIFY_PASSWORD make the password setting
			// row focusable and clickable, so ToPasswordSetting can be reached.
			if(NEW_PASSWORD==msg.what){
				pw_tv.setText(getResources().getString(R.string.new_password));
				pw_choose.setImageResource(R.drawable.setting_right_triangle_selector);
				pw_notice.setText(mContext.getResources().getString(R.string.new_password));
				pw_notice.setTextColor(getResources().getColor(R.color.white));
				isPassword = getResources().getString(R.string.new_password);
				pw_setting.setFocusable(true);
				pw_setting.setClickable(true);
			}
			if(MODIFY_PASSWORD==msg.what){
				pw_tv.setText(getResources().getString(R.string.modify_password));
				pw_choose.setImageResource(R.drawable.launcher_right_foucs);
				pw_notice.setText(mContext.getResources().getString(R.string.modify_password));
				pw_notice.setTextColor(getResources().getColor(R.color.white));
				isPassword = getResources().getString(R.string.modify_password);
				pw_setting.setFocusable(true);
				pw_setting.setClickable(true);
			}
			// Choosing no picture wipes the whole "selectedpicture" file, keeping only "len" and
			// "len1" at 0. It also empties the selection shared through ImageAdapter's static
			// fields and disables the picture setting row.
			if(NO_PICTURE==msg.what){
				final SharedPreferences.Editor editor = mPreferenceSelectedPicture.edit();
				editor.clear();
				editor.putInt("len", 0);
				editor.putInt("len1", 0);
				editor.commit();
				ImageAdapter.mSelectedImage.clear();
				ImageAdapter.mCount = 0;
				pic_tv.setText(getResources().getString(R.string.no_picture));
				pic_notice.setTextColor(getResources().getColor(R.color.gray));
				pic_choose.setImageResource(R.drawable.launcher_right_unfoucs);
				isPicture = getResources().getString(R.string.no_picture);
				pic_setting.setFocusable(false);
				pic_setting.setClickable(false);
			}
			if(PICTURE==msg.what){
				pic_tv.setText(getResources().getString(R.string.picture_style));
				pic_notice.setTextColor(getResources().getColor(R.color.white));
				pic_choose.setImageResource(R.drawable.setting_right_triangle_selector);
				isPicture = getResources().getString(R.string.picture_style);
				pic_setting.setFocusable(true);
				pic_setting.setClickable(true);
			}
		}
	};
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each press toggles: from 0, -1 % 2 is -1 in Java, which is non-zero and shows picture
		// style; from 1 it gives 0 and shows no picture; from -1 it gives -2 % 2 = 0 and shows no
		// picture.
		case R.id.pic_left_iv:
			picturelocated--;
			picturelocated%=2;
			//选图样式记录位置
			if(picturelocated==0){
				Message msg = new Message();
				msg.what = NO_PICTURE;
				handler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what = PICTURE;
				handler.sendMessage(msg);
			}
			break;
		// From 0 this gives 1 and picture style; from 1, 2 % 2 = 0 and no picture; from -1 it
		// gives 0 and no picture. Either arrow therefore flips the style.
		case R.id.pic_right_iv:
			picturelocated++;
			picturelocated%=2;
			if(1==picturelocated){
				Message msg = new Message();
				msg.what = PICTURE;
				handler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what = NO_PICTURE;
				handler.sendMessage(msg);
			}
			break;
		case R.id.re_pic_setting:
			ToPictureSetting();
			break;
		case R.id.pic_choose:
			ToPictureSetting();
			break;
		case R.id.pw_choose:
			ToPasswordSetting();
			break;
		// Both arrows follow the same cycle. Leaving a password style while a password is stored
		// ("ispassword" true) asks the outer handler for LOCK_CANCEL instead of switching
		// directly. With none stored it drops straight to no password. From no password it moves
		// to new password, or to modify when one is already stored.
		case R.id.pw_left_iv:
			String passwordStyle = pw_tv.getText().toString();
			String noPassword = getResources().getString(R.string.no_password);
			if(!passwordStyle.equals(noPassword)){
				if(mPreferencePassword.getBoolean("ispassword", false)){
					Message message = mHandler.obtainMessage();
					message.what = SettingDialog.LOCK_CANCEL;
					mHandler.sendMessageDelayed(message, 100);
				}else{
					Message msg = new Message();
					msg.what = NO_PASSWORD;
					handler.sendMessage(msg);
				}
			}else{
				if(!mPreferencePassword.getBoolean("ispassword", false)){
					Message msg = new Message();
					msg.what = NEW_PASSWORD;
					handler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = MODIFY_PASSWORD;
					handler.sendMessage(msg);
				}
			}
			break;
		case R.id.pw_right_iv:
			if(pw_tv.getText().toString().equals(getResources().getString(R.string.no_password))){
				boolean ispassword = mPreferencePassword.getBoolean("ispassword", false);
				if(!ispassword){
					Message msg = new Message();
					msg.what = NEW_PASSWORD;
					handler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = MODIFY_PASSWORD;
					handler.sendMessage(msg);
				}
			}else{
				if(mPreferencePassword.getBoolean("ispassword", false)){
					Message message = mHandler.obtainMessage();
					message.what = SettingDialog.LOCK_CANCEL;
					mHandler.sendMessageDelayed(message, 100);
				}else{
					Message msg = new Message();
					msg.what = NO_PASSWORD;
					handler.sendMessage(msg);
				}
			}
			break;
		case R.id.re_pw_setting:
			ToPasswordSetting();
			break;
		case R.id.re_automatic_lock:
			ToChooseLockTime();
			break;
		case R.id.auto_lock_right_iv:
			ToChooseLockTime();
			break;
		}
	}
	
	/**
	 * Acts only when the label reads picture style; with no picture this does nothing.
	 */
	public void ToPictureSetting(){
		if(pic_tv.getText().toString().equals(getResources().getString(R.string.picture_style))){
			Message message = mHandler.obtainMessage();
			message.what = SettingDialog.LOCK_IMAGELOAD;
			mHandler.sendMessageDelayed(message, 100);
		}
	}
	
	/**
	 * The label text picks the request: new password asks for LOCK_NEW_PASSWORD and modify asks
	 * for LOCK_CURRENTPASSEORD. With no password neither matches, so nothing is posted.
	 */
	public void ToPasswordSetting(){
		if(pw_tv.getText().toString().equals(getResources().getString(R.string.new_password))){
			Message message = mHandler.obtainMessage();
			message.what = SettingDialog.LOCK_NEW_PASSWORD;
			mHandler.sendMessageDelayed(message, 100);
		}
		if(pw_tv.getText().toString().equals(getResources().getString(R.string.modify_password))){
			Message message = mHandler.obtainMessage();
			message.what = SettingDialog.LOCK_CURRENTPASSEORD;
			mHandler.sendMessageDelayed(message, 100);
		}
	}

	/**
	 * Posts LOCK_DEFINED_TIME with no condition, unlike the picture and password actions.
	 */
	public void ToChooseLockTime(){
		Message message = mHandler.obtainMessage();
		message.what = SettingDialog.LOCK_DEFINED_TIME;
		mHandler.sendMessageDelayed(message, 100);
	}
	
	/**
	 * Shared by every row registered in initView; the focused row gets the highlight background
	 * and the others a transparent one.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			v.setBackgroundResource(R.drawable.setting_item_focus);
		} else {
			v.setBackgroundResource(R.drawable.button_transparent);
		}
	}

	/**
	 * Only ACTION_UP events are handled; key-down events return false. For BACK it returns false
	 * so the event is not consumed. Every other key-up on a registered row returns true, even keys
	 * no case handles.
	 */
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// When Click Back Key, Exit the Setting
		Log.d(TAG, "I am here!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		Log.d(TAG, "view =" + view.getId() + "  event=" + event.getAction());
		boolean ret = false;
		if (event.getAction() == event.ACTION_UP) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				Log.d(TAG, "-------------------LockSetting Back----------------------");
						// On leaving, a no-picture choice clears the picture preferences and
						// ImageAdapter selection again. A no-password choice wipes the whole
						// "password" file, including "ispassword", and leaves only "passwordsort"
						// 0. This is how choosing no password removes a stored password.
						if (isPicture.equals(mContext.getResources().getString(R.string.no_picture))) {
							final SharedPreferences.Editor editor = mPreferenceSelectedPicture.edit();
							editor.clear();
							editor.putInt("len", 0);
							editor.commit();
							ImageAdapter.mSelectedImage.clear();
							ImageAdapter.mCount = 0;
						}

						if (isPassword.equals(mContext.getResources().getString(R.string.no_password))) {
							final SharedPreferences.Editor editor = mPreferencePassword.edit();
							editor.clear();
							editor.putInt("passwordsort", 0);
							editor.commit();
						}
				return ret;
			}
			switch (view.getId()) {
			// Same toggle as the picture arrow clicks in onClick, driven by D-pad left and right
			// on the focused style row.
			case R.id.re_lock_style:
				if (KeyEvent.KEYCODE_DPAD_LEFT==keyCode) {
					picturelocated--;
					picturelocated%=2;
					//选图样式记录位置
					if(picturelocated==0){
						Message msg = new Message();
						msg.what = NO_PICTURE;
						handler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.what = PICTURE;
						handler.sendMessage(msg);
					}
				} else if ( KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
					picturelocated++;
					picturelocated%=2;
					if(1==picturelocated){
						Message msg = new Message();
						msg.what = PICTURE;
						handler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.what = NO_PICTURE;
						handler.sendMessage(msg);
					}
				}
				break;
			// Mirrors the pw_left_iv and pw_right_iv click cases: left and right use the same
			// cycle, including the LOCK_CANCEL request when a stored password would be dropped.
			case R.id.re_password_style:
				if (KeyEvent.KEYCODE_DPAD_LEFT==keyCode) {
					String passwordStyle = pw_tv.getText().toString();
					String noPassword = getResources().getString(R.string.no_password);
					if(!passwordStyle.equals(noPassword)){
						if(mPreferencePassword.getBoolean("ispassword", false)){
							Message message = mHandler.obtainMessage();
							message.what = SettingDialog.LOCK_CANCEL;
							mHandler.sendMessageDelayed(message, 100);
						}else{
							Message msg = new Message();
							msg.what = NO_PASSWORD;
							handler.sendMessage(msg);
						}
					}else{
						if(!mPreferencePassword.getBoolean("ispassword", false)){
							Message msg = new Message();
							msg.what = NEW_PASSWORD;
							handler.sendMessage(msg);
						}else{
							Message msg = new Message();
							msg.what = MODIFY_PASSWORD;
							handler.sendMessage(msg);
						}
					}
				} else if ( KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
					if(pw_tv.getText().toString().equals(getResources().getString(R.string.no_password))){
						boolean ispassword = mPreferencePassword.getBoolean("ispassword", false);
						if(!ispassword){
							Message msg = new Message();
							msg.what = NEW_PASSWORD;
							handler.sendMessage(msg);
						}else{
							Message msg = new Message();
							msg.what = MODIFY_PASSWORD;
							handler.sendMessage(msg);
						}
					}else{
						if(mPreferencePassword.getBoolean("ispassword", false)){
							Message message = mHandler.obtainMessage();
							message.what = SettingDialog.LOCK_CANCEL;
							mHandler.sendMessageDelayed(message, 100);
						}else{
							Message msg = new Message();
							msg.what = NO_PASSWORD;
							handler.sendMessage(msg);
						}
					}
				}
				break;
			// The setting rows open their sub-screens on either CENTER or RIGHT. The picture and
			// password rows only receive keys while the handler has made them focusable.
			case R.id.re_pic_setting:
				if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode
						|| KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
					Log.d(TAG, "------------picture setting-------------keyCode="+ keyCode);
					ToPictureSetting();
				}
				break;
			case R.id.re_pw_setting:
				if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode
						|| KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
					Log.d(TAG, "------------password setting-------------keyCode="+ keyCode);
					ToPasswordSetting();
				}
				break;
			case R.id.re_automatic_lock:
				if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode
						|| KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
					Log.d(TAG, "------------time setting-------------keyCode="+ keyCode);
					ToChooseLockTime();
				}
				break;
			}
			ret = true;
		}
		return ret;
	}

}
