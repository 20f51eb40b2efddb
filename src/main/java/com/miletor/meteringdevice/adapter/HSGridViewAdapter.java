/*
 * Shows task members' avatars in a grid, one square image for each TaskPeople entry. Universal
 * Image Loader loads each image from the server's user-head path using the shared display options.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.TaskPeople;
import com.miletor.meteringdevice.util.ContextData;

import java.util.ArrayList;

/**
 * 任务成员头像列表
 */
public class HSGridViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Side length of each avatar cell in pixels, set once in the constructor.
     */
    private int avatarWH = 0;
    private DisplayImageOptions options;
    private LayoutInflater mInflater;
    private ArrayList<TaskPeople> resources;

    public HSGridViewAdapter(Context c, ArrayList<TaskPeople> lists) {
        mContext = c;
        this.options = ContextData.options;
        mInflater = LayoutInflater.from(mContext);
        resources = lists;
        // The cell side is the little_avatar_wh dimension in pixels minus 20; for example, 100
        // pixels gives 80-by-80 cells.
        avatarWH = c.getResources().getDimensionPixelOffset(
                R.dimen.little_avatar_wh) - 20;
    }

    public int getCount() {
        return resources.size();
    }

    /**
     * Returns the member's proId at this position, not the TaskPeople object.
     */
    public String getItem(int position) {
        return resources.get(position).getProId();
    }

    public long getItemId(int position) {
        return position;
    }

    public void setData(String[] data) {
        this.notifyDataSetChanged();
    }

    public View getView(int position, View contentView, ViewGroup parent) {
        ImageView imageView;
        // Each cell is just an ImageView, stored as its own tag, so a recycled cell can be cast
        // back directly.
        if (contentView == null) {
            imageView = new ImageView(mContext);
            contentView = imageView;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    avatarWH, avatarWH);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            contentView.setTag(imageView);
        } else {
            imageView = (ImageView) contentView.getTag();
        }
        TaskPeople details = resources.get(position);
        ImageLoader.getInstance().displayImage("https://www.server.example/upload/userhead/" + details.getProPic(), imageView, options);
        return contentView;
    }
}
