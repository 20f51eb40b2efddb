/*
 * Keeps one process-wide wrapper around the preferences file named SharedPreUtil, storing two
 * ints: a start page number and a message count, each read back as 0 when never written.
 * initSharedPreference must run before getInstance, which otherwise returns null;
 * StartApplication.onCreate makes that call. Writes use commit, so they reach storage before
 * returning, on the caller's thread.
 */
package com.miletor.meteringdevice.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtil {
    /**
     * The constant's Java name and its key text differ; the key text is what is stored, so
     * changing it loses previously saved counts.
     */
    public static final String KEY_NAME_SYSMESSAGE_COUNT = "KEY_NAME_TONGXUNMESSAGE_COUNT";
    public static final String KEY_NAME_STARTPAGE        = "KEY_NAME_STARTPAGE";
    
    private static SharedPreUtil s_SharedPreUtil = null;
    private SharedPreferences msp;

    public static synchronized void initSharedPreference(Context context){
        if(s_SharedPreUtil==null){
            s_SharedPreUtil = new SharedPreUtil(context);
        }
    }

    public static synchronized SharedPreUtil getInstance(){
        return s_SharedPreUtil;
    }

    public SharedPreUtil(Context context){
        this.msp = context.getSharedPreferences("SharedPreUtil", Context.MODE_APPEND);
    }

    public SharedPreferences getSharedPref(){
        return msp;
    }

    public synchronized void putStartPageNum(int mStartPageNum){
        SharedPreferences.Editor editor= msp.edit();
        editor.putInt(KEY_NAME_STARTPAGE, mStartPageNum);
        editor.commit();
    }

    public synchronized int getStartPage(){
        int mStartPage=msp.getInt(KEY_NAME_STARTPAGE, 0);
        return mStartPage;
    }

    public synchronized void putTongXunMessageCount(int count){
        SharedPreferences.Editor editor = msp.edit();
        editor.putInt(KEY_NAME_SYSMESSAGE_COUNT, count);
        editor.commit();
    }

    public synchronized int getTongXunMessageCount(){
        int count = msp.getInt(KEY_NAME_SYSMESSAGE_COUNT, 0);
        return count;
    }
}
