/*
 * Shows one of several confirm screens in a single dialog, and for the download case walks the
 * user on through progress, install and failure screens. setContent picks the layout for a type
 * and records it in mType. onClick reads mType and the clicked id to choose the next step.
 * mHandler receives NetUpdate's progress, success and failure messages as well as the close
 * messages from the restore views. Every way of closing goes through dismiss, which calls
 * NetUpdate.cancel first.
 */
package com.ralmeren.view.setting.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RecoverySystem;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralmeren.R;
import com.ralmeren.view.setting.SystemBack;
import com.ralmeren.view.setting.UserBack;
import com.ralmeren.view.setting.upgrade.VersionBlock.VersionInfo;

import java.io.File;

/**
 * The confirm dialogs of restore and update. Types: 4 user restore (UserBack), 6 factory reset
 * (SystemBack), 7 no network, 8 download the chosen version, 9 install the downloaded package.
 * UserBack and SystemBack post 5 (cancel) or 12 (reset started): both close the dialog.
 */
public class SystemUpdateDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = UpdateUtil.DBG;
	public static final int USER_RESTORE = 4;
	public static final int FACTORY_RESET = 6;
	public static final int NO_NETWORK = 7;
	public static final int DOWNLOAD = 8;
	public static final int INSTALL = 9;

	private Context mContext;
	private int mType;
	private VersionInfo mVersionInfo;
	private ProgressBar mProgress;
	private TextView mProgressText;

	/**
	 * Built with no Looper argument, so it delivers on the thread that creates the dialog. Any
	 * message other than the three NetUpdate ones closes the dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NetUpdate.PROGRESS:
				// arg1 sets both the bar position and the text, so 37 shows as "37%".
				mProgress.setProgress(msg.arg1);
				mProgressText.setText(msg.arg1 + "%");
				break;
			case NetUpdate.SUCCESS:
				setContent(INSTALL);
				break;
			case NetUpdate.FAILED:
				showMessage(R.string.net_update_failed_text, false);
				break;
			default:
				dismiss();
				break;
			}
		}
	};

	public SystemUpdateDialog(Context context, int type, Handler host, String path) {
		this(context, type, host, null, path);
	}

	public SystemUpdateDialog(Context context, int type, Handler host, VersionInfo versionInfo, String path) {
		super(context, R.style.customSettingDialogStyle);
		mContext = context;
		mVersionInfo = versionInfo;
		// The type is applied through setContent, so the handler can later switch this same dialog
		// to INSTALL without a new window.
		setContent(type);
	}

	private void setContent(int type) {
		mType = type;
		switch (type) {
		case USER_RESTORE:
			setContentView(new UserBack(mContext, mHandler));
			break;
		case FACTORY_RESET:
			setContentView(new SystemBack(mContext, mHandler));
			break;
		case NO_NETWORK:
			showMessage(R.string.network_is_not_ready, false);
			break;
		case DOWNLOAD:
			showMessage(R.string.download_package, true);
			break;
		case INSTALL:
			setContentView(R.layout.net_update_success);
			((TextView) findViewById(R.id.net_update_success_tex)).setText(R.string.net_update_success_text);
			listen(R.id.update_ok_btn);
			listen(R.id.update_cancel_btn);
			break;
		}
	}

	private void showMessage(int message, boolean cancelable) {
		setContentView(R.layout.net_dialog);
		((TextView) findViewById(R.id.dialog_message)).setText(message);
		listen(R.id.net_ok);
		// The Cancel button is shown only when cancelable is true, which here is only the download
		// question.
		listen(R.id.net_cancel).setVisibility(cancelable ? View.VISIBLE : View.GONE);
	}

	private Button listen(int id) {
		Button button = (Button) findViewById(id);
		button.setOnClickListener(this);
		return button;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// mProgress is null only until the first download starts. A FAILED message brings back the
		// net_dialog layout with mType still DOWNLOAD, so this check makes its OK close the dialog
		// rather than start a second download.
		if (id == R.id.net_ok && mType == DOWNLOAD && mProgress == null) {
			setContentView(R.layout.net_update);
			mProgress = (ProgressBar) findViewById(R.id.net_update_seekbar);
			mProgressText = (TextView) findViewById(R.id.net_update_text);
			listen(R.id.net_update_cancel_btn);
			NetUpdate.download(mContext, mVersionInfo, mHandler);
		} else if (id == R.id.update_ok_btn) {
			// The package is read from the directory and file name that UpdateUtil gives for the
			// network update.
			File file = new File(UpdateUtil.NET_UPDATE_DIR, UpdateUtil.getNetUpdateFileName());
			try {
				// installPackage reboots into recovery to apply the package. Any exception is
				// logged and the failure screen is shown, and its OK then falls through to
				// dismiss.
				RecoverySystem.installPackage(mContext, file);
			} catch (Exception e) {
				Log.e(TAG, "install " + file, e);
				showMessage(R.string.net_update_failed_text, false);
			}
		} else {
			dismiss();
		}
	}

	@Override
	public void dismiss() {
		// Every close, whether by button, by handler message or by the system, passes through
		// here, so NetUpdate.cancel runs before the window goes.
		NetUpdate.cancel();
		super.dismiss();
	}
}
