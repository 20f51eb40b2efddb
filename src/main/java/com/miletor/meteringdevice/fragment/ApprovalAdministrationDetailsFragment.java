/*
 * Shows one approval task as a list: a header filled from the task in the arguments and then from
 * a detail request, above a paged list of the task's files. onCreate reads the task and its id and
 * registers with EventBus. onViewCreated then runs init, which builds the header, picks the
 * attendance or fee section, and sends the detail request and the first file-page request. Both
 * requests post a JSON command under the loadinfo parameter and act only when the reply's state is
 * "ok"; any other state goes to PublicMethod.loginOut with the server's msg. The page and Count
 * fields track the last requested page and the server's page count, and the pull handlers move
 * through the pages with them.
 */
package com.miletor.meteringdevice.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.DownFileAdapter;
import com.miletor.meteringdevice.modle.ApprovalLastDetails;
import com.miletor.meteringdevice.modle.EventDownCompleteModel;
import com.miletor.meteringdevice.modle.File;
import com.miletor.meteringdevice.modle.TaskDetails;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.DateUtils;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class ApprovalAdministrationDetailsFragment extends Fragment implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
	private DownFileAdapter adapter;
	private ArrayList<File> files;
	private TextView tv_titleName, tv_trueName, tv_projectTitle, tv_time,
			tv_type, tv_category, iv_content, tv_fee, tv_beginTime,
			tv_endTime, tv_dayCount;
	private ImageView iv_avatar;
	private TaskDetails taskDetails;
	private LinearLayout layout_time;
	private RelativeLayout layout_fee;
	/**
	 * page is the last page asked for and starts at 1. Count holds pageCount from the latest "ok"
	 * file reply and also starts at 1, so a pull-up before any reply only calls the failure toast.
	 */
	private Integer page = 1, Count = 1;
	private PullToRefreshListView mListView;
	private TextView mTextViewTitle;
	private View topview;
	private String id, type;

	public static ApprovalAdministrationDetailsFragment newInstance(
            TaskDetails taskDetails) {
		ApprovalAdministrationDetailsFragment fragment = new ApprovalAdministrationDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("taskDetails", taskDetails);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			taskDetails = (TaskDetails) bundle.getSerializable("taskDetails");
			id = taskDetails.getTaskid();
		}

		// Registration lasts until onDestroy, so download-complete events reach onEventMainThread
		// for the whole fragment lifetime.
		EventBus.getDefault().register(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pulltolistviewnull, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init(view);
	}

	public void init(View view) {
		// The header is inflated without a parent and added as a list header below, so it scrolls
		// with the file rows instead of staying fixed.
		topview = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_approvaladministrationdetails, null);
		iv_avatar = (ImageView) topview
				.findViewById(R.id.fragment_approval_administrationo_details_avatar);
		tv_titleName = (TextView) topview
				.findViewById(R.id.fragment_approval_administrationo_details_titlename);
		tv_trueName = (TextView) topview
				.findViewById(R.id.fragment_approval_administrationo_details_truename);
		tv_projectTitle = (TextView) topview
				.findViewById(R.id.fragment_approval_administrationo_details_projecttitle);
		tv_time = (TextView) topview
				.findViewById(R.id.fragment_approval_administrationo_details_time);
		tv_type = (TextView) topview
				.findViewById(R.id.fragment_approval_administrationo_details_type);
		tv_category = (TextView) topview
				.findViewById(R.id.fragment_approval_administrationo_details_category);
		iv_content = (TextView) topview
				.findViewById(R.id.fragment_approval_administrationo_details_cntent);
		layout_fee = (RelativeLayout) topview.findViewById(R.id.fragment_approval_administrationo_details_feelayout);
		tv_fee = (TextView) topview.findViewById(R.id.fragment_approval_administrationo_details_fee);
		layout_time = (LinearLayout) topview.findViewById(R.id.fragment_approval_administrationo_details_timedaylayout);
		tv_beginTime = (TextView) topview.findViewById(R.id.fragment_approval_administrationo_details_begintime);
		tv_endTime = (TextView) topview.findViewById(R.id.fragment_approval_administrationo_details_endtime);
		tv_dayCount = (TextView) topview.findViewById(R.id.fragment_approval_administrationo_details_daycount);
		tv_titleName.setText(taskDetails.gettName());
		String time = DateUtils.dateTimeDistance(taskDetails
				.getDate_startcheck());
		tv_time.setText(time);
		tv_trueName.setText(taskDetails.getTruename());
		String projectTitle = taskDetails.getProjecttitle();
		// An empty or null project title leaves the line blank; otherwise the "来自:" prefix is
		// added, so "Plan A" becomes "来自:Plan A".
		if (TextUtils.isEmpty(projectTitle)) {
			projectTitle = "";
		} else {
			projectTitle = "来自:" + projectTitle;
		}
		tv_projectTitle.setText(projectTitle);

		// The avatar address is a fixed upload path with the task's userpic value appended
		// unchanged.
		ImageLoader.getInstance().displayImage(
				"https://www.approvals.example/upload/userhead/" + taskDetails.getUserpic(), iv_avatar,
				ContextData.options);
		type = taskDetails.getApproveTypeName();
		// Only the type name "考勤" shows the begin/end/day-count block; every other type, including
		// null, shows the fee line. setData uses the same test to decide how to read the detail
		// reply.
		if ("考勤".equals(type)) {
			layout_fee.setVisibility(View.GONE);
			layout_time.setVisibility(View.VISIBLE);
		} else {
			layout_fee.setVisibility(View.VISIBLE);
			layout_time.setVisibility(View.GONE);
		}
		
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.pulltonullListview);
		mListView.setOnRefreshListener(this);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new DownFileAdapter(getActivity(),"ApprovalAdministrationDetailsFragment");
		mListView.getRefreshableView().addHeaderView(topview);
		mListView.setAdapter(adapter);
		getApprovalLastDetails(id);
		getFileList(page);
	}

	/**
	 * Requests the task detail with approveType 1; on "ok" the other field is parsed as
	 * ApprovalLastDetails and passed to setData. A JSONException is only printed, and a network
	 * failure shows the network toast.
	 */
	public void getApprovalLastDetails(String id) {
		RequestParams params = new RequestParams();
		Https http = new Https();
		http.setCommand("F_project_task_detail");
		http.addMapContent("taskid", id);
		http.addMapContent("approveType", 1);
		String json = JSONObject.toJSONString(http);
		params.put("loadinfo", json);
		HttpUtil.post("https://www.approvals.example/mainDo", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					org.json.JSONObject response) {
				try {
					String state = String.valueOf(response.get("state"));
					if ("ok".equals(state)) {
						String json = String.valueOf(response.get("other"));
						ApprovalLastDetails lastDetails = JSON.parseObject(
								json, ApprovalLastDetails.class);
						setData(lastDetails);

					} else {
						String msg = String.valueOf(response.get("msg"));
						PublicMethod.loginOut(getActivity(), state, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, org.json.JSONObject errorResponse) {
				PublicMethod.netToast(getActivity());
			}

		});
	}

	/**
	 * Reads the type field set in init, so it must run after init. For attendance the extra info
	 * is split on commas: "a,b,3" fills begin, end and day count, while "a,b" or "a,b,c,d" leaves
	 * those views unchanged. Java's split drops trailing empty fields, so "a,b," also gives only
	 * two.
	 */
	public void setData(ApprovalLastDetails lastDetails) {
		tv_type.setText(lastDetails.getTType());
		tv_category.setText(lastDetails.getApproveTwoType());
		if ("考勤".equals(type)) {
			String[] fields = lastDetails.getApproveTwoTypeInfo().split(",");
			if (fields.length == 3) {
				tv_beginTime.setText(fields[0]);
				tv_endTime.setText(fields[1]);
				tv_dayCount.setText(fields[2]);
			}
		} else {
			tv_fee.setText(lastDetails.getApproveTwoTypeInfo());
		}

		iv_content.setText(lastDetails.getTRemark());
		// A blank name, including one of only spaces, is stored as "无".
		String tn = lastDetails.getTaskname();
		if(StringUtils.isBlank(tn)){
			tn = "无";
		}
		ContextData.setTaskName(tn);
	}

	/**
	 * Asks for one page of files whose father is this task. On "ok" it stores pageCount in Count,
	 * parses items into File objects, and stamps each with the task's project title when that
	 * title is non-empty. It then passes the list and the page number to the adapter.
	 */
	public void getFileList(final Integer page) {
		RequestParams params = new RequestParams();
		Https http = new Https();
		http.setCommand("F_file_list_id_nopage");
		http.addMapContent("page", page);
		http.addMapContent("father", id);
		String json = JSONObject.toJSONString(http);
		params.put("loadinfo", json);
		HttpUtil.post("https://www.approvals.example/mainDo", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					org.json.JSONObject response) {
				try {
					String state = String.valueOf(response.get("state"));
					if ("ok".equals(state)) {
						String json = String.valueOf(response.get("other"));
						JSONObject jsonObject = JSONObject.parseObject(json);
						String items = String.valueOf(jsonObject.get("items"));
						Count = jsonObject.getInteger("pageCount");
						files = (ArrayList<File>) JSONObject.parseArray(
								items.toString(), File.class);
						if (files != null) {
							if (taskDetails != null && !TextUtils.isEmpty(taskDetails.getProjecttitle())){
								for(File file: files){
									file.setProjectName(taskDetails.getProjecttitle());
								}
							}
							
							adapter.updata(files, page);
						}
					} else {
						String msg = String.valueOf(response.get("msg"));
						PublicMethod.loginOut(getActivity(), state, msg);
						pageMissed(page);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the try block, so the refresh indicator stops after an ok reply, a
				// non-ok reply or a caught JSONException alike.
				mListView.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, org.json.JSONObject errorResponse) {
				PublicMethod.netToast(getActivity());
				pageMissed(page);
				mListView.onRefreshComplete();
			}
		});
	}

	/**
	 * A later page that did not arrive is asked for again at the next pull-up.
	 */
	private void pageMissed(Integer missed) {
		// Only pages after the first roll back. If page 3 fails, page becomes 2 and the next
		// pull-up asks for 3 again; if page 1 fails, page stays 1.
		if (missed > 1) {
			page = missed - 1;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = android.text.format.DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), android.text.format.DateUtils.FORMAT_SHOW_TIME
						| android.text.format.DateUtils.FORMAT_SHOW_DATE
						| android.text.format.DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		page = 1;
		getFileList(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With Count 3 and page 2 the pull asks for page 3; with page 3 it calls
		// PublicMethod.ListFailureToast instead. page is raised before the request so a failure
		// can lower it again.
		if (Count > page) {
			page++;
			getFileList(page);
		} else {
			PublicMethod.ListFailureToast(mListView);
		}
	}

	/**
	 * EventBus calls this on the main thread for each posted EventDownCompleteModel. It shows a
	 * download-success toast and redraws the rows so they can reflect the finished download.
	 */
	public void onEventMainThread(EventDownCompleteModel model) {
		Toast.makeText(getActivity(), "下载成功", Toast.LENGTH_LONG).show();
		adapter.notifyDataSetChanged();
	}

}
