/*
 * Lists Project records as member rows showing a name, role, relative time, project title, the
 * member's avatar and a project picture. updata either swaps in the caller's list or appends a
 * page. getView reuses rows through a holder kept in the view tag and loads both images through
 * ImageLoader with separate display options. chat opens ChatActivity for a user id and starts a
 * sync for that id.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.ChatActivity;
import com.miletor.meteringdevice.chat.service.SyncUserService;
import com.miletor.meteringdevice.modle.Project;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.DateUtils;
import com.miletor.meteringdevice.view.MyTextViewNoSpace;

import java.util.ArrayList;

public class MemberAdapter extends BaseAdapter {
	/**
	 * options is used for the member's avatar, and imageOptions, taken from
	 * ContextData.options_project, is used for the project picture.
	 */
	private DisplayImageOptions options,imageOptions;
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Project> data = new ArrayList<Project>();

	public MemberAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		options = ContextData.options;
		imageOptions = ContextData.options_project;
	}

	public void updata(ArrayList<Project> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	/**
	 * Page 1 takes the given list after clearing the one held so far, other pages append to the
	 * current list, and a null page throws on unboxing.
	 */
	public void updata(ArrayList<Project> data,Integer page) {
		if (page == 1){
			this.data.clear();
			this.data = data;
		}else {
			this.data.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Project getItem(int position) {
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
			convertView = inflater.inflate(R.layout.member_item, null);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.mail_user_icon);
			holder.tvName = (MyTextViewNoSpace) convertView.findViewById(R.id.mail_tv_name);
			holder.tvRole = (MyTextViewNoSpace) convertView.findViewById(R.id.mail_tv_role);
			holder.tvTime = (MyTextViewNoSpace) convertView.findViewById(R.id.mail_tv_time);
			holder.proPic = (ImageView) convertView.findViewById(R.id.proPic);
			holder.proName = (TextView) convertView.findViewById(R.id.proName);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		Project project = data.get(position);
		holder.tvName.setText(project.getTruename());
		holder.tvRole.setText(project.getRole());
		String time;
		// Project has two date getters; getCreatedate is preferred, getCreatdate is used only when
		// it is null or empty, and the chosen value is turned into a relative time by
		// DateUtils.dateTimeDistance.
		if (TextUtils.isEmpty(project.getCreatedate())){
			time = DateUtils.dateTimeDistance(project.getCreatdate());
		}else {
			time = DateUtils.dateTimeDistance(project.getCreatedate());
		}
		holder.tvTime.setText(time);
		holder.proName.setText(project.getProjecttitle());
		ImageLoader.getInstance().displayImage("https://www.metering.example/upload/userhead/" + project.getUserpic(), holder.ivIcon, options);
		// Both images use the same upload path prefix; only the file name and the display options
		// differ.
		ImageLoader.getInstance().displayImage("https://www.metering.example/upload/userhead/" + project.getProjectHead(), holder.proPic, imageOptions);
		return convertView;
	}

	class viewHolder {
		ImageView ivIcon,proPic;
		MyTextViewNoSpace tvName, tvRole,tvTime;
		TextView proName;
	}

	/**
	 * Opens ChatActivity with the id under "userId", then starts SyncUserService for the same id.
	 */
	public void chat(String uid) {
		context.startActivity(new Intent(context, ChatActivity.class).putExtra("userId", uid));
		SyncUserService.startSync(context,uid);

	}
}
