/*
 * Stand-in for the QQ connect SDK (not served here): no QQ app is installed on this device, so
 * nothing is shared and the listener is told so. Written from this app's callers; see README,
 * "stubs/".
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
