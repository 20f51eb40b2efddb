/*
 * Backs a swipeable list of project search results with the same row layout, paging and pin toggle
 * as the main project list. generateView wires the swipe menu once per row view, fillValues fills
 * a row and records its position in the menu's tag, and a menu click sends the opposite top flag
 * through zhiTop. After an ok reply the owning screen is told to reload through the Break listener
 * registered with setBreak; the adapter fetches nothing itself.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.Project;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.DateUtils;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;
import com.miletor.meteringdevice.view.RoundProgressBar;
import com.miletor.meteringdevice.xlistview.adapter.BaseSwipeAdapter;
import com.miletor.meteringdevice.xlistview.swipe.SimpleSwipeListener;
import com.miletor.meteringdevice.xlistview.swipe.SwipeLayout;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class ProjectSeachAdapter extends BaseSwipeAdapter {

	/**
	 * Starts empty so no rows show until updata is called.
	 */
	private ArrayList<Project> data = new ArrayList<Project>();
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	
	public ProjectSeachAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		options = ContextData.options;
	}
	
	public void updata(ArrayList<Project> data){
		this.data = data;
		notifyDataSetChanged();
	}
	
	/**
	 * Page 1 takes the caller's list itself and later pages are appended, so each page must come
	 * in order and only once to avoid duplicate rows.
	 */
	public void updata(ArrayList<Project> data,Integer page){
		if (page == 1) {
			this.data = data;
		}else{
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
		// Ids are row positions, not project ids.
		return position;
	}
	
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View generateView(final int position, final ViewGroup parent) {
		View v = inflater.inflate(R.layout.project_small, null);
		final SwipeLayout swipeLayout = (SwipeLayout)v.findViewById(getSwipeLayoutResourceId(position));
		swipeLayout.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onOpen(SwipeLayout layout) {
			}
		});
		swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {

			@Override
			public void onDoubleClick(SwipeLayout layout, boolean surface) {
			}
		});
		v.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position comes from the tag set in fillValues, since this listener stays
				// with a reused view while the row it shows changes; the current top flag lets
				// zhiTop send its opposite.
				zhiTop(data.get((Integer) v.getTag()).getProjectid(),data.get((Integer) v.getTag()).getTop());
				swipeLayout.close();
			}
		});
		return v;
	}

	@Override
	public void fillValues(int position, View convertView) {
		// The pin menu acts on the row the view shows now.
		convertView.findViewById(R.id.ll_menu).setTag(position);
		RoundProgressBar process = (RoundProgressBar) convertView.findViewById(R.id.project_progress);
		TextView tvPosition = (TextView) convertView.findViewById(R.id.project_tv_position);
		TextView tvContent = (TextView) convertView.findViewById(R.id.project_tv_project);
		TextView tvTime = (TextView) convertView.findViewById(R.id.project_tv_time);
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.project_iv);
		//置顶
		TextView zhidingTextView = (TextView) convertView.findViewById(R.id.zhidingTextView);
		ImageView zhidingImageView = (ImageView) convertView.findViewById(R.id.zhidingImageView);
		Project project = data.get(position);
		ImageLoader.getInstance().displayImage(
				"https://www.meterapp.example/upload/userhead/" + project.getProjectHead(), ivIcon , options);
		tvPosition.setText(project.getProjecttitle());
		// The owner name is written only when getObjMaster is not null.
		if (project.getObjMaster() != null) {
			tvContent.setText(project.getObjMaster().getTruename());
		}
		
		String time = DateUtils.dateTimeDistance(project.getCreatedate());
		tvTime.setText(time);
		// showPercent must be a decimal integer string; Integer.parseInt throws
		// NumberFormatException for anything else, null included.
		process.setProgress(Integer.parseInt(project.getShowPercent()));
		Log.i("project,", project+"");
	
		
		//置顶设置
		if("0".equals(project.getTop())){
			// A top flag of "0" hides the pinned icon and offers pinning; "1" shows it and offers
			// unpinning; any other value is shown as unpinned.
			zhidingImageView.setVisibility(View.GONE);
			zhidingTextView.setText("置顶");
		}else if("1".equals(project.getTop())){
			zhidingImageView.setVisibility(View.VISIBLE);
			zhidingTextView.setText("取消置顶");
		}else{ //异常
			zhidingImageView.setVisibility(View.GONE);
			zhidingTextView.setText("置顶");
		}
	}
	
	//切换项目置顶状态
	public void  zhiTop(String projectid,final String isTop){
		// Wraps command F_need_top, the project id and the target flag in an Https envelope,
		// serialised with fastjson into the loadinfo form field.
		RequestParams params = new RequestParams();
		String command = "F_need_top";
		Https http = new Https();
		http.setCommand(command);
		http.addMapContent("projectid", projectid);
		// The sent flag is the opposite of the current one: "0" sends 1, "1" sends 0, and an
		// unknown or null flag sends 1.
		if("0".equals(isTop)){
			http.addMapContent("isTop", 1);
		}else if("1".equals(isTop)){
			http.addMapContent("isTop", 0);
		}else{ //异常
			http.addMapContent("isTop", 1);
		}
		String info = JSONObject.toJSONString(http);
		params.put("loadinfo", info);
		HttpUtil.post("https://www.meterapp.example/mainDo", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				try {
					// The state field decides success; a missing key throws JSONException, which
					// is only printed.
					String state = String.valueOf(response.get("state"));
					Log.i("aaa", response.toString());
					if ("ok".equals(state)) {
						// isTop is the state before the request, so 1 reports an unpin; any other
						// value a pin.
						PublicMethod.toast(context,"1".equals(isTop)?"取消置顶成功":"置顶成功");
						// Needs setBreak to have been called first; if listener is null this throws
						// NullPointerException in the success callback.
						listener.updata();
					}else{
						PublicMethod.toast(context,"1".equals(isTop)?"取消置顶失败":"置顶失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
				// Network errors show only the shared toast and leave the list as it is.
				PublicMethod.netToast(context);
			}
		});
	}
	/**
	 * Set by the owning screen and called once after each successful toggle.
	 */
	public Break listener;
	public void setBreak(Break listener){
		this.listener = listener;
	}
	/**
	 * Callback through which the owner reloads its results after a pin change.
	 */
	public interface Break {
		public void updata();
	}
}
