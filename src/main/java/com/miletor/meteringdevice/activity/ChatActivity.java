/*
 * Shows one chat conversation with the user named by the "userId" extra and sends text messages to
 * that user. The activity keeps a local copy of the conversation's messages in a list. refresh()
 * rebuilds that copy, and it runs on resume, on every chat event received while the activity is in
 * the foreground, and after each message is sent. The row adapter reads only that list. It picks a
 * received or sent row layout by comparing each message's sender with userId.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.util.DateUtils;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.chat.provider.UserProfileProvider;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.PublicMethod;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天: the messages with the user of the "userId" extra, and a text to send them.
 */
public class ChatActivity extends Activity implements View.OnClickListener, EMEventListener {
    private String userId;
    private EMConversation conversation;
    /**
     * A copy of the conversation's messages that is cleared and refilled by refresh(); the adapter
     * reads only this list, never the conversation.
     */
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private MessagesAdapter adapter;
    private ListView listView;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        userId = getIntent().getStringExtra("userId");
        PublicMethod.getInstance().init(this, UserProfileProvider.getProvider().getUser(userId).getNick());
        // The conversation is looked up by the other user's id, the same id the sent messages are
        // addressed to.
        conversation = EMChatManager.getInstance().getConversation(userId);
        listView = (ListView) findViewById(R.id.message_list);
        adapter = new MessagesAdapter();
        listView.setAdapter(adapter);
        editText = (EditText) findViewById(R.id.et_sendmessage);
        findViewById(R.id.btn_send).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered only while the activity is in the foreground and is paired
        // with the unregister in onPause. The refresh() right after it picks up any messages that
        // arrived while the activity was paused.
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[]{
                EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage});
        refresh();
    }

    @Override
    protected void onPause() {
        EMChatManager.getInstance().unregisterEventListener(this);
        super.onPause();
    }

    /**
     * Marks the conversation read, swaps in its current messages, redraws and jumps to the last
     * row, so the newest message is in view after each change.
     */
    private void refresh() {
        conversation.markAllMessagesAsRead();
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // refresh() touches the list, the adapter and the ListView, so it is posted to the UI
        // thread rather than run on the thread that delivered the event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed first, so a blank or all-space entry sends nothing.
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // The SDK reports the result through this callback; each branch posts its work to the UI
        // thread because it touches views.
        EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(text, userId), new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The input is cleared only on success; on failure the text stays so it
                        // can be sent again.
                        editText.setText("");
                        refresh();
                    }
                });
            }

            @Override
            public void onError(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChatActivity.this, "发送失败: " + error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** My messages on the right, the other user's on the left, each with its sender's picture. */
    private class MessagesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 marks a message from the other user and type 0 marks one of our own, which
            // matches the two types from getViewTypeCount.
            return userId.equals(messages.get(position).getFrom()) ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = messages.get(position);
            if (convertView == null) {
                // The layout is inflated only for a new view. A recycled convertView always comes
                // from the same view type, so it already has the right layout.
                convertView = LayoutInflater.from(ChatActivity.this).inflate(getItemViewType(position) == 1
                        ? R.layout.ease_row_received_message : R.layout.ease_row_sent_message, parent, false);
            }
            // Each row looks up its sender's profile to get the avatar, so our own messages show
            // our picture and received ones show the other user's.
            EaseUser sender = UserProfileProvider.getProvider().getUser(message.getFrom());
            ((TextView) convertView.findViewById(R.id.timestamp)).setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            ((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(EaseCommonUtils.getMessageDigest(message, ChatActivity.this));
            ImageLoader.getInstance().displayImage(sender.getAvatar(), (ImageView) convertView.findViewById(R.id.iv_userhead), ContextData.options);
            return convertView;
        }
    }
}
