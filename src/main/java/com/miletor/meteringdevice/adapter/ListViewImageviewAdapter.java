/*
 * Binds Demand records to rows with icons, and the tag given at construction chooses how each row
 * is styled. getView reuses row views through a holder tag, then one of four branches fills the
 * name, project and time texts. The branches give an invitation-style name, a two-colour manager
 * line with a progress icon, a file row with styled content and a download icon, or plain texts.
 * In the manager and plain branches, positions 0 to 2 get fixed icons.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.Demand;

import java.util.ArrayList;

public class ListViewImageviewAdapter extends BaseAdapter {
	private String tag;
	private LayoutInflater inflater;
	private ArrayList<Demand> data;
	private Context context;

	/**
	 * tag selects the branch in getView by equality with fixed names; any other value, null
	 * included, falls through to the plain branch.
	 */
	public ListViewImageviewAdapter(Context context, ArrayList<Demand> data,
			String tag) {
		this.data = data;
		this.tag = tag;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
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
			convertView = inflater.inflate(R.layout.listview_iv, null);
			holder.iv_icon = (ImageView) convertView
					.findViewById(R.id.listview_iv);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.lvi_tv_name);
			holder.tv_project = (TextView) convertView
					.findViewById(R.id.lvi_tv_project);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.lvi_tv_time);
			holder.iv_progress = (ImageView) convertView
					.findViewById(R.id.listview_iv_progress);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}

		Demand demand = data.get(position);
		// The literal comes first in equals, so a null tag just reaches the final else.
		if ("InstructionsActivity".equals(tag)) {
			holder.tv_name.setText(demand.getName() + "邀请您加入");
			holder.tv_project.setText(demand.getContent());
			holder.tv_time.setText(demand.getTime());
		} else if ("ProjectFragment".equals(tag)) {
			// The last three characters get size 40 and tv_color_000, the rest tv_color_666; the
			// prefix alone is 6 characters, so with a 2-character name the text is 8 long and
			// indices 5 to 8 cover the second space and the whole name.
			String name = "项目经理  " + demand.getName();
			SpannableString builder = new SpannableString(name);
			builder.setSpan(new AbsoluteSizeSpan(40), name.length() - 3,
					name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new TextAppearanceSpan(context,
					R.style.tv_color_666), 0, name.length() - 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new TextAppearanceSpan(context,
					R.style.tv_color_000), name.length() - 3, name.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_name.setText(builder);

			holder.tv_project.setText(demand.getContent());
			holder.tv_time.setText(demand.getTime());
			holder.iv_progress.setVisibility(View.VISIBLE);
			holder.iv_progress.setImageResource(R.drawable.progress_icon);
			// Only positions 0, 1 and 2 get a fixed icon; rows further down leave iv_icon
			// unchanged.
			if (position == 0) {
				holder.iv_icon.setImageResource(R.drawable.wangmenmen_icon);
			}
			if (position == 1) {
				holder.iv_icon.setImageResource(R.drawable.weixian_icon);
			}
			if (position == 2) {
				holder.iv_icon.setImageResource(R.drawable.zhangguo_icon);
			}

		} else if ("FileFragment".equals(tag)) {
			holder.tv_name.setTextColor(context.getResources().getColor(
					R.color.arg_000000));
			holder.tv_name.setText(demand.getName());
			// Size 16 is replaced by the later setTextSize(13), so 13 is the size that shows.
			holder.tv_name.setTextSize(16);
			String name = demand.getContent();
			SpannableString builder = new SpannableString(name);
			// The last two characters get the larger black style; a shorter content gets it whole.
			int last = Math.max(name.length() - 2, 0);
			// For 5 characters, last is 3: indices 3 to 5 get size 40 and tv_color_000, and 0 to 3
			// get tv_color_666.
			builder.setSpan(new AbsoluteSizeSpan(40), last, name
					.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new TextAppearanceSpan(context,
					R.style.tv_color_666), 0, last,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new TextAppearanceSpan(context,
					R.style.tv_color_000), last, name.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.tv_project.setText(builder);
			holder.tv_name.setTextSize(13);
			holder.tv_time.setText(demand.getTime());
			holder.iv_progress.setVisibility(View.VISIBLE);
			holder.iv_progress.setImageResource(R.drawable.down_icon);

		} else {
			// This branch never touches iv_progress, so its visibility stays as the layout or an
			// earlier bind left it.
			holder.tv_name.setText(demand.getName());
			holder.tv_time.setText(demand.getTime());
			holder.tv_project.setText(demand.getContent());
			if (position == 0) {
				holder.iv_icon.setImageResource(R.drawable.wangmenmen_icon);
			}
			if (position == 1) {
				holder.iv_icon.setImageResource(R.drawable.weixian_icon);
			}
			if (position == 2) {
				holder.iv_icon.setImageResource(R.drawable.zhangguo_icon);
			}

		}

		return convertView;
	}

	/**
	 * Holds one row's child views; stored as the row view's tag and reused when the ListView
	 * recycles the row.
	 */
	class viewHolder {
		TextView tv_name; // 消息
		TextView tv_project; // 项目名称
		TextView tv_time; // 时间
		ImageView iv_progress; // 状态
		ImageView iv_icon; // 图标

	}

}
