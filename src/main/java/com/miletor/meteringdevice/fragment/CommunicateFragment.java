/*
 * Lists the chat conversations that have at least one message, sorted by their last message's time
 * with the newest first. A tap opens ChatActivity for that conversation's user. The list is
 * rebuilt on every resume, so new chats and new messages show when the user comes back to this
 * screen. The conversations list is handed to the adapter once at creation and is then refilled in
 * place, not replaced.
 */
package com.miletor.meteringdevice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.ChatActivity;
import com.miletor.meteringdevice.adapter.ListViewImageviewAdapter2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 即时通讯: the user's chat conversations, the newest first, each with its last message and unread
 * count; a tap opens the chat.
 */
public class CommunicateFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Filled and sorted in onResume; a row tap uses its position as an index into this list.
     */
    private final ArrayList<EMConversation> conversations = new ArrayList<EMConversation>();
    private ListViewImageviewAdapter2 adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.communicate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        // The empty view shows when the adapter has no rows.
        listView.setEmptyView(view.findViewById(R.id.empty));
        adapter = new ListViewImageviewAdapter2(getActivity(), conversations, "");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        conversations.clear();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            // Conversations without a last message are skipped. This also keeps the comparator
            // below from reading a null last message.
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                // b is compared before a, so the conversation with the later last message comes
                // first.
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // Passes the conversation's user name as the userId extra that ChatActivity reads.
        intent.putExtra("userId", conversations.get(position).getUserName());
        startActivity(intent);
    }
}
