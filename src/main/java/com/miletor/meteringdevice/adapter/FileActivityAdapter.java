/*
 * Shows projects as one-line text rows holding each project's title. getItem returns the project
 * id instead of the Project, so a click handler can read the id straight from the adapter.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.Project;
import com.miletor.meteringdevice.util.ContextData;

import java.util.ArrayList;

/**
 * 文件界面项目列表显示
 */
public class FileActivityAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The two-argument constructor keeps the caller's list; later pages are added into that same
     * list.
     */
    private ArrayList<Project> data;
    private DisplayImageOptions options;

    public FileActivityAdapter(Context context) {
        data = new ArrayList<Project>();
        this.context = context;
        inflater = LayoutInflater.from(context);
        options = ContextData.options;
    }

    public FileActivityAdapter(Context context, ArrayList<Project> data) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
        options = ContextData.options;
    }

    public void updata(ArrayList<Project> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Page 1 replaces the list; other pages append to it. page must not be null, because it is
     * unboxed.
     */
    public void updata(ArrayList<Project> data, Integer page) {
        //根据page来判定刷新还是加载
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

    /**
     * Returns the project id at this position, not the Project itself.
     */
    @Override
    public String getItem(int position) {
        return data.get(position).getProjectid();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolde holde;
        // The text view is found once per new row and kept on its tag for recycled rows.
        if (convertView == null) {
            holde = new ViewHolde();
            convertView = inflater.inflate(R.layout.textview, null);
            holde.tvName = (TextView) convertView.findViewById(R.id.textview);
            convertView.setTag(holde);
        } else {
            holde = (ViewHolde) convertView.getTag();
        }
        holde.tvName.setText(data.get(position).getProjecttitle());
        return convertView;
    }

    static class ViewHolde {
        TextView tvName;
    }
}
