/*
 * Fills a grid with nine fixed entries. Each entry pairs a drawable with the label at the same
 * index in the "index" string-array resource. Positions 0 and 8 hide the number badge; every other
 * cell shows its own position as the badge text.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miletor.meteringdevice.R;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private int[] images;
    private String[] str;

    private LayoutInflater inflater;
    private GridView gridView;

    public GridViewAdapter(Context c, GridView gridView) {
        this.gridView = gridView;
        this.mContext = c;
        inflater = LayoutInflater.from(c);
        // The order here sets both the cell count and which label goes with which picture. The
        // string array must have at least as many entries as there are images, because
        // str[position] is read for every cell.
        images = new int[]{R.drawable.add_demand_icon, R.drawable.medemand_icon, R.drawable.communication_icon
                , R.drawable.task_click, R.drawable.instructions_click, R.drawable.trends_click,
                R.drawable.file_click, R.drawable.member_click, R.drawable.storage_icon};

        str = mContext.getResources().getStringArray(R.array.index);

    }

    public void setList(ArrayList<Integer> list) {
        this.notifyDataSetChanged();
    }

    /**
     * The count comes from the image array, not from the labels.
     */
    public int getCount() {
        return images.length;
    }

    public Object getItem(int position) {
        return images[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = inflater.inflate(R.layout.gridview_item, null);
            holder.imageView = (ImageView) contentView
                    .findViewById(R.id.gr_im);
            // These sizes are raw pixels: the image is set to 160 by 160, with padding of 50 on
            // the left and top and 20 on the right and bottom.
            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    160, 160));
            holder.imageView.setPadding(50, 50, 20, 20);
            holder.textView = (TextView) contentView.findViewById(R.id.gr_tv);
            holder.textView_number = (TextView) contentView.findViewById(R.id.gr_tv_number);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        holder.imageView.setImageResource(images[position]);
        holder.textView.setText(str[position]);

        // The badge shows the cell's position, not a count from any data; for example, the cell at
        // position 3 shows "3".
        if (position == 0 || position == 8) {
            holder.textView_number.setVisibility(View.GONE);
        } else {
            holder.textView_number.setVisibility(View.VISIBLE);
            holder.textView_number.setText(position+"");
        }
        return contentView;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView textView;
        TextView textView_number;
    }
}
