/*
 * Shows and edits the device's Wi-Fi hotspot settings inside this LinearLayout: an on/off switch,
 * SSID, security (NONE or WPA2 PSK), a password with a show toggle, and a 2.4/5 GHz band choice.
 * The constructor loads the stored configuration through WifiApUtil, creating and storing defaults
 * if there is none, then inflates the layout and wires every control. Edits to security and band
 * are kept in fields and are only written when Save runs updateApConfig. That method restarts a
 * running hotspot with the new configuration, or only stores it otherwise. A receiver registered
 * in the constructor and removed in onDetachedFromWindow switches between the settings content and
 * a state prompt as the hotspot state changes. Several fields are static, so they are shared by
 * every instance of this class.
 */
package com.ralmeren.view.setting;

import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmeren.R;
import com.ralmeren.util.WifiApUtil;

import java.io.File;

public class WifiApSetting extends LinearLayout implements CompoundButton.OnCheckedChangeListener,
		View.OnFocusChangeListener {

	private static final String TAG = "WifiApSetting";

	private Context mContext;
	private Window parentWindow;
	private TextView mPasswordView;
	/**
	 * Fetched lazily by is5GWifiDongle; nothing else reads it.
	 */
	private WifiManager mWifiManager = null;
	private CheckBox mShowPwdCb;
	private CheckBox mSwitchCb;
	private View mView;
	
	/**
	 * Set by checkInput and read by updateWarnInfo; being static, their values carry over to later
	 * panels.
	 */
	private static boolean mIsSSIDInvalid;
	private static boolean mIsPasswordInvalid;
	
	static final int BUTTON_SAVE = R.id.wifi_ap_save_btn;
	static final int BUTTON_CANCEL = R.id.wifi_ap_cancel_btn;

	private WifiConfiguration mWifiConfig;
	private static int mSecurityType = 0;
	/**
	 * Index into both the wifi_ap_security string array and SECURITY_TYPE, so it must stay 0 or 1;
	 * getSecurityType yields only those values and switchSecurity flips between them.
	 */
	private int mApSecurity = 0;
	private static String mSSIDName;
	private static String mPassword;
	
	private EditText ssidCount;
	private EditText ssidPassword;
	private TextView ssidCountWarn;
	private TextView ssidPasswordWarn;
	private TextView ssid_input_warm;
	private View ssid_itemView;
	private View security;
	private ImageView security_left_arrow;
	private Button security_type;
	private ImageView security_right_arrow;
	private LinearLayout securitySelector;
	private LinearLayout llPassword;
	private LinearLayout llShowPassword;

	/**
	 * Only SECURITY_NONE and SECURITY_AP_WPA2_PSK are produced or selected by this class.
	 */
	private static final int SECURITY_NONE = 0;
	private static final int SECURITY_AP_WPA2_PSK = 1;
	private static final int SECURITY_WEP = 2;
	private static final int SECURITY_WPA_PSK = 3;
	private static final int SECURITY_WPA_EAP = 4;

	/**
	 * Compared both with WifiApUtil.getWifiApState() and with the "wifi_state" extra of the state
	 * broadcast.
	 */
	private static final int WIFI_AP_STATE_DISABLING = 10;
	private static final int WIFI_AP_STATE_DISABLED = 11;
	private static final int WIFI_AP_STATE_ENABLING = 12;
	private static final int WIFI_AP_STATE_ENABLED = 13;
	private static final int WIFI_AP_STATE_FAILED = 14;
	
	/**
	 * Ten characters, so a default configuration passes the eight-character password minimum that
	 * validate and checkInput enforce.
	 */
	private static final String DEFAULT_WIFI_AP_PWD = "0123456789";
	private static final String DEFAULT_SSID_NAME = "AndroidAP";
	
	private boolean flag;
	private final Handler mTextViewChangedHandler;
	
	// wifi ap frequency
    private LinearLayout mWifiApFreq;
    private Button btn_wifi_freq;
    private ImageView iv_wifi_freq_left_arrow;
    private ImageView iv_wifi_freq_right_arrow;
    /**
     * Band index for the wifi_ap_freq string array: 0 selects 2.4 GHz and 1 selects 5 GHz when
     * saving.
     */
    private static int mWifiApFreqIndex = 0;
    
    private LinearLayout ll_wifi_freq_layout;
    private static int  security_position=0;
	
	/**
	 * Written as apChannel on save; initView maps a stored channel of 149 back to index 1.
	 */
	private static final int WIFI_AP_2_4G_CHANNEL = 9;  // 2.4G
	private static final int WIFI_AP_5G_CHANNEL = 149;// 5G
	private int mWifiApState;
	private LinearLayout llPromptInfo;
	private LinearLayout mSettingContent;
	private TextView tvApStateInfo;
	/**
	 * Names compared in showApSetting; positions match SECURITY_NONE (0) and SECURITY_AP_WPA2_PSK
	 * (1).
	 */
	private static final String[] SECURITY_TYPE = new String[] {
		"NONE", "WPA2 PSK"
	};
	// wifi ap save and cancel button
	private  Button wifi_ap_save_btn;
	private  Button wifi_ap_cancel_btn;
	private ImageView mBackButton;
	
	/**
	 * All reads and writes of the hotspot configuration and all enable/disable calls go through
	 * this helper.
	 */
	private WifiApUtil mWifiApUtil;
	private  Resources rs;
	
	public WifiApSetting(Context context, Handler handler, Window window) {
		super(context);
		mContext = context;
		parentWindow = window;
		rs=getContext().getResources();
		
		mWifiApUtil = new WifiApUtil(mContext);
		
		// Inflating with this as the root attaches the layout to this view, so mView and this
		// reach the same children.
		mView = LayoutInflater.from(context).inflate(R.layout.wifi_ap_setting, this);
		// initData must run first because initView reads mWifiConfig, mSSIDName, mPassword and
		// mApSecurity.
		initData();
		initView(mView);
		mSwitchCb.requestFocus();
		
		mTextViewChangedHandler = new Handler();
		
		// Registered after initView, so the views that showApSetting and showApState touch already
		// exist when a broadcast arrives.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
		mContext.registerReceiver(wifiApReceiver, filter);
	}

	// The dialog builds a new panel each time it shows this one, so the old panel's receiver goes
	// when the panel leaves the window.
	@Override
	protected void onDetachedFromWindow() {
		mContext.unregisterReceiver(wifiApReceiver);
		super.onDetachedFromWindow();
	}
	
	private BroadcastReceiver wifiApReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
            	// A missing extra gives 0, which matches no handled state, so the view is left
            	// unchanged.
            	int state = intent.getIntExtra("wifi_state", 0);
            	Log.i(TAG, "state= "+state);
            	// ENABLED reveals the editable settings; the other four known states show the
            	// prompt text, and any other value is ignored.
            	if (state == WIFI_AP_STATE_ENABLED) {
            		showApSetting();
				} else if (state == WIFI_AP_STATE_DISABLED || state == WIFI_AP_STATE_DISABLING
						|| state == WIFI_AP_STATE_ENABLING || state == WIFI_AP_STATE_FAILED) {
					showApState(state);
				}			
            }
        }
    };

	private void initData(){
		Log.i(TAG, "initData");
		// May be null when nothing has been stored yet; the branch below then supplies defaults.
		mWifiConfig = mWifiApUtil.getWifiApConfiguration();		
				
		// With no stored config, the defaults are written through the util and then shown.
		if( mWifiConfig == null ){
			 // init wifi ap config use default data
			Log.i(TAG, "init wifi ap config use default data");
			// Defaults: a WPA2 PSK network with open auth, RSN and WPA protocols, and CCMP plus
			// TKIP ciphers, so getSecurityType reads it as SECURITY_AP_WPA2_PSK (1).
			WifiConfiguration ssidConfig = new WifiConfiguration();
			ssidConfig.SSID = DEFAULT_SSID_NAME;
			ssidConfig.preSharedKey = DEFAULT_WIFI_AP_PWD;
			ssidConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			ssidConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			ssidConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			ssidConfig.allowedKeyManagement.set(KeyMgmt.WPA2_PSK);
			ssidConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			ssidConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			ssidConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			ssidConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			if( mWifiApUtil != null ){
				mWifiApUtil.setWifiApConfiguration(ssidConfig);
			}				
			mWifiConfig = ssidConfig;
		}
		// Derive the initial UI values from whichever configuration is now in mWifiConfig.
		mApSecurity = getSecurityType(mWifiConfig);
		mSSIDName = getSSID_Name(mWifiConfig);
		mPassword = getPasswordFromConfig(mWifiConfig);
		Log.i(TAG, "mSSIDName="+mSSIDName+",mApSecurity="+mApSecurity);
	} 
	
	private boolean is5GWifiDongle()
	{
		// Probed only while station Wi-Fi or the hotspot is enabled; otherwise it returns false,
		// so the band controls stay pinned to index 0.
		if(mWifiManager==null){
			mWifiManager=(WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
		}
		if(mWifiManager.getWifiState()==WifiManager.WIFI_STATE_ENABLED ||
				mWifiManager.getWifiApState() == WifiManager.WIFI_AP_STATE_ENABLED){
			// The result depends only on whether this sysfs directory exists.
			File dir=new File("/sys/module/mt7662u_sta");
			if (dir.exists()) {
		        return true;
		    }
		}
		
		return false;
	}
	
	private void initView(View view) {
		Log.i(TAG, "initView");
		mSwitchCb=(CheckBox)view.findViewById(R.id.cb_wifi_ap_switch);
		// Runs as soon as the box is checked, including the setChecked(true) call later in this
		// method.
		mSwitchCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				try {
					Log.i(TAG, "onCheckedChanged: isChecked="+isChecked);
					if (isChecked) {
						// Starts with mWifiConfig as loaded or last saved, not with unsaved edits
						// in the fields.
						startWifiAP(mWifiConfig);
					} else {
						stopWifiAP();
					}
				} catch (Exception e) {
					// Failures from the util are printed here so they do not propagate out of the
					// click dispatch.
					e.printStackTrace();
				}
			}
		});
		
		// wifi ap frequency
        iv_wifi_freq_left_arrow=(ImageView)view.findViewById(R.id.wifi_ap_freq_security_left_arrow);
        iv_wifi_freq_right_arrow=(ImageView)view.findViewById(R.id.wifi_ap_freq_security_right_arrow);
        btn_wifi_freq=(Button)view.findViewById(R.id.wifi_ap_freq_security_btn);
        // A stored channel of 149 selects index 1; any other value, such as 9 or 0, selects index
        // 0.
        if(mWifiConfig.apChannel==WIFI_AP_5G_CHANNEL){
            mWifiApFreqIndex = 1;
        }else{
		    mWifiApFreqIndex = 0;		
        }
		btn_wifi_freq.setText(rs.getStringArray(R.array.wifi_ap_freq)[mWifiApFreqIndex]);
		

		mWifiApFreq=(LinearLayout)view.findViewById(R.id.wifi_ap_freq_layout);
		mWifiApFreq.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				 // Only key-down events act, so one press moves the choice by exactly one step.
				 if(event.getAction()==KeyEvent.ACTION_DOWN){
						String wifi_ap_freq ;
						switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_LEFT:
							// With 5 GHz support the index wraps around two entries: from 0, left
							// gives -1, which becomes 1; without it the index is forced to 0.
							if(is5GWifiDongle())
							{
								mWifiApFreqIndex--;
								if(mWifiApFreqIndex<0)
									mWifiApFreqIndex=1;
							}else{
								mWifiApFreqIndex=0;
							}
							wifi_ap_freq=rs.getStringArray(R.array.wifi_ap_freq)[mWifiApFreqIndex];
							btn_wifi_freq.setText(wifi_ap_freq);
							// Consuming left and right keeps focus on this row; every other key
							// returns false so normal focus movement still works.
							return true;
							
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							if(is5GWifiDongle())
							{
								// Right from 1 gives 2, which wraps back to 0.
								mWifiApFreqIndex++;
								if(mWifiApFreqIndex>1)
									mWifiApFreqIndex=0;
							}else{
								mWifiApFreqIndex=0;
							}
							wifi_ap_freq=rs.getStringArray(R.array.wifi_ap_freq)[mWifiApFreqIndex];
							btn_wifi_freq.setText(wifi_ap_freq);
							return true;
							
						default:
							break;
						}
					}
				return false;
			}
		});
		mWifiApFreq.setOnFocusChangeListener(this);
		
		// The arrow clicks repeat the same wrap-around rule as the key listener above.
		iv_wifi_freq_left_arrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String wifi_ap_freq ;
				if(is5GWifiDongle())
				{
				mWifiApFreqIndex--;
				if(mWifiApFreqIndex<0)
					mWifiApFreqIndex=1;
				}
				else
					mWifiApFreqIndex=0;
				wifi_ap_freq=rs.getStringArray(R.array.wifi_ap_freq)[mWifiApFreqIndex];
				btn_wifi_freq.setText(wifi_ap_freq );
			}
		});

		iv_wifi_freq_right_arrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String wifi_ap_freq ;
				if(is5GWifiDongle())
				{
				mWifiApFreqIndex++;
				if(mWifiApFreqIndex>1)
					mWifiApFreqIndex=0;
				}
				else
					mWifiApFreqIndex=0;
				wifi_ap_freq=rs.getStringArray(R.array.wifi_ap_freq)[mWifiApFreqIndex];
				btn_wifi_freq.setText(wifi_ap_freq );
			}
		});

		ssidCount =(EditText)view.findViewById(R.id.wifi_ap_ssid);

		ssidCount.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Any non-up event, including key repeats, is handled, and down moves focus
				// straight to the security row.
				if(event.getAction()!=KeyEvent.ACTION_UP){
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_DOWN:
						security.requestFocus();
						return true;
					}
				}
				return false;
			}
		});
		ssidCount.setOnFocusChangeListener(this);
		// The text is set before the watcher is added, so filling in the loaded values does not
		// trigger validate.
		ssidCount.setText(mSSIDName);
		ssidCount.addTextChangedListener(mTextWatcher);
		
		ssidPassword =(EditText)view.findViewById(R.id.wifi_ap_password);
		ssidPassword.setOnFocusChangeListener(this);
		ssidPassword.setText(mPassword);
		ssidPassword.addTextChangedListener(mTextWatcher);
		
		mShowPwdCb = (CheckBox) view.findViewById(R.id.wifi_ap_show_password);
		mShowPwdCb.setOnCheckedChangeListener(this);
		ssidCountWarn= (TextView)view.findViewById(R.id.wifi_ap_ssid_input_warn);
		ssidPasswordWarn =(TextView)view.findViewById(R.id.wifi_ap_ssid_password_warn);
		ssid_itemView = view.findViewById(R.id.wifi_ap_ssid_item);

		security = view.findViewById(R.id.wifi_ap_security_item);
		securitySelector = (LinearLayout)view.findViewById(R.id.wifi_ap_security_selector_layout);
		security_left_arrow = (ImageView)view.findViewById(R.id.wifi_ap_security_left_arrow);
		security_type = (Button)view.findViewById(R.id.wifi_ap_security_btn);
		security_right_arrow = (ImageView)view.findViewById(R.id.wifi_ap_security_right_arrow);
		
		securitySelector.setOnFocusChangeListener(this);
		// mApSecurity is 0 or 1 here, so it indexes the string array directly.
		security_type.setText(rs.getStringArray(R.array.wifi_ap_security)[mApSecurity]);
		// Left/right on the row, or a click on either arrow, switches between NONE and WPA2 PSK.
		securitySelector.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Other keys fall through so up/down navigation leaves the row.
				if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
					return false;
				}
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switchSecurity();
				}
				// Left and right are consumed on key-up as well, so the up event cannot move focus
				// away after the toggle.
				return true;
			}
		});
		OnClickListener securityClick = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switchSecurity();
			}
		};
		security_left_arrow.setOnClickListener(securityClick);
		security_right_arrow.setOnClickListener(securityClick);
		
		llPassword = (LinearLayout)view.findViewById(R.id.wifi_ap_password_layout);
		llShowPassword = (LinearLayout)view.findViewById(R.id.wifi_ap_show_password_layout);
		
		llPromptInfo = (LinearLayout)view.findViewById(R.id.ll_prompt_info);
		mSettingContent = (LinearLayout)view.findViewById(R.id.wifi_ap_setting_content);
		tvApStateInfo = (TextView)view.findViewById(R.id.tv_ap_state_info);
		// wifi ap save and cancel button
        wifi_ap_save_btn=(Button)view.findViewById(R.id.wifi_ap_save_btn);			
        wifi_ap_save_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Log.i(TAG, "onClick SAVE Button~~~~");
				updateApConfig();
			}
		});
        
        wifi_ap_cancel_btn=(Button)view.findViewById(R.id.wifi_ap_cancel_btn);			
        wifi_ap_cancel_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBack();
			}
		});
        
        // The initial visibility is chosen from the current hotspot state, and later changes come
        // through wifiApReceiver.
        mWifiApState = mWifiApUtil.getWifiApState();
        Log.i(TAG, "initView: mWifiApState="+mWifiApState);
        if (mWifiApState == WIFI_AP_STATE_ENABLED) {
        	// This fires the switch listener above, which calls startWifiAP with the loaded
        	// configuration.
        	mSwitchCb.setChecked(true);
        	showApSetting();
		} else {
			showApState(mWifiApState);
		}
		
		// Found from this view's own children, the same tree as mView.
		mBackButton = (ImageView)findViewById(R.id.btn_back_wifi_ap_setting);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Instrumentation's synchronous key injection cannot run on the main thread, so a
				// background thread sends BACK for the window to handle like a hardware press.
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
	 * The freq and security rows swap their arrow drawables between focused and unfocused
	 * versions; the SSID and password fields only reset flag.
	 */
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.wifi_ap_freq_layout:
			if (hasFocus) {
				iv_wifi_freq_left_arrow.setBackgroundResource(R.drawable.setting_left_triangle_selector);
				iv_wifi_freq_right_arrow.setBackgroundResource(R.drawable.setting_right_triangle_selector);
			} else {
				iv_wifi_freq_left_arrow.setBackgroundResource(R.drawable.setting_left_triangle_selector_unfocus);
				iv_wifi_freq_right_arrow.setBackgroundResource(R.drawable.setting_right_triangle_selector_unfocus);
			}
			break;

		case R.id.wifi_ap_ssid:
			flag =false;
			break;

		case R.id.wifi_ap_security_selector_layout:
			if (hasFocus) {
				security_left_arrow.setBackgroundResource(R.drawable.setting_left_triangle_selector);
				security_right_arrow.setBackgroundResource(R.drawable.setting_right_triangle_selector);
			} else {
				security_left_arrow.setBackgroundResource(R.drawable.setting_left_triangle_selector_unfocus);
				security_right_arrow.setBackgroundResource(R.drawable.setting_right_triangle_selector_unfocus);
			}
			break;

		case R.id.wifi_ap_password:
			flag =false;
			break;
		}
	}
    
	private EditText getSSID() {
		return ssidCount;
	}

	private String getSSIDStr() {
		return getSSID().getText().toString();
	}

	private int getSecurity() {
		return SECURITY_NONE;
	}

	private EditText getPassword() {
		return ssidPassword;
	}

	private String getPasswordStr() {
		return getPassword().getText().toString();
	}
	
	private void switchSecurity() {
		// Toggles 0↔1: for example NONE (0) becomes 1 - 0 = 1 (WPA2 PSK), and a second press
		// returns it to 0.
		mApSecurity = 1 - mApSecurity;
		security_type.setText(rs.getStringArray(R.array.wifi_ap_security)[mApSecurity]);
		// The password rows are hidden for NONE, and validate then re-runs because the password
		// rule only applies to WPA2 PSK.
		llPassword.setVisibility(mApSecurity == SECURITY_NONE ? View.GONE : View.VISIBLE);
		llShowPassword.setVisibility(mApSecurity == SECURITY_NONE ? View.GONE : View.VISIBLE);
		validate();
	}

	private String getPasswordFromConfig(WifiConfiguration config) {
		// Checks the argument for null but reads mWifiConfig; initData passes mWifiConfig, so both
		// are the same object there.
		return (config != null) ? mWifiConfig.preSharedKey : null;
	}
	
	private TextView getSSIDWarm() {
		return ssid_input_warm;
	}

	private TextView getSSIDPWDWarm() {
		return ssidPasswordWarn;
	}

	private String getSecurityStr() {
		return security_type.getText().toString();
	}

	private boolean startWifiAP(WifiConfiguration config) {
		// Returns false without a util or a configuration; otherwise it returns the util's result.
		return mWifiApUtil == null || (mWifiApUtil != null && config == null) ? false : mWifiApUtil.setWifiApEnabled(config, true);
	}

	private boolean stopWifiAP() {
		// Disabling passes no configuration.
		return (mWifiApUtil != null) ? mWifiApUtil.setWifiApEnabled(null, false) : false;
	}
	
	private String getSSID_Name(WifiConfiguration config) {
		return (config != null) ? mWifiConfig.SSID : "";
	}

	private String getApPassword() {
		return (mWifiConfig != null) ? mWifiConfig.preSharedKey : null;
	}

	private int getSecurityType(WifiConfiguration config){
		// Open only when the configuration exists, has no WPA2_PSK bit and no first WEP key; a
		// null configuration counts as WPA2 PSK (1).
		boolean isOpen = (config != null) && (!config.allowedKeyManagement.get(KeyMgmt.WPA2_PSK) && config.wepKeys[0] == null);
		return (isOpen) ? SECURITY_NONE : SECURITY_AP_WPA2_PSK;
	}
	
	private String getSecurityTypeName(WifiConfiguration config) {
		// Makes the same decision as getSecurityType but returns the name from SECURITY_TYPE
		// instead of the index.
		String security_type = (config == null) ? SECURITY_TYPE[SECURITY_AP_WPA2_PSK] 
				                                : (config.allowedKeyManagement.get(KeyMgmt.WPA2_PSK)) ? SECURITY_TYPE[SECURITY_AP_WPA2_PSK] 
				                                		                                            : (config.wepKeys[0] == null) ? SECURITY_TYPE[SECURITY_NONE] 
				                                		                                            		                    : SECURITY_TYPE[SECURITY_AP_WPA2_PSK];
		return security_type;
	}

	private void updateApConfig() {
		Log.i(TAG, "updateApConfig");
		if (mWifiApUtil != null) {
			// Re-reads the stored configuration, so values this panel does not edit keep their
			// stored contents; if the util returns null, nothing is saved.
			mWifiConfig = mWifiApUtil.getWifiApConfiguration();
			if (mWifiConfig != null) {
				mWifiConfig.SSID = getSSID().getText().toString();

				// Cleared first so exactly one key-management bit is set below.
				mWifiConfig.allowedKeyManagement.clear();
				if (mApSecurity == SECURITY_NONE) {
					mWifiConfig.allowedKeyManagement.set(KeyMgmt.NONE);
					// Clearing the first WEP key together with the missing WPA2_PSK bit makes
					// getSecurityType read this configuration back as open; the stored
					// preSharedKey is left as it was.
					mWifiConfig.wepKeys[0] = null;
				} else if (mApSecurity == SECURITY_AP_WPA2_PSK) {
					mWifiConfig.allowedKeyManagement.set(KeyMgmt.WPA2_PSK);
					mWifiConfig.preSharedKey = getPassword().getText().toString();
				} else {
					mWifiConfig.allowedKeyManagement.set(KeyMgmt.WPA2_PSK);
					mWifiConfig.preSharedKey = getPassword().getText().toString();
				}
				
				// Index 1 stores the 5 GHz band on channel 149; index 0 stores the 2.4 GHz band on
				// channel 9.
				if (mWifiApFreqIndex == 1) {
					mWifiConfig.apBand = WifiConfiguration.AP_BAND_5GHZ;
					mWifiConfig.apChannel = WIFI_AP_5G_CHANNEL;
				} else {
					mWifiConfig.apBand = WifiConfiguration.AP_BAND_2GHZ;
					mWifiConfig.apChannel = WIFI_AP_2_4G_CHANNEL;
				}
				
				Log.i(TAG, "updateApConfig: mApSecurity="+mApSecurity+",SSID="+mWifiConfig.SSID);
				// A running hotspot is turned off and back on with the new configuration so the
				// change takes effect; otherwise the configuration is only stored.
				if (mWifiApUtil.getWifiApState() == WIFI_AP_STATE_ENABLED) {
					mWifiApUtil.setWifiApEnabled(null, false);
					mWifiApUtil.setWifiApEnabled(mWifiConfig, true);
				} else {
					mWifiApUtil.setWifiApConfiguration(mWifiConfig);
				}
			}
		}
	}

	private void showSSIDWarnInfo(boolean show_warn) {
		if (ssidCountWarn != null) {
			ssidCountWarn.setVisibility(show_warn ? View.VISIBLE : View.GONE);
		}
	}

	private void showPasswordWarnInfo(boolean show_warn) {
		if (ssidPasswordWarn != null) {
			ssidPasswordWarn.setVisibility(show_warn ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Mirrors the static flags from checkInput onto the two warning labels, showing or hiding each
	 * one.
	 */
	private void updateWarnInfo() {
		if (mIsSSIDInvalid) {
	    	ssidCountWarn.setVisibility(View.VISIBLE);
	    } else {
	    	ssidCountWarn.setVisibility(View.GONE);
	    }
	    
		if (mIsPasswordInvalid) {
			ssidPasswordWarn.setVisibility(View.VISIBLE);
	    } else {
	    	ssidPasswordWarn.setVisibility(View.GONE);
	    }
	}

	// Shows the setting content; the password fields only when the AP is secured.
	private void showApSetting() {
		// The prompt and the content are never visible together; showApState reverses both.
		llPromptInfo.setVisibility(View.GONE);
		mSettingContent.setVisibility(View.VISIBLE);
		// The password rows follow the security of mWifiConfig, not the unsaved choice in
		// mApSecurity.
		String securityType = getSecurityTypeName(mWifiConfig);
		Log.i(TAG, "showApSetting: securityType="+securityType);
		if (securityType.equals(SECURITY_TYPE[SECURITY_NONE])) {
			llPassword.setVisibility(View.GONE);
			llShowPassword.setVisibility(View.GONE);
		} else {
			llPassword.setVisibility(View.VISIBLE);
			llShowPassword.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * States other than the four handled here leave the previous text but still show the prompt.
	 */
	private void showApState(int state) {
		mSettingContent.setVisibility(View.GONE);
		if (state == WIFI_AP_STATE_DISABLED) {
			tvApStateInfo.setText(R.string.wifi_ap_disabled);
		} else if (state == WIFI_AP_STATE_DISABLING) {
			tvApStateInfo.setText(R.string.wifi_ap_disabling);
		} else if (state == WIFI_AP_STATE_ENABLING) {
			tvApStateInfo.setText(R.string.wifi_ap_enabling);
		} else if (state == WIFI_AP_STATE_FAILED) {
			tvApStateInfo.setText(R.string.wifi_ap_failed);
		}
		llPromptInfo.setVisibility(View.VISIBLE);
	}

	private void showPasswordFields(boolean show_pwd) {
		if (show_pwd) {
			mView.findViewById(R.id.wifi_ap_security_fields).setVisibility(View.VISIBLE);
		} else {
			mView.findViewById(R.id.wifi_ap_security_fields).setVisibility(View.GONE);
		}
	}
	
	private boolean checkInput() {
		Log.i(TAG, "checkInput");
		// A WPA2 PSK password of "1234567" (length 7) is invalid, and "12345678" is valid; NONE
		// skips the check.
		if (ssidPassword != null && mApSecurity == SECURITY_AP_WPA2_PSK && ssidPassword.length() < 8) {
			mIsPasswordInvalid = true;
			ssidPasswordWarn.setVisibility(View.VISIBLE);
		} else {
			mIsPasswordInvalid = false;
		}
		
		// Only an empty SSID is invalid. Each warning is shown here when its check fails but is
		// never hidden; updateWarnInfo does that.
		if (ssidCount != null && ssidCount.length() == 0) {
			mIsSSIDInvalid = true;
			ssidCountWarn.setVisibility(View.VISIBLE);
		} else {
			mIsSSIDInvalid = false;
		}

		Log.i(TAG, "checkInput: mIsSSIDInvalid="+mIsSSIDInvalid+",mIsPasswordInvalid="+mIsPasswordInvalid);
		
		// True only when both the SSID and the password pass.
		return  (mIsSSIDInvalid || mIsPasswordInvalid) ? false : true;
	}
	
	private void onBack() {
		new Thread() {
			public void run() {
				try {
					Instrumentation inst = new Instrumentation();
					// Same background BACK injection as the back button, for the same thread
					// reason.
					inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
				} catch (Exception e) {
					Log.e("Exception when onBack", e.toString());
				}
			}
		}.start();
	}

	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		Log.i(TAG, "onCheckedChanged: isChecked="+isChecked);
		// Only the show-password box reaches this listener; the on/off switch has its own.
		if (view.getId() == R.id.wifi_ap_show_password) {
			Log.i(TAG, "onCheckedChanged: wifi_ap_show_password");
			// Changing the input type moves the cursor, so its end position is saved first and
			// restored afterwards.
			int pos = ssidPassword.getSelectionEnd();
			ssidPassword.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
			// A negative selection end means there is no selection to restore.
			if (pos>= 0) {
				ssidPassword.setSelection(pos);
			}
		}
	}

	/**
	 * Shared by the SSID and password fields, so an edit in either one re-runs validate.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		public void onTextChanged(final CharSequence src, final int start, final int before, final int count) {
			temp =src;
		}

		public void beforeTextChanged(final CharSequence src, final int start, final int count, final int after) {
		}

		public void afterTextChanged(final Editable s) {
			validate();
		}
	};

	private void validate() {
		// Save is disabled when the SSID is empty, or when WPA2 PSK is chosen and the password is
		// shorter than 8 characters. For example, WPA2 with "abcdefg" disables it, and switching
		// to NONE re-enables it if the SSID is not empty.
		if (((ssidCount != null) && (ssidCount.length() == 0))
				|| ((mApSecurity == SECURITY_AP_WPA2_PSK)
				&& (ssidPassword != null)
				&& (ssidPassword.length() < 8))
		) {
			// Only the button's enabled state changes; the warning labels are left to checkInput
			// and updateWarnInfo.
			if( wifi_ap_save_btn != null) {
				wifi_ap_save_btn.setEnabled(false);
			}
		} else {
			Log.i(TAG, "enable save button");
			if( wifi_ap_save_btn != null) {
				wifi_ap_save_btn.setEnabled(true);
			}
		}
	}
}
