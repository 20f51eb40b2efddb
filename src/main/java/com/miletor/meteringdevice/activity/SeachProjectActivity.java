/*
 * Searches projects by keyword, lists the results, and opens ProjectDetailsActivity for a tapped
 * row. The search button or a pull-down resets page to 1 and calls getProject. getProject posts
 * the F_search_project command as JSON and, on an "ok" state, hands the parsed Project list and
 * the page number to the adapter. The adapter calls back through updata, which reloads page 1. A
 * pull-up asks for the next page only while the computed Count exceeds page.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.ProjectSeachAdapter;
import com.miletor.meteringdevice.modle.Project;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 搜索项目
 */
public class SeachProjectActivity extends Activity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, ProjectSeachAdapter.Break {

	private PullToRefreshListView mListView;
	private ProjectSeachAdapter adapter;
	private TextView mButtonSeach;
	private EditText mEditText;

	/**
	 * key holds the last searched text, which refreshes and adapter reloads reuse.
	 */
	private String key, tp = "both";
	/**
	 * Page total, recomputed from each response.
	 */
	private Integer Count = 1;
	private Integer page = 1, pageCount = 20;

	/**
	 * Static, so it holds the latest response's list across every instance of this screen;
	 * onItemClick indexes into it.
	 */
	private static ArrayList<Project> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seachproject);
		init();
	}

	public void init() {
		mButtonSeach = (TextView) findViewById(R.id.project_searchbt);
		mEditText = (EditText) findViewById(R.id.project_ed);

		mListView = (PullToRefreshListView) findViewById(R.id.project_a_pulltolistview);
		mListView.setOnRefreshListener(this);
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setOnItemClickListener(this);
		mListView.setEmptyView(findViewById(R.id.empty));
		mButtonSeach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				key = mEditText.getText().toString();
				page = 1;
				getProject(page, key);
				mListView.setRefreshing();
			}
		});
	}

	public void getProject(final Integer page, String str) {
		// The adapter is created and attached once, on the first search.
		if (adapter == null) {
			adapter = new ProjectSeachAdapter(this);
			adapter.setBreak(this);
			mListView.setAdapter(adapter);
		}
		RequestParams params = new RequestParams();
		Https http = new Https();
		http.setCommand("F_search_project");
		http.addMapContent("key", str);
		// The request sends only the key and a size of 50; page is not sent and reaches only
		// adapter.updata.
		http.addMapContent("pageCount", 50);
		// The whole Https command object is serialized with fastjson and sent as the single
		// "loadinfo" form field.
		String json = JSONObject.toJSONString(http);
		params.put("loadinfo", json);
		HttpUtil.post("https://www.metering-app.example/mainDo", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					org.json.JSONObject response) {
				try {
					String state = String.valueOf(response.get("state"));
					if ("ok".equals(state)) {
						String json = String.valueOf(response.get("other"));
						JSONObject jsonObject = JSONObject.parseObject(json);
						String items = String.valueOf(jsonObject.get("items"));
						// Integer division by the field pageCount of 20: a server value of 45
						// gives Count 2, and anything below 20 gives 0, so pull-up never moves
						// past page 1.
						Count = Integer.valueOf(jsonObject
								.getInteger("pageCount"))/pageCount;
						data = (ArrayList<Project>) JSONObject.parseArray(
								items.toString(), Project.class);
						// A null parse result leaves the adapter's list as it was.
						if (data != null) {
							adapter.updata(data, page);
						}
					} else {
						// Any other state goes, with the server message, to PublicMethod.loginOut.
						String msg = String.valueOf(response.get("msg"));
						PublicMethod.loginOut(SeachProjectActivity.this, state, msg);
					}
					// Runs after both branches; a JSONException from get skips it and only prints
					// the trace.
					mListView.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, org.json.JSONObject errorResponse) {
				PublicMethod.ListFailureToast(SeachProjectActivity.this, mListView);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is reduced by one before indexing, so the first row, reported as 1, reads
		// index 0 of both data and the adapter.
		position = position - 1;
		// The id comes from the static data list, while the Project object comes from the adapter
		// at the same index.
		String proId = data.get(position).getProjectid();
		Project project = adapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("id", proId);
		intent.putExtra("project", project);
		intent.setClass(SeachProjectActivity.this, ProjectDetailsActivity.class);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// This DateUtils is Android's text formatter, not the app's util class; it produces an
		// abbreviated date and time for the pull label.
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		page = 1;
		getProject(1, key);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With Count 2, a pull-up at page 1 loads page 2; at page 2 it only calls
		// ListFailureToast.
		if (Count > page) {
			page++;
			getProject(page, key);
		} else {
			PublicMethod.ListFailureToast(mListView);
		}
	}

	@Override
	public void updata() {
		// Called by the adapter through the Break interface; reloads the first page for the
		// current key.
		page = 1;
		getProject(1, key);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Returns result code 1 with an empty intent to the caller, instead of the default
		// canceled result.
		setResult(1, intent);
		finish();
	}
}
