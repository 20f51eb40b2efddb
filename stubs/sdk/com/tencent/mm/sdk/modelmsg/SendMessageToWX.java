/*
 * Stand-in for the WeChat open SDK of the old com.tencent.mm.sdk package (not served here): no
 * WeChat app is installed on this device, so nothing is shared and the answer says so. Written
 * from this app's callers; see README, "stubs/".
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        /**
         * WeChat also defines WXSceneFavorite, 2.
         */
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public WXMediaMessage message;
        public int scene;
    }

    public static class Resp extends BaseResp {
    }
}
