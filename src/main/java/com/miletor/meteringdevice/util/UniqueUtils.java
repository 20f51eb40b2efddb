/*
 * Returns one identifier string for the device, taking the first non-empty source in a fixed
 * cascade. Each later source is read only when every earlier one came back null or empty. A
 * constant string is the last resort, so the result is never null or empty.
 */
package com.miletor.meteringdevice.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 唯一Id获取工具类
 */
public class UniqueUtils {

    /**
     * 获取用户唯一标识码
     * 这里优先使用IMEI码，然后使用SIM卡序列号，其次Android_ID，再次mac地址，最后为abcdefghigk
     * 需要添加权限 android.permission.READ_PHONE_STATE
     * @param context
     * @return
     */
    public static String uniqueCode(Context context){
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // mac starts empty, so when there is no WifiManager or no connection info, the check below
        // falls through to the constant.
        String tmDevice,tmSerial, androidId,mac="";
        tmDevice = tm.getDeviceId();
        if(TextUtils.isEmpty(tmDevice)) {
           //SIM卡的序列号
            tmSerial = tm.getSimSerialNumber();
            if(TextUtils.isEmpty(tmSerial)){
                androidId=  Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                if(TextUtils.isEmpty(androidId)){
                    //通过wifi获取mac地址
                    WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

                    if (wifi != null) {
                        WifiInfo info = wifi.getConnectionInfo();
                        if (info != null)
                            mac = info.getMacAddress();
                    }
                    if(!TextUtils.isEmpty(mac)){

                        tmDevice=mac;
                    }else{
                        tmDevice="abcdefghigk";
                    }

                }else{
                    tmDevice = androidId;
                }
            }else{
                tmDevice = tmSerial;
            }
        }
        // The result is whichever source won, so the kind of id returned can change if an earlier
        // source later becomes available.
        return  tmDevice;
    }
}
