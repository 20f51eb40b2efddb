/*
 * Drives an expandable list in which each group is one Need post and each group has exactly one
 * child holding all of that post's replies. The group row shows avatar, name, time text,
 * "name:remark" text and reply count. A tap on the row's dynamic_group_view area reports the group
 * position through the SetGroupComment callback set by position(). The child row feeds the replies
 * into a nested MyListView through a new TrendReplayAdapter. Data arrives through updata or
 * setData, and getData exposes the same list for outside edits that upData then redraws.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.dynamic.Replys;
import com.miletor.meteringdevice.modle.dynamic.need.Need;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.DateUtils;
import com.miletor.meteringdevice.view.MyListView;

import java.util.ArrayList;

/**
 * 需求适配器
 */
public class DemandNewAdapter extends BaseExpandableListAdapter {

    private ArrayList<Need> data = new ArrayList<Need>();
    private LayoutInflater inflater;
    private Context context;
    private DisplayImageOptions options;
    /**
     * Set through position(). It must be non-null before a group's click area is tapped, because
     * the click handler calls it directly.
     */
    public SetGroupComment callBack;

    /**
     * Replaces the list by reference with no page logic; setData does the same for page 1.
     */
    public void updata(ArrayList<Need> data){
        this.data = data;
        notifyDataSetChanged();
    }

    public DemandNewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        options = ContextData.options;
    }

    /**
     * page must be non-null because it is unboxed. Page 1 takes over the given list, and other
     * pages append into the current one.
     */
    public void setData(ArrayList<Need> data, Integer page) {
        if (page == 1){
            this.data = data;
        }else {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per group regardless of reply count, because getChildView puts all replies
        // into that single child.
        return 1;
    }

    /**
     * Returns the live list, not a copy, so changes made through it show only after upData or
     * another notify.
     */
    public ArrayList<Need> getData() {
        return data;
    }

    public void upData(){
        notifyDataSetChanged();
    }

    @Override
    public Need getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    /**
     * The child carries no model object; getChildView reads the replies straight from the group's
     * Need.
     */
    @Override
    public String getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Group and child ids are positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder = null;
        // always inflate a fresh view
        if (true) {
            groupHolder = new GroupHolder();
            convertView = inflater.inflate(R.layout.dynamic_group_item_small, null);
            groupHolder.ivIcon = (ImageView) convertView.findViewById(R.id.dynamic_group_icom);
            groupHolder.tvName = (TextView) convertView.findViewById(R.id.dynamic_group_name);
            groupHolder.tvTime = (TextView) convertView.findViewById(R.id.dynamic_group_time);
            groupHolder.tvContent = (TextView) convertView.findViewById(R.id.dynamic_group_content);
            groupHolder.tvComment = (ImageView) convertView.findViewById(R.id.dynamic_group_comment);
            groupHolder.tvCommentNumber = (TextView) convertView.findViewById(R.id.dynamic_group_commentNumber);
            groupHolder.view = convertView.findViewById(R.id.dynamic_group_view);

            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        Need trends = data.get(groupPosition);
        // The avatar URL is the server's user-head path plus getUserpic, loaded with the shared
        // ContextData.options.
        ImageLoader.getInstance().displayImage("https://www.metering.example/upload/userhead/"+trends.getUserpic(), groupHolder.ivIcon, options);
        groupHolder.tvName.setText(trends.getTruename());
        groupHolder.tvContent.setText(trends.getTruename()+":"+trends.getRemark());
        String time = trends.getCreatedate();
        groupHolder.tvTime.setText(DateUtils.dateTimeDistance(time));

        // 回复
        ArrayList<Replys> replys = trends.getReplyLists();
        // A null reply list leaves the count as the freshly inflated layout shows it. An empty
        // list shows "0", and a list of three replies shows "3".
        if (replys != null) {
            if (replys.size() != 0) {
                groupHolder.tvCommentNumber.setText(replys.size() + "");
            } else {
                groupHolder.tvCommentNumber.setText("0");
            }
        }

        groupHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // groupPosition is final and captured per bind, so the callback gets the position
                // this row was bound for.
                callBack.setPosition(groupPosition);
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildHolder childHolder = null;
        // always inflate a fresh view
        if (true) {
            childHolder = new ChildHolder();
            convertView = inflater.inflate(R.layout.dynamic_child_item, null);
            childHolder.dynamicListView = (MyListView) convertView.findViewById(R.id.dynamicListView);

            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        // 回复
        ArrayList<Replys> replys = data.get(groupPosition).getReplyLists();
        // For a post with a null reply list the nested list gets no adapter, so the child shows
        // nothing.
        if (replys != null) {
            TrendReplayAdapter demandReplayAdapter = new TrendReplayAdapter(context);
            childHolder.dynamicListView.setAdapter(demandReplayAdapter);
            demandReplayAdapter.updata(replys);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
        ImageView tvComment;
        TextView tvCommentNumber;

        TextView tvInfo;
        View view;
    }

    class ChildHolder {
        TextView tvRely;
        MyListView dynamicListView;
    }

    public void position(SetGroupComment callBack){
        this.callBack = callBack;
    }

    /**
     * Receives the group position whose comment area was tapped.
     */
    public interface SetGroupComment{
        void setPosition(Integer position);
    }
}
