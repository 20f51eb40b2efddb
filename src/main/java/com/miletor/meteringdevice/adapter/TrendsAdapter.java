/*
 * Drives an ExpandableListView of posts in which each group row shows the author's avatar, name,
 * content, a relative time and the reply count, and each group has exactly one child that holds a
 * nested list of its replies drawn by TrendReplayAdapter. Data comes in through updata or the
 * paged setData, where page 1 replaces the list and later pages append to it. A click on a group's
 * designated view reports that group's position through the SetGroupComment callback, which the
 * owner registers with position() before the list can be clicked.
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
import com.miletor.meteringdevice.modle.dynamic.Trends;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.DateUtils;
import com.miletor.meteringdevice.view.MyListView;

import java.util.ArrayList;

/**
 * 动态列表的适配器
 */
public class TrendsAdapter extends BaseExpandableListAdapter {
	private Context context;
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	/**
	 * Holds whatever list the caller last passed in by reference, so appends made by setData
	 * change that caller's list too.
	 */
	private ArrayList<Trends> data = new ArrayList<>();
	public SetGroupComment callBack;

	public TrendsAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Image options are read once from the static ContextData.options; reassigning that field
		// later does not affect this adapter.
		options = ContextData.options;
	}

	public void updata(ArrayList<Trends> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	/**
	 * The Integer is unboxed for the comparison, so a null pageNumber throws; for example page 1
	 * with 10 items gives 10 groups, then page 2 with 10 more gives 20.
	 */
	public void setData(ArrayList<Trends> data, Integer pageNumber) {
		if (pageNumber == 1) {
			this.data = data;
		} else {
			this.data.addAll(data);
		}
		notifyDataSetChanged();
	}

	public int getGroupCount() {
		return data.size();
	}

	/**
	 * Every group has exactly one child, the reply container, even when a post has no replies.
	 */
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	public ArrayList<Trends> getData() {
		return data;
	}

	public void upData() {
		notifyDataSetChanged();
	}

	public Trends getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	/**
	 * Child data is not exposed here; getChildView reads the replies straight from the group's
	 * Trends.
	 */
	public String getChild(int groupPosition, int childPosition) {
		return null;
	}

	/**
	 * Ids are just positions, which is why hasStableIds reports false.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final GroupHolder groupHolder;
		// the group view is always inflated anew
		if (true) {
			groupHolder = new GroupHolder();
			convertView = inflater.inflate(R.layout.dynamic_group_item, null);
			groupHolder.ivIcon = (ImageView) convertView.findViewById(R.id.dynamic_group_icom);
			groupHolder.tvName = (TextView) convertView.findViewById(R.id.dynamic_group_name);
			groupHolder.tvInfo = (TextView) convertView.findViewById(R.id.dynamic_group_info);
			groupHolder.tvTime = (TextView) convertView.findViewById(R.id.dynamic_group_time);
			groupHolder.tvContent = (TextView) convertView.findViewById(R.id.dynamic_group_content);
			groupHolder.tvComment = (ImageView) convertView.findViewById(R.id.dynamic_group_comment);
			groupHolder.tvCommentNumber = (TextView) convertView.findViewById(R.id.dynamic_group_commentNumber);
			groupHolder.view = convertView.findViewById(R.id.dynamic_group_view);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		final Trends trends = data.get(groupPosition);
		// The avatar address is a fixed upload path with the post's userpic appended, and
		// Universal Image Loader loads it into the icon asynchronously.
		ImageLoader.getInstance().displayImage("https://www.app-server.example/upload/userhead/" + trends.getUserpic(), groupHolder.ivIcon, options);
		groupHolder.tvName.setText(trends.getTruename());
		groupHolder.tvContent.setText(trends.getRemark());
		String time = trends.getCreatedate();
		// The stored creation date string is turned into relative-distance text by DateUtils.
		groupHolder.tvTime.setText(DateUtils.dateTimeDistance(time));
		ArrayList<Replys> replys = trends.getReplyLists();
		// When the reply list is null the count view keeps its layout text; because the row is
		// freshly inflated each time, no stale count from another post can remain.
		if (replys != null) {
			if (replys.size() != 0) {
				groupHolder.tvCommentNumber.setText(replys.size() + "");
			} else {
				groupHolder.tvCommentNumber.setText("0");
			}
		}
		// The listener captures the final groupPosition, so each click reports the group the row
		// was built for.
		groupHolder.view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				callBack.setPosition(groupPosition);
			}
		});
		return convertView;
	}

	/**
	 * Rebuilds the child row and a fresh TrendReplayAdapter on every call, so no adapter state is
	 * carried over between groups.
	 */
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder;
		// the child view is always inflated anew
		if (true) {
			childHolder = new ChildHolder();
			convertView = inflater.inflate(R.layout.dynamic_child_item, null);
			childHolder.dynamicListView = (MyListView) convertView.findViewById(R.id.dynamicListView);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		Trends trends = data.get(groupPosition);
		ArrayList<Replys> replys = trends.getReplyLists();
		if (replys != null) {
			// The nested adapter is attached first and filled afterwards, so the
			// notifyDataSetChanged inside updata reaches the list it is attached to; with a null
			// reply list the nested list gets no adapter.
			TrendReplayAdapter adapter = new TrendReplayAdapter(context);
			childHolder.dynamicListView.setAdapter(adapter);
			adapter.updata(replys);
		}
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ChildHolder {
		TextView tvRely;
		MyListView dynamicListView;
	}

	class GroupHolder {
		ImageView ivIcon;
		TextView tvName;
		TextView tvInfo;
		TextView tvTime;
		TextView tvContent;
		ImageView tvComment;
		TextView tvCommentNumber;
		View view;

	}

	/**
	 * Stores the click callback; until this is called, callBack stays null.
	 */
	public void position(SetGroupComment callBack) {
		this.callBack = callBack;
	}

	/**
	 * Implemented by the owner to learn which post's comment view was tapped.
	 */
	public interface SetGroupComment {
		void setPosition(Integer position);
	}
}
