/*
 * Shows messages as rows with their content and a relative time. Pages of data are loaded one at a
 * time: the first page replaces the list, and each later page is appended and redrawn.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.Message;
import com.miletor.meteringdevice.util.DateUtils;

import java.util.ArrayList;

/**
 * 消息: a demand or project message, its text and how long ago it came.
 */
public class MessageAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Starts empty so getCount() is 0 before the first page arrives.
     */
    private ArrayList<Message> data = new ArrayList<Message>();

    public MessageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Page 1 replaces the list, later pages are added to it. */
    public void updata(ArrayList<Message> data, Integer page) {
        // On page 1 the adapter keeps the caller's list itself, so later pages are appended into
        // that same list object.
        if (page == 1) {
            this.data = data;
        } else {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Message getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_item, parent, false);
        }
        Message message = data.get(position);
        ((TextView) convertView.findViewById(R.id.message_content)).setText(message.getContent());
        ((TextView) convertView.findViewById(R.id.message_time)).setText(DateUtils.dateTimeDistance(message.getCreatedate()));
        return convertView;
    }
}
