/*
 * Finds an update package on removable storage when the panel is built, then either offers to
 * install it through recovery or says there is none. The constructor does all the work: it scans
 * every storage volume, keeps the last removable one that holds the file, and inflates one of two
 * layouts into itself. onClick then either hands the package to RecoverySystem or steps back.
 * mPackage is therefore set only when the layout with the ok button is shown.
 */
package com.ralmeren.logic.model;

import android.content.Context;
import android.os.RecoverySystem;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmeren.R;
import com.ralmeren.view.setting.NetSetting;
import com.ralmeren.view.setting.upgrade.UpdateUtil;

import java.io.File;

/**
 * Local update panel: looks for the board's package (UpdateUtil.getNetUpdateFileName()) at the
 * top of each removable storage. Found: local_update offers to install it; none: local_update_none.
 */
public class SystemLocalUpdateLogic extends LinearLayout implements View.OnClickListener {
	private static final String TAG = "SystemLocalUpdateLogic";
	private Context mContext;
	private File mPackage;

	public SystemLocalUpdateLogic(Context context) {
		super(context);
		mContext = context;
		StorageManager storage = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		for (StorageVolume volume : storage.getStorageVolumes()) {
			File file = new File(String.valueOf(volume.getDirectory()), UpdateUtil.getNetUpdateFileName());
			if (volume.isRemovable() && file.isFile()) {
				// Later volumes overwrite earlier ones, so with two matching sticks the last one
				// listed is offered. A non-removable volume holding the file is skipped.
				mPackage = file;
			}
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		if (mPackage == null) {
			inflater.inflate(R.layout.local_update_none, this);
			findViewById(R.id.no_update_btn).setOnClickListener(this);
			findViewById(R.id.no_update_btn).requestFocus();
			return;
		}
		inflater.inflate(R.layout.local_update, this);
		((TextView) findViewById(R.id.update_title_text)).setText(mPackage.getPath());
		findViewById(R.id.update_ok_btn).setOnClickListener(this);
		findViewById(R.id.update_cancel_btn).setOnClickListener(this);
		findViewById(R.id.update_ok_btn).requestFocus();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.update_ok_btn) {
			try {
				// installPackage reboots into recovery on success. A failure, such as an
				// unreadable file, is only logged and the panel stays up.
				RecoverySystem.installPackage(mContext, mPackage);
			} catch (Exception e) {
				Log.e(TAG, "install " + mPackage, e);
			}
			return;
		}
		// Cancel and "no update" act as BACK: SettingDialog returns to the update panel.
		NetSetting.back(v);
	}
}
