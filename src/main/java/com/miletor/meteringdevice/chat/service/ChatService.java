/*
 * Keeps a chat connection listener attached to the chat manager for as long as this started
 * service is alive. The listener is added when the service is created and removed when it is
 * destroyed, so it is never registered twice by this service.
 */
package com.miletor.meteringdevice.chat.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.easemob.chat.EMChatManager;
import com.miletor.meteringdevice.chat.listener.ChatConnectionListener;

/**
 * 聊天服务: keeps the chat connection watched while the app runs.
 */
public class ChatService extends Service {
    private final ChatConnectionListener connectionListener = new ChatConnectionListener();

    /**
     * Starting an already running service does not run onCreate again, so repeat calls do not add
     * the listener again.
     */
    public static void startChatService(Context context) {
        context.startService(new Intent(context, ChatService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EMChatManager.getInstance().addConnectionListener(connectionListener);
    }

    @Override
    public void onDestroy() {
        EMChatManager.getInstance().removeConnectionListener(connectionListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }
}
