/*
 * Stand-in for the WeChat open SDK of the old com.tencent.mm.sdk package (not served here): no
 * WeChat app is installed on this device, so nothing is shared and the answer says so. Written
 * from this app's callers; see README, "stubs/".
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    /**
     * Lacks WeChat's ERR_COMM and ERR_SENT_FAILED.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }
}
