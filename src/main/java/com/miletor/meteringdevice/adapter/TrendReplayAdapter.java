/*
 * Feeds a ListView with reply rows, each shown as one TextView holding the replier's name, a colon
 * and the remark, with only the name tinted by a color resource. The caller pushes a new list
 * through updata, which refills the adapter's own list and refreshes, and each row's views are
 * reused through a holder kept in the row's tag.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.dynamic.Replys;

import java.util.ArrayList;

/**
 * 动态回复的适配器
 */
public class TrendReplayAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	public ArrayList<Replys> data = new ArrayList<Replys>();

	public TrendReplayAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Clears and refills the adapter's own list instead of adopting the caller's, so the caller's
	 * list object is not shared; a null argument makes addAll throw after the old rows are already
	 * cleared.
	 */
	public void updata(ArrayList<Replys> data) {
		this.data.clear();
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	public int getCount() {
		return data.size();
	}

	public Replys getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		// A null convertView means no row is available to reuse, so one is inflated and its holder
		// stored in the tag; otherwise the stored holder is read back.
		if (convertView == null) {
			holder = new viewHolder();
			convertView = inflater.inflate(R.layout.listview_demanddyn_replay_item, null);
			holder.sayRemarkTextView = (TextView) convertView.findViewById(R.id.sayRemarkTextView);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		Replys people = data.get(position);
		String name = people.getTruename();
		// Empty, null and the literal text "null" all fall back to a fixed placeholder, so the
		// colored span below always covers a non-empty name.
		if ("".equals(name) || name == null || "null".equals(name)) {
			name = "name为空了";
		}
		// A null remark is rendered as the text "null" by string concatenation.
		SpannableStringBuilder builder = new SpannableStringBuilder(name + ":" + people.getRemark());
		// ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
		ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.comment_username_col));
		// The span ends at the name's length, so the colon and remark keep the default color; for
		// name "Li" and remark "ok" the text is "Li:ok" and only indices 0 to 2 ("Li") are tinted.
		builder.setSpan(redSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.sayRemarkTextView.setText(builder);
		return convertView;
	}

	class viewHolder {
		TextView sayRemarkTextView;
	}
}
