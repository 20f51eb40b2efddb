package com.miletor.meteringdevice.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.miletor.meteringdevice.finals.IntValues;

/**
 * 定位: one position fix from the phone's GPS at a time. The handler gets LOCATION_SUCCESS with the
 * AMapLocation, or LOCATION_FAIL with the reason.
 */
public class LocationUtil implements AMapLocationListener {
    private final Handler handler;
    private AMapLocationClient client;

    /** Starts the first fix at once. */
    public LocationUtil(Context context, Handler handler) {
        this.handler = handler;
        initLocation(context);
    }

    /** Asks for a new fix. */
    public void initLocation(Context context) {
        // The client is built only once. Later calls reuse it and ignore the context they pass.
        if (client == null) {
            // The application context keeps the client from holding on to an Activity.
            client = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            // GPS only, with no network-based positioning, so a fix may fail or be slow indoors.
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
            // The client stops after one result; every new fix needs another startLocation.
            option.setOnceLocation(true);
            client.setLocationOption(option);
            client.setLocationListener(this);
        }
        client.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        Message msg = handler.obtainMessage();
        if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            msg.what = IntValues.LOCATION_SUCCESS;
            msg.obj = location;
        } else {
            msg.what = IntValues.LOCATION_FAIL;
            // A null location has no error info, so a fixed text is sent instead.
            msg.obj = location == null ? "定位失败" : location.getErrorInfo();
        }
        handler.sendMessage(msg);
    }
}
