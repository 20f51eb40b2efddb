/*
 * Carries a response whose rtData payload is a list of sign-in locations, one SignInAddressModel
 * per entry.
 */
package com.miletor.meteringdevice.modle;

import com.google.gson.annotations.Expose;
import com.miletor.meteringdevice.interfaces.HttpResp;

import java.util.List;

/**
 * 签到地点列表 ---类
 */

public class SignInAddressListModel extends HttpResp {

    @Expose
    private List<SignInAddressModel> rtData;

    /**
     * Returns the list itself, not a copy; null if the response had no rtData.
     */
    public List<SignInAddressModel> getRtData() {
        return rtData;
    }

    public void setRtData(List<SignInAddressModel> rtData) {
        this.rtData = rtData;
    }
}
