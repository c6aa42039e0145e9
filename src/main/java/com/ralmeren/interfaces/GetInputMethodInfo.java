/*
 * Queries the system input method service for the installed input methods and stores each one's id
 * and display label in two static lists. Construction runs the query, and each new instance or
 * call to getInputInfo replaces both lists.
 */
package com.ralmeren.interfaces;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

//获取输入法的信息
public class GetInputMethodInfo {
    private String TAG = GetInputMethodInfo.class.getSimpleName();
    private Context mContext;
    private List<InputMethodInfo> mList;
    /**
     * Both lists always hold the same count, and position i in each describes the same input
     * method, so the id at 0 pairs with the label at 0.
     */
    public static List<String> inputMethodId, inputMethodName;
    private static GetInputMethodInfo instance;


    public GetInputMethodInfo(Context mContext) {
        this.mContext = mContext;
        getInputInfo();
    }


    public   void getInputInfo() {
        mList = new ArrayList<InputMethodInfo>();
        inputMethodId = new ArrayList<String>();
        inputMethodName = new ArrayList<String>();
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mList = inputMethodManager.getInputMethodList();
        Log.d(TAG, "-------size = " + mList.size());
        for (int i = 0; i < mList.size(); i++) {
            inputMethodId.add(mList.get(i).getId());
            inputMethodName.add(mList.get(i).loadLabel(mContext.getPackageManager()).toString());
        }
    }
}
