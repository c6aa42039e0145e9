/*
 * Singleton with two memory helpers over ActivityManager: one kills the background processes of
 * other packages, the other reports total RAM.
 */
package com.ralmeren.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class MemoryTool {
    private static final String TAG = "MemoryTool";
    private static MemoryTool mInstance;

    public static synchronized MemoryTool getIntance() {
        if (mInstance == null) {
            mInstance = new MemoryTool();
        }
        return mInstance;
    }

    /**
     * Kills the background processes of the running apps other than this one, to free memory when
     * the launcher comes back.
     */
    public void killBackgroundProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        if (procs == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo proc : procs) {
            // A larger importance means less important, so this keeps only processes ranked below
            // services, such as cached ones. Foreground and service processes are left alone.
            if (proc.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                    && proc.pkgList != null) {
                for (String pkg : proc.pkgList) {
                    // The launcher's own package is skipped even when it appears in the package
                    // list of a shared process.
                    if (!pkg.equals(context.getPackageName())) {
                        Log.d(TAG, "kill background process of " + pkg);
                        am.killBackgroundProcesses(pkg);
                    }
                }
            }
        }
    }

    /** Total memory in MB. */
    public long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // totalMem is in bytes, and two divisions by 1024 give whole MB: for example, 2147483648
        // bytes gives 2048.
        return info.totalMem / 1024 / 1024;
    }
}
