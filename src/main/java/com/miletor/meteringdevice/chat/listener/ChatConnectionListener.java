/*
 * Receives connect and disconnect callbacks from the Easemob chat SDK and does nothing with
 * either.
 */
package com.miletor.meteringdevice.chat.listener;

import com.easemob.EMConnectionListener;

/**
 * 监听连接
 *
 */
public class ChatConnectionListener implements EMConnectionListener {
    @Override
    public void onDisconnected(int error) {

    }

    @Override
    public void onConnected() {

    }
}
