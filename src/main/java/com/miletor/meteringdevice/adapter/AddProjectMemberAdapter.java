/*
 * Adapts a list of People for a ListView, showing each person's real name, role and head picture
 * in a mail_item row. Callers push data through updata, either replacing the whole list or, by
 * page number, appending further pages, and each call refreshes the list view.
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
import com.miletor.meteringdevice.modle.People;
import com.miletor.meteringdevice.util.ContextData;

import java.util.ArrayList;

/**
 * 公文收件人私信收件人Adpter
 */
public class AddProjectMemberAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private ArrayList<People> data = new ArrayList<People>();
	private DisplayImageOptions options;

	public AddProjectMemberAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.options = ContextData.options;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show after
	 * the next refresh.
	 */
	public void updata(ArrayList<People> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	/**
	 * Page 1 starts over with the given list, and any other page appends to the current one; for
	 * example, pages 1 and 2 of ten people each give twenty rows. A null page throws when it is
	 * unboxed.
	 */
	public void updata(ArrayList<People> mData, Integer page) {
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
	public People getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		if (convertView == null) {
			holder = new viewHolder();
			convertView = inflater.inflate(R.layout.mail_item, null);

			holder.ivIcon = (ImageView) convertView
					.findViewById(R.id.mail_user_icon);
			holder.ivVoice = (ImageView) convertView
					.findViewById(R.id.mail_iv_voice);
			holder.ivText = (ImageView) convertView
					.findViewById(R.id.mail_iv_text);

			holder.tvName = (TextView) convertView
					.findViewById(R.id.mail_tv_name);

			holder.tvPosition = (TextView) convertView
					.findViewById(R.id.mail_tv_position);

			// Parts that are the same for every person are set only when a row is inflated: the
			// text icon is hidden and the voice icon shows the add-member drawable.
			holder.ivText.setVisibility(View.INVISIBLE);
			holder.ivVoice.setImageDrawable(context.getResources().getDrawable(
					R.drawable.addpromail_icon));
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		People p = data.get(position);

		holder.tvName.setText(p.getTruename());
		holder.tvPosition.setText(p.getRole());

		// The head picture comes from a fixed upload path plus the person's picture name, using
		// the shared ContextData display options.
		ImageLoader.getInstance().displayImage(
				"https://www.meteringapp.example/upload/userhead/" + p.getUserpic(),
				holder.ivIcon, options);
		return convertView;
	}

	public class viewHolder {
		public ImageView ivIcon, ivVoice, ivText;
		public TextView tvName, tvPosition;
	}

	
}
