/*
 * Wraps the SignInResultModel returned for a sign-in or sign-out action as the rtData payload of
 * an HttpResp response.
 */
package com.miletor.meteringdevice.modle;

import com.google.gson.annotations.Expose;
import com.miletor.meteringdevice.interfaces.HttpResp;

/**
 * 签到 、签退----父类
 */
public class SignInParentResultModel extends HttpResp {

    private static final long serialVersionUID = 1L;

    @Expose
    private SignInResultModel rtData;

    public SignInResultModel getRtData() {
        return rtData;
    }

    public void setRtData(SignInResultModel rtData) {
        this.rtData = rtData;
    }
}
