/*
 * Like HttpResp with an added int code: a serializable bean of code, message and state, each
 * marked @Expose so a Gson that skips unmarked fields still maps them.
 */
package com.miletor.meteringdevice.interfaces;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class HttpResp2 implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A new instance holds 0, null and false until set, so an unset code reads as 0 and an unset
     * state as false.
     */
    @Expose
    private int returnCode;

    @Expose
    private String returnMsg;

    @Expose
    private boolean returnState;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnState(boolean returnState) {
        this.returnState = returnState;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public boolean isReturnState() {
        return returnState;
    }
}
