package com.ralmeren.view.setting;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.SystemProperties;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmeren.R;
import com.ralmeren.util.MemoryTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Read-only panel of system info: CPU, GPU, memory, storage, Android version and build version.
 */
public class SysInfoSettingView extends LinearLayout implements
        View.OnKeyListener, View.OnFocusChangeListener{

    private static final String TAG = "SysInfoSettingView";
    private TextView cpuInfoText;
    private TextView gpuInfoText;
    private TextView memInfoText;
    private TextView avliableInfoText;
    private TextView versionInfoText;
    private TextView softwareVersion;

    private LinearLayout mCpuInfo;
    private Context mContext;

    private String[] mInfoValueArr;
    Resources res;

    private ImageView mBackButton;
    
    //  /proc/cpuinfo 路径
    private static final String CPU_INFO = "/proc/cpuinfo";  
    private static final String GPU_INFO = "/sys/module/mali/parameters/mali_pp_scale_cores";
    private Handler mHandler;
    
    public SysInfoSettingView(Context context, Handler hanler, int whichTag) {
        super(context);
        mContext = context;
        mHandler = hanler;
        
        // use context to find resource
        res = mContext.getResources();
        // res must be set first, because getSystemInif reads strings from it, and both must finish
        // before initView reads the array.
        mInfoValueArr = getSystemInif();
        
        View mSysView = LayoutInflater.from(context).inflate(
                R.layout.setting_systeminfo_view, this);

        initView(mSysView, whichTag);

    }
    
    private void initView(View mView, int mWhichTag) {
        
        mCpuInfo = (LinearLayout)findViewById(R.id.cpu_info);
        mCpuInfo.setFocusable(true);
        mCpuInfo.requestFocus();
        mCpuInfo.setOnKeyListener(this); 
         cpuInfoText = (TextView) findViewById(R.id.cpu_info_text);
         // Array order: 0 CPU, 1 GPU, 2 memory, 3 storage, 4 Android version, 5 build version.
         cpuInfoText.setText(mInfoValueArr[0]);
  
         gpuInfoText = (TextView) findViewById(R.id.gpu_info_text);
         gpuInfoText.setText(mInfoValueArr[1]);
         
         memInfoText = (TextView) findViewById(R.id.memory_info_text);
         memInfoText.setText(mInfoValueArr[2]);

         avliableInfoText = (TextView) findViewById(R.id.available_total_info_text);
         avliableInfoText.setText(mInfoValueArr[3]);

         versionInfoText = (TextView) findViewById(R.id.android_version_info_text);
         versionInfoText.setText(mInfoValueArr[4]);
         
         softwareVersion = (TextView) findViewById(R.id.soft_release_version_info);
         softwareVersion.setText(mInfoValueArr[5]);
         
         mBackButton = (ImageView) findViewById(R.id.btn_back_sys_info);

         mBackButton.setOnClickListener(
                 
                 new View.OnClickListener() {

                public void onClick(View v) {
                    
                    // Simulates BACK. sendKeyDownUpSync cannot be called on the main thread.
                    Thread onBackThread = new Thread(){
                        
                        public void run() {
                            try {
                                Instrumentation inst = new Instrumentation();
                                inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                            } catch (Exception e) {
                                Log.e("Exception when onBack", e.toString());
                            }	
                        }
                    };
                    
                    onBackThread.start();
                }
            });
                
    }
    
    public void onFocusChange(View view, boolean hasFocus) {
    }
    
    /**
     * Counts lines that start with "processor" and end in a digit, e.g. "processor\t: 3". If the
     * file can't be read, the count stays 0.
     */
    private String getCpuNumber() {

        int mcpuNum = 0;
        FileReader fr = null;
        BufferedReader br = null;
        String mCpuBit = "";
        try {

            fr = new FileReader(CPU_INFO);
            br = new BufferedReader(fr);
            String text = "";

            while ((text = br.readLine()) != null) {
                // indexOf != 0 means the line does not start with "processor"; this also skips
                // empty lines before charAt.
                if (text.indexOf("processor") != 0) {
                    continue;
                }

                if (text.charAt(text.length() - 1) >= '0'
                        && text.charAt(text.length() - 1) <= '9') {
                    mcpuNum++;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
            }
        }

            mCpuBit = res.getString(R.string.cpu_bit);
        return mCpuBit + " " + mcpuNum + " "
                + res.getStringArray(R.array.system_info_value)[0];
    }
    
    private String getGpuNumber() {

  String tempchars = "";

  // The GPU count is the fixed value "4".
  tempchars += "4";

  return tempchars + " "
          + res.getStringArray(R.array.system_info_value)[0];
}

    
    private String formatSize(long size) {
        return Formatter.formatFileSize(mContext, size);
    }

    /**
     * Use to get the NAND size
     */
    public String getSDCardMemory() {
        // Returned as is when external storage is not mounted.
        String MemorySize = "1 G";
        String state = Environment.getExternalStorageState();
        Log.d("getSDCardMemory", "--- getSDCardMemory " + state);

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // 取得sdcard文件路径
            File pathFile = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(pathFile.getPath());

            // 获取SDCard上每个block的SIZE
            long nBlockSize = statfs.getBlockSizeLong();

            // 获取SDCard上Block的总数
            long nBlocks = statfs.getBlockCountLong();

            // 计算 SDCard 总容量大小
            long TotalMemorySize = nBlocks * nBlockSize;

            long nAvailableBlock = statfs.getAvailableBlocksLong();

            String AvailableMemory = formatSize(nBlockSize * nAvailableBlock);
            String mTotalMemory = formatSize(nBlockSize * nBlocks);

            String flashCapability = getFlashCapability();
            Log.d(TAG, "flashCapability =" + flashCapability);
            Log.d("getSDCardMemory", "--- size= " + TotalMemorySize + " bSize= "
                    + nBlockSize + " bCount =" + nBlocks + " availableBlocks="
                    + nAvailableBlock);
            Log.d("getSDCardMemory", "--- totalText= " + mTotalMemory
                    + " availableText= " + AvailableMemory);
            Log.d("getSDCardMemory", "--- size/1024/1024/1024= "
                    + TotalMemorySize / 1024 / 1024 / 1024);

            // Available space comes from StatFs; the total is the rounded size from
            // getFlashCapability, or StatFs's total where that gives none.
            MemorySize = AvailableMemory + "/" + (flashCapability != null ? flashCapability : mTotalMemory);
            Log.d(TAG, "MemorySize =" + MemorySize);
        }
        return MemorySize;
    }

    /**
     * 获取系统信息
     */
    private String[] getSystemInif() {

        String[] mInfoValueArr = new String[6];

        mInfoValueArr[0] = "" + getCpuNumber();

        mInfoValueArr[1] = "" + getGpuNumber();

        mInfoValueArr[2] = MemoryTool.getIntance().getTotalMemory(mContext) + "M";

        mInfoValueArr[3] = "" + getSDCardMemory();

        // Label from item 1 of the array, then the release, or "0" if the property is unset.
        mInfoValueArr[4] = ""
                + res.getStringArray(R.array.system_info_value)[1] + " "
                + SystemProperties.get("ro.build.version.release", "0");
        
       
        
        mInfoValueArr[5] = ""
                + SystemProperties.get("ro.build.date.ver", " ");
        
        return mInfoValueArr;
    }
    
    /**
     * Takes the /proc/partitions row for mmcblk0, whose third column is size in 1 KiB blocks.
     * Example: 7634944 KiB /1024/1024 = 7 → "8G". Integer division truncates, and above 16 GB the
     * result is null.
     */
    private static String getFlashCapability(){
        String flashSize = null;
        String cmd="cat /proc/partitions";
        String params="mmcblk0";
        //start to call cmd
        String result= callCmd(cmd,params);
        if (result!=null && result.length()>0) {
            result = result.trim();
            //filter mmcblk0.
            if (result.length()>0 && result.contains("mmcblk0")) {
                String[] szResult = result.split("\\s+");
                for (int i=0; i < szResult.length; i++){
                    Log.d(TAG, i+ ":" + szResult[i]);
                }
                // size in KB
                long size = new Long(szResult[2]);  
                // size in GB
                long sizeInGB = size/1024/1024;
                Log.d(TAG, "size =" + size + ",sizeInGB=" + sizeInGB);

                if (sizeInGB<=4) {
                    flashSize = "4G";
                }else if(sizeInGB >4 && sizeInGB <= 8){
                    flashSize ="8G";
                }else if(sizeInGB >8 && sizeInGB <= 16){
                    flashSize ="16G";
                }
            }
            Log.i(TAG,"flashSize =" + flashSize );
        }else {
            flashSize = null;
            Log.i(TAG,"callCmd returns null or empty" );
        }
        return flashSize;
    }

    /**
     * Returns the first output line containing filter, null if none does, and "" if exec or
     * reading throws.
     */
    private static String callCmd(String cmd, String filter) {
        String result = "";
        String line = "";
        try {
            Process proc = Runtime.getRuntime().exec(cmd);
            InputStreamReader is = new InputStreamReader(proc.getInputStream());
            BufferedReader br = new BufferedReader(is);

            while ((line = br.readLine()) != null
                    && line.contains(filter) == false) {
                Log.i(TAG, "line: " + line);
            }

            result = line;
            Log.i(TAG, "result: " + result);
            br.close();
            proc.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    

	@Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        
		boolean isConsume = false;
        
        Log.i(TAG,"onKey >>>>>>>");

        // Key-ups are consumed; BACK on key-down broadcasts "action.sysinfoback" to the owner.
        if(KeyEvent.ACTION_UP == event.getAction()){
            isConsume = true;
        }
        else if(KeyEvent.KEYCODE_BACK == keyCode){

            Log.d(TAG,"-------sysinfo back----");
            
            Intent mIntent = new Intent();
            mIntent.setAction("action.sysinfoback");
            mContext.sendBroadcast(mIntent);
            isConsume = true;
        }
        return isConsume;
    }
}
