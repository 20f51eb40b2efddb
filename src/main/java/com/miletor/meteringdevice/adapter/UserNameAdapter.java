package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.UserInAppModel;
import java.util.List;

/**
 * The employees to pick from (their names); the list is the caller's.
 */
public class UserNameAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<UserInAppModel> data;

    public UserNameAdapter(Context context, List<UserInAppModel> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public UserInAppModel getItem(int position) {
        return data.get(position);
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
        ((TextView) convertView.findViewById(R.id.range_name)).setText(data.get(position).getTruename());
        return convertView;
    }
}
