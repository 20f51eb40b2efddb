/*
 * Lists approval tasks in task_item_small rows, each with a title, a summary line, the approval
 * type, the submitter's head picture and a state icon. Pages arrive through updata: page 1
 * replaces the list, later pages append to it, and each call refreshes the view.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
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
import com.miletor.meteringdevice.modle.TaskDetails;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.DateUtils;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;

/**
 * 我的审批列表
 */
public class ApprovalLastAdapter extends BaseAdapter{

	private Context context;

	private LayoutInflater inflater;

	private ArrayList<TaskDetails> data = new ArrayList<TaskDetails>();
	private DisplayImageOptions options;

	public ApprovalLastAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.options = ContextData.options;
	}

	/**
	 * Page 1 takes the caller's list itself, and other pages are added to it; unboxing a null page
	 * throws.
	 */
	public void updata(ArrayList<TaskDetails> mData, Integer page) {
		if (page == 1) {
			data = mData;
		} else {
			data.addAll(mData);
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
		// Rows are recycled through a holder stored in the view tag, so findViewById runs only
		// when a row is first inflated.
		ViewHolde viewHolde;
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
			viewHolde.tvType = (TextView) convertView
					.findViewById(R.id.task_item_tv_type);
			convertView.setTag(viewHolde);
		} else {
			viewHolde = (ViewHolde) convertView.getTag();
		}
		TaskDetails p = data.get(position);

		viewHolde.tvName.setText(p.gettName());
		
		// An empty or null project title adds nothing; otherwise the title follows a leading space
		// and the 来自 prefix.
		String projecttitle=p.getProjecttitle();
		if(TextUtils.isEmpty(projecttitle)){
			projecttitle="";
		}else {
			projecttitle=" 来自"+projecttitle;
		}
		
		// The summary is the submitter's name, two spaces, the relative time since checking
		// started, then the project part; for example, name A, distance string D and project P
		// give "A  D 来自P".
		String content=p.getTruename()+"  "+DateUtils.dateTimeDistance(p.getDate_startcheck())+projecttitle;
		viewHolde.tvContent.setText(content);
		viewHolde.tvType.setText(p.getApproveTypeName());

		ImageLoader.getInstance().displayImage(
				"https://www.meteringapp.example/upload/userhead/" + p.getUserpic(),
				viewHolde.ivIcon, options);
		
		
		// The state number is turned into a string, and PublicMethod picks the icon for it.
		PublicMethod.taskSetState(context, p.gettState()+"", viewHolde.ivState);
		
		return convertView;
	}

	static class ViewHolde {
		ImageView ivIcon, ivState;
		TextView tvName, tvContent, tvTime,tvType;
	}
}
