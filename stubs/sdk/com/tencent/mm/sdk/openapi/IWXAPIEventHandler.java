/*
 * Stand-in for the WeChat open SDK of the old com.tencent.mm.sdk package (not served here): no
 * WeChat app is installed on this device, so nothing is shared and the answer says so. Written
 * from this app's callers; see README, "stubs/".
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
