/*
 * Lists chat conversations from the EaseMob SDK and styles each row by the tag given at
 * construction. getView reuses row views through a holder tag and looks up the conversation's user
 * through UserProfileProvider. It then fills the name, a smiley-rendered digest of the last
 * message and that message's timestamp. Only the final branch also loads the user's avatar with
 * ImageLoader and shows the unread-count badge.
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
import android.widget.TextView.BufferType;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.chat.provider.UserProfileProvider;
import com.miletor.meteringdevice.util.ContextData;

import java.util.ArrayList;
import java.util.Date;

public class ListViewImageviewAdapter2 extends BaseAdapter {
	private String tag;
	private LayoutInflater inflater;
	private ArrayList<EMConversation> data;
	private Context context;

	public ListViewImageviewAdapter2(Context context,
			ArrayList<EMConversation> data, String tag) {
		this.data = data;
		this.tag = tag;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Empties the list object itself, so a caller holding the same list sees it empty too; a null
	 * list is left alone. The ListView is not notified here.
	 */
	public void clear() {
		if (data != null) {
			data.clear();
		}
	}

	/**
	 * Swaps in another list without notifying; the caller has to call notifyDataSetChanged for the
	 * ListView to redraw.
	 */
	public void setData(ArrayList<EMConversation> data) {
		this.data = data;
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
			convertView = inflater.inflate(R.layout.listview_iv2, null);
			holder.iv_icon = (ImageView) convertView
					.findViewById(R.id.listview_iv);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.lvi_tv_name);
			holder.tv_project = (TextView) convertView
					.findViewById(R.id.lvi_tv_project);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.lvi_tv_time);
			holder.unreader = (TextView) convertView.findViewById(R.id.unreader);
			holder.iv_progress = (ImageView) convertView
					.findViewById(R.id.listview_iv_progress);

			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}

		EMConversation demand = data.get(position);
		// The user name is the key for the profile lookup, and the last message supplies both the
		// digest text and the time shown.
		String username = demand.getUserName();
		EMMessage message = demand.getLastMessage();
		EaseUser user = UserProfileProvider.getProvider().getUser(username);

		if ("InstructionsActivity".equals(tag)) {
			holder.tv_name.setText(user.getNick() + "邀请您加入");
			// The message digest is passed through getSmiledText, and BufferType.SPANNABLE keeps
			// the resulting spans in the TextView.
			holder.tv_project.setText(EaseSmileUtils.getSmiledText(context,EaseCommonUtils.getMessageDigest(message,
					context)), BufferType.SPANNABLE);
			// getMsgTime is used as milliseconds for java.util.Date, and getTimestampString turns
			// that date into the display text.
			holder.tv_time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
		} else if ("ProjectFragment".equals(tag)) {
			// Same styling as the manager row in the Demand adapter: with a 3-character nick the
			// text is 9 long, and indices 6 to 9, the whole nick, get size 40 and tv_color_000.
			String name = "项目经理  " + user.getNick();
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

			holder.tv_project.setText(EaseSmileUtils.getSmiledText(context,
					EaseCommonUtils.getMessageDigest(message, context)), BufferType.SPANNABLE);
			holder.tv_time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			holder.iv_progress.setVisibility(View.VISIBLE);
			holder.iv_progress.setImageResource(R.drawable.progress_icon);

		} else if ("FileFragment".equals(tag)) {
			holder.tv_name.setTextColor(context.getResources().getColor(
					R.color.arg_000000));
			holder.tv_name.setText(user.getNick());
			// Size 16 is replaced by setTextSize(13) two lines down, so 13 is what shows.
			holder.tv_name.setTextSize(16);
			holder.tv_project.setText(EaseSmileUtils.getSmiledText(context,
					EaseCommonUtils.getMessageDigest(message, context)), BufferType.SPANNABLE);
			holder.tv_name.setTextSize(13);
			holder.tv_time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			holder.iv_progress.setVisibility(View.VISIBLE);
			holder.iv_progress.setImageResource(R.drawable.down_icon);
		} else {
			holder.tv_name.setText(user.getNick());
			holder.tv_time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			holder.tv_project.setText(EaseSmileUtils.getSmiledText(context,
					EaseCommonUtils.getMessageDigest(message, context)), BufferType.SPANNABLE);
			// ContextData.options supplies the display options for loading the avatar into
			// iv_icon.
			ImageLoader.getInstance().displayImage(user.getAvatar(),holder.iv_icon, ContextData.options);
			// message unread count
			int count = demand.getUnreadMsgCount();
			// The badge is hidden when the count is 0, so a recycled row does not keep an old
			// number; 3 unread messages show as "3".
			if(count>0){
				holder.unreader.setVisibility(View.VISIBLE);
				holder.unreader.setText(count+"");
			}else{
				holder.unreader.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Holds one row's child views, including the unread badge; stored as the row view's tag and
	 * reused when the ListView recycles the row.
	 */
	class viewHolder {
		TextView tv_name; // 消息
		TextView tv_project; // 项目名称
		TextView tv_time; // 时间
		ImageView iv_progress; // 状态
		ImageView iv_icon; // 图标
		TextView unreader;

	}

}
