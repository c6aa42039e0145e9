/*
 * Carries out actions on an installed app: stopping it, clearing its default launch settings,
 * clearing its user data and uninstalling it. The dialog methods inflate a layout, show the
 * dialog, then bind the view and size the window. clearData either opens the app's own storage
 * screen or asks for confirmation before passing the package to the system ActivityManager. A
 * single ClearUserDataObserver is created on the first clear and reused afterwards, so later calls
 * keep reporting to the first Handler passed in.
 */
package com.ralmeren.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ralmeren.R;
import com.ralmeren.util.ClearUserDataObserver;

public class AppControl
{
    public static final String TAG = AppControl.class.getName();

    /**
     * Created lazily by clearAppUserData and bound to the Handler of that first call.
     */
    private ClearUserDataObserver mClearUserDataObserver;

    public void stopRunningApp(Context context, String pckName)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.app_stop_running, null);
        // The dialog is shown before its view is bound, and the 680 by 250 window size is applied
        // last.
        AppStopRunDialog appStopRunDeleteDialog = new AppStopRunDialog(context);
        appStopRunDeleteDialog.show();
        appStopRunDeleteDialog.bindView(dialogView, pckName);
        Log.v(TAG, "*********************show stopRunningApp dialog*******************");
        appStopRunDeleteDialog.getWindow().setLayout(680, 250);
    }

    public void clearDefault(Context context, String packageName)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.app_clear_setting, null);
        AppClearSettingDialog appClearDfDialog = new AppClearSettingDialog(context);
        appClearDfDialog.show();
        appClearDfDialog.bindView(dialogView, packageName);
        Log.v(TAG, "*********************show clearDefault dialog*******************");
        appClearDfDialog.getWindow().setLayout(680, 250);
    }

    /**
     * 清除用户数据
     * 
     * @param context
     * @param appInfo
     * @param handler
     */
    public void clearData(final Context context, final ApplicationInfo appInfo,
            final Handler handler)
    {
        // An app that declares its own manage-space activity gets that screen instead of the
        // confirmation dialog; during a monkey test run nothing is launched.
        if (appInfo != null && appInfo.manageSpaceActivityName != null)
        {
            if (!ActivityManager.isUserAMonkey())
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // With a request code of -1 no result is delivered back; the cast on the next line
                // means context must be an Activity on this path.
                intent.setClassName(appInfo.packageName, appInfo.manageSpaceActivityName);
                ((Activity) context).startActivityForResult(intent, -1);
            }
        }
        else
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.app_clear_app_data, null);
            // The buttons are looked up in dialogView directly, so their listeners take effect
            // once the view is set as the content below.
            final AppDeleUserDataDialog dialog = new AppDeleUserDataDialog(context);
            dialog.show();
            Button comfirmButton = (Button) dialogView.findViewById(R.id.ok);
            comfirmButton.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    clearAppUserData(context, handler, appInfo.packageName);
                    dialog.dismiss();
                }
            });
            Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);
            cancelButton.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });

            Log.v(TAG, "show dialog===");
            dialog.setContentView(dialogView);

            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    /**
     * 卸载应用程序
     * 
     * @param context
     * @param resolveInfo
     */
    public void unLoad(Context context, ResolveInfo resolveInfo)
    {
        ApplicationInfo appInfo = resolveInfo.activityInfo.applicationInfo;
        // System apps get only a toast. Other apps go to the platform uninstall screen through
        // ACTION_DELETE with a package: URI, for example package:com.ralmeren.
        if (filterApp(appInfo))
        {
            showToast(context, R.string.no_del_sys_app);
        } else
        {

            String strUri = "package:" + appInfo.packageName;
            Uri packageURI = Uri.parse(strUri);
            // 将包名字符串封装到uri实例中
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DELETE);
            intent.setData(packageURI);
            context.startActivity(intent);
            Log.i(TAG, "启动系统的卸载程序");
        }
    }

    /**
     * 清除应用程序用户数据
     * 
     * @param context
     * @param handler
     * @param pkgname
     */
    public void clearAppUserData(Context context, Handler handler, String pkgname)
    {
        if (mClearUserDataObserver == null)
        {
            mClearUserDataObserver = new ClearUserDataObserver(handler);
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The outcome of the clear is delivered to mClearUserDataObserver, which was built with
        // the stored Handler.
        am.clearApplicationUserData(pkgname, mClearUserDataObserver);
    }

    /**
     * 是否是系统程序
     * 
     * @param info
     * @return
     */
    public boolean filterApp(ApplicationInfo info)
    {
        // Tests only the FLAG_SYSTEM bit; any app with that bit set counts as a system app here.
        if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
        {
            return true;
        }
        return false;
    }

    /**
     * 处理内容显示
     * 
     * @param content
     */
    public void showToast(Context context, Object content)
    {
        // A null context or null content shows nothing.
        if (context != null && content != null)
        {
            // An Integer is treated as a string resource id, such as R.string.no_del_sys_app; any
            // other content must be a String, because of the cast below.
            if (content instanceof Integer)
            {
                int id = (Integer) content;
                Toast
                        .makeText(context, context.getResources().getString(id), Toast.LENGTH_SHORT)
                        .show();
            }
            else
            {
                Toast.makeText(context, (String) content, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
