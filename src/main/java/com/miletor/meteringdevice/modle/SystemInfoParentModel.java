/*
 * Wraps a SystemInfoModel as the rtData payload of an HttpResp response; getRtData returns null
 * when none was sent.
 */
package com.miletor.meteringdevice.modle;

import com.google.gson.annotations.Expose;
import com.miletor.meteringdevice.interfaces.HttpResp;

/**
 * 系统时间 ---父类
 */

public class SystemInfoParentModel extends HttpResp {

    @Expose
    private SystemInfoModel rtData;

    public SystemInfoModel getRtData() {
        return rtData;
    }

    public void setRtData(SystemInfoModel rtData) {
        this.rtData = rtData;
    }
}
