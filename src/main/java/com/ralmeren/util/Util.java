/*
 * Gathers static helpers for listing launchable apps, removing, force-stopping and clearing data
 * of packages, sending play and stop broadcasts to the package named in PackageDTV, and storing
 * source, backlight and other display values in a content provider. The app list is built by
 * getAllApps, which queries launcher activities, drops any package that is a key in the map from
 * filterAppParse, and sorts by label. Provider setters write one value and then run the shell
 * command sync; provider getters read the first row and return -1 when there is none. setRTCTime
 * and setSystemTimeByRtc copy the clock between the system and an RTC reached through CusExImpl,
 * using the same year and month encoding in both directions. The id-based provider helpers all
 * share one static selection clause and argument array.
 */
package com.ralmeren.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.hardware.usb.IUsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.os.UserHandle;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import com.hisilicon.android.tvapi.impl.CusExImpl;
import com.hisilicon.android.tvapi.vo.CusRtcTime;
import com.ralmeren.MyApplication;
import com.ralmeren.R;
import com.ralmeren.xmlconfig.Source;
import com.ralmeren.xmlconfig.ThirdAppItem;
import com.ralmeren.xmlconfig.UiConfigXmlParse;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * All members are static except isNetworkAvilable, which needs a Util instance.
 */
public class Util {
    private static final String TAG = "Util";
    public static final int ALL_APP = 0;
    public static final int CLEAR_USER_DATA = 1;
    public static final int NOT_CLEAR_USER_DATA = 2;
    /**
     * Holds the observer from the latest clearAppUserData call; each call replaces it, so only the
     * newest one stays referenced here.
     */
    private static ClearUserDataObserver mClearUserDataObserver;

    public static final boolean CLOSE_SYNC_DATA = false;

    /**
     * Read and written only through the synchronized getter and setter, which lock on the Util
     * class, so threads see one consistent value.
     */
    private static int mKeyNum = 0;
    public static int CUS_DIALOG_WIDTH = 570;
    public static int CUS_DIALOG_HEIGHT = 284;

    /**
     * Assigned from the context's application object on every syncApps call; the cast requires the
     * application class to be MyApplication.
     */
    private static MyApplication myApplication;
    /**
     * Target of the player broadcasts; setPackage limits delivery to receivers in this package.
     */
    private static final String PackageDTV = "com.hisilicon.dtv";

    public synchronized static int getmKeyNum() {
        return Util.mKeyNum;
    }

    public synchronized static void setmKeyNum(int mKeyNum) {
        Util.mKeyNum = mKeyNum;
    }
    /**
     * Returns null for a null context. Otherwise it queries every activity that handles MAIN with
     * the LAUNCHER category, drops those whose package is a key in the filter map, and sorts the
     * rest by label.
     */
    public static List<ResolveInfo> getAllApps(Context context){
        List<ResolveInfo> tempAppList = null;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            tempAppList = packageManager.queryIntentActivities(mainIntent, 0);
            HashMap<String , Boolean > map = filterAppParse(context);
            // Removes in place: i only advances when the entry stays, because a removal shifts the
            // next entry into slot i. Example: for [A, B, C] with B filtered, i stays 1 after B
            // goes, and C is then checked at index 1.
            for (int i = 0 ; tempAppList != null && i < tempAppList.size() ;){
                ResolveInfo info = tempAppList.get(i);
                String pkg = info.activityInfo.packageName;
                // Only presence in the map matters; every stored value is true.
                if (map.get(pkg) != null)
                    tempAppList.remove(i);
                else
                    i++;
            }
            // The comparator loads each app's label through the package manager, so sorting costs
            // one label lookup per comparison side.
            Collections.sort(tempAppList, new ResolveInfo.DisplayNameComparator(packageManager));
        }
        return tempAppList ;
    }

    /**
     * Builds the set of package names to hide from the app list, from the raw XML resource
     * filter_apps plus the third-party apps configured for the home screen. Each Application
     * element with children contributes the trimmed text of its PackageName child.
     */
    private static HashMap<String,Boolean> filterAppParse(Context context){
        HashMap<String,Boolean> filterList = new HashMap<String,Boolean>();
        if(context!=null){
            InputStream fis = context.getResources().openRawResource(R.raw.filter_apps);
            if(fis!=null){
                DocumentBuilderFactory xmlparser = DocumentBuilderFactory.newInstance();
                Document doc = null;
                try {
                    DocumentBuilder xmlDOC = xmlparser.newDocumentBuilder();
                    // Any parse failure leaves doc null; the exception is only printed.
                    doc = xmlDOC.parse(fis);
                }
                catch (ParserConfigurationException e) {
                    e.printStackTrace();
                }
                catch (SAXException e) {
                    e.printStackTrace();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // On parse failure the method returns here, so the third-party package names below
                // are not added either and the result is empty.
                if(doc==null)
                    return filterList;
                NodeList listItem = doc.getElementsByTagName("Application");
                for(int i = 0 ; i < listItem.getLength();i++ ){
                    if(listItem.item(i).hasChildNodes()){
                        NodeList list = listItem.item(i).getChildNodes();
                        String nodeName = "";
                        String nodeText = "";
                        String name = "";
                        // If an Application element has several PackageName children the last one
                        // wins; if it has none, name keeps its initial value and that is what gets
                        // stored.
                        for(int j = 0 ; j < list.getLength() ; j++){
                            nodeName = list.item(j).getNodeName();
                            nodeText = list.item(j).getTextContent();
                            if(nodeName.equalsIgnoreCase("PackageName")){
                                name = nodeText;
                            }
                        }
                        filterList.put(name.trim(), true);
                    }

                }
            }
        }

        // add third app package names
        ArrayList<ThirdAppItem> thirdAppList = UiConfigXmlParse.getHomeThirdAppList();
        // Names from the UI config are stored as given, without the trim applied to names from the
        // XML resource.
        if(thirdAppList != null && thirdAppList.size()>0) {
        for(int j = 0;j<thirdAppList.size();j++){
        filterList.put(thirdAppList.get(j).getPkgname(), true);
        }
        }
        return filterList;
    }

    /**
     * Compares only the language code of the default locale, so both zh-CN and zh-TW count as
     * Chinese.
     */
    public static boolean isInChinese(){
        boolean isChinese = false;
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if("zh".equals(language)){
            isChinese=true;
        }
        return isChinese;
    }

    /**
     * An Integer is treated as a string resource id and resolved; any other object is cast to
     * String, so callers must pass one of those two types or the cast throws. A null context or
     * null obj shows nothing.
     */
    static public void showToast(Context context, Object obj) {
        if (context != null && obj != null) {
            if (obj instanceof Integer) {
                int resId = ((Integer) obj).intValue();
                Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, (String)obj, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     *  check the network status
     * @param ctx
     * @return boolean whether the network is connected
     */
    public boolean isNetworkAvilable(Context ctx) {
        ConnectivityManager conMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr == null) {
            return false;
        }
        NetworkInfo[] allNetInfos = conMgr.getAllNetworkInfo();
        if (allNetInfos == null) {
            return false;
        }
        int count = allNetInfos.length;
        for (int i = 0; i < count; i++) {
            if (allNetInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for apps carrying FLAG_SYSTEM; unLoad uses it to refuse uninstalling and
     * ForceQuit to pick which apps may be stopped.
     */
    public static boolean filterApp(ApplicationInfo info){
        if((info.flags&ApplicationInfo.FLAG_SYSTEM)!=0)
            return true ;
        else
            return false ;
    }

    /**
     * System apps only get a toast; any other app opens the platform uninstall screen through
     * ACTION_DELETE with a package URI, for example package:com.example.notes.
     */
    public static void unLoad(Context context ,ResolveInfo info){
        ApplicationInfo appInfo = info.activityInfo.applicationInfo;
        if(filterApp(appInfo)){
            showToast(context, R.string.no_del_sys_app);
        }else{
            String strUri = "package:" +  appInfo.packageName;
            Uri uri = Uri.parse(strUri);
            Intent deleteIntent = new Intent();
            deleteIntent.setAction(Intent.ACTION_DELETE);
            deleteIntent.setData(uri);
            context.startActivity(deleteIntent);
        }
    }

    /**
     * Removes the first entry equal to info from the application's cached ResolveInfo list and
     * stores the list back; the loop breaks at once so only one match is removed. If nothing
     * matches, the list is stored back unchanged.
     */
    public static void syncApps(Context context ,ResolveInfo info){
        myApplication = (MyApplication) context.getApplicationContext();
        List<ResolveInfo> list =  myApplication.getResolveInfos();
        for (int i = 0 ;i < list.size() ; i++){
            if( list.get(i).equals(info) ){
                list.remove(info);
                Log.d("debug","package === ( " + info + " ) has removed");
                break ;
            }
        }
        myApplication.setResolveInfos(list);
    }

    /**
     * Returns the builder rather than a dialog so the caller can add buttons before showing it. A
     * null icon and a null or empty title or message are simply not set.
     */
    public static AlertDialog.Builder createWarnDialog(Context context, String title, String message,
            Drawable icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (icon != null) {
            builder.setIcon(icon);
        }

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        return builder;
    }

    /**
     * Asks the player package to release its player. The broadcast goes to all users, which
     * requires a caller holding the cross-user permission.
     */
    public static void notifyDTVStopPlay(Context context) {
        Log.d("SourceDbg", "notifyDTVStopPlay==>");
        Intent intent = new Intent();
        intent.setAction("com.hisilicon.dtv.releaseDTVPlayer");
        intent.setPackage(PackageDTV);
        context.sendBroadcastAsUser(intent,UserHandle.ALL);
    }

    /**
     * Picks the full-window or small-window action from isFullScreen; delivery is limited to the
     * same package and users as notifyDTVStopPlay.
     */
    public static void notifyDTVStartPlay(Context context, boolean isFullScreen) {
        Log.d("SourceDbg", "notifyDTVStartPlay==>isFullScreen:" + isFullScreen);
        Intent intent = new Intent();
        if (isFullScreen) {
            intent.setAction("com.hisilicon.dtv.fullWindowRect");
        } else {
            intent.setAction("com.hisilicon.dtv.smallWindowPlay");
        }
        intent.setPackage(PackageDTV);
        context.sendBroadcastAsUser(intent,UserHandle.ALL);
    }

    /**
     * Walks running processes and treats each process name as a package name; a process whose name
     * is not a package throws NameNotFoundException, which is printed and skipped. Only a system
     * app whose name equals mProcessName gets the confirmation dialog from forceStopPackage;
     * nothing happens for other apps or when no such process is running.
     */
    public static void ForceQuit(Context context, String mProcessName) {
        PackageManager mPm = context.getPackageManager();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcess = mActivityManager.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = appProcess.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo rp = i.next();
            String pckName = rp.processName;
            try {
                PackageInfo pi = mPm.getPackageInfo(pckName, 0);
                ApplicationInfo ai = pi.applicationInfo;
                if (mProcessName.equals(pckName) && filterApp(ai)) {
                    forceStopPackage(context, pckName);
                }
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a confirmation dialog, and the package is stopped only when the user presses OK. The
     * stop uses ActivityManager.forceStopPackage, a hidden system API needing the force-stop
     * permission, called once directly and once through reflection, with reflection errors only
     * printed.
     */
    public static void forceStopPackage(final Context context ,final String pckName ) {
        new AlertDialog.Builder(context)
                .setTitle(context.getText(R.string.force_stop_package))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                ActivityManager am = (ActivityManager) context
                                        .getSystemService(Context.ACTIVITY_SERVICE);
                                am.forceStopPackage(pckName);
                                try {
                                    Method forceStopPackage = Class.forName(
                                            "android.app.ActivityManager").getMethod(
                                            "forceStopPackage", String.class);
                                    forceStopPackage.invoke(am, pckName);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setNegativeButton(R.string.cancel, null).create().show();
    }

    /**
     * If the app declares a manage-space activity, that activity is opened instead of wiping data,
     * except under monkey testing where nothing happens; context must be an Activity for this
     * branch. Otherwise a confirmation dialog leads to clearAppUserData with the given handler.
     */
    public static void clearData(final Context context, final ApplicationInfo info, final Handler handler) {
        if (info != null && info.manageSpaceActivityName != null) {
            if (!ActivityManager.isUserAMonkey()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The launch uses request code -1; a negative request code means no result is
                // delivered back, so it acts like a plain start.
                intent.setClassName(info.packageName, info.manageSpaceActivityName);
                ((Activity) context).startActivityForResult(intent, -1);
            }
        } else {
            new AlertDialog.Builder(context)
                    .setTitle(context.getText(R.string.clear_data_dlg_title))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(context.getText(R.string.clear_data_dlg_text))
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    clearAppUserData(context, handler, info.packageName);
                                }
                            }).setNegativeButton(R.string.cancel, null).create().show();
        }
    }

    /**
     * Each call takes a new observer, so the result goes to the handler passed with it. context
     * must be an Activity because of the cast below.
     */
    public static void clearAppUserData(Context context, Handler handler, String mPackageName) {
        // The observer goes into the static field before the request, which also keeps it
        // referenced until the next call.
        mClearUserDataObserver = new ClearUserDataObserver(handler);

        ActivityManager am = (ActivityManager) ((Activity)context).getSystemService(
                Context.ACTIVITY_SERVICE);

        // Clearing runs asynchronously in the system and completion is reported to the observer
        // built around handler. The caller needs the permission to clear other apps' data.
        am.clearApplicationUserData(mPackageName, mClearUserDataObserver);
    }

    /**
     * After the user confirms, removes the package's preferred-activity defaults and then its USB
     * device defaults for the current user; a RemoteException from the USB service is only
     * printed.
     */
    public static void clearDefault(final Context context, final String packageName) {
        new AlertDialog.Builder(context)
        .setTitle(context.getText(R.string.clear_default))
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        PackageManager packageManager = context.getPackageManager(); 
                        packageManager.clearPackagePreferredActivities(packageName);
                        try{
                            IBinder b = ServiceManager.getService(Context.USB_SERVICE);
                            IUsbManager mUsbManager = IUsbManager.Stub.asInterface(b);
                            mUsbManager.clearDefaults(packageName, UserHandle.myUserId()); 
                        }catch(RemoteException e)
                        {
                        	e.printStackTrace();
                        }
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
    }

    /**
     * Starts the command and returns at once without waiting for it or reading its output, so
     * callers cannot assume it has finished; start failures are only printed.
     */
    public static void runSystemCmd(String cmd) {
        try {
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(cmd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Source and boot source are written together in one insert, so the current boot source is
     * read first and written back alongside the new sourceidx; with no row yet, -1 is written as
     * bootsource. The sync command then asks the system to flush file buffers.
     */
    public static void setCurSourceToContentProvider(Context mContext, int sourceidx) {
        int bsrcidx = getCurBootSourceFromContentProvider(mContext);
        ContentResolver cr = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("sourceidx", sourceidx);
        values.put("bootsource", bsrcidx);
        cr.insert(XBHContentProviderInfo.CONTENT_URI, values);
        runSystemCmd("sync");
    }

    /**
     * Reads sourceidx from the first row, or returns -1 when the provider has no rows; the cursor
     * is closed on both paths.
     */
    public static int getCurSourceFromContentProvider(Context mContext) {
        ContentResolver cr = mContext.getContentResolver();
        Cursor cur = cr.query(XBHContentProviderInfo.CONTENT_URI, null, null, null, null);
        int sourceidx;
        if (!cur.moveToFirst()) {
            cur.close();
            sourceidx = -1;
        } else {
            sourceidx = cur.getInt(cur.getColumnIndex("sourceidx"));
            cur.close();
        }
        return sourceidx;
    }

    /**
     * Shared by the id-based helpers below: a null projection returns all columns, the selection
     * matches on _id, and mSelectionArgs supplies its single argument. They are static and
     * mutable, so a change affects every helper that uses them.
     */
    static String[] mProjection = null;
    static String mSelectionClause = BaseColumns._ID + "=?";
    static String[] mSelectionArgs = { "" };

    /**
     * Returns the URI of the inserted row as reported by the provider.
     */
    static public Uri insertDataToContentProvider(Context context ,Uri uri,ContentValues contentValues)
    {
        ContentResolver resolver = context.getContentResolver();
        return resolver.insert(uri, contentValues);
    }

    /**
     * Deletes the rows of uri that match the shared _id selection and returns the count the
     * provider reports.
     */
    static public int deleteDataFromContentProvider(Context context,Uri uri)
    {
        ContentResolver resolver = context.getContentResolver();
        return  resolver.delete(uri, mSelectionClause, mSelectionArgs);
    }

    /**
     * Runs the shared _id query, logs each row's _id and value, and returns the row count, or -1
     * when the provider returns no cursor.
     */
    static public int queryAllDataFromContentProvider(Context context,Uri uri)
    {
        int value;
        int id;
        int count = -1;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, mProjection, mSelectionClause, mSelectionArgs, null);
        if(cursor != null){
            count = cursor.getCount();
            while(cursor.moveToNext()){
                id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                value = cursor.getInt(cursor.getColumnIndex("value"));
                Log.i(TAG,"xxxxxxxxxxxxxxxxxxx id = "+id+" value = "+value);
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Returns the value column, or -1 when checkRowsExsit is false or no row comes back. It
     * queries twice, once to check and once to read, and with several rows the last row's value is
     * returned.
     */
    static public int queryDataFromContentProvider(Context context,Uri uri)
    {
        int value;
        int id;
        int retValue = -1;
        boolean isExsit = checkRowsExsit(context,uri);
        if(isExsit){
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(uri, mProjection, mSelectionClause, mSelectionArgs, null);
            if(cursor != null){
                while(cursor.moveToNext()){
                    id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                    value = cursor.getInt(cursor.getColumnIndex("value"));
                    retValue = value;
                }
                cursor.close();
            }
        }else {
            Log.i("","xxxxxxxxxxxxxxxxxxx getDataFromContentProvider data don't exsit ");
        }
        return  retValue;
    }

    /**
     * Updates the rows matching the shared _id selection and returns the count the provider
     * reports as changed.
     */
    static public int updateDataToContentProvider(Context context,Uri uri,ContentValues contentValues)
    {
        ContentResolver resolver = context.getContentResolver();
        return resolver.update(uri, contentValues, mSelectionClause, mSelectionArgs);
    }

    /**
     * Runs the shared query and compares the _id of the last row read with the last path segment
     * of uri. Example: a URI ending in /3 and a last row with _id 3 gives true; with no rows id
     * stays -1, so it is true only for a segment of -1. A null cursor gives false.
     */
    static public boolean checkRowsExsit(Context context,Uri uri)
    {
        boolean isExsit = false ;
        int value;
        int id = -1;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, mProjection, mSelectionClause, mSelectionArgs, null);
        if(cursor != null){
            while(cursor.moveToNext()){
                id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                value = cursor.getInt(cursor.getColumnIndex("value"));
            }
            cursor.close();
            isExsit = uri.getLastPathSegment().equals(String.valueOf(id));
        }
        return isExsit;
    }

    /**
     * Reads through queryDataFromContentProvider, so -1 means no matching row.
     */
    static public int getHomePageSourceIndex(Context context,Uri uri)
    {

        return queryDataFromContentProvider(context,uri);
    }
    /**
     * Writes through updateDataToContentProvider and returns the updated row count.
     */
    static public int setHomePageSourceIndex(Context context,Uri uri,ContentValues contentValues)
    {
        return updateDataToContentProvider(context, uri, contentValues);
    }

    /**
     * Mirror of setCurSourceToContentProvider: keeps the current sourceidx, or -1 if there is
     * none, and writes the new bootsource.
     */
    public static void setCurSourceToBootSource(Context mContext, int bootsource) {
        int idx = getCurSourceFromContentProvider(mContext);
        ContentResolver cr = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("sourceidx", idx);
        values.put("bootsource", bootsource);
        cr.insert(XBHContentProviderInfo.CONTENT_URI, values);
        runSystemCmd("sync");
    }

    /**
     * Reads bootsource from the first row, or returns -1 when the provider has no rows.
     */
    public static int getCurBootSourceFromContentProvider(Context mContext) {
        ContentResolver cr = mContext.getContentResolver();
        Cursor cur = cr.query(XBHContentProviderInfo.CONTENT_URI,
                              null, null,
                              null, null);
        int bootsource;
        if (!cur.moveToFirst()) {
            cur.close();
            bootsource = -1;
        } else {
            bootsource = cur.getInt(cur.getColumnIndex("bootsource"));
            cur.close();
        }
        return bootsource;
    }

    /**
     * Each display setter updates one column through its own URI and then runs sync; each getter
     * reads that column from the first row of BL_ALL_URI, so setter and getter must agree on the
     * column names mode, cus_value, wb_value and nav_value.
     */
    public static void setBacklightMode(Context context, int mode) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("mode", mode);
        cr.update(XBHContentProviderInfo.BL_MODE_URI, values, null, null);
        runSystemCmd("sync");
    }

    /**
     * Returns -1 when BL_ALL_URI has no rows.
     */
    public static int getBacklightMode(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(XBHContentProviderInfo.BL_ALL_URI,
                              null, null,
                              null, null);
        int mode;
        if (!cur.moveToFirst()) {
            cur.close();
            mode = -1;
        } else {
            mode = cur.getInt(cur.getColumnIndex("mode"));
            cur.close();
        }
        return mode;
    }

    /**
     * Only cus_value is written; the other columns of the row keep their values.
     */
    public static void setBacklightCusValue(Context context, int value) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("cus_value", value);
        cr.update(XBHContentProviderInfo.BL_CUS_VALUE_URI, values, null, null);
        runSystemCmd("sync");
    }

    public static int getBacklightCusValue(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(XBHContentProviderInfo.BL_ALL_URI,
                              null, null,
                              null, null);
        int value;
        if (!cur.moveToFirst()) {
            cur.close();
            value = -1;
        } else {
            value = cur.getInt(cur.getColumnIndex("cus_value"));
            cur.close();
        }
        return value;
    }

    /**
     * Only wb_value is written, through its own URI, then sync runs.
     */
    public static void setWhiteBoardValue(Context context, int value) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("wb_value", value);
        cr.update(XBHContentProviderInfo.BL_WB_VALUE_URI, values, null, null);
        runSystemCmd("sync");
    }

    public static int getWhiteBoardValue(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(XBHContentProviderInfo.BL_ALL_URI,
                              null, null,
                              null, null);
        int value;
        if (!cur.moveToFirst()) {
            cur.close();
            value = -1;
        } else {
            value = cur.getInt(cur.getColumnIndex("wb_value"));
            cur.close();
        }
        return value;
    }

    /**
     * Only nav_value is written, through its own URI, then sync runs.
     */
    public static void setNavBarValue(Context context, int value) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("nav_value", value);
        cr.update(XBHContentProviderInfo.BL_NAV_VALUE_URI, values, null, null);
        runSystemCmd("sync");
    }

    public static int getNavBarValue(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(XBHContentProviderInfo.BL_ALL_URI,
                              null, null,
                              null, null);
        int value;
        if (!cur.moveToFirst()) {
            cur.close();
            value = -1;
        } else {
            value = cur.getInt(cur.getColumnIndex("nav_value"));
            cur.close();
        }
        return value;
    }

    /**
     * Copies the RTC into the system clock. The RTC holds the year as an offset from 1970 and a
     * 1-based month, so the month is lowered by one for Calendar. Example: RTC year 55 and month 3
     * give 2025 and Calendar month 2, which is March. Setting the clock needs system permission.
     */
    public static void setSystemTimeByRtc(Context context) {
            Calendar c = Calendar.getInstance();
            CusRtcTime cusRtcTime = new CusRtcTime();
            CusExImpl.getInstance().cus_get_hym8563_rtc_time(cusRtcTime);
            Time rtcTime = new Time();
            rtcTime.year = cusRtcTime.getRtcYear() + 1970;
            rtcTime.month = cusRtcTime.getRtcMonth();
            rtcTime.monthDay = cusRtcTime.getRtcDate();
            rtcTime.hour = cusRtcTime.getRtcHour();
            rtcTime.minute = cusRtcTime.getRtcMinute();
            rtcTime.second = cusRtcTime.getRtcSec();
            rtcTime.weekDay = cusRtcTime.getRtcWeek();

            // Calendar.set keeps the millisecond field from when the Calendar was created, and all
            // fields are read in the default time zone.
            c.set(rtcTime.year, rtcTime.month-1, rtcTime.monthDay, rtcTime.hour, rtcTime.minute,rtcTime.second);
            long nowTime = c.getTimeInMillis();
            SystemClock.setCurrentTimeMillis(nowTime);
    }

    public static void setRTCTime(Context context){
        CusRtcTime cusRtcTime = new CusRtcTime();
        // Uses the default time zone, the same one setSystemTimeByRtc uses when reading back, so
        // the RTC holds local time.
        Calendar calendar = Calendar.getInstance();
        // Inverse of setSystemTimeByRtc: the year is stored as an offset from 1970 and the month
        // is shifted to 1-based. Example: 2025 and Calendar.MARCH (2) are written as 55 and 3.
        // The weekday counts from Sunday = 0, as setSystemTimeByRtc reads it into Time.weekDay.
        cusRtcTime.setRtcYear(calendar.get(Calendar.YEAR) - 1970);
        cusRtcTime.setRtcMonth(calendar.get(Calendar.MONTH) + 1);
        cusRtcTime.setRtcDate(calendar.get(Calendar.DAY_OF_MONTH));
        cusRtcTime.setRtcHour(calendar.get(Calendar.HOUR_OF_DAY));
        cusRtcTime.setRtcMinute(calendar.get(Calendar.MINUTE));
        cusRtcTime.setRtcSec(calendar.get(Calendar.SECOND));
        cusRtcTime.setRtcWeek(calendar.get(Calendar.DAY_OF_WEEK) - 1);
        CusExImpl.getInstance().cus_set_hym8563_rtc_time(cusRtcTime);
    }

    /**
     * Sends a key press and release on a new thread because Instrumentation.sendKeyDownUpSync may
     * not run on the main thread and blocks until the events are handled. Injecting into other
     * apps needs the inject-events permission; any failure is only printed.
     */
    public static void onSendKey(final int key) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Asks for up to five running tasks; the first is the most recent, and its top activity's
     * class name is returned, or null when the list is empty.
     */
    public static String getTopActivity(Context context){
        ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasklist = mActivityManager.getRunningTasks(5);
        return tasklist.size() == 0 ? null : tasklist.get(0).topActivity.getClassName();
    }

  //for custom display
    public static boolean isCusName(int selIdx) {
        // Maps selIdx to a source name, for example 0 to ATV, 10 to HDMI1 and 15 to DP, then
        // checks whether that source's custom name differs from the literal text null. Every
        // source in the list is visited, so if several share the name the last one decides; an
        // unmapped selIdx or a source absent from the list gives false.
        boolean isCusName = false;
        ArrayList<Source> availableSourceList = UiConfigXmlParse.getSourceList();
        for(int i = 0 ; i < availableSourceList.size() ; i++){
            Source sourceNode = availableSourceList.get(i);
            String sourceName = sourceNode.getName();
            String sourceCusName = sourceNode.getCusName();
            // selIdx is fixed for the call, so every pass takes the same case and only sources
            // with that case's name change the result.
            switch(selIdx){
            case 0:
                 if(sourceName.equals("ATV")){
                     // The custom name is compared with the four-letter text null, not the null
                     // reference, so sourceCusName must be a real string for every source that
                     // reaches this check.
                     if(sourceCusName.equals("null")){
                         isCusName = false;
                     }
                     else
                     {
                         isCusName = true;
                     }
                 }
                break;
                case 2:
                    if(sourceName.equals("DTV")){
                        if(sourceCusName.equals("null")){
                            isCusName = false;
                        }
                        else
                        {
                            isCusName = true;
                        }
                    }
                   break;
            case 3:
                if(sourceName.equals("AV")){
                    if(sourceCusName.equals("null")){
                        isCusName = false;
                    }else{
                        isCusName = true;
                    }
                }
                break;
            case 8:
                if(sourceName.equals("YPBPR")){
                    if(sourceCusName.equals("null")){
                        isCusName = false;
                    }else{
                        isCusName = true;
                    }
                }
                break;
            case 10:
                if(sourceName.equals("HDMI1")){
                    if(sourceCusName.equals("null")){
                        isCusName = false;
                    }else{
                        isCusName = true;
                    }
                }
                break;
           case 11:
                if(sourceName.equals("HDMI2")){
                    if(sourceCusName.equals("null")){
                        isCusName = false;
                    }else{
                        isCusName = true;
                    }
                }
               break;
            case 12:
                if(sourceName.equals("HDMI3")){
                    if(sourceCusName.equals("null")){
                        isCusName = false;
                    }else{
                        isCusName = true;
                    }
                }
               break;
            case 6:
                if(sourceName.equals("VGA1")){
                    if(sourceCusName.equals("null")){
                        isCusName = false;
                    }else{
                        isCusName = true;
                    }
                }
                break;
            case 7:
                if(sourceName.equals("VGA2")){
                    if(sourceCusName.equals("null")){
                        isCusName = false;
                    }else{
                        isCusName = true;
                    }
                }
               break;
            case 13:
                if(sourceName.equals("FRONT")){
                    if(sourceCusName.equals("null")){
                        isCusName = false;
                    }else{
                        isCusName = true;
                    }
                }
                break;
            case 14:
                if(sourceName.equals("OPS")){
                    if(sourceCusName.equals("null")){
                        isCusName = false;
                    }else{
                        isCusName = true;
                    }
                }
                break;   
            case 15:
                if(sourceName.equals("DP")){
                    if(sourceCusName.equals("null")){
                        isCusName = false;
                    }else{
                        isCusName = true;
                    }
                }
            break;
            }
        }
            return isCusName;
     }


}
