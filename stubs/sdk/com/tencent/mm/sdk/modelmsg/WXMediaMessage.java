/*
 * Stand-in for the WeChat open SDK of the old com.tencent.mm.sdk package (not served here): no
 * WeChat app is installed on this device, so nothing is shared and the answer says so. Written
 * from this app's callers; see README, "stubs/".
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;
    private Bitmap thumb;

    public interface IMediaObject {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /**
     * Kept as is; WeChat's SDK fills thumbData instead.
     */
    public final void setThumbImage(Bitmap thumb) {
        this.thumb = thumb;
    }
}
