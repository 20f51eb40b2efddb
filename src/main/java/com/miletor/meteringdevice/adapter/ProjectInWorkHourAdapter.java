package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.ProjectModel;
import java.util.List;

/**
 * The projects work hours can be booked on (their titles); the list is the caller's.
 */
public class ProjectInWorkHourAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<ProjectModel> data;

    public ProjectInWorkHourAdapter(Context context, List<ProjectModel> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ProjectModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_projectortask, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.projectortask_name)).setText(data.get(position).getProjecttitle());
        return convertView;
    }
}
