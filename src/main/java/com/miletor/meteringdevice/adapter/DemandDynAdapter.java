/*
 * Shows a list of Need posts, each as one "name:remark" line with the name colored and the post's
 * replies nested beneath it in a MyListView. getView binds the post text, then hands the post's
 * reply list and poster name to a new DemandReplayAdapter, which renders each reply as addressed
 * to that poster. updata replaces the list for page 1 and appends for later pages.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.dynamic.Replys;
import com.miletor.meteringdevice.modle.dynamic.need.Need;
import com.miletor.meteringdevice.view.MyListView;

import java.util.ArrayList;

/***
 * 需求动态适配器
 */
public class DemandDynAdapter extends BaseAdapter {

    /**
     * Public, and reassigned by reference in updata, so after a page-1 load the adapter and the
     * caller share one list.
     */
    public ArrayList<Need> data = new ArrayList<Need>();
    private LayoutInflater inflater;
    private Context context;

    public DemandDynAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 刷新数据
     */
    public void updata(ArrayList<Need> data, Integer page) {
        Log.i("data.size", data.size()+","+page);
        // page is unboxed here, so it must be non-null. Page 1 swaps in the given list, and any
        // other page appends to it; page 2, for example, adds its items after page 1's.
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
    public Need getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder = null;
        if (convertView == null) {
            holder = new viewHolder();
            convertView=inflater.inflate(R.layout.listview_demanddyn_item, null);
            holder.sayRemarkTextView=(TextView) convertView.findViewById(R.id.sayRemarkTextView);	 //发言信息
            holder.replayListView = (MyListView) convertView.findViewById(R.id.replayListView); //评论列表
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        Need need = data.get(position);
        String name = need.getTruename();
        ArrayList<Replys> replys = need.getReplyLists();

        // A post without a sayid has its text hidden; the text is still built and set below.
        if (need.getSayid() == null){
            holder.sayRemarkTextView.setVisibility(View.GONE);
        }else {
            holder.sayRemarkTextView.setVisibility(View.VISIBLE);
        }

        Log.i("need",need.getSayid()+","+need.getRemark());
        SpannableStringBuilder builder=new SpannableStringBuilder(need.getTruename()+":"+need.getRemark());
        ForegroundColorSpan redSpan=new ForegroundColorSpan(context.getResources().getColor(R.color.comment_username_col));
        // Only the poster name is colored: for name "ab" and remark "x" the text is "ab:x" and the
        // span covers 0 to 2. A null name still prints as "null" but gets an empty span.
        builder.setSpan(redSpan, 0, need.getTruename()==null?0:need.getTruename().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.sayRemarkTextView.setText(builder);

        // 评论适配器
        DemandReplayAdapter demandReplayAdapter = new DemandReplayAdapter(context);
        holder.replayListView.setAdapter(demandReplayAdapter);
        demandReplayAdapter.updata(replys,name);

        return convertView;
    }

    class viewHolder {
        TextView sayRemarkTextView;//发言信息
        MyListView replayListView; //评论listview
    }

}
