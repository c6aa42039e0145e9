/*
 * Shows one settings screen at a time inside a dialog, choosing the view from an int screen code
 * in setContent and recording that code in mFlag. Each screen view receives mHandler: a message
 * whose what is a screen code swaps the content, and MSG_RESET_TIMEOUT pushes back the timeout
 * owned by the caller's handler. onBackPressed uses mFlag to step from a sub-screen back to its
 * parent, or closes the dialog from a top-level screen. dismiss closes child dialogs held by the
 * screen views, and onStop drops pending messages and view references.
 */
package com.ralmeren.view.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;

import com.ralmeren.MainActivity;
import com.ralmeren.R;
import com.ralmeren.logic.factory.InterfaceLogic;
import com.ralmeren.logic.factory.LogicFactory;
import com.ralmeren.logic.model.SystemLocalUpdateLogic;
import com.ralmeren.view.setting.bluetooth.BluetoothSetting;
import com.ralmeren.view.setting.upgrade.SelectUpdateVersion;

public class SettingDialog extends Dialog {
	private static final String TAG = "SettingDialog";

	public static final int NET_SETTING = 1;
	public static final int ETHER_SETTING = 2;
	public static final int WIFI_SETTING = 3;
	public static final int NET_STATE_SETTING = 4;

	public static final int WIFI_AP_SETTING = 6;
	public static final int BLUETOOTH_SETTING = 9;

	public static final int NET_STATE = 11;

	public static final int SYSTEM_UPDATE = 36;
	public static final int NET_NO_UPDATE = 58;
	public static final int SELECT_UPDATE_VERSION = 69;
	/**
	 * Static, so it is shared by every SettingDialog. It is reset to 0 each time the
	 * version-selection screen opens, and onBackPressed leaves that screen only while it is 0 or
	 * below.
	 */
	public static int UpdataFileDepth = 0;
	public static final int SYSTEM_LOCAL_UPDATE = 47; 

	public static final int PICTURE_SETTING = 100;
	public static final int SOUND_SETTING = 200;
	public static final int LOCK_SETTING = 300;
	public static final int LOCK_NEW_PASSWORD = 301;
	public static final int LOCK_CONFIRMPASSWORD = 302;
	public static final int LOCK_CURRENTPASSEORD = 303;
	public static final int LOCK_IMAGELOAD = 304;
	public static final int LOCK_DEFINED_TIME = 305;
	public static final int LOCK_USER_DEFINED_TIME = 306;
	public static final int LOCK_CANCEL = 307;

	public static final int RECOVERY_SETTING = 500;
	public static final int SYSINFO_SETTING = 600;
	public static final int ADVANCE_SETTING = 400;

	public static final int SYSTIME = 700;
	public static final int SYSTIME_SETTING = 701;
	public static final int SYSDATE_SETTING = 702;
	public static final int SYSTIMEZONE_SETTING = 703;
	
	public static final int BACKLIGHT_SETTING = 1000;

	private Context mContext;
	/**
	 * Code of the screen now shown. setContent sets it even for codes it has no view for, and
	 * onBackPressed reads it.
	 */
	private int mFlag;

	private BacklightPanel mBacklightPanelView;
	private SystemUpdateView mSystemUpDateView;
	private SystemLocalUpdateLogic systemlocalupdateLogic;
	private BluetoothSetting mBluetoothSetting;

	private WifiApSetting mWifiApSetting;
	private RecoverySettingView mRecoverySettingView;
	private SysInfoSettingView mSysInfoSettingView;

	private EtherSetting mEtherSetting;
	private WifiSetting mWifiSetting;
	private SettingSoundView mSudSettingView;
	private SelectUpdateVersion selectupdateversion;
	private InterfaceLogic mInterfaceLogic;

	private LogicFactory mLogicFactory = null;
	private Handler mTimeoutHandler;
	/**
	 * Screen views post to this handler to navigate. Any what other than MSG_RESET_TIMEOUT is
	 * taken as a screen code and opened with items 0. MSG_RESET_TIMEOUT (5) matches no screen
	 * code, so the two kinds of message do not collide.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_RESET_TIMEOUT) {
				resettimeout();
			} else {
				setContent(msg.what, 0);
			}
		};
	};

	public static final int MSG_RESET_TIMEOUT = 5;

	/**
	 * Leaves mTimeoutHandler null. Only the three-argument constructor below sets it, and that
	 * constructor also uses a style that does not dim the background.
	 */
	public SettingDialog(Context context, int flag) {
		super(context, R.style.Translucent_NoTitle);

		mContext = context;
		mFlag = flag;
		mLogicFactory = new LogicFactory(mContext);

		setContent(flag, 0);
	}

	public SettingDialog(Context context, int flag, Handler handler) {
		super(context, R.style.Translucent_NoTitle_NoBackgroundDim);

		mContext = context;
		mTimeoutHandler = handler;
		mFlag = flag;
		mLogicFactory = new LogicFactory(mContext);

		setContent(flag, 0);
	}

	private SettingPictureView mPicSettingView;

	public EtherSetting getEtherSettingDialog() {
		return mEtherSetting;
	}

	/**
	 * items is passed unchanged to the screens that take it. onBackPressed sends 0 to 4 when
	 * returning to NET_SETTING, while mHandler always sends 0. A code with no case, such as
	 * ADVANCE_SETTING or NET_NO_UPDATE, keeps the current view but still overwrites mFlag.
	 */
	private void setContent(int flag, int items) {
		// Ethernet, Wi-Fi, hotspot and Bluetooth screens also receive the dialog window.
		Window window = getWindow();
		mFlag = flag;
		switch (flag) {
		case NET_SETTING:
			setContentView(new NetSetting(mContext, mHandler, items));
			break;
		case ETHER_SETTING:
			mEtherSetting = new EtherSetting(mContext, mHandler, window);
			setContentView(mEtherSetting);
			break;
		case WIFI_SETTING:
			mWifiSetting = new WifiSetting(mContext, mHandler, window);
			setContentView(mWifiSetting);
			break;
		case NET_STATE_SETTING:
			// The network-state screen gets its logic from the factory under NET_STATE (11), a
			// logic code, not a screen code. mInterfaceLogic is kept so that dismiss can close its
			// dialog.
			mInterfaceLogic = mLogicFactory.createLogic(NET_STATE);
			setContentView(new CustomSettingView(mContext, mContext
					.getResources().getString(R.string.net_state_setting_info),
					mInterfaceLogic, 0));
			break;
		case WIFI_AP_SETTING:
			setContentView(new WifiApSetting(mContext, mHandler, window));
			break;
		case BLUETOOTH_SETTING:
			mBluetoothSetting = new BluetoothSetting(mContext, mHandler, window);
			setContentView(mBluetoothSetting);
			break;
		case PICTURE_SETTING:
			mPicSettingView = new SettingPictureView(mContext, mHandler, items);
			setContentView(mPicSettingView);
			break;
		case SOUND_SETTING:
			mSudSettingView = new SettingSoundView(mContext, mHandler, items);
			setContentView(mSudSettingView);
			break;
		case SYSTEM_UPDATE:
			mSystemUpDateView = new SystemUpdateView(mContext, mHandler, items);
			setContentView(mSystemUpDateView);
			break;
		case SYSTEM_LOCAL_UPDATE:
			systemlocalupdateLogic = new SystemLocalUpdateLogic(mContext);
			setContentView(systemlocalupdateLogic);
			break;
		case RECOVERY_SETTING:
			mRecoverySettingView = new RecoverySettingView(mContext, mHandler,
					items);
			setContentView(mRecoverySettingView);
			break;
		case SYSINFO_SETTING:
			mSysInfoSettingView = new SysInfoSettingView(mContext, mHandler,
					items);
			setContentView(mSysInfoSettingView);
			break;
		case SELECT_UPDATE_VERSION:
			selectupdateversion = new SelectUpdateVersion(mContext);
			// Each entry to the version-selection screen restarts the shared depth count at 0.
			UpdataFileDepth = 0;
			setContentView(selectupdateversion);
			break;
		case BACKLIGHT_SETTING:
			mBacklightPanelView = new BacklightPanel(mContext, mHandler, items);
			setContentView(mBacklightPanelView);
			break;
		case LOCK_SETTING:
			setContentView(new SettingLock(mContext, mHandler, items));
			break;
		case LOCK_NEW_PASSWORD:
			setContentView(new NewPasswordSetting(mContext, mHandler, items));
			break;
		case LOCK_CONFIRMPASSWORD:
			setContentView(new ConfirmPasswordSetting(mContext, mHandler, items));
			break;
		case LOCK_CURRENTPASSEORD:
			setContentView(new CurrentPasswordSetting(mContext, mHandler, items));
			break;
		case LOCK_IMAGELOAD:
			setContentView(new ChoosePictureSetting(mContext, mHandler, items));
			break;
		case LOCK_DEFINED_TIME:
			setContentView(new ChooseLockTimeSetting(mContext, mHandler, items));
			break;
		case LOCK_USER_DEFINED_TIME:
			setContentView(new UserDefinedTimeSetting(mContext, mHandler, items));
			break;
		case LOCK_CANCEL:
			setContentView(new CancelPassword(mContext, mHandler, items));
			break;
		case SYSTIME_SETTING:
			setContentView(new SettingTime(mContext, mHandler, items));
			break;
		case SYSDATE_SETTING:
			setContentView(new SettingDate(mContext, mHandler, items));
			break;

		case SYSTIME:
			setContentView(new SettingSystemTime(mContext, mHandler, items));
			break;
		case SYSTIMEZONE_SETTING:
			setContentView(new ChooseTimezone(mContext, mHandler, items));
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Dialog.onKeyUp calls onBackPressed for the back key, so forwarding before super lets
			// the version list act on the key, and change UpdataFileDepth, before onBackPressed
			// checks it.
			if(selectupdateversion != null && selectupdateversion.isShown()){
				selectupdateversion.onKeyUp(keyCode, event);
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Sub-screens return to their parent screen with an items value. For example, a back press
		// on WIFI_SETTING reopens NET_SETTING with items 1, and on BLUETOOTH_SETTING with items 2.
		// The return keeps the dialog open.
		switch (mFlag) {
		case NET_SETTING:
		case SYSTEM_UPDATE:
		case LOCK_SETTING:
			super.onBackPressed();
			return;

		case ETHER_SETTING:
			setContent(NET_SETTING, 0);
			return;

		case WIFI_SETTING:
			setContent(NET_SETTING, 1);
			return;

		case NET_STATE_SETTING:
			setContent(NET_SETTING, 3);
			return;

		case BLUETOOTH_SETTING:
			setContent(NET_SETTING, 2);
			return;

		case WIFI_AP_SETTING:
			setContent(NET_SETTING, 4);
			return;
		case LOCK_NEW_PASSWORD:
			setContent(LOCK_SETTING,0);
			return;
		case LOCK_CONFIRMPASSWORD:
			setContent(LOCK_SETTING,0);
			return;
		case LOCK_CURRENTPASSEORD:
			setContent(LOCK_SETTING,0);
			return;
		case LOCK_IMAGELOAD:
			setContent(LOCK_SETTING,0);
			return;
		case LOCK_DEFINED_TIME:
			setContent(LOCK_SETTING,0);
			return;
		case LOCK_USER_DEFINED_TIME:
			setContent(LOCK_SETTING,0);
			return;
		case SYSTEM_LOCAL_UPDATE:
			setContent(SYSTEM_UPDATE,0);
			return;
		case SELECT_UPDATE_VERSION:
			// While the depth is above 0, the back press does nothing here: the dialog stays on
			// the version screen.
			if(UpdataFileDepth <= 0){
				setContent(SYSTEM_UPDATE,0);
			}
			return;
		case SYSTIMEZONE_SETTING:
			setContent(SYSTIME, 0);
			return;
		}
		// Codes with no case, such as PICTURE_SETTING, LOCK_CANCEL or SYSTIME_SETTING, close the
		// dialog just like the top-level screens.
		super.onBackPressed();
	}

	@Override
	public void dismiss() {
		// These fields keep the last instance created even after setContent has replaced it with
		// another screen. So child dialogs of earlier screens are closed here too, before the
		// dialog itself goes.
		if (mEtherSetting != null) {
			mEtherSetting.dismissChildDialog();
		}
		if (mWifiSetting != null) {
			mWifiSetting.dismissChildDialog();
		}
		if(selectupdateversion != null) {
			selectupdateversion.dismissChildDialog();
		}
        if(mInterfaceLogic != null) {
            mInterfaceLogic.dismissDialog();
        }
		super.dismiss();
	}

	@Override
	protected void onStop() {
		// The context is cleared here. setContent builds every view from mContext, so it must not
		// run again after onStop: the screen messages still pending on mHandler are dropped.
		mHandler.removeCallbacksAndMessages(null);
		// Nothing in this class sets mContext again, so a closed SettingDialog is not reopened; a
		// new one must be built.
		mContext = null;

		// Of the cleared views, only the Ethernet screen gets its own onStop call before its
		// reference is dropped.
		if (mEtherSetting != null) {
			mEtherSetting.onStop();
			mEtherSetting = null;
		}
		if (mWifiSetting != null) {
			mWifiSetting = null;
		}

		// The picture and backlight screens are the only ones that lead to
		// setViewValueChange(null) being called on MainActivity.mLpt.mLcb.
		if (mPicSettingView != null) {
			MainActivity.mLpt.mLcb.setViewValueChange(null);
			mPicSettingView = null;
		}

		if (mSudSettingView != null) {
			mSudSettingView = null;
		}

		if (mBacklightPanelView != null) {
			MainActivity.mLpt.mLcb.setViewValueChange(null);
			mBacklightPanelView = null;
		}

		if (mRecoverySettingView != null) {
			mRecoverySettingView = null;
		}

		if (mSysInfoSettingView != null) {
			mSysInfoSettingView = null;
		}

		if (mSystemUpDateView != null) {
			mSystemUpDateView = null;
		}
		if (systemlocalupdateLogic != null) {
			systemlocalupdateLogic = null;
		}

		if(selectupdateversion != null) {
			selectupdateversion = null;
		}
		if (mLogicFactory != null) {
			mLogicFactory = null;
		}
		if (mInterfaceLogic != null) {
			mInterfaceLogic = null;
		}

		super.onStop();
	}

	/**
	 * reset timeout
	 * 
	 */
	private void resettimeout() {
		// Removing the pending message 10 before reposting it makes each reset push the timeout
		// out. Message 10 reaches mTimeoutHandler 5000 ms after the last reset, not the first.
		mTimeoutHandler.removeMessages(MainActivity.MSG_DIALOG_TIMEOUT);
		// Runs only when a screen view posts MSG_RESET_TIMEOUT. It uses the caller's timeout
		// handler, which the three-argument constructor sets.
		mTimeoutHandler.sendEmptyMessageDelayed(MainActivity.MSG_DIALOG_TIMEOUT, 5000L);
	}
}
