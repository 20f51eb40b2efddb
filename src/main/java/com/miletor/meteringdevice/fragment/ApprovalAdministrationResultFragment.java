/*
 * Shows an approval task header above the task's approval flow, with an examine button for the
 * current user when it is their turn. onCreate reads the task and its id from the arguments. init
 * builds the header, attaches the flow adapter and requests the flow, wires the examine button,
 * and then fills the header from the task. When the flow arrives, its first entry is replaced by
 * an initiator row, and isShowShenPiBtn uses the task state, the user's id and each entry's
 * ischeck value to decide whether the button shows. A confirmed examination closes the hosting
 * activity with result code 7.
 */
package com.miletor.meteringdevice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.ExamineActivity;
import com.miletor.meteringdevice.adapter.InstructionsAdapter;
import com.miletor.meteringdevice.modle.Instructions;
import com.miletor.meteringdevice.modle.People;
import com.miletor.meteringdevice.modle.TaskDetails;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.DateUtils;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class ApprovalAdministrationResultFragment extends Fragment implements
		InstructionsAdapter.callBack {
	private TaskDetails task;
	private String id;
	private TextView tv_titleName, tv_trueName, tv_projectTitle, tv_time,
			mTextViewIntructions, mTextViewPosition;
	private ImageView iv_avatar;
	private DisplayImageOptions options;
	private View topvoew;
	private PullToRefreshListView mListView;
	/**
	 * Holds the latest parsed flow, with the initiator row at index 0.
	 */
	private ArrayList<Instructions> data;
	private InstructionsAdapter adapter;

	/**
	 * Stores the task under the "task" key that onCreate reads back.
	 */
	public static ApprovalAdministrationResultFragment newInstance(
            TaskDetails task) {
		ApprovalAdministrationResultFragment fragment = new ApprovalAdministrationResultFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("task", task);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			task = (TaskDetails) bundle.getSerializable("task");
			id = task.getTaskid();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ipf, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init(view);
	}

	public void init(View view) {
		options = ContextData.options;
		topvoew = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_approvaladministrationresult, null);

		iv_avatar = (ImageView) topvoew
				.findViewById(R.id.fragment_approval_administrationo_result_avatar);
		tv_titleName = (TextView) topvoew
				.findViewById(R.id.fragment_approval_administrationo_result_titlename);
		tv_trueName = (TextView) topvoew
				.findViewById(R.id.fragment_approval_administrationo_result_truename);
		tv_time = (TextView) topvoew
				.findViewById(R.id.fragment_approval_administrationo_result_time);
		tv_projectTitle = (TextView) topvoew
				.findViewById(R.id.fragment_approval_administrationo_result_projecttitle);

		mListView = (PullToRefreshListView) view
				.findViewById(R.id.ipf_pulltolistview);
		// Mode DISABLED turns off both pull gestures, so the flow is loaded once per init.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.getRefreshableView().addHeaderView(topvoew);
		// The request is sent before the button lookup below; isShowShenPiBtn uses that button
		// only from the asynchronous reply.
		getInstructionsProgress(id);
		mTextViewIntructions = (TextView) view.findViewById(R.id.ipf_examine);
		mTextViewIntructions.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the task id and approveType "1" to ExamineActivity; request code 1 is
				// what onActivityResult matches.
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("approveType", "1");
				intent.setClass(getActivity(), ExamineActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		setData(task);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only when request 1 comes back with result code 1 and isExamine "1". The button is
		// then hidden, and the hosting activity is finished with result code 7 and an empty
		// Intent, which its own caller receives.
		if (requestCode == 1 && resultCode == 1) {
			String isExamine = data.getStringExtra("isExamine");
			if ("1".equals(isExamine)) {
				mTextViewIntructions.setVisibility(View.GONE);
				Intent intent = new Intent();
				getActivity().setResult(7, intent);
				getActivity().finish();
			}
		}
	}

	/**
	 * 获取用户信息
	 * 
	 * @param userId
	 */
	public void getUserInfo(String userId) {
		// Builds the same loadinfo JSON command format as the other requests, here F_user_detail
		// with the given userid.
		RequestParams params = new RequestParams();
		Https http = new Https();
		http.setCommand("F_user_detail");
		http.addMapContent("userid", userId);
		String json = JSONObject.toJSONString(http);
		params.put("loadinfo", json);
		HttpUtil.post("https://www.approvals.example/mainDo", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					org.json.JSONObject response) {
				try {
					String state = String.valueOf(response.get("state"));
					if ("ok".equals(state)) {
						String other = String.valueOf(response.get("other"));
						People people = JSONObject.parseObject(other.toString(),
								People.class);
						if (people != null) {
							mTextViewPosition.setText(people.getZhicheng());
						}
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
	 * 获取指令流程
	 * 
	 * @param id
	 */
	public void getInstructionsProgress(String id) {
		// The adapter is created only once, so repeated calls reuse it; a new list view gets it
		// too.
		if (adapter == null) {
			adapter = new InstructionsAdapter(getActivity());
			adapter.setBoolean(this);
		}
		mListView.setAdapter(adapter);
		// Sends F_poroject_task_get_check for this task; the reply's other field holds an object
		// whose items array is parsed as Instructions.
		RequestParams params = new RequestParams();
		Https http = new Https();
		http.setCommand("F_poroject_task_get_check");
		http.addMapContent("taskid", id);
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
						String items = String.valueOf(JSONObject
								.parseObject(json).get("items"));
						data = (ArrayList<Instructions>) JSONObject
								.parseArray(items.toString(), Instructions.class);
						if (data != null) {
							// The first server entry, if any, is replaced by a synthetic initiator
							// row. Its ischeck of 99 is what the fixed-order check in
							// isShowShenPiBtn treats as a completed predecessor.
							Instructions instructions = new Instructions();
							instructions.setCname(task.getTruename());
							instructions.setIscheck(99);
							instructions.setCtime(task.getCreatdate());
							instructions.setResult("");
							instructions.setCid("12");
							instructions.setCrole("发起人");
							// An empty list becomes just the initiator row; a list of n entries
							// keeps n entries with the first replaced.
							if (!data.isEmpty()) {
								data.remove(0);
							}
							data.add(0, instructions);
							adapter.updata(data);
							// With no list the button keeps its state.
							isShowShenPiBtn(data);
						}
					} else {
						String msg = String.valueOf(response.get("msg"));
						PublicMethod.loginOut(getActivity(), state, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A failed flow request leaves the list and the button unchanged and shows no message.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, org.json.JSONObject errorResponse) {
			}
		});
	}

	/**
	 * Required by InstructionsAdapter.callBack; the adapter registered through setBoolean(this)
	 * may call it, but the clickable value is ignored here.
	 */
	@Override
	public void isclick(boolean clickable) {

	}

	/**
	 * Fills only the header. The start-check time is shown through DateUtils.dateTimeDistance, and
	 * the "来自:" prefix is added only for a non-empty project title.
	 */
	public void setData(TaskDetails taskDetails) {
		tv_titleName.setText(taskDetails.gettName());
		String time = DateUtils.dateTimeDistance(taskDetails
				.getDate_startcheck());
		tv_time.setText(time);
		tv_trueName.setText(taskDetails.getTruename());
		String projectTitle = taskDetails.getProjecttitle();
		if (TextUtils.isEmpty(projectTitle)) {
			projectTitle = "";
		} else {
			projectTitle = "来自:" + projectTitle;
		}
		tv_projectTitle.setText(projectTitle);

		ImageLoader.getInstance().displayImage(
				"https://www.approvals.example/upload/userhead/" + taskDetails.getUserpic(), iv_avatar,
				ContextData.options);
	}

	/**
	 * 初始化申批按钮
	 * 
	 * @param shenpiPersonList
	 */
	public void isShowShenPiBtn(ArrayList<Instructions> shenpiPersonList) {

		// Task state "5" or "6" hides the button before any flow entry is examined.
		if ("5".equals(task.gettState()) || "6".equals(task.gettState())) {
			mTextViewIntructions.setVisibility(View.GONE);
			return;
		}
		String userid = ContextData.getUser().getUserid();
		// When getIsFixedApprove() is 0, entries are visited in order and later ones can undo
		// earlier ones. An entry for this user with ischeck 0 or 2 shows the button; while it is
		// shown, any other entry with a non-zero ischeck hides it. Starting hidden, [initiator 99,
		// user 0, other 1] gives: entry 0 changes nothing, entry 1 shows the button, entry 2 hides
		// it again.
		if (task.getIsFixedApprove() == 0) {
			for (int i = 0; i < shenpiPersonList.size(); i++) {
				Instructions instructions = shenpiPersonList.get(i);
				if (instructions != null
						&& (instructions.getCid().equals(userid))
						&& (instructions.getIscheck() == 0 || instructions
								.getIscheck() == 2)) {
					mTextViewIntructions.setVisibility(View.VISIBLE);
				} else if (mTextViewIntructions.getVisibility() == View.VISIBLE) {
					if (instructions.getIscheck() != 0) {
						mTextViewIntructions.setVisibility(View.GONE);
					}
				}
			}
		} else {
			// Otherwise the order is fixed. The last entry carrying this user's id is taken as
			// current, and the entry just before the last match at a non-zero index is taken as
			// its predecessor.
			Instructions before = null;
			Instructions currentInstructions = null;
			for (int i = 0; i < shenpiPersonList.size(); i++) {
				Instructions instructions = shenpiPersonList.get(i);
				if (instructions != null) {
					if (instructions.getCid().equals(userid)) {
						currentInstructions = instructions;
						if (i != 0) {
							before = shenpiPersonList.get(i - 1);
						}
					}
				}
			}
			// With no predecessor, because the user is absent or appears only at index 0, the
			// button is hidden.
			if (before == null) {
				mTextViewIntructions.setVisibility(View.GONE);
			} else {
				// Shows the button only when the predecessor has ischeck 1, or the initiator's 99,
				// and the user's own entry is still 0. [initiator 99, user 0] shows it; [initiator
				// 99, approver 0, user 0] hides it because the approver's entry is still 0.
				if ((before.getIscheck() == 1 || before.getIscheck() == 99)
						&& currentInstructions.getIscheck() == 0) {
					mTextViewIntructions.setVisibility(View.VISIBLE);
				} else {
					mTextViewIntructions.setVisibility(View.GONE);
				}
			}
		}
	}

}
