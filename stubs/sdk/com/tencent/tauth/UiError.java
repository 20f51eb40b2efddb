/*
 * Stand-in for the QQ connect SDK (not served here): no QQ app is installed on this device, so
 * nothing is shared and the listener is told so. Written from this app's callers; see README,
 * "stubs/".
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
