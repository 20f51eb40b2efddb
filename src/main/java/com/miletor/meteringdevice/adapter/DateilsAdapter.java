/*
 * Shows a dynamic's comments in an expandable list: each comment is a group row, and each group
 * has exactly one child row holding a nested MyListView of that comment's replies, fed by a fresh
 * DynamicReplayAdapter. The comment icon in a group row reports its position through the
 * SetGroupComment callback registered with position(). Callers either swap in a new Dynamic with
 * updata, or change the one returned by getData and then call upData to redraw.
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

/**
 * 动态详情
 */
public class DateilsAdapter extends BaseExpandableListAdapter {

	private Context context;

	private LayoutInflater inflater;

	private Dynamic data;
	private DisplayImageOptions options;

	public DateilsAdapter(Context context, Dynamic d) {
		this.data = d;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.options = ContextData.options;
	}

	public void updata(Dynamic data) {
		this.data = data;
		notifyDataSetChanged();
	}

	/**
	 * Redraws without swapping data, for when the Dynamic from getData has been changed in place.
	 */
	public void upData() {
		notifyDataSetChanged();
	}

	public Dynamic getData() {
		return data;
	}

	@Override
	public int getGroupCount() {
		// Groups come from the dynamic's comment list; a null data or comment list throws here.
		return data.getDynamics().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every comment has one child, the row holding all its replies, whatever the reply count;
		// getChild returns null because that row reads the replies straight from the group's
		// comment.
		return 1;
	}

	@Override
	public Comment getGroup(int groupPosition) {
		return data.getDynamics().get(groupPosition);
	}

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
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder;
		// a fresh view is always inflated; recycled views are not reused
		if (true) {
			groupHolder = new GroupHolder();
			convertView = inflater.inflate(R.layout.dynamic_group_item_small,
					null);
			groupHolder.ivIcon = (ImageView) convertView
					.findViewById(R.id.dynamic_group_icom);

			groupHolder.tvName = (TextView) convertView
					.findViewById(R.id.dynamic_group_name);
			groupHolder.tvTime = (TextView) convertView
					.findViewById(R.id.dynamic_group_time);
			groupHolder.tvContent = (TextView) convertView
					.findViewById(R.id.dynamic_group_content);

			groupHolder.tvComment = (ImageView) convertView
					.findViewById(R.id.dynamic_group_comment);
			groupHolder.tvCommentNumber = (TextView) convertView
					.findViewById(R.id.dynamic_group_commentNumber);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		Comment p = data.getDynamics().get(groupPosition);
		ImageLoader.getInstance().displayImage(
				"https://www.meteringapp.example/upload/userhead/" + p.getUserpic(),
				groupHolder.ivIcon, options);

		// Every group shows the dynamic's project title as its name, and its content joins the
		// commenter's name and remark with a colon.
		groupHolder.tvName.setText(data.getProjecttitle());
		groupHolder.tvContent.setText(p.getTruename() + ":" + p.getRemark());

		String time = p.getCreatedate();
		groupHolder.tvTime.setText(DateUtils.dateTimeDistance(time));

		// The count shows 0 when the comment has no reply list.
		ArrayList<Replys> replys = p.getReplys();
		if (replys != null) {
			groupHolder.tvCommentNumber.setText(replys.size() + "");
		} else {
			groupHolder.tvCommentNumber.setText("0");
		}
		// A click on the comment icon passes this group's position to the callback; position()
		// must be called first, or the click throws because callBack is null.
		groupHolder.tvComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.setPosition(groupPosition);
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder;
		// a fresh view is always inflated; recycled views are not reused
		if (true) {
			childHolder = new ChildHolder();
			convertView = inflater.inflate(R.layout.dynamic_child_item, null);

			childHolder.dynamicListView = (MyListView) convertView
					.findViewById(R.id.dynamicListView);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		Comment comment = data.getDynamics().get(groupPosition);
		ArrayList<Replys> replys = comment.getReplys();
		// A new reply adapter is made for every child view, and it receives the replies after it
		// is attached to the nested list.
		DynamicReplayAdapter demandReplayAdapter = new DynamicReplayAdapter(
				context);

		childHolder.dynamicListView.setAdapter(demandReplayAdapter);
		demandReplayAdapter.updata(replys);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupHolder {
		ImageView ivIcon;
		ImageView tvComment;
		TextView tvName, tvTime, tvCommentNumber, tvContent, tvInfo;
	}

	class ChildHolder {
		MyListView dynamicListView;
		TextView tvRely;
	}

	/**
	 * Listener told which comment's icon was tapped; it is set through position().
	 */
	SetGroupComment callBack;

	public void position(SetGroupComment callBack) {
		this.callBack = callBack;
	}

	public interface SetGroupComment {
		/**
		 * 评论
		 * @param position
		 */
		public void setPosition(Integer position);
	}
}
