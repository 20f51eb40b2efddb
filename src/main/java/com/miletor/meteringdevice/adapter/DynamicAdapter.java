/*
 * Feeds an expandable list in which each group is one comment taken from the loaded Dynamic items,
 * and each group's only child is a nested list of that comment's replies. updata flattens the
 * Dynamic items into the comment list, copying each parent's date range, project id and title onto
 * its comments so the group view can read everything from the comment. Tapping a group's comment
 * icon reports the group position through the SetGroupComment callback, which must be set with
 * position() before any group is shown.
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
import com.miletor.meteringdevice.modle.dynamic.Comment;
import com.miletor.meteringdevice.modle.dynamic.Dynamic;
import com.miletor.meteringdevice.modle.dynamic.Replys;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.DateUtils;
import com.miletor.meteringdevice.view.MyListView;

import java.util.ArrayList;

public class DynamicAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions options;

    /**
     * data holds the Dynamic items as received. list holds their comments flattened in order, and
     * group positions index list.
     */
    private ArrayList<Dynamic> data = new ArrayList<>();
    private ArrayList<Comment> list = new ArrayList<>();

    public DynamicAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        options = ContextData.options;
    }

    /**
     * null clears both lists. Page 1 replaces data and other pages append to it. list is then
     * rebuilt from all of data, not just the new page. For example, page 1 with items having 3 and
     * 1 comments gives 4 groups; a page 2 item with 2 comments then gives 6 groups.
     */
    public void updata(ArrayList<Dynamic> datas, int page) {

        if (datas == null) {
            data.clear();
            list.clear();
        } else {
            if (page == 1) {
                data.clear();
                data = datas;
            } else {
                data.addAll(datas);
            }

            list.clear();


            for (int i = 0; i < data.size(); i++) {
                Dynamic dynamic = data.get(i);
                String Begin = dynamic.getDateJiaoBegin();
                String JiaoEnd = dynamic.getDateJiaoEnd();
                String Projectid = dynamic.getProjectid();
                String Projecttitle = dynamic.getProjecttitle();
                ArrayList<Comment> comments = dynamic.getDynamics();

                // The comments are changed in place, so the parent's dates and project fields stay
                // on the Comment objects the caller passed in.
                for (int n = 0; n < comments.size(); n++) {
                    Comment comment = comments.get(n);
                    comment.setDateJiaoBegin(Begin);
                    comment.setDateJiaoEnd(JiaoEnd);
                    comment.setProjectid(Projectid);
                    comment.setProjecttitle(Projecttitle);
                    list.add(comment);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns the same flattened list the groups index, so a position from the callback can be
     * looked up here directly.
     */
    public ArrayList<Comment> getData() {
        return list;
    }

    public ArrayList<Dynamic> getDynamics() {
        return data;
    }

    /**
     * Redraws after comments were changed from outside, for example when a reply was added to one
     * of them.
     */
    public void upData() {
        this.notifyDataSetChanged();
    }


    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child row, which holds all of that comment's replies.
        return 1;
    }

    @Override
    public String getGroup(int groupPosition) {
        // Group and child both return the comment's sayid.
        return list.get(groupPosition).getSayid();
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getSayid();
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
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;

        // 每次都重新创建视图,不复用 convertView
        if (true) {
            groupHolder = new GroupHolder();

            convertView = inflater.inflate(R.layout.dynamic_group_item_small, null);

            groupHolder.ivIcon = (ImageView) convertView.findViewById(R.id.dynamic_group_icom);
            groupHolder.tvName = (TextView) convertView.findViewById(R.id.dynamic_group_name);
            groupHolder.tvTime = (TextView) convertView.findViewById(R.id.dynamic_group_time);
            groupHolder.tvContent = (TextView) convertView.findViewById(R.id.dynamic_group_content);
            groupHolder.tvComment = (ImageView) convertView.findViewById(R.id.dynamic_group_comment);
            groupHolder.tvCommentNumber = (TextView) convertView.findViewById(R.id.dynamic_group_commentNumber);

            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        Comment comment = list.get(groupPosition);

        // Universal Image Loader fetches the avatar from the server's user-head path plus the
        // comment's picture name, using the shared display options.
        ImageLoader.getInstance().displayImage("https://www.server.example/upload/userhead/" + comment.getUserpic(), groupHolder.ivIcon, options);

        groupHolder.tvContent.setText(comment.getTruename() + ":" + comment.getRemark());

        String time = comment.getCreatedate();
        groupHolder.tvTime.setText(DateUtils.dateTimeDistance(time));
        // The heading is the project title that updata copied onto the comment.
        groupHolder.tvName.setText(comment.getProjecttitle());

        ArrayList<Replys> replys = comment.getReplys();

        // A missing reply list counts as 0 replies.
        if (null != replys) {
            groupHolder.tvCommentNumber.setText(replys.size() + "");
        } else {
            groupHolder.tvCommentNumber.setText("0");
        }

        groupHolder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callBack is called without a null check, so position() must have been called
                // before this icon can be tapped.
                callBack.setPosition(groupPosition);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        // 每次都重新创建视图,不复用 convertView
        if (true) {
            childHolder = new ChildHolder();

            convertView = inflater.inflate(R.layout.dynamic_child_item, null);

            childHolder.dynamicListView = (MyListView) convertView.findViewById(R.id.dynamicListView);

            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        // Each time the child view is built, a fresh DynamicReplayAdapter is made and given this
        // comment's replies, even if that list is null.
        ArrayList<Replys> replys = list.get(groupPosition).getReplys();
        DynamicReplayAdapter demandReplayAdapter = new DynamicReplayAdapter(context);
        childHolder.dynamicListView.setAdapter(demandReplayAdapter);
        demandReplayAdapter.updata(replys);

        return convertView;


    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Set through position(); it receives the group position of a tapped comment icon.
     */
    SetGroupComment callBack;

    public void position(SetGroupComment realCallBack) {

        callBack = realCallBack;
    }
    public interface SetGroupComment {
        public void setPosition(Integer position);
    }

    class GroupHolder {
        ImageView tvComment, ivIcon;
        TextView tvInfo, tvName, tvTime, tvContent, tvCommentNumber;
    }

    class ChildHolder {
        MyListView dynamicListView;
        TextView tvRely;
    }
}
