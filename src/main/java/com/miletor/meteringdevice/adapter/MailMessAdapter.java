/*
 * Lists friend and colleague requests as MainMess rows and lets the user decide on the incoming
 * ones. getView picks the text and shows or hides the button area based on the row's role and
 * type, and it wires the two buttons to isAdd with state 1 or 2. isAdd posts an
 * F_invitation_decide command through HttpUtil. On an "ok" reply it removes the decided row and
 * refreshes; otherwise it passes the reply's state and msg to PublicMethod.loginOut, and a network
 * failure shows a toast.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.ChatActivity;
import com.miletor.meteringdevice.chat.service.SyncUserService;
import com.miletor.meteringdevice.modle.MainMess;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONException;

public class MailMessAdapter extends BaseAdapter {
	private DisplayImageOptions options;
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<MainMess> data = new ArrayList<MainMess>();

	public MailMessAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		options = ContextData.options;
	}

	public void updata(ArrayList<MainMess> data) {
		// Keeps the caller's list itself, so any later change to that list shows up here at the
		// next redraw.
		this.data = data;
		notifyDataSetChanged();
	}

	/**
	 * Page 1 switches to the given list and other pages append to the current one; a null page
	 * throws NullPointerException on unboxing.
	 */
	public void updata(ArrayList<MainMess> data, Integer page) {
		if (page == 1) {
			this.data.clear();
			this.data = data;
		} else {
			this.data.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public MainMess getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder holder = null;
		if (convertView == null) {
			holder = new viewHolder();
			convertView = inflater.inflate(R.layout.mailmess_item, null);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.mailmess_user_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.mailmess_tv_name);
			holder.tvMess = (TextView) convertView.findViewById(R.id.mailmess_tv_mess);
			holder.tvNo = (TextView) convertView.findViewById(R.id.mailmess_tv_no);
			holder.tvOk = (TextView) convertView.findViewById(R.id.mailmess_tv_ok);
			holder.view = convertView.findViewById(R.id.mailmess_layout);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		final MainMess mess = data.get(position);
		holder.tvName.setText(mess.getTruename());
		String role = mess.getRole();
		String thetype = mess.getThetype();

		// Role "0" marks a request the user sent, so the button area is hidden; any other role,
		// including null, shows the area with the received wording. Type "mate" picks the
		// colleague text and anything else picks the friend text.
		if ("0".equals(role)) {
			holder.view.setVisibility(View.GONE);
			if ("mate".equals(thetype)) {
				holder.tvMess.setText("您已发送添加同事请求");
			} else {
				holder.tvMess.setText("您已发送添加好友请求");
			}
		} else {
			holder.view.setVisibility(View.VISIBLE);
			if ("mate".equals(thetype)) {
				holder.tvMess.setText("添加您为同事");
			} else {
				holder.tvMess.setText("添加您为好友");
			}
		}
		ImageLoader.getInstance().displayImage("https://www.metering.example/upload/userhead/" + mess.getUserpic(), holder.ivIcon, options);
		// Only role "1" rows get handlers here; both send the row's mail child id and its
		// bind-time position to isAdd, with 1 from tvOk and 2 from tvNo.
		if ("1".equals(role)) {
			holder.tvNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String childid = mess.getMailchildid();
					isAdd(childid, 2 ,position);
				}
			});
			holder.tvOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String childid = mess.getMailchildid();
					isAdd(childid,1 ,position);
				}
			});
		}

		return convertView;
	}

	class viewHolder {
		ImageView ivIcon;
		TextView tvName, tvMess, tvNo, tvOk;
		View view;
	}

	/**
	 * Opens ChatActivity with the id under "userId", then starts SyncUserService for the same id.
	 */
	public void chat(String uid) {
		context.startActivity(new Intent(context, ChatActivity.class).putExtra("userId", uid));
		SyncUserService.startSync(context, uid);
	}

	/**
	 * Wraps the command and its primid and state in an Https object, serializes it to JSON with
	 * fastjson and sends it as the single form field loadinfo.
	 */
	public void isAdd(String primid, final Integer state, final Integer pos){
		RequestParams params = new RequestParams();
		Https http = new Https();
		http.setCommand("F_invitation_decide");
		http.addMapContent("primid", primid);
		http.addMapContent("state", state);
		String json = JSONObject.toJSONString(http);
		params.put("loadinfo", json);
		HttpUtil.post("https://www.metering.example/mainDo", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				try {
					// org.json's get throws JSONException when a state or msg key is missing; the
					// exception is only printed, so the list stays as it was and no toast appears.
					String state = String.valueOf(response.get("state"));
					if ("ok".equals(state)) {
						// Removes the first entry whose indexOf equals the clicked position; for
						// example, pos 2 removes the third entry. indexOf matches by
						// MainMess.equals, and Integer.equals compares values, so positions above
						// the small-integer cache still match.
						for (Iterator<MainMess> it = data.iterator(); it.hasNext();) {
							MainMess next = it.next();
							Integer index = data.indexOf(next);
							if (index.equals(pos)){
								it.remove();
								// 只移除处理过的这一条
								break;
							}
						}
						// The toast and the redraw both happen only after a successful removal
						// pass, so the row disappears at the same moment the success message is
						// shown.
						PublicMethod.toast(context,"操作成功");
						notifyDataSetChanged();
					}else {
						String msg = String.valueOf(response.get("msg"));
						PublicMethod.loginOut(context, state, msg);
					}
				}catch (JSONException e){
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
				PublicMethod.netToast(context);
			}
		});

	}
}
