/*
 * Shows a grid of picture files for the user to pick from, and saves the picks to shared
 * preferences. The constructor inflates the layout and wires the buttons and listeners. It then
 * starts a background scan of the media store, which reports back through the inner handler; the
 * handler lists picture files and attaches a new ImageAdapter to the grid. Picks live in
 * ImageAdapter's static list. OK saves them and Cancel reloads them from preferences, and both
 * then send LOCK_SETTING to the handler passed to the constructor.
 */
package com.ralmeren.view.setting;

import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralmeren.R;
import com.ralmeren.view.adapter.ImageAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ChoosePictureSetting extends LinearLayout implements
		OnClickListener, OnKeyListener {
	private ImageView mBackButton;

	private String TAG = "ChoosePictureSetting";
	// GridView是一个以表格显示图片的图片浏览器框架。

	private GridView mGirdView;
	private ImageAdapter mAdapter;
	private ImageView mImageView;
	private TextView mPicturePath;
	private TextView mChooseNum;

	/**
	 * The ONLY_PATH message lists this fixed folder, not the folder the scan finds with the most
	 * pictures.
	 */
	private static String mPath = "/storage/emulated/0/Pictures";
	private final static int REFRESH_ALL = 100;
	private final static int REFRESH_GRIDVIEW = 1;
	/**
	 * With REFRESH_ALL at 100 this is 291. handleMessage treats any other what as a folder index,
	 * so folder indexes 100 and 291 cannot be shown that way.
	 */
	private final static int ONLY_PATH = REFRESH_ALL + 191;
	private Button ok_btn;
	private Button cancel_btn;
	
	private Spinner mSpinner;
	private ArrayAdapter<String> mSpinneAdapter;
	private ProgressDialog mProgressDialog;
	/**
	 * Parent directories already visited, so each folder is listed once however many images the
	 * media store holds for it.
	 */
	private HashSet<String> mDirPaths = new HashSet<String>();
	private Map<String, String> mFolderInfo = new HashMap<String, String>();// <目录名，目录>
	private List<String> mFolderName = new ArrayList<String>();// 目录名list

	private Context mContext;

	private List<String> mImgs;
	
	/**
	 * The folder with the most matching files so far, with its count in mPicsSize. A folder
	 * replaces it only with a strictly larger count, so on a tie the one scanned first stays.
	 */
	private File mImgDir;

	private int mPicsSize;

	private SharedPreferences mSharedPreferences;

	public ChoosePictureSetting(Context context, Handler handler, int posi) {
		super(context);
		mContext = context;
		mHandler =handler;
		// Passing this as root attaches the layout and returns this view itself, so mRootView is
		// this layout, later handed to each ImageAdapter.
		mRootView = LayoutInflater.from(context).inflate(R.layout.image_show, this);
		initView(mRootView, posi);
		// Runs after initView because the scan's result handler sets the adapter on the grid found
		// there.
		getImages();
		Log.d(TAG, "----------11 is focus = " + mPicturePath.hasFocusable());
	}

	private View mRootView;
	private void initView(View view, int pos) {
		
		// OnBtnOk writes this same file. "len1" holds the count saved at the last OK and feeds the
		// static counter shown in the header; it is 0 if nothing was saved.
		mSharedPreferences = mContext.getSharedPreferences("selectedpicture",
				mContext.MODE_PRIVATE | mContext.MODE_MULTI_PROCESS);
		ImageAdapter.mCount = mSharedPreferences.getInt("len1", 0);
		
		mChooseNum = (TextView) view.findViewById(R.id.choose_num);
		mChooseNum.setText(mContext.getResources().getString(R.string.has_chosen)+ImageAdapter.mCount+
				mContext.getResources().getString(R.string.pictures));
		mPicturePath = (TextView) view.findViewById(R.id.picturepath);
		// Focus starts on the path label, whose key listener lets BACK cancel even before a button
		// has focus.
		mPicturePath.requestFocus();
		mPicturePath.setOnKeyListener(this);

		ok_btn = (Button) view.findViewById(R.id.img_ok_btn);
		ok_btn.setOnClickListener(this);
		ok_btn.setOnKeyListener(this);
		cancel_btn = (Button) view.findViewById(R.id.img_cancel_btn);
		cancel_btn.setOnClickListener(this);
		cancel_btn.setOnKeyListener(this);
		mGirdView = (GridView) view.findViewById(R.id.main_GV);
		
		Log.d(TAG, "----------is focus = " + mPicturePath.hasFocusable());
		mSpinner = (Spinner)view.findViewById(R.id.spinner);
		mGirdView.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Log.v(TAG, "onItemSelected==arg2="+arg2);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
		mGirdView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.v(TAG, "onItemClick");
				// A grid click is passed on to the item view's own click listener, so the item
				// view handles the selection.
				view.callOnClick();
			}
			
		});
		//返回按钮退回上一级
        mBackButton = (ImageView)findViewById(R.id.btn_back_choose_lock_pic_setting);
        mBackButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
        		// Injects a BACK press from a worker thread, since Instrumentation's synchronous
        		// key sending is not allowed on the main thread. Failures are only logged.
        		new Thread(){
		    		public void run() {
		    			try {
		    				Instrumentation inst= new Instrumentation();
		    				inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
		    			} catch (Exception e) {
		    				Log.e("Exception when onBack", e.toString());
		    			} 
		    		}
		    	}.start();
            }
        });
	}

	// 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中 完成图片的扫描，最终获得jpg最多的那个文件夹
	private void getImages() {
		// Without mounted external storage nothing is scanned and no message is sent, so the grid
		// gets no adapter.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {

				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = mContext
						.getContentResolver();
				// 只查询jpeg和png的图片
				Cursor mCursor = mContentResolver
						.query(mImageUri, null,
								MediaStore.Images.Media.MIME_TYPE + "=? or "
										+ MediaStore.Images.Media.MIME_TYPE
										+ "=?",
								new String[] { "image/jpeg", "image/png" },
								MediaStore.Images.Media.DATE_MODIFIED);
				// Rows come in ascending modified time, so folders are visited, and added to
				// mFolderName, in the order of their oldest matching image. That order also
				// decides ties for mImgDir.
				while (mCursor.moveToNext()) {
					// 获取图片的路径
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					// 获取该图片的父路径名
					File parentFile = new File(path).getParentFile();
					String dirPath = parentFile.getAbsolutePath();
					String parentFileName = parentFile.getName();
					// 利用一个HashSet防止多次扫描同一个文件夹（不加这个判断，图片多起来还是相当恐怖的~~）
					if (mDirPaths.contains(dirPath)) {
						continue;
					} else {
						mDirPaths.add(dirPath);
						mFolderName.add(parentFileName);
						mFolderInfo.put(parentFileName, dirPath);
						// 利用一个延伸类来过滤出我们想要的文件
						String[] pics = parentFile.list(new FilenameFilter() {
							@Override
							public boolean accept(File dir, String filename) {
								// The check is case-sensitive and looks at the extension only, so
								// a file such as IMG.JPG is skipped even though the media store
								// listed it as JPEG.
								if (filename.endsWith(".jpg")
										|| filename.endsWith(".png")
										|| filename.endsWith(".jpeg"))
									return true;
								return false;
							}
						});
						// A folder that cannot be listed counts as holding no pictures.
						int picSize = pics == null ? 0 : pics.length;
						// Example: folders holding 3, then 5, then 5 files leave mPicsSize at 5
						// and mImgDir at the second folder.
						if (picSize > mPicsSize) {
							mPicsSize = picSize;
							mImgDir = parentFile;
						}
					}
				}
				mCursor.close();
				mDirPaths = null;
				// 扫描完成后，辅助的HashSet也就可以释放内存了
				handler.sendEmptyMessage(ONLY_PATH);
			}
		}).start();
	}

	/**
	 * Built in a field initializer, which runs before the constructor body, so it exists before
	 * getImages starts the scan. With no looper given it binds to the looper of the thread that
	 * builds this view, so handleMessage runs there and not on the scanning thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Lists the fullest scanned folder and fills the spinner with folder names in scan
			// order, but leaves the grid's adapter as it was.
			if (REFRESH_ALL == msg.what){
				// 为View绑定数据
				mImgs = Arrays.asList(mImgDir.list(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String filename) {
						if (filename.endsWith(".jpg")
								|| filename.endsWith(".png")
								|| filename.endsWith(".jpeg"))
							return true;
						return false;
					}
				}));

				ArrayAdapter<String> ada = new ArrayAdapter<String>(mContext,
						android.R.layout.simple_spinner_item, mFolderName);
				ada.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mSpinner.setAdapter(ada);
				
				Log.d(TAG, "=======================================");
				Log.d(TAG, "=======path=" + mImgDir.getName());
				Log.d(TAG, "=======path=" + mImgDir.getAbsolutePath());
				}
			else if(ONLY_PATH == msg.what){
					File file = new File(mPath);
					
					// Falls back to an empty list when the folder is missing or unreadable, so the
					// adapter always receives a list.
					mImgs = file.list() == null ? Arrays.<String>asList() : Arrays.asList(file.list(new FilenameFilter(){
						@Override
						public boolean accept(File dir, String filename) {
							if (filename.endsWith(".jpg")|| filename.endsWith(".png")|| filename.endsWith(".jpeg"))
								return true;
							return false;
						}}));
					// 为View绑定数据
					mAdapter = new ImageAdapter(mContext, mImgs,
							R.layout.grid_item,mPath,mRootView);
					mGirdView.setAdapter(mAdapter);					
				}
			else {
				// Any other what is an index into mFolderName, resolved to a path through
				// mFolderInfo. For example, what 0 shows the first folder the scan visited.
				File file = new File(mFolderInfo.get(mFolderName.get(msg.what)));
				mImgs = Arrays.asList(file.list(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String filename) {
						if (filename.endsWith(".jpg")
								|| filename.endsWith(".png")
								|| filename.endsWith(".jpeg"))
							return true;
						return false;
					}
				}));
				Log.d(TAG, "++++++++++++++++++++++++++++++++++++++++");
				Log.d(TAG, "=======path=" + mFolderInfo.get(mFolderName.get(msg.what)));
				// 为View绑定数据
				mAdapter = new ImageAdapter(mContext, mImgs,
						R.layout.grid_item,mFolderInfo.get(mFolderName.get(msg.what)),mRootView);
				mGirdView.setAdapter(mAdapter);
			}
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_ok_btn:
			OnBtnOk();
			break;

		case R.id.img_cancel_btn:
			OnBtnCancel();

		// The cancel case has no break and falls through to here, which does nothing more.
		default:
			break;
		}

	}

	/**
	 * Saves the count under both "len" and "len1", plus one "path"+i key per selected path. commit
	 * writes synchronously, so the values are stored before LOCK_SETTING reaches the owner 100 ms
	 * later. Keys left from an earlier, longer selection stay in the file, but readers stop at
	 * "len".
	 */
	public void OnBtnOk() {
		int len = ImageAdapter.mSelectedImage.size();
		Log.d("TAG","1111111111111111111111111111111111111111111111111111111111111111111111111");
		Log.d("TAG", "==================len = " + len);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt("len", len);
		editor.putInt("len1", len);
		for (int i = 0; i < len; i++) {
			String path = "path" + i;
			String dir = ImageAdapter.mSelectedImage.get(i);
			editor.putString(path, dir);
		}
		editor.commit();
	    Message message = mHandler.obtainMessage();
	    message.what = SettingDialog.LOCK_SETTING;
	    mHandler.sendMessageDelayed(message, 100);
	}

	/**
	 * Drops unsaved changes by rebuilding the static selection from the last saved "len" and
	 * "path"+i keys, and a missing key adds an empty string. For example, with 2 saved and 3
	 * picked now, the list goes back to the 2 saved paths.
	 */
	public void OnBtnCancel() {
		
		ImageAdapter.mSelectedImage.clear();
		int len = mSharedPreferences.getInt("len", 0);

		for (int i = 0; i < len; i++) {
			String dir = mSharedPreferences.getString("path" + i, "");
			ImageAdapter.mSelectedImage.add(dir);
		}
	    Message message = mHandler.obtainMessage();
	    message.what = SettingDialog.LOCK_SETTING;
	    mHandler.sendMessageDelayed(message, 100);
	}

	private Handler mHandler;
	/**
	 * BACK acts on release and cancels. Every other release is consumed, which keeps a button's
	 * own release handling from also calling onClick. DPAD_CENTER therefore acts on key down, and
	 * false is returned so the press still gets default handling.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.d(TAG, "--------------------choose picture-----------------------------");
		if (KeyEvent.KEYCODE_BACK == keyCode&& event.getAction() == KeyEvent.ACTION_UP) {
			OnBtnCancel();
			return true;
		}
		// 其他按键的抬起事件直接消费掉
		if (event.getAction() == KeyEvent.ACTION_UP) {
			return true;
		}
		switch (v.getId()) {
		case R.id.img_ok_btn:
			if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
				OnBtnOk();
			}
			break;

		case R.id.img_cancel_btn:
			if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
				OnBtnCancel();
			}
			break;

		default:
			break;
		}
		return false;
	}

}
