/*
 * Wraps a single SignInModel clock record as the rtData payload of an HttpResp response.
 */
package com.miletor.meteringdevice.modle;

import com.google.gson.annotations.Expose;
import com.miletor.meteringdevice.interfaces.HttpResp;

/**
 * 签到 ---父类
 */
public class SignInParentModel extends HttpResp {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the response carries no rtData.
     */
    @Expose
    private SignInModel rtData;

    public SignInModel getRtData() {
        return rtData;
    }

    public void setRtData(SignInModel rtData) {
        this.rtData = rtData;
    }
}
