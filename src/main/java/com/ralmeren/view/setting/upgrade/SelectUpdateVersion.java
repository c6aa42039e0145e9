/*
 * Shows the firmware updates this device can take, using a JSON version tree fetched from an
 * update server. The constructor reads board properties, probes the server on a worker thread,
 * then downloads and parses the tree with fastjson. It picks the customer and model entries that
 * match this board and keeps the newest version, but only if it was built later than the local
 * build. The result goes through a Handler that fills the ListView or shows a toast. Clicking a
 * row opens SystemUpdateDialog to download, or to install when the SharedPreHelper flags match a
 * package already on disk.
 */
package com.ralmeren.view.setting.upgrade;

import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ralmeren.R;
import com.ralmeren.util.SharedPreHelper;
import com.ralmeren.view.setting.SettingDialog;
import com.ralmeren.view.setting.upgrade.VersionBlock.VersionInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class SelectUpdateVersion extends LinearLayout{
	
	public static final String TAG = "NetUpgradeDbg";
	private ImageView mBackButton; //返回键
	private ListView list = null;
	private SimpleAdapter listItemAdapter = null;
	/**
	 * One map per list row: TV_Version_Name_Key holds the build date shown in the row, and
	 * VersionInfo_Key holds the VersionInfo the click listener reads back by row position.
	 */
	private ArrayList<HashMap<String, Object>> versioninfoDataList = null;
	/**
	 * What codes posted to mHandler from worker threads; each one selects a UI action in
	 * handleMessage.
	 */
	private final int GET_UPDATA_VERSION_SUCCESS = 1;
	private final int NETWORKW_ERROR = 2;
	private final int JSON_ERROR = 3;
	private final int NO_UPDATE_FILE = 4;
	private final int REQUEST_SUCCESS = 200;//状态码
	private SystemUpdateDialog mSystemUpdateDialog;
	/**
	 * Parsed version trees keyed by SettingDialog.UpdataFileDepth, so onKeyUp can rebuild the list
	 * for the level it steps back to.
	 */
	private HashMap<Integer, Object> RemberUpdataInfo= new HashMap<Integer, Object>();
	private final String TV_Version_Name_Key = "TV_Version_Name";//列表Adapter TV_Version_Name
	private final String VersionInfo_Key = "VersionInfo";
	
	private Context mContext;
	/**
	 * System property names read once in loadBroadInfo and matched against the server tree.
	 */
	private static final String BUILD_DATE = "ro.build.date.ver";
	private static final String CUSTOMER_CODE = "ro.product.customer.code";
	private static final String CUSTOMER_MODEL = "ro.product.customer.model";
	private static final String CUSTOMER_PWM = "ro.product.customer.cc";
	private String mRoProductCustomerCode;
	private String mRoProductCustomerModel;
	private String mRoProductCustomerPWM;
	private long mRoBuildDate;
	/**
	 * A single toast is reused, so repeated errors replace its text instead of queueing more
	 * toasts.
	 */
	private Toast mToast;
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler(){
	
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) 
				{
				case GET_UPDATA_VERSION_SUCCESS:
					// listItemAdapter is built on the worker thread in getChildItemList and is
					// attached to the list only here.
					list.setAdapter(listItemAdapter);
					list.deferNotifyDataSetChanged();
					break;
				case NETWORKW_ERROR:
					if(mToast == null){
						mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
					}
					mToast.setText(R.string.networkerror);
					mToast.show();
					break;
				case JSON_ERROR:
					if(mToast == null){
						mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
					}
					mToast.setText(R.string.jsonerror);
					mToast.show();
					break;
					
				case NO_UPDATE_FILE:
					if(mToast == null){
						mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
					}
					mToast.setText(R.string.system_no_update_text);
					mToast.show();
					break;
				}
			}
			
		};
		
		public SelectUpdateVersion(Context context) {
			super(context);
			mContext = context;
			View parent = LayoutInflater.from(context).inflate(R.layout.select_update_version, this);
			initView(parent, 0);
		}	
		
		/**
		 * Starts the fetch, then wires the row clicks and the back button; the list stays empty
		 * until GET_UPDATA_VERSION_SUCCESS arrives.
		 */
		private void initView(View parent, int network) {
			list = (ListView) findViewById(R.id.tv_version_listview);
			loadBroadInfo();
			versioninfoDataList = new  ArrayList<HashMap<String,Object>>();
			if(isNetworkAvailable(mContext))
			{	
				Thread thread = new Thread(new Runnable() 
				{
					@Override
					public void run() {
						// A reachability probe first, so an unreachable server shows the network
						// toast without starting the full download.
						String path = checkEffectUpdatePath();
						if(path != null) {
							getUpdataVersionFromServer(path);
						}else {
							mHandler.sendEmptyMessage(NETWORKW_ERROR);
						}
					}
				});
				thread.start();
			}else
			{
				// Without a network no fetch runs, and the no-network dialog is the only feedback.
				createDialog(350, 400, SystemUpdateDialog.NO_NETWORK, null);
			}
		
			list.setSelected(true);
			list.requestFocus();
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// The row position indexes versioninfoDataList directly, because the adapter
					// was built over that same list in the same order.
					VersionInfo versionInfo = (VersionInfo) versioninfoDataList.get(position).get(VersionInfo_Key);
					String path = versionInfo.getDownUrl();
					if (path == null || path.equals("")) {
						Toast mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
							mToast.setText(R.string.system_no_update_text);
							mToast.show();	
					}else {
						// A dialog already on screen blocks a second one from stacking on top.
						if (mSystemUpdateDialog != null && mSystemUpdateDialog.isShowing()) {
							return;
						}
						// True only when a finished download on disk matches this row's build date
						// and URL; then the install dialog opens at once and no new download
						// starts.
						boolean downloadCompelete = checkUpdateZipDownloadCompelete(versionInfo);
						System.out.println(downloadCompelete);
						if (!downloadCompelete) {
							// The URL is stored before the network check, so it is set even when
							// the no-network dialog follows.
							NetUpdate.setserverFilePath(path);
							if (isNetworkAvailable(mContext)) {
								createDialog(270, 600, SystemUpdateDialog.DOWNLOAD, versionInfo);				//显示是否升级对话框
							}else {
								createDialog(270, 600, SystemUpdateDialog.NO_NETWORK, null);					//没网提示对话框
							}
						}else {
							createDownloadUpdateDialog(350, 600, SystemUpdateDialog.INSTALL, versionInfo);	//直接显示安装升级提示对话框
						}
					}

				}

			});
			
			mBackButton = (ImageView) findViewById(R.id.btn_back_local_online_update);
			mBackButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// sendKeyDownUpSync waits until the event is handled, so it runs on its own
					// thread; the injected BACK key then takes the normal back path.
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
		 * Every check must pass in order: flag is "true", the package file exists and is
		 * non-empty, and the stored build date and URL equal this VersionInfo's. For example, a
		 * stored date "20170101" against a row dated "20170202" clears all flags and returns
		 * false.
		 */
		private boolean checkUpdateZipDownloadCompelete(VersionInfo versionInfo) {
			SharedPreHelper sharedPreHelper = new SharedPreHelper(mContext);
			String compeleteFlag = sharedPreHelper.getStringData(UpdateUtil.UPDATE_DOWNLOAD_COMMPELETE);
			if (compeleteFlag == null || compeleteFlag.equals("")||!compeleteFlag.equals("true")) {
				clearDownloadFlags();
				return false;
			}
			//如果是 true 检测 升级包文件是否存在
			String targetpath = UpdateUtil.NET_UPDATE_DIR + "/"+UpdateUtil.getNetUpdateFileName();
			File updatezip = new File(targetpath);
			if (!updatezip.exists() || updatezip.length() <= 0) {
				clearDownloadFlags();
				return false;
			}
			//文件存在 检测升级包是否是和versioninfo一致
			String build_date_Str = sharedPreHelper.getStringData(UpdateUtil.UPDATE_BUILD_DATE);
			if (build_date_Str == null || build_date_Str.equals("")) {
				clearDownloadFlags();
				return false;
			}
			try {
				if (!build_date_Str.equals(versionInfo.getBuildDate())) {
					clearDownloadFlags();
					return false;
				}
			} catch (Exception e) {
				// This path returns false without clearing the flags, unlike the other failures.
				return false;
			}
			String download_url_Str = sharedPreHelper.getStringData(UpdateUtil.UPDATE_DOWNLOAD_URL);
			if (download_url_Str == null || download_url_Str.equals("")) {
				clearDownloadFlags();
				return false;
			}
			if (!download_url_Str.equals(versionInfo.getDownUrl())) {
				clearDownloadFlags();
				return false;
			}
			return true;
		}

		/**
		 * Resets all four stored values together so a later check cannot see a partial record from
		 * an old download.
		 */
		private void clearDownloadFlags() {
			SharedPreHelper  sharedPreHelper = new SharedPreHelper(mContext);
			sharedPreHelper.SaveStringData(UpdateUtil.UPDATE_DOWNLOAD_COMMPELETE, "false");//清空升级文件下载完成标志
			sharedPreHelper.SaveStringData(UpdateUtil.UPDATE_SINGLENATURE, "");//清空md5
			sharedPreHelper.SaveStringData(UpdateUtil.UPDATE_BUILD_DATE, "");//清空builddate
			sharedPreHelper.SaveStringData(UpdateUtil.UPDATE_DOWNLOAD_URL, "");//清空updataUrl
		}
		/**
		 * Reads this board's customer code, model and cc values, which are later matched against
		 * the server tree and the package file name.
		 */
		private void loadBroadInfo() {
			mRoProductCustomerCode = SystemProperties.get(CUSTOMER_CODE, "");
			mRoProductCustomerModel = SystemProperties.get(CUSTOMER_MODEL, "");
			mRoProductCustomerPWM = SystemProperties.get(CUSTOMER_PWM, "");
			try {
				// A missing property gives "", which fails to parse and falls to the default build
				// date, so the later newer-than check still has a number to compare against.
				mRoBuildDate = Long.parseLong(SystemProperties.get(BUILD_DATE, ""));
			} catch (Exception e) {
				// 取系统下版本时间失败 则设置默认下版本时间
				mRoBuildDate = 20160331155204l;
			}
			Log.d(TAG, "local broad info ===>>> ||  mRoProductCustomerCode=" + mRoProductCustomerCode + " ||  mRoProductCustomerModel=" + mRoProductCustomerModel + " ||  mRoBuildDate=" + mRoBuildDate);
		}
		
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) 
		{
			// The shared depth counter goes down by one on every key up; if it is still positive,
			// the tree stored at one level below the new depth is shown again.
			SettingDialog.UpdataFileDepth-- ;
			System.out.println("   NetSettingDialog.UpdataFileDepth =   "+SettingDialog.UpdataFileDepth);
			if(SettingDialog.UpdataFileDepth > 0)
			{
				VersionsDao version = (VersionsDao) RemberUpdataInfo.
						get(SettingDialog.UpdataFileDepth-1);
				versioninfoDataList.clear();
				list.deferNotifyDataSetChanged();
				getChildItemList(version);
			}
			
			return super.onKeyUp(keyCode, event);
		}
		
		/**
		 * Runs on the worker thread. It stores the tree at the current depth, narrows it to the
		 * first customer whose code equals the board's, then the first model equal to the board
		 * model, then the version with the largest build date. It finishes by posting either
		 * success or no-update to the handler.
		 */
		private void getChildItemList(VersionsDao versionDao)
		{
			versioninfoDataList.clear();
			list.deferNotifyDataSetChanged();
			RemberUpdataInfo.put(SettingDialog.UpdataFileDepth, versionDao);
			List<Customer> customerInfoList = versionDao.getCustomers();
			Customer customerInfo = null;
			boolean hasupdate = false;
			for(int i = 0;i < customerInfoList.size();i++) {
				Customer temp = customerInfoList.get(i);
				// Null or empty codes are skipped, so an empty local customer code never matches
				// any entry.
				if (temp != null && temp.getCustomerCode() != null && !temp.getCustomerCode().equals("") && temp.getCustomerCode().equals(mRoProductCustomerCode)) {
					Log.d(TAG, "========该客户在服务器上存在数据========");
					customerInfo = temp;
					break;
				}
					
			}
			if (customerInfo != null) {
				VersionBlock versionBlock = null;
				List<VersionBlock> customerModel = customerInfo.getCustomerModel();
				for(int i = 0;i < customerModel.size();i++) {
					VersionBlock temp = customerModel.get(i);
					if (temp != null && temp.getModelName() != null && !temp.getModelName().equals("") && temp.getModelName().equals(mRoProductCustomerModel)) {
						Log.d(TAG, "========该客户的"+mRoProductCustomerModel+"在服务器上存在升级包========");
						versionBlock = temp;
						break;
					}
				}
				if (versionBlock != null) {
					List<VersionInfo> verInfoList = versionBlock.getVersionInfo();
					VersionInfo versioninfo = null;
					// Starting at -1 lets any parseable date win. With dates "20161231" and
					// "20170101", the second becomes versioninfo. An unparseable date counts as
					// the stringToLong fallback value.
					long serverBuildDate = -1;
					if (verInfoList != null && verInfoList.size() > 0) {
						for(int i = 0;i < verInfoList.size();i++) {
							long tempBuildDate = stringToLong(verInfoList.get(i).getBuildDate());
							if (tempBuildDate > serverBuildDate) {
								serverBuildDate = tempBuildDate;
								versioninfo = verInfoList.get(i);
							}
						}
						if (versioninfo != null) {
							// At most one row is added, and only for the newest version, so the
							// list holds zero or one entry.
							hasupdate = getUpateUrl(versioninfo);
						}
					}
				}else {
        			Log.d(TAG, "versionInfo --> mRoProductCustomerModel not equals! model"+mRoProductCustomerModel);
				}
				
			}else {
    			Log.d(TAG, "versionInfo --> mRoProductCustomerCode not equals! customer"+mRoProductCustomerCode);
			}
			if (hasupdate) {
				listItemAdapter = new SimpleAdapter(mContext,  versioninfoDataList, R.layout.list_update_version_item,
						new String[]{TV_Version_Name_Key},new int[]{R.id.tv_version_name});
				mHandler.sendEmptyMessage(GET_UPDATA_VERSION_SUCCESS);
			}else {
				mHandler.sendEmptyMessage(NO_UPDATE_FILE);
			}
		}

		/**
		 * Adds a row only when the URL starts with "http", its file name passes isUrlEffect, and
		 * the server build date is strictly later than mRoBuildDate. An equal date counts as not
		 * new.
		 */
		private boolean getUpateUrl(VersionInfo versioninfo) {
			boolean hasupdate = false;
			if (versioninfo.getDownUrl() != null && !versioninfo.getDownUrl().equals("") && versioninfo.getDownUrl().startsWith("http")) {
				if (!isUrlEffect(versioninfo.getDownUrl())) {
					Log.d(TAG, "=============url 防呆 check error!!!!!!=============");
					hasupdate = false;
				}else {
					long serverBuildDate = stringToLong(versioninfo.getBuildDate());
					if (serverBuildDate > mRoBuildDate) {
						hasupdate = true;
						Log.d(TAG, "=============发现新版本!!!!!=============");
						
						HashMap<String, Object> map = new HashMap<String, Object>();
						// The parsed long is stored here, not the raw string, so the row shows its
						// decimal form.
						map.put(TV_Version_Name_Key, serverBuildDate);
						map.put(VersionInfo_Key, versioninfo);
						versioninfoDataList.add(map);
						System.out.println("===> TV_Version_Name = "+versioninfo.getBuildDate()+"|| TV_Version_BuildDate = "+serverBuildDate);
					}else {
						Log.d(TAG, "getChildItemList --> version not new!");
					}
				}
			}else {
    			Log.d(TAG, "versioninfo -->  versioninfo is null!");
			}
			return hasupdate;
		}
		
		/**
		 * The last path segment must contain the full board model and the cc value. Failing that,
		 * it must contain model parts 1 to 4 split on "_" plus "GEN". For model "X_A_B_C_D",
		 * "X_A_B_C_D_cc1.zip" passes the first test and "A_B_C_D_GEN.zip" the second. A model with
		 * fewer than five parts throws, and the catch returns false.
		 */
		private boolean isUrlEffect(String url) {
			try {
				String[] urls = url.split("/");
				String zip_file_name = urls[urls.length - 1];
				String[] models = mRoProductCustomerModel.split("_");
				return (zip_file_name.contains(mRoProductCustomerModel) && zip_file_name.contains(mRoProductCustomerPWM)) || (zip_file_name.contains(models[1]) && zip_file_name.contains(models[2]) && zip_file_name.contains(models[3]) && zip_file_name.contains(models[4]) && zip_file_name.contains("GEN"));
			} catch (Exception e) {
				e.printStackTrace();
				return false; 
			}
		}

		/**
		 * Height goes to lp.height and Width to lp.width, so the callers' (270, 600) means 270
		 * high and 600 wide. The new dialog replaces mSystemUpdateDialog, which the click guard
		 * and dismissChildDialog both use.
		 */
		public void createDialog(int Height, int Width, int type, VersionInfo versionInfo)
		{
			if (versionInfo == null) {
				mSystemUpdateDialog = new SystemUpdateDialog(mContext, type, null, null);
			}else {
				mSystemUpdateDialog = new SystemUpdateDialog(mContext, type, null, versionInfo, null);
			}
			mSystemUpdateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
			}});
			
			Window window = mSystemUpdateDialog.getWindow();
		    WindowManager.LayoutParams lp = window.getAttributes();

		    lp.height = Height;
		    lp.width = Width;
		    
		    window.setAttributes(lp);
			mSystemUpdateDialog.show();
		}
		
		/**
		 * Builds the dialog with the four-argument constructor; versionInfo is not passed to it.
		 */
		public void createDownloadUpdateDialog(int Height, int Width, int type, VersionInfo versionInfo)
		{
			mSystemUpdateDialog = new SystemUpdateDialog(mContext, type, null, null);
			
			mSystemUpdateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
			}});
			Window window = mSystemUpdateDialog.getWindow();
		    WindowManager.LayoutParams lp = window.getAttributes();

		    lp.height = Height;
		    lp.width = Width;
		    
		    window.setAttributes(lp);
			mSystemUpdateDialog.show();
		}

		
		/**
		 * True when the active network is available. If it is not, true is still returned when any
		 * known network reports CONNECTED. A null ConnectivityManager gives false.
		 */
		public static boolean isNetworkAvailable(Context mContext) {

			ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null || cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isAvailable()) {
				if (cm == null) {
					return false;
				} else {
					NetworkInfo[] info = cm.getAllNetworkInfo();
					if (info != null) {
						for (int i = 0; i < info.length; i++) {
							if (info[i].getState() == NetworkInfo.State.CONNECTED) {
								return true;
							}
						}
					}
				}
				return false;
			} else {

				return true;

			}
		}
		
		/**
		 * Closes only the most recently created dialog, and only if it is showing.
		 */
		public void dismissChildDialog(){
			if(mSystemUpdateDialog != null && mSystemUpdateDialog.isShowing()){
				mSystemUpdateDialog.dismiss();
			}
		}
		
		

		
		/**
		 * A plain GET whose only purpose is the status code: 200 returns the path, and anything
		 * else or any I/O error returns null.
		 */
		public String checkEffectUpdatePath() {
			String path = "http://updates.example/version/versioninfov2";
			HttpGet request = new HttpGet(path);
			HttpClient client = new DefaultHttpClient();
			// Only the connect timeout is set, at 1000 ms.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 1000);	//超时返回
			try {
				HttpResponse httpResponse = client.execute(request);
				Log.d(TAG, "stateCode: "+httpResponse.getStatusLine().getStatusCode());
				if (httpResponse.getStatusLine().getStatusCode() == REQUEST_SUCCESS) {//返回200
					return path;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The connection manager is shut down on every path, including a 200 return.
				client.getConnectionManager().shutdown();
			}
			return null;
		}
		/**
		 * 开启一个子线程获取服务器json版本信息并解析
		 */
		public void getUpdataVersionFromServer(final String path) {

			// Fetches the tree again on another thread, reads the whole body, parses it into
			// VersionsDao and hands it to getChildItemList on this same worker thread.
			Thread thread = new Thread(new Runnable() 
			{
				@Override
				public void run() {
						 HttpGet request = new HttpGet("http://updates.example/version/versioninfov2");
			             HttpClient client = new DefaultHttpClient();
			            try {
			            	HttpResponse httpResponse = client.execute(request);
			            	for(int i=0;i<httpResponse.getAllHeaders().length;i++)
			    			{
			    				Log.d(TAG, "响应头: "+httpResponse.getAllHeaders()[i]);
			    			}
							if(httpResponse.getStatusLine().getStatusCode() == REQUEST_SUCCESS)
							{
								StringBuilder versioninfojson = new StringBuilder();  
					            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));  
					              
					            String line;  
					            // Lines are joined without separators, which still gives valid
					            // JSON because line breaks are only whitespace there.
					            line = bufferedReader.readLine();  
					            while(line != null){  
					            	versioninfojson.append(line);  
					                line = bufferedReader.readLine();  
					            }  
					            Log.i(TAG, ">>>>>>拿到的VersionInfo"+versioninfojson.toString());
								VersionsDao versionsDao = parseJson(versioninfojson.toString(), VersionsDao.class);
								System.out.println("versionInfo "+versionsDao);
								if(versionsDao!=null)
								{
									getChildItemList(versionsDao);
								}
								// The depth goes up after getChildItemList has stored the tree at
								// the old depth. It also goes up when parsing returned null.
								SettingDialog.UpdataFileDepth++;
							}else
							{
								Log.i("SelectUpdateVersion", "server return error");
							}
						} catch (UnsupportedEncodingException e) {
							Log.i("SelectUpdateVersion", "UnsupportedEncodingException");
							e.printStackTrace();
						} catch (ClientProtocolException e) {
							Log.i("SelectUpdateVersion", "ClientProtocolException");
							e.printStackTrace();
						} catch (IOException e) {
							Log.i("SelectUpdateVersion", "IOException");
							// Only I/O failures reach the user as a toast; the other exceptions
							// are just logged.
							mHandler.sendEmptyMessage(NETWORKW_ERROR);
							e.printStackTrace();
						} finally {
							client.getConnectionManager().shutdown();
						}
			}
	  });
			thread.start();
		}

		/**
		 * 将json解析为指定类型的对象，失败时返回null
		 */
		public static <T> T parseJson(String text, Class<T> clazz) {
			T result = null;
			try {
				// Any fastjson failure, such as malformed text, becomes a null result instead of
				// an exception.
				result = JSON.parseObject(text, clazz);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			return result;
		}

		/**
		 * 计算sha1摘要
		 */
		public static String getSHA1(String[] info) {
			try {
				for (int i = 0; i < info.length; i++) {
					// Null entries become "" so the sort and concatenation below cannot throw on
					// them. Note that this rewrites the caller's array.
					if (info[i] == null) {
						info[i] = "";
					}
				}
				// Sorting makes the digest independent of input order: {"b","a"} and {"a","b"}
				// both hash "ab".
				Arrays.sort(info);
				StringBuffer str = new StringBuffer();
				for (int j = 0; j < info.length; j++) {
					str.append(info[j]);
				}
				MessageDigest md = MessageDigest.getInstance("SHA-1");
				md.update(str.toString().getBytes());
				byte[] digest = md.digest();
				StringBuffer hexstr = new StringBuffer();
				String shaHex = "";
				for (int i = 0; i < digest.length; i++) {
					// The mask turns a negative byte into 0 to 255, and a single hex digit gets a
					// leading 0. Byte 0x0A gives "0a", and byte -1 gives "ff", so the result is
					// always 40 characters.
					shaHex = Integer.toHexString(digest[i] & 0xFF);
					if (shaHex.length() < 2) {
						hexstr.append(0);
					}
					hexstr.append(shaHex);
				}
				return hexstr.toString();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		/**
		 * Returns the file's lines joined without separators. A directory, a missing file or a
		 * read error leaves the builder empty, or holding the text read before the error.
		 */
		public static StringBuilder ReadTxtFile(String path)
	    {
	    	StringBuilder content = new StringBuilder();
	    	
	    	//打开文件
	    	File file = new File(path);
	    	//如果path是传递过来的参数，可以做一个非目录的判断
	    	if (file.isDirectory())
	        {
	    		Log.d("TestFile", "The File doesn't not exist.");
	    	}
	    	else
	        {
	            try {
	                InputStream instream = new FileInputStream(file);
	                if (instream != null) 
	                {
	                    InputStreamReader inputreader 
	                    		= new InputStreamReader(instream);
	                    BufferedReader buffreader = new BufferedReader(inputreader);
	                    String line = "";
	                    //分行读取
	                    while (( line = buffreader.readLine()) != null) {
	                    	content.append(line);
	                    }	                
	                    instream.close();
	                }
	            } catch (FileNotFoundException e) 
	            {
	            	Log.d("TestFile", "The File doesn't not exist.");
	            } catch (IOException e) 
	            {
	            	Log.d("TestFile", e.getMessage());
	            }
	        }
	    	Log.d(TAG, "Get json data =====> "+content.toString());
	    	return content;
	    }

		/**
		 * Null or non-numeric input returns the fixed fallback constant instead of throwing, so
		 * callers always get a number to compare.
		 */
		public static long stringToLong(String val) {
			long res;
			try {
				res = Long.parseLong(val);
			} catch (Exception e) {
				Log.e(TAG, "====> switch to long error!");
				res = 1453135771l;
			}
			return res;
		}
}
