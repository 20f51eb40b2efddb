/*
 * Adapts a paged list of task details to compact task_item_small rows, holding each row's views in
 * a ViewHolde. The tag given at construction switches every row between two views of the same
 * data. An empty tag shows the master's name, picture and task creation date, with the project
 * title as source; any other tag shows the task user's name, picture and record date, with the
 * task type as source. updata replaces or extends the list by page.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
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

public class TaskAdapter extends BaseAdapter {

	private ArrayList<TaskDetails> data;
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	/**
	 * Compared with the empty string in getView; null counts as a non-empty tag.
	 */
	private String tag;

	public TaskAdapter(Context context,String tag) {
		super();
		this.tag = tag;
		data = new ArrayList<TaskDetails>();
		this.context = context;
		inflater = LayoutInflater.from(context);
		options = ContextData.options;
	}

	/**
	 * Page 1 takes the caller's list itself; other pages append, so a repeated page shows its rows
	 * twice.
	 */
	public void updata( ArrayList<TaskDetails> data,Integer page) {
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

		// Views are looked up once per inflated row and reused from the holder in the tag
		// afterwards.
		if (convertView == null) {
			viewHolde = new ViewHolde();
			convertView = inflater.inflate(R.layout.task_item_small, null);
			viewHolde.ivIcon = (ImageView) convertView
					.findViewById(R.id.task_item_iv);
			viewHolde.tvName = (TextView) convertView
					.findViewById(R.id.task_item_tv_name);
			viewHolde.tvContent = (TextView) convertView
					.findViewById(R.id.task_item_tv_project);
			viewHolde.tvTime = (TextView) convertView
					.findViewById(R.id.task_item_tv_time);
			viewHolde.ivState = (ImageView) convertView
					.findViewById(R.id.task_item_iv_state);
			viewHolde.ivTName = (TextView) convertView
					.findViewById(R.id.task_item_tv_tname);
			convertView.setTag(viewHolde);
		} else {
			viewHolde = (ViewHolde) convertView.getTag();
		}

		TaskDetails task = data.get(position);
		viewHolde.tvName.setText(task.gettName());
		// This first text is replaced below by the combined name, time and source line.
		viewHolde.tvContent.setText(task.gettName());
		String name,time,from;
		if ("".equals(tag)) {
			name = task.getMasterName();
			ImageLoader.getInstance()
					.displayImage(
							"https://www.meterapp.example/upload/userhead/"
									+ task.getMasterPic(), viewHolde.ivIcon,
							options);
			time = DateUtils.dateTimeDistance(task.getTaskCreateDate());
		} else {
			name = task.getTruename();
			ImageLoader.getInstance().displayImage(
					"https://www.meterapp.example/upload/userhead/"
							+ task.getUserpic(), viewHolde.ivIcon, options);
			time = DateUtils.dateTimeDistance(task.getCreatedate());
		}
		String title = task.getProjecttitle();
		if ("".equals(tag)) {
			// An empty title, the text "null" or null falls back to a placeholder source label;
			// equals on a literal never throws, so a null title safely reaches the last check.
			if ("".equals(title) || "null".equals(title) || title == null) {
				from = "未知来源";
			} else {
				from = task.getProjecttitle();
			}
		} else {
			from = task.gettType();
		}
		// For name A, time T and source P the line reads "A  T  来自 P", with two spaces between the
		// parts.
		viewHolde.tvContent.setText(name+"  "+time+"  来自 "+from);
		String state = task.gettState();
		PublicMethod.taskSetState(context, state, viewHolde.ivState);
		return convertView;
	}

	/**
	 * Holds one row's child views so recycled rows skip findViewById.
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
