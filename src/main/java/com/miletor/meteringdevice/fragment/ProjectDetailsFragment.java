/*
 * Shows one task's details as a header above a pull-to-refresh list of the project's files, and
 * offers economic and technical indicator lists in a popup. The task arrives through the fragment
 * arguments, and init fills the header from it. init then starts two requests: one for the first
 * page of files and one for the project record. Each request wraps a command and its fields as
 * JSON in a loadinfo form field. page and Count hold the paging state: pull-down restarts at page
 * 1, and pull-up asks for the next page while more remain. Indicator rows are fetched once, kept
 * in ecos and filtered by type on each button tap, while EventBus download events redraw the file
 * list.
 */
package com.miletor.meteringdevice.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.DownFileAdapter;
import com.miletor.meteringdevice.adapter.PopLvAdapter;
import com.miletor.meteringdevice.modle.Eco;
import com.miletor.meteringdevice.modle.EventDownCompleteModel;
import com.miletor.meteringdevice.modle.File;
import com.miletor.meteringdevice.modle.Project;
import com.miletor.meteringdevice.modle.TaskDetails;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.AndroidFileUtil;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.DateUtils;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class ProjectDetailsFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>,View.OnClickListener,AdapterView.OnItemClickListener{
	private PullToRefreshListView mListView;
	private TaskDetails task;
	private ImageView mImageView;
	private TextView mTextViewName;
	private TextView mTextViewProject;
	private TextView mTextViewTime;
	private TextView mTextViewContent;
	private View topview;
	/**
	 * The popup is created once and reused for later popups, while listView is re-pointed to the
	 * list in each freshly inflated popup layout.
	 */
	private PopupWindow popupWindow;private ListView listView;
	/**
	 * ecos holds every indicator row from the first successful fetch and stays set for the
	 * fragment's life; newEcos is the subset of one type last shown.
	 */
	private ArrayList<Eco> ecos;private ArrayList<Eco> newEcos;
	private PopLvAdapter popLvAdapter;
	/**
	 * Holds only the most recently received page of files, which row taps check for being
	 * non-empty.
	 */
	private ArrayList<File> files;
	private DownFileAdapter adapter;
	/**
	 * The current page starts at 1, and Count is also 1 until the first reply arrives, so a
	 * pull-up before then only shows the end-of-list toast.
	 */
	private Integer page=1;
	private Integer Count=1;
	private DisplayImageOptions options ;
	private String id,projectid;
	/**
	 * The task travels as a serializable argument so the framework can restore it with the
	 * fragment; onCreate reads it back under the same "task" key.
	 */
	public static ProjectDetailsFragment newInstance(TaskDetails task){
		ProjectDetailsFragment projectDetailsFragment=new ProjectDetailsFragment();
		Bundle bundle=new Bundle();
		bundle.putSerializable("task",task);
		projectDetailsFragment.setArguments(bundle);
		return projectDetailsFragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle=getArguments();
		if(bundle!=null){
			// init and the request methods read task directly, so the fragment is meant to be
			// built through newInstance.
			task=(TaskDetails)bundle.getSerializable("task");
			id=task.getTaskid();
			projectid=task.getProjectid();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registered here so download-complete events refresh the list; each new view registers
		// again, after onDestroyView has let the old one go.
		EventBus.getDefault().register(this);
		return inflater.inflate(R.layout.pulltolistviewnull, container,false);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init(view);
	}
	public void init(View view){
		options=ContextData.options;
		// The header layout is inflated without a parent and becomes a list header, so it scrolls
		// with the file rows instead of staying fixed.
		topview=getActivity().getLayoutInflater().inflate(R.layout.projectdetailsfragment,null);
		mImageView=(ImageView)topview.findViewById(R.id.taskdetails_iv);
		mTextViewName=(TextView)topview.findViewById(R.id.taskdetails_tv_name);
		mTextViewProject=(TextView)topview.findViewById(R.id.taskdetails_tv_project);
		mTextViewTime=(TextView)topview.findViewById(R.id.taskdetails_tv_time);
		topview.findViewById(R.id.prodetfrg_conomics).setOnClickListener(this);
		topview.findViewById(R.id.prodetfrg_technology).setOnClickListener(this);
		mTextViewContent=(TextView)topview.findViewById(R.id.taskdetails_content);
		mListView=(PullToRefreshListView)view.findViewById(R.id.pulltonullListview);
		mListView.setOnRefreshListener(this);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnItemClickListener(this);
		adapter=new DownFileAdapter(getActivity(),"ProjectDetailsFragment");
		// The header is added before setAdapter, the order ListView needs on older platform
		// versions; it sits after the pull-to-refresh row, which is why row taps subtract two.
		mListView.getRefreshableView().addHeaderView(topview);
		mListView.setAdapter(adapter);
		// setData fills the header from the task at once; getProjectInfo later replaces the name
		// with the project title and loads the project image.
		setData();
		getFileList(page);
		String belongProject = task.getBelongProject();
		if(TextUtils.isEmpty(belongProject)){
			belongProject = task.getBelongproject();
		}
		getProjectInfo(belongProject);
	}

	/**
	 * 拿到项目信息
	 * @param projectid
	 */
	public void getProjectInfo(String projectid) {
		// Posts F_get_project with the project id. On state "ok" the "other" value is parsed as a
		// Project, whose title goes in the header and whose head file name is appended to the
		// upload path for the image. Any other state hands state and msg to PublicMethod.loginOut.
		RequestParams params=new RequestParams();
		Https http=new Https();
		http.setCommand("F_get_project");
		http.addMapContent("projectid", projectid);
		String json= JSONObject.toJSONString(http);
		params.put("loadinfo", json);
		HttpUtil.post("https://www.metering.example/mainDo", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				try {
					String state = String.valueOf(response.get("state"));
					Log.i("resp",response.toString());
					if("ok".equals(state)){
						String json  = String.valueOf(response.get("other"));
						Project project = JSON.parseObject(json, Project.class);
						mTextViewName.setText(project.getProjecttitle());
						ImageLoader.getInstance().displayImage("https://www.metering.example/upload/userhead/" + project.getProjectHead(),mImageView,options);
					}else{
						String msg = String.valueOf(response.get("msg"));
						PublicMethod.loginOut(getActivity(), state, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after both the ok and non-ok branches, so a pending refresh animation ends
				// either way.
				mListView.onRefreshComplete();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
				PublicMethod.netToast(getActivity());
			}
		});
	}

	/**
	 * 拿到文件列表
	 * @param page
	 */
	public void getFileList(Integer page){
		// Asks for one page of files under the task's project. page is sent as given, so callers
		// set the field first when paging.
		RequestParams params=new RequestParams();
		Https http=new Https();
		http.setCommand("F_file_list_id_top_forneed");
		http.addMapContent("page", page);
		String belongProject = task.getBelongProject();
		if(TextUtils.isEmpty(belongProject)){
			belongProject = task.getBelongproject();
		}
		http.addMapContent("father", belongProject);
		String json= JSONObject.toJSONString(http);
		params.put("loadinfo", json);
		HttpUtil.post("https://www.metering.example/mainDo", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				try {
					String state = String.valueOf(response.get("state"));
					if ("ok".equals(state)) {
						String json = String.valueOf(response.get("other"));
						JSONObject jsonObject=JSONObject.parseObject(json);
						String items= String.valueOf(jsonObject.get("items"));
						// Count is the number of pages of the server's pageCount items, so 45 gives
						// 3 and 19 gives 1; pull-up loads another page only while Count is greater
						// than page.
						Count = PublicMethod.getPagCount(jsonObject.getInteger("pageCount"));
						files= (ArrayList<File>) JSONObject.parseArray(items.toString(),File.class);
						if (files != null) {
							// Each file is labeled with the task's project title when the task has
							// one.
							if(task != null && !TextUtils.isEmpty(task.getProjecttitle())){
								for(File file : files){
									file.setProjectName(task.getProjecttitle());
								}
							}
							// page goes along with the rows so the adapter knows which page they
							// belong to.
							adapter.updata(files, page);
						}
					} else {
						String msg = String.valueOf(response.get("msg"));
						PublicMethod.loginOut(getActivity(), state, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mListView.onRefreshComplete();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
				PublicMethod.netToast(getActivity());
				mListView.onRefreshComplete();
				// A page that did not arrive is asked for again at the next pull-up.
				if (page > 1) {
					// page here is the parameter, the one requested: a failed request for page 3
					// sets the field back to 2, so the next pull-up asks for page 3 again.
					ProjectDetailsFragment.this.page = page - 1;
				}
			}
		});
	}
	/**
	 * Header text comes from the task alone; the time label is the creation date passed through
	 * DateUtils.dateTimeDistance.
	 */
	public void setData(){
		mTextViewName.setText(task.getProjecttitle());
		mTextViewProject.setText("项目经理    "+task.getTruename());
		mTextViewTime.setText(DateUtils.dateTimeDistance(task.getCreatedate()));
		mTextViewContent.setText(task.gettRemark());
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The last-updated label shows the current date and time in abbreviated form.
		String label = android.text.format.DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), android.text.format.DateUtils.FORMAT_SHOW_TIME | android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Resetting the field before the request keeps it in step with the request, so a later
		// pull-up continues from page 2.
		page=1;
		getFileList(1);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With Count 3, pulls at page 1 and page 2 load pages 2 and 3; a pull at page 3 only shows
		// the ListFailureToast.
		if(Count>page){
			page++;
			getFileList(page);
		}else{
			PublicMethod.ListFailureToast(mListView);
		}
	}
	@Override
	public void onClick(View v) {
		// Both buttons share projectEco and differ only in the type label, which must equal the
		// thetype values the server sends for rows to show.
		switch (v.getId()){
			case R.id.prodetfrg_conomics:
				projectEco(id,"经济指标");
				break;
			case R.id.prodetfrg_technology:
				projectEco(id,"技术指标");
				break;
		}
	}
	/**
	 * The first tap fetches every indicator for the project, and later taps reuse ecos without a
	 * request. type is final so the reply handler can pass it on.
	 */
	public void projectEco(String id,final String type){
		if(ecos != null){
			showPopWindow(type);
		}else{
			RequestParams params=new RequestParams();
			Https http=new Https();
			http.setCommand("F_project_eco_list");
			// The camel-case project field, or the lower-case one when it is empty, as elsewhere.
			http.addMapContent("projectId", TextUtils.isEmpty(task.getBelongProject()) ? task.getBelongproject() : task.getBelongProject());
			String json= JSONObject.toJSONString(http);
			params.put("loadinfo", json);
			HttpUtil.post("https://www.metering.example/mainDo", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
					try {
						String state = String.valueOf(response.get("state"));
						if ("ok".equals(state)) {
							String json = String.valueOf(response.get("other"));
							JSONObject jsonObject=JSONObject.parseObject(json);
							String items= String.valueOf(jsonObject.get("items"));
							// ecos is set before showPopWindow so the filter runs over the list
							// just fetched.
							ecos= (ArrayList<Eco>) JSONObject.parseArray(items.toString(),Eco.class);
							showPopWindow(type);
						} else {
							String msg = String.valueOf(response.get("msg"));
							PublicMethod.loginOut(getActivity(), state, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
					PublicMethod.netToast(getActivity());
				}
			});
		}
	}
	private void showPopWindow(String type) {
		newEcos = groupData(type,ecos);
		// A type with no rows shows no popup and gives no message.
		if(newEcos == null || newEcos.size() == 0){
			return;
		}
        if(popupWindow==null){
            popupWindow=new PopupWindow(getActivity());
        }
        // Width and height are three times ContextData's values and are set again on every show.
        popupWindow.setWidth(ContextData.getWidth()*3);
        popupWindow.setHeight(ContextData.getHeight()*3);
        // A fresh layout is inflated for each show, so listView and the title always belong to the
        // popup on screen.
        View view =getActivity().getLayoutInflater().inflate(R.layout.popupwindow,null);
        listView=(ListView)view.findViewById(R.id.p_listview);
        TextView textView=(TextView)view.findViewById(R.id.p_tv);
		textView.setText(type);
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // The adapter is created once and handed to each new ListView, then given the filtered
        // rows.
        if (popLvAdapter==null){
            popLvAdapter=new PopLvAdapter(getActivity());
            listView.setAdapter(popLvAdapter);
            popLvAdapter.upData(newEcos);
        }else{
            listView.setAdapter(popLvAdapter);
            popLvAdapter.upData(newEcos);
        }
        // Tapping anywhere on the popup's content view closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

	/**
	 * Keeps the rows whose thetype equals type exactly, in server order. The result is a new list,
	 * empty when nothing matches.
	 */
	public ArrayList<Eco> groupData(String type,ArrayList<Eco> ecos){
		ArrayList<Eco> neweco=null;
		if(neweco==null){
			neweco=new ArrayList<Eco>();
		}else{
			neweco.clear();
		}
		for(int i=0;i<ecos.size();i++){
			Eco e=ecos.get(i);
			String theType = e.getThetype();
			if(theType.equals(type)){
				neweco.add(e);
			}
		}
		return neweco;
	}

	/**
	 * EventBus calls onEventMainThread on the main thread for each posted event of this parameter
	 * type, so it can show a toast and have the list rows drawn again.
	 */
	public void onEventMainThread(EventDownCompleteModel model){
		Toast.makeText(getActivity(), "下载成功", Toast.LENGTH_LONG).show();
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (files != null&&files.size()>0) {
			// the first two rows are the refresh header and the project header
			if(position > 1){
				User user=ContextData.getUser();
				String userMoblile ="";
				if(user!=null){
					userMoblile=user.getMobile();
				}
				// Position 2, the first file row, maps to adapter item 0.
				File file = (File) adapter.getItem(position-2);
				Log.i("filename", Environment.getExternalStorageDirectory().getPath() + "/51jiliang/" + file.getFiletruename());
				// The path is the storage root, then the user's mobile number joined directly to
				// 51jiliang, then the stored file name; with no user the number part is empty. A
				// null intent is answered with a toast instead.
				Intent intent = AndroidFileUtil.openFile(Environment.getExternalStorageDirectory().getPath() + "/"+ userMoblile + "51jiliang/" + file.getFiletruename());
				if (intent == null) {
					Toast.makeText(getActivity(), "文件没有找到,请您先下载文件", Toast.LENGTH_SHORT).show();
				} else {
					startActivityForResult(intent, 1);
				}
			}
		}
	}
}
