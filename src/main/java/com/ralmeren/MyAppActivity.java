/*
 * Shows every app from Util.getAllApps in a grid and hands the same list object to MyApplication.
 * A click starts the app in a new task. A long click opens the management dialog, which delegates
 * to AppControl; results of clearing data come back as toasts through mHandler. A package-removed
 * receiver, registered in onCreate and unregistered in onDestroy, passes the matching entry to
 * Util.syncApps and refreshes the grid.
 */
package com.ralmeren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmeren.util.Util;
import com.ralmeren.view.AppControl;
import com.ralmeren.view.utils.CommonAdapter;
import com.ralmeren.view.utils.ViewHolder;

import java.util.List;

/**
 * All apps: a click starts the app, a long click offers uninstall, clear data, clear defaults and
 * force stop (R.array.app_management, in that order).
 */
public class MyAppActivity extends Activity {
    private static final String TAG = "MyAppActivity";

    private List<ResolveInfo> mApps;
    private CommonAdapter<ResolveInfo> mAdapter;
    private AppControl mAppControl = new AppControl();

    /** Results of clearing an app's data: 1 done, 2 failed (ClearUserDataObserver). */
    private Handler mHandler = new Handler() {
        // Any message other than 1 shows the failure toast, not only 2.
        public void handleMessage(Message msg) {
            Util.showToast(MyAppActivity.this, msg.what == 1 ? R.string.clear_data_suc : R.string.clear_data_fail);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_app_main);
        // Final so that the adapter's convert can load icons and labels through it.
        final PackageManager pm = getPackageManager();
        mApps = Util.getAllApps(this);
        ((MyApplication) getApplication()).setResolveInfos(mApps);
        // Built on mApps itself, so grid positions and mApps indexes always match, and
        // notifyDataSetChanged shows changes made to that list.
        mAdapter = new CommonAdapter<ResolveInfo>(this, mApps, R.layout.app_grid_item) {
            @Override
            public void convert(ViewHolder helper, ResolveInfo item) {
                ((ImageView) helper.getView(R.id.my_grid_img)).setImageDrawable(item.loadIcon(pm));
                ((TextView) helper.getView(R.id.my_grid_txt)).setText(item.loadLabel(pm));
            }
        };
        GridView grid = (GridView) findViewById(R.id.main_GV);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mApps directly; this is correct because the adapter shows
                // the same list.
                ResolveInfo info = mApps.get(position);
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                // Needed because the component belongs to another package; NEW_TASK starts it in
                // its own task instead of this activity's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showManageDialog(mApps.get(position));
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });

        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // PACKAGE_REMOVED intents carry a package: URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        registerReceiver(mPackageReceiver, filter);
    }

    private void showManageDialog(final ResolveInfo info) {
        final String pkg = info.activityInfo.packageName;
        new AlertDialog.Builder(this)
                .setTitle(info.loadLabel(getPackageManager()))
                .setItems(R.array.app_management, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(TAG, "manage " + pkg + ": " + which);
                        // which follows the order of R.array.app_management, and any index above 2
                        // falls through to force stop.
                        if (which == 0) {
                            mAppControl.unLoad(MyAppActivity.this, info);
                        } else if (which == 1) {
                            // mHandler is passed in so the outcome arrives as a toast on this
                            // activity's thread.
                            mAppControl.clearData(MyAppActivity.this, info.activityInfo.applicationInfo, mHandler);
                        } else if (which == 2) {
                            mAppControl.clearDefault(MyAppActivity.this, pkg);
                        } else {
                            mAppControl.stopRunningApp(MyAppActivity.this, pkg);
                        }
                    }
                }).show();
    }

    /** Drops an uninstalled app from the list. */
    private BroadcastReceiver mPackageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The scheme-specific part of a package: URI is the package name, that is, the text
            // after "package:".
            String pkg = intent.getData().getSchemeSpecificPart();
            for (ResolveInfo info : mApps) {
                if (info.activityInfo.packageName.equals(pkg)) {
                    // Only the first entry of the package is handled; break stops the walk over
                    // mApps once Util.syncApps has acted on it.
                    Util.syncApps(MyAppActivity.this, info);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call in onCreate; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(mPackageReceiver);
        super.onDestroy();
    }
}
