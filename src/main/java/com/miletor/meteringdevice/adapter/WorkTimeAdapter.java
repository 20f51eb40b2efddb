/*
 * Lists work-hour entries, each row showing project, role, hours, task details, work content and
 * completion status behind Chinese labels, plus edit and delete buttons. The buttons do not act
 * themselves: each posts a Message to the Handler given by the owner, carrying an action code in
 * what and the row position in arg1. The entry list is held by reference, so the owner changes it
 * and then refreshes the adapter.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.finals.IntValues;
import com.miletor.meteringdevice.modle.WorkHourModel;

import java.util.List;

public class WorkTimeAdapter extends BaseAdapter{

	
	private Context context;
	private LayoutInflater inflater;
	private List<WorkHourModel> resources;
	private Handler handler;
	
	
	/**
	 * Keeps the given list and handler by reference; the list must not be null, because getCount
	 * calls size on it when the list first renders.
	 */
	public WorkTimeAdapter(Context context,Handler handler,List<WorkHourModel> data){
		this.resources=data;
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.handler=handler;
	}
	
	@Override
	public int getCount() {
		return resources.size();
	}

	@Override
	public Object getItem(int position) {
		return resources.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a fresh row is inflated and its holder stored in the tag only when
		// convertView is null, otherwise the saved holder is reused.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.adapter_worktime, null);
			holder.tv_project=(TextView)convertView.findViewById(R.id.worktime_project);
			holder.tv_role=(TextView)convertView.findViewById(R.id.worktime_role);
			holder.tv_workTime=(TextView)convertView.findViewById(R.id.worktime_times);
			holder.tv_details=(TextView)convertView.findViewById(R.id.worktime_details);
			holder.tv_content=(TextView)convertView.findViewById(R.id.worktime_content);
			holder.tv_overProgess=(TextView)convertView.findViewById(R.id.worktime_overprogess);
			holder.tv_edit=(TextView)convertView.findViewById(R.id.worktime_edit);
			holder.tv_delete=(TextView)convertView.findViewById(R.id.worktime_delete);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// The position is copied into a final local so both click listeners can capture it.
		final int cachePosition=position;
		WorkHourModel model=resources.get(position);
		holder.tv_project.setText("项目："+model.getProjecttitle());
		// Role 0 maps to the follower label and 1 to the project manager label; any other value,
		// such as 2 or -1, falls through to the project member label.
		int role=model.getRole();
		String role_value=null;
		if(role==0){
			role_value="关注者";
		}else if(role==1){
			role_value="项目经理";
		}else{
			role_value="项目成员";
		}
		holder.tv_role.setText("角色："+role_value);
		// Whatever getCurrentWorktime returns is concatenated between the hours label and the hour
		// unit.
		holder.tv_workTime.setText("工时："+model.getCurrentWorktime()+"小时");
		// A null or empty task name shows as a blank after its label instead of the text "null";
		// the content and completion fields below are handled the same way.
		String tName="";
		if(!TextUtils.isEmpty(model.gettName())){
			tName=model.gettName();
		}
		holder.tv_details.setText("任务详情："+tName);
		String taskcontent="";
		if(!TextUtils.isEmpty(model.getTaskContent())){
			taskcontent=model.getTaskContent();
		}
		holder.tv_content.setText("工作内容："+taskcontent);
		String completion="";
		if(!TextUtils.isEmpty(model.getCompletionStatus())){
			completion=model.getCompletionStatus();
		}
		holder.tv_overProgess.setText("完成情况："+completion);
		
		// Listeners are set again on every bind, so a recycled row always reports its current
		// position and not the one it was first built for.
		holder.tv_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Message.obtain takes a message from the shared pool rather than allocating a new
				// one.
				Message message=Message.obtain();
				// The handler tells an edit from a delete by what and finds the row through arg1.
				message.what=IntValues.WORK_TIME_ITEM_EDIT;
				message.arg1=cachePosition;
				handler.sendMessage(message);
			}
		});
		// Sends the same message shape as edit, differing only in the action code carried in what.
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message=Message.obtain();
				message.what=IntValues.WORK_TIME_ITEM_DELETE;
				message.arg1=cachePosition;
				handler.sendMessage(message);
			}
		});
		
		return convertView;
	}

	/**
	 * Caches the row's eight TextViews so a recycled row skips repeated findViewById lookups.
	 */
	private class ViewHolder{
		private TextView tv_project;
		private TextView tv_role;
		private TextView tv_workTime;
		private TextView tv_details;
		private TextView tv_content;
		private TextView tv_overProgess;
		private TextView tv_edit;
		private TextView tv_delete;
	}
}
