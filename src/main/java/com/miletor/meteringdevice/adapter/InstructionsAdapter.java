/*
 * Binds a list of Instructions records to the rows of a vertical timeline, one row per step.
 * updata swaps in the whole list and refreshes it. getView reuses row views through a holder
 * stored as the view's tag, fills the role, result, time and name texts, and picks the status
 * label, line colour and circle icon from the record's check value. It also compares the step's
 * name with the logged-in user's true name and, in some cases, tells the callBack set by
 * setBoolean that the list should stop accepting clicks.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.Instructions;
import com.miletor.meteringdevice.util.ContextData;

import java.util.ArrayList;

public class InstructionsAdapter extends BaseAdapter {
	public callBack listener;
	boolean isClick = true;
	private LayoutInflater inflater;
	private ArrayList<Instructions> data = new ArrayList<Instructions>();
	private Context context;

	public InstructionsAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the given list itself rather than a copy, so later changes to the caller's list show
	 * up on the next refresh; notifyDataSetChanged makes the ListView ask for getCount and getView
	 * again.
	 */
	public void updata(ArrayList<Instructions> data) {
		this.data = data;
		notifyDataSetChanged();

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
		// Inflates only when no recycled row is offered and caches the child views in a holder, so
		// the binding below must set every field again for whatever row the view now shows.
		if (convertView == null) {
			holder = new viewHolder();
			convertView = inflater.inflate(R.layout.instructions_item, null);
			holder.topcircle = (ImageView) convertView
					.findViewById(R.id.topcircle);
			holder.line_blue = (TextView) convertView
					.findViewById(R.id.line_blue); // 竖蓝线
			holder.bottomcircle = (ImageView) convertView
					.findViewById(R.id.bottomcircle);
			holder.tv_state = (TextView) convertView
					.findViewById(R.id.instructions_iten_state);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.instructions_iten_name);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.instructions_iten_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.instructions_iten_content);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.instructions_iten_title);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		// The bottom circle closes the timeline, so only the final row shows it; with 3 rows,
		// position 2 shows it and positions 0 and 1 hide it. The else branch is needed because a
		// recycled last row can come back at another position.
		if (position == getCount() - 1) {
			holder.bottomcircle.setVisibility(View.VISIBLE);
		} else {
			holder.bottomcircle.setVisibility(View.GONE);
		}

		Instructions people = data.get(position);
		if (people != null) {

			holder.tv_state.setText(people.getCrole());
			String TempTime = people.getCtime();
			holder.tv_title.setText(people.getResult());
			holder.tv_time.setText(TempTime);
			String stringTeamName = people.getCname();
			holder.tv_name.setText(stringTeamName);
			// The logged-in user's name, compared below with this step's name to decide whether
			// clicking is turned off.
			String stringTrueName = ContextData.getUser().getTruename();
			Integer checkType = people.getIscheck();
			String content = "";
			// Each check value picks a label, a line colour and a circle icon: 0 gets arg_999999
			// with the grey circle, 1 gets arg_99CC33 with the blue circle, 2 gets arg_f00000 with
			// the red circle; 99 sets only the blue circle.
			if (checkType == 0) {
				content = "未审核";
				holder.line_blue.setBackgroundColor(context.getResources()
						.getColor(R.color.arg_999999));
				holder.topcircle.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.circle_hui));
			}
			if (checkType == 1) {
				content = "通过";
				holder.line_blue.setBackgroundColor(context.getResources()
						.getColor(R.color.arg_99CC33));
				holder.topcircle.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.circle_blue));
			}
			if (checkType == 2) {
				content = "驳回";
				holder.line_blue.setBackgroundColor(context.getResources()
						.getColor(R.color.arg_f00000));
				holder.topcircle.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.circle_red));
				// A rejected step disables clicking for the whole list, so listener must be set
				// through setBoolean before the first row is drawn.
				isClick = false;
				listener.isclick(false);

			}
			if (checkType == 99) {
				content = "发起申请";
				holder.topcircle.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.circle_blue));
				if (stringTrueName.equals(stringTeamName)) {

					isClick = false;
					listener.isclick(false);
				}
			}
			// content stays empty for any check value other than 0, 1, 2 and 99.
			holder.tv_content.setText(content);
			// Any step under the current user's own name whose check value is not 0 turns clicking
			// off; for example, value 1 with a matching name calls isclick(false). This adapter
			// never calls isclick(true).
			if (stringTeamName != null) {
				if (stringTeamName.equals(stringTrueName)) {
					if (checkType!=0) {
						
					
					isClick = false;
					listener.isclick(false);
					
					}

				}
			}
		}
		return convertView;
	}

	/**
	 * Holds one row's child views; one instance is stored as each row view's tag, so recycled rows
	 * can be rebound without lookups.
	 */
	class viewHolder {
		TextView tv_state; // 状态
		TextView tv_name; // 项目名称
		TextView tv_time; // 时间
		TextView tv_content; // 内容描述
		TextView tv_title;
		ImageView topcircle;
		ImageView bottomcircle;
		TextView line_blue;

	}

	/**
	 * Stores the callback that getView notifies when clicking should be turned off.
	 */
	public void setBoolean(callBack listener) {
		this.listener = listener;

	}

	/**
	 * Receives the adapter's decision on whether the list should accept clicks; the shown code
	 * only ever passes false.
	 */
	public interface callBack {
		public void isclick(boolean clickable);

	}

}
