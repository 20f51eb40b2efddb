/*
 * Adapts a paged list of task details to task_item rows, each showing a person's name and avatar,
 * role, task name, age, type and a state icon. The tag given at construction picks which avatar
 * field is used. updata replaces or extends the list by page number and redraws it, and getView
 * reuses recycled rows through a ViewHolde kept in each row's tag.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.TaskDetails;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.DateUtils;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class ProjectMeIntructionsAdapter extends BaseAdapter {

	private ArrayList<TaskDetails> data;
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	/**
	 * An empty string selects the master's picture; any other value, null included, selects the
	 * user's picture.
	 */
	private String tag;

	public ProjectMeIntructionsAdapter(Context context,String tag) {
		super();
		this.tag = tag;
		// Starts empty so getCount returns 0 before the first updata.
		data = new ArrayList<TaskDetails>();
		this.context = context;
		inflater = LayoutInflater.from(context);
		options = ContextData.options;
	}

	public void updata( ArrayList<TaskDetails> data,Integer page) {
		// Page 1 takes the caller's list itself; other pages append to it, so a repeated page adds
		// its rows twice.
		if (page == 1) {
			this.data = data;
		}else{
			this.data.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public TaskDetails getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolde viewHolde = null;

		// Child views are looked up only when a row is first inflated; recycled rows take them
		// from the holder stored in the tag.
		if (convertView == null) {
			viewHolde = new ViewHolde();
			convertView = inflater.inflate(R.layout.task_item, null);
			viewHolde.ivIcon = (ImageView) convertView.findViewById(R.id.task_item_iv);
			viewHolde.tvName = (TextView) convertView.findViewById(R.id.task_item_tv_name);
			viewHolde.tvPosition = (TextView) convertView.findViewById(R.id.task_item_tv_position);
			viewHolde.tvContent = (TextView) convertView.findViewById(R.id.task_item_tv_project);
			viewHolde.tvTime = (TextView) convertView.findViewById(R.id.task_item_tv_time);
			viewHolde.ivState = (ImageView) convertView.findViewById(R.id.task_item_iv_state);
			viewHolde.ivTName = (TextView) convertView.findViewById(R.id.task_item_tv_tname);
			convertView.setTag(viewHolde);
		} else {
			viewHolde = (ViewHolde) convertView.getTag();
		}

		TaskDetails task = data.get(position);
		if ("".equals(tag)) {
			viewHolde.tvName.setText(task.getTruename());
			ImageLoader.getInstance().displayImage(
					"https://www.meterapp.example/upload/userhead/" + task.getMasterPic(), viewHolde.ivIcon , options);	
		}else{
			// The name is the same in both branches; only the avatar source differs.
			viewHolde.tvName.setText(task.getTruename());
			ImageLoader.getInstance().displayImage(
					"https://www.meterapp.example/upload/userhead/" + task.getUserpic(), viewHolde.ivIcon , options);	
		}
		// tvPosition is written twice, and the getZhicheng value set below is the one that stays.
		viewHolde.tvPosition.setText(task.getUserrole());
		viewHolde.tvContent.setText(task.gettName());
		String time = DateUtils.dateTimeDistance(task.getCreatedate());
		viewHolde.tvTime.setText(time);
		viewHolde.tvPosition.setText(task.getZhicheng());
		String tType = task.gettType();
		// The type label is written only when tType is not blank.
		if (StringUtils.isNotBlank(tType)) {
			viewHolde.ivTName.setText(tType);
		}
		Log.i("projectmeintruction", task+"");
		String state = task.gettState();
		PublicMethod.taskSetState(context, state, viewHolde.ivState);
		return convertView;
	}
	/**
	 * Holds one row's child views so getView avoids repeated findViewById calls.
	 */
	static class ViewHolde {
		ImageView ivIcon;
		TextView tvName;
		TextView tvPosition;
		TextView tvContent;
		TextView tvTime;
		TextView ivTName;
		ImageView ivState;
	}
}
