/*
 * Lists the replies under one post, each as "replier回复poster:remark" with both names colored.
 * updata copies the given replies into the adapter's own list and stores the poster name that
 * every row addresses. getView builds each row's text and its two color spans from these values.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.dynamic.Replys;

import java.util.ArrayList;

/***
 * 需求动态回复适配器
 */
public class DemandReplayAdapter extends BaseAdapter {

    public ArrayList<Replys> data = new ArrayList<Replys>();
    private LayoutInflater inflater;
    private Context context;
    private String name;

    public DemandReplayAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Copies the entries into data instead of keeping the caller's list, so later changes to that
     * list do not reach this adapter. list must be non-null for addAll.
     */
    public void updata(ArrayList<Replys> list, String name) {
        this.name = name;
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Replys getItem(int position) {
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
            convertView = inflater.inflate(R.layout.listview_demanddyn_replay_item, null);
            holder.sayRemarkTextView = (TextView) convertView.findViewById(R.id.sayRemarkTextView);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        Replys replys = data.get(position);

        SpannableStringBuilder builder=
                new SpannableStringBuilder(replys.getTruename()+"回复"+name+":"+replys.getRemark());
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan redSpan=new ForegroundColorSpan(context.getResources().getColor(R.color.comment_username_col));
        // Two span objects are needed because setting the same span again on a Spannable moves it
        // rather than adding a second range.
        ForegroundColorSpan redSpan1=new ForegroundColorSpan(context.getResources().getColor(R.color.comment_username_col));

        // getTruename must be non-null, since its length sets the end of the first span.
        builder.setSpan(redSpan, 0, replys.getTruename().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second span starts after the replier name and the two characters of "回复", and ends
        // after the poster name. For "ab" replying to "cd" with "x", the text is "ab回复cd:x" and
        // the spans cover 0 to 2 and 4 to 6.
        builder.setSpan(redSpan1, (replys.getTruename()+"回复").length(),
                (replys.getTruename()+"回复"+name).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.sayRemarkTextView.setText(builder);

        return convertView;
    }

    class viewHolder {
        TextView sayRemarkTextView;//发言信息
    }

}
