package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.dynamic.Dynamic;

import java.util.ArrayList;

/**
 * 所属项目的动态: one row per project, its title; the list is the caller's and is redrawn with
 * notifyDataSetChanged.
 */
public class DynamicMeAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<Dynamic> data;

    public DynamicMeAdapter(Context context, ArrayList<Dynamic> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Dynamic getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.textview, null);
        }
        ((TextView) convertView.findViewById(R.id.textview)).setText(data.get(position).getProjecttitle());
        return convertView;
    }
}
