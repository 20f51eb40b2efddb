/*
 * Shows one project passed in through the launching Intent and lets the user open a popup of its
 * indicator entries. onCreate reads the Project extra and keeps its project id. init then binds
 * the views and hands the project to setData, which fills the images, names, dates and progress
 * ring. A click on either indicator button calls projectEco with a type label. The first such call
 * posts a request and stores the returned list in ecos; every call then reaches showPopWindow,
 * which filters ecos by that label through groupData and lists the matches in a popup at the
 * bottom of the screen.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.PopLvAdapter;
import com.miletor.meteringdevice.modle.Eco;
import com.miletor.meteringdevice.modle.Project;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.DateUtils;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;
import com.miletor.meteringdevice.view.MyTextViewNoSpace;
import com.miletor.meteringdevice.view.RoundProgressBar;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 项目资料
 *
 */
public class ProjectDataActivity extends Activity implements View.OnClickListener{
	private MyTextViewNoSpace mTextViewName,mTextViewproject;
	private TextView mTextViewtime,mTextViewbegin,mTextViewend,mTextViewManagerName,mTextViewinfo,mTextViewMoney;
	private ImageView mImageView,mImageViewManagerIcon;
	private RoundProgressBar process;
	private DisplayImageOptions options;
	private Project project;
	private String id;
	/**
	 * Full indicator list from the server, kept for the activity's lifetime; it is null until the
	 * first successful response, and only after that does projectEco skip the network.
	 */
	private ArrayList<Eco> ecos;
	/**
	 * Subset of ecos matching the label last requested, rebuilt on every showPopWindow call.
	 */
	private ArrayList<Eco> newEcos;
	private ListView listView;
	private PopLvAdapter popLvAdapter;
	/**
	 * Created once and reused; its content view is replaced each time it is shown.
	 */
	private PopupWindow popupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.projectdata);
		PublicMethod.getInstance().init(this, "项目详情");
		// The Project extra is required: without it getProjectid throws NullPointerException
		// before any view is bound.
		project= (Project) getIntent().getSerializableExtra("project");
		id = project.getProjectid();
		init();
	}
	public void init() {
		options = ContextData.options;
		mImageView = (ImageView) findViewById(R.id.projectdata_iv);
		mTextViewName = (MyTextViewNoSpace) findViewById(R.id.projectdata_tv_name);
		mTextViewproject = (MyTextViewNoSpace) findViewById(R.id.projectdata_tv_project);
		mTextViewtime = (TextView) findViewById(R.id.projectdata_tv_time);
		mTextViewbegin = (TextView) findViewById(R.id.projectdata_tv_begin);
		mTextViewend = (TextView) findViewById(R.id.projectdata_tv_end);
		mTextViewManagerName = (TextView) findViewById(R.id.projectdata_tv_ManagerName);
		mTextViewinfo = (TextView) findViewById(R.id.projectdata_tv_info);
		mImageViewManagerIcon = (ImageView) findViewById(R.id.projectdata_iv_ManagerIcon);
		mTextViewMoney = (TextView) findViewById(R.id.project_money);
		process = (RoundProgressBar) findViewById(R.id.CircleProcess);
		findViewById(R.id.project_conomics).setOnClickListener(this);
		findViewById(R.id.project_technology).setOnClickListener(this);
		setData(project);
	}
	
	public void setData(Project project) {
		ImageLoader.getInstance().displayImage("https://app.example/upload/userhead/" +project.getProjectHead(), mImageView, options);
		// The manager picture and name come from the nested master object when there is one,
		// otherwise from the project's own user fields.
		if (project.getObjMaster() == null) {
			ImageLoader.getInstance().displayImage("https://app.example/upload/userhead/" + project.getUserpic(), mImageViewManagerIcon, options);
			mTextViewManagerName.setText(project.getTruename());
		}else {
			ImageLoader.getInstance().displayImage("https://app.example/upload/userhead/" + project.getObjMaster().getUserpic(), mImageViewManagerIcon, options);
			mTextViewManagerName.setText(project.getObjMaster().getTruename());
		}
		
		Log.i("projectdetail11", ""+project);
		mTextViewName.setText(project.getProjecttitle());
		mTextViewproject.setText(project.getProject_type());
		mTextViewMoney.setText(project.getProjectmoney());
		String time = project.getCreatedate();
		mTextViewtime.setText(DateUtils.dateTimeDistance(time));
		mTextViewbegin.setText(DateUtils.getMyYYMMDDStr(project.getDateJiaoBegin()));
		mTextViewend.setText(DateUtils.getMyYYMMDDStr(project.getDateJiaoEnd()));
		mTextViewinfo.setText(project.getRemark());
		// getShowPercent must hold a plain integer string, e.g. "45" gives progress 45; a null or
		// non-numeric value makes parseInt throw while the activity starts.
		process.setProgress(Integer.parseInt(project.getShowPercent()));
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.project_conomics:
			projectEco(id,"经济指标");
			break;
		case R.id.project_technology:
			projectEco(id,"技术指标");
			break;
		default:
			break;
		}
	}
	public void projectEco(String id,final String type) {
		// Once ecos is set, a later click with either label reuses it without another request, and
		// the id argument is then not used.
		if (ecos!=null) {
		showPopWindow(type);	
		}else {
		RequestParams params = new RequestParams();
		Https http = new Https();
		http.setCommand("F_project_eco_list");
		http.addMapContent("projectId",id);
		// The command and projectId are serialized together into one JSON string, sent as the
		// single form field loadinfo.
		String json = JSONObject.toJSONString(http);
		params.put("loadinfo", json);
		HttpUtil.post("https://app.example/mainDo", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				try {
					// Only a state of ok counts as success; the item list sits as JSON under
					// other.items and is parsed by fastjson into Eco objects.
					String state = String.valueOf(response.get("state"));
					if ("ok".equals(state)) {
						String json = String.valueOf(response.get("other"));
						String items = String.valueOf(JSONObject.parseObject(json).get("items"));
						ecos = (ArrayList<Eco>) JSONObject.parseArray(items.toString(), Eco.class);
						showPopWindow(type);
					}else {
						PublicMethod.toast(ProjectDataActivity.this, "请求失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
				// Any transport or HTTP failure ends in the shared network toast, and ecos stays
				// null so the next click tries again.
				PublicMethod.netToast(ProjectDataActivity.this);
			}
		});
		}
	}
	private void showPopWindow(String type) {  
		newEcos = groupData(type, ecos);
		// When no entry matches the label, nothing is shown and the click has no visible effect.
		if (newEcos == null || newEcos.size() == 0) {
		}else{
			if(popupWindow == null){  
				popupWindow = new PopupWindow(ProjectDataActivity.this);  
			}
			// The popup is sized at three times the width and height values held in ContextData.
			popupWindow.setWidth(ContextData.getWidth().intValue()*3);  
			popupWindow.setHeight(ContextData.getHeight().intValue()*3);  
			// A fresh layout is inflated on every show, so the ListView and title view are new
			// each time and the adapter has to be attached again, which both branches below do.
			View view = getLayoutInflater().inflate(R.layout.popupwindow, null);  
			listView = (ListView) view.findViewById(R.id.p_listview);
			TextView textView = (TextView) view.findViewById(R.id.p_tv);
			textView.setText(type);
			popupWindow.setContentView(view);  
			popupWindow.setOutsideTouchable(false);  
			popupWindow.setBackgroundDrawable(new BitmapDrawable());  
			popupWindow.setFocusable(true);  
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);  
			// The adapter is made once and kept across shows; upData gives it the filtered list
			// each time.
			if (popLvAdapter==null) {
			popLvAdapter = new PopLvAdapter(ProjectDataActivity.this);
			listView.setAdapter(popLvAdapter);
			popLvAdapter.upData(newEcos);
			}else{
				listView.setAdapter(popLvAdapter);
				popLvAdapter.upData(newEcos);
			}
			// Tapping the popup's root view closes it.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		}
	} 
	/**
	 * Keeps entries whose thetype equals the label exactly, in their original order; e.g. with
	 * types [X, Y, X] and label X the result holds the first and third entries. A null list or an
	 * entry with a null type throws NullPointerException.
	 */
	public ArrayList<Eco> groupData(String type,ArrayList<Eco> ecos) {
		ArrayList<Eco> neweco=null;
		if (neweco==null) {
			neweco = new ArrayList<Eco>();
		}else{
			neweco.clear();
		}
		for (int i = 0; i < ecos.size(); i++) {
			Eco e = ecos.get(i);
			String theType = e.getThetype();
			if(theType.equals(type)){
				neweco.add(e);
			}
		}
		return neweco;
	}
}
