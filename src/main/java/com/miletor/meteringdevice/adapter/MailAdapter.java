/*
 * Backs a contact list in which each People row shows a name, title, project and avatar, plus a
 * phone button and a chat button. Callers fill the rows through updata, which either replaces or
 * appends them and then notifies the view. getView reuses rows through a holder kept in the view
 * tag. The chat button saves the contact's profile through UserProfileProvider before chat opens
 * ChatActivity and starts a user sync, and the phone button sends a call intent through the stored
 * context.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.miletor.meteringdevice.chat.provider.UserProfileProvider;
import com.miletor.meteringdevice.chat.service.SyncUserService;
import com.miletor.meteringdevice.modle.People;
import com.miletor.meteringdevice.util.ContextData;

import java.util.ArrayList;

public class MailAdapter extends BaseAdapter {
	private DisplayImageOptions options;
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<People> data;
	/**
	 * Checked only when a row view is first inflated, so the hiding stays with that row for as
	 * long as it is recycled; the one-argument constructor leaves this null, which keeps both
	 * buttons visible.
	 */
	private String tag;//调用方标记，搜索页面隐藏电话和聊天按钮

	public MailAdapter(Context context) {
		data = new ArrayList<People>();
		this.context = context;
		inflater = LayoutInflater.from(context);
		options = ContextData.options;
	}
	public MailAdapter(Context context, String tag) {
		this.tag = tag;
		data = new ArrayList<People>();
		this.context = context;
		inflater = LayoutInflater.from(context);
		options = ContextData.options;
	}

	/**
	 * Copies the rows into the adapter's own list instead of keeping the argument, so clearing the
	 * caller's list afterwards does not empty the adapter.
	 */
	public void updata(ArrayList<People> data) {
		this.data.clear();
		this.data.addAll(data);
		notifyDataSetChanged();
	}
	/**
	 * Page 1 replaces the rows and any other page appends them; for example, 20 rows on page 1
	 * followed by 20 on page 2 gives 40. The Integer is unboxed for the comparison, so a null page
	 * throws NullPointerException.
	 */
	public void updata(ArrayList<People> data, Integer page) {
		if (page == 1){
			this.data.clear();
			this.data.addAll(data);
		}else {
			this.data.addAll(data);
		}
		notifyDataSetChanged();

	}
	/**
	 * Returns the live backing list rather than a copy, so caller edits change what is shown but
	 * do not trigger a redraw by themselves.
	 */
	public ArrayList<People> allInfo(){
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public People getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder = null;
		// Only a fresh inflation looks up the child views and applies the search-page hiding; a
		// recycled view gets its holder back from the tag.
		if (convertView == null) {
			holder = new viewHolder();
			convertView = inflater.inflate(R.layout.mail_item, null);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.mail_user_icon);
			holder.ivVoice = (ImageView) convertView.findViewById(R.id.mail_iv_voice);
			holder.ivText = (ImageView) convertView.findViewById(R.id.mail_iv_text);
			holder.tvName = (TextView) convertView.findViewById(R.id.mail_tv_name);
			holder.tvPosition = (TextView) convertView.findViewById(R.id.mail_tv_position);
			holder.tvForm = (TextView) convertView.findViewById(R.id.mail_tv_form);
            if ("SearchUserActivity".equals(tag)){
                holder.ivVoice.setVisibility(View.GONE);
                holder.ivText.setVisibility(View.GONE);
            }
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		// Final so that the click listeners below capture this row's person; the listeners are
		// replaced on every bind, so a recycled row acts on the person it currently shows.
		final People people = data.get(position);
		holder.tvName.setText(people.getTruename());
		holder.tvPosition.setText(people.getZhicheng());
		holder.tvForm.setText(people.getProjecttitle());
		ImageLoader.getInstance().displayImage("https://www.metering.example/upload/userhead/" + people.getUserpic(), holder.ivIcon,options);
		holder.ivVoice.setImageResource(R.drawable.phone_icon);
		holder.ivText.setImageResource(R.drawable.goutong_icon);
		holder.ivText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Stores the contact's id, full avatar URL and name through UserProfileProvider
				// before chat is called.
				UserProfileProvider.getProvider().save(people.getUserid(), "https://www.metering.example/upload/userhead/" +
                        people.getUserpic(), people.getTruename());
				chat(people.getUserid());
			}
		});
		holder.ivVoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//调用系统打电话
				try {
					// Builds a tel: URI from the mobile number; any exception from starting the
					// call, such as a SecurityException when call permission is missing, is only
					// printed.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +people.getMobile()));
					context.startActivity(intent);
				}catch (Exception e){
					e.printStackTrace();
				}
				
			}
		});
		return convertView;
	}
	class viewHolder {
		ImageView ivIcon;
		TextView tvName, tvPosition,tvForm;
		ImageView ivVoice, ivText;
	}

	/**
	 * Opens ChatActivity with the id under the extra key "userId", then starts SyncUserService for
	 * the same id; both calls use the adapter's context.
	 */
	public void chat(String uid) {
		context.startActivity(new Intent(context, ChatActivity.class).putExtra("userId", uid));
		SyncUserService.startSync(context,uid);
	}
}
