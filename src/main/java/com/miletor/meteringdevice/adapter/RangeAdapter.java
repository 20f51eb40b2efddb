package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miletor.meteringdevice.R;

/**
 * 打卡范围: the clock-area ranges to choose from (R.array.range_array).
 */
public class RangeAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final String[] resources;

    public RangeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        resources = context.getResources().getStringArray(R.array.range_array);
    }

    public String[] getResources() {
        return resources;
    }

    @Override
    public int getCount() {
        return resources.length;
    }

    @Override
    public String getItem(int position) {
        return resources[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_range, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.range_name)).setText(resources[position]);
        return convertView;
    }
}
