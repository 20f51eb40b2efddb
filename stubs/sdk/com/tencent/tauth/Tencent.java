/*
 * Stand-in for the QQ connect SDK (not served here): no QQ app is installed on this device, so
 * nothing is shared and the listener is told so. Written from this app's callers; see README,
 * "stubs/".
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** QQ is not installed here: the share cannot start, and the listener gets that error. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-6, "未安装QQ，无法分享", "appId " + appId));
    }
}
