/*
 * Callback pair: one text result for success, one for failure.
 */
package com.miletor.meteringdevice.interfaces;

public interface IResponseListener {
    void onRequestSuccess(String content);

    void onRequestFail(String content);
}
