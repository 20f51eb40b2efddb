/*
 * Shows a paged, searchable list of projects and opens ProjectFileActivity for the tapped one.
 * getProjectList posts command F_project_list with the page, tp "both" and an optional search
 * term, then replaces the shared projects list on page 1 or appends to it on later pages. Pull
 * down reloads page 1; pull up loads the next page while pageCount is above currentPage. The first
 * search saves the shown list and paging into the cache fields, and emptying the search box, by
 * the clear icon or by deleting the text, puts them back without a request. Empty or failed
 * answers go through failedRequest, which clears page 1 or steps a later page back.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.FileActivityAdapter;
import com.miletor.meteringdevice.modle.Project;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 选择所属项目
 */
public class FileActivity extends Activity implements OnRefreshListener2<ListView>, OnItemClickListener,
		OnEditorActionListener, OnClickListener {

	private EditText et_keywords;
	private ImageView iv_clear;
	private PullToRefreshListView list_project;
	private FileActivityAdapter adapter;
	/**
	 * The same list object is given to the adapter; it is only cleared and refilled in place,
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<Project> projects;
	/**
	 * Stays 0 until the first answer, so a pull up before then only shows the no-more toast.
	 */
	private int pageCount = 0;
	private String tp = "both";
	private int currentPage = 1;
	/**
	 * null means no filter; set by a search and reset when the search box is emptied.
	 */
	private String keywords = null;
	/**
	 * Created on first use and reused for every later request.
	 */
	ProgressDialog loading = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamicactivity);
		init();
	}

	public void init() {
		PublicMethod.getInstance().init(this, "所属项目");

		et_keywords = (EditText) findViewById(R.id.dynamicactivity_search);
		et_keywords.setOnEditorActionListener(this);
		et_keywords.addTextChangedListener(new EditTextInputListener());
		iv_clear = (ImageView) findViewById(R.id.dynamicactivity_search_clear);
		iv_clear.setOnClickListener(this);
		list_project = (PullToRefreshListView) findViewById(R.id.dynamicactivity_pulltolistview);
		list_project.setOnItemClickListener(this);
		list_project.setOnRefreshListener(this);
		list_project.setMode(Mode.BOTH);
		list_project.setEmptyView(findViewById(R.id.empty));
		projects = new ArrayList<Project>();
		// Declared further down with the other search-cache fields; it must exist here before the
		// first search copies into it.
		cacheProjects = new ArrayList<>();
		adapter = new FileActivityAdapter(this, projects);
		list_project.setAdapter(adapter);
		currentPage = 1;
		getProjectList(currentPage, keywords);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);//上次更新时间
		currentPage = 1;
		getProjectList(currentPage, keywords);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With pageCount 3, currentPage 2 moves to page 3, while currentPage 3 shows the no-more
		// toast and asks for nothing.
		if (pageCount > currentPage) {
			currentPage++;
			getProjectList(currentPage, keywords);
		} else {
			PublicMethod.ListFailureToast(list_project);
		}
	}

	/**
	 * The parameter hides the field: the page-1 test in onSuccess uses the page that was asked
	 * for, while failedRequest reads the field.
	 */
	public void getProjectList(final int currentPage, String keywords) {
		loading();
		RequestParams params = new RequestParams();
		Https http = new Https();
		http.setCommand("F_project_list");
		http.addMapContent("page", currentPage);
		http.addMapContent("tp", tp);
		// An empty term is left out of the request entirely, so the server sees no filter.
		if (!TextUtils.isEmpty(keywords)) {
			http.addMapContent("searCondition", keywords);
		}
		String json = JSONObject.toJSONString(http);
		params.put("loadinfo", json);
		HttpUtil.post("https://www.service.example/mainDo", params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				try {
					String state = String.valueOf(response.get("state"));
					if ("ok".equals(state)) {
						// "other" holds JSON that fastjson parses again; "items" is turned back
						// into text and then parsed into Project objects.
						String json = String.valueOf(response.get("other"));
						JSONObject jsonObject = JSONObject.parseObject(json);
						String items = String.valueOf(jsonObject.get("items"));
						// The raw "pageCount" goes through PublicMethod.getPagCount before it is
						// used to limit pull-up paging.
						pageCount = PublicMethod.getPagCount(jsonObject.getInteger("pageCount"));
						ArrayList<Project> list = (ArrayList<Project>) JSONObject.parseArray(items.toString(),
								Project.class);
						// An empty page counts as a failure: on page 1 the list is cleared, on a
						// later page the page number is stepped back.
						if (list != null && list.size() > 0) {
							if (currentPage == 1) {
								projects.clear();
							}
							projects.addAll(list);
							adapter.notifyDataSetChanged();
							// The progress dialog is closed here only on success; every other path
							// closes it through failedRequest.
							dismissLoading();
						} else {
							failedRequest();
						}
					} else {
						String msg = String.valueOf(response.get("msg"));
						PublicMethod.loginOut(FileActivity.this, state, msg);
						failedRequest();
					}
					list_project.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
					failedRequest();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					org.json.JSONObject errorResponse) {
				PublicMethod.ListFailureToast(FileActivity.this, list_project);
				failedRequest();
			}
		});
	}

	/**
	 * 请求失败的处理，主要是清理数据，重置adapter，隐藏进度条
	 */
	private void failedRequest() {
		// Reads the field, not the parameter passed to the request, so it uses whatever page the
		// activity is now on. A later page that did not arrive is stepped back, so that the next
		// pull-up asks for it again.
		if (currentPage == 1) {
			projects.clear();
			adapter.notifyDataSetChanged();
		} else {
			currentPage--;
		}
		dismissLoading();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh list puts a header row at index 0 of its inner list, so the tapped
		// position is shifted down by one before the adapter lookup.
		String projectId = adapter.getItem(position-1);
		Intent intent = new Intent();
		intent.setClass(this, ProjectFileActivity.class);
		intent.putExtra("projectId", projectId);
		startActivity(intent);
	}

	/**
	 * Snapshot of the list shown before searching, with its page and page count;
	 * theBeforeControlIsSearch is true while search results are on screen.
	 */
	private ArrayList<Project> cacheProjects;
	private int cacheCurrentpage = 0;
	private int cachePagecount = 0;
	private boolean theBeforeControlIsSearch = false;

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// The term is trimmed, so "   " counts as empty and only shows a toast.
			keywords = et_keywords.getText().toString().trim();
			if (TextUtils.isEmpty(keywords)) {
				Toast.makeText(FileActivity.this, "请输入要搜索的文件名称", Toast.LENGTH_SHORT).show();
				return true;
			} else {
				// Only the first search of a session takes the snapshot, so a second search does
				// not overwrite the saved list with search results.
				if (!theBeforeControlIsSearch) {
					cacheProjects.clear();
					cacheProjects.addAll(projects);
					cacheCurrentpage = currentPage;
					cachePagecount = pageCount;
					theBeforeControlIsSearch = true;
				}
				currentPage = 1;
				// Reset so pull up cannot page on until the new search's first answer sets
				// pageCount.
				pageCount = 0;
				getProjectList(currentPage, keywords);
			}
		}
		// false after a search lets the editor go on with its default handling of the action; the
		// empty-term case above returns true instead.
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == iv_clear) {
			iv_clear.setVisibility(View.GONE);
			// setText("") runs afterTextChanged at once, which already restores the cache and
			// clears the flag, so the check below then finds it false.
			et_keywords.setText("");
			keywords = null;
			if (theBeforeControlIsSearch) {
				currentPage = cacheCurrentpage;
				pageCount = cachePagecount;
				projects.clear();
				projects.addAll(cacheProjects);
				adapter.notifyDataSetChanged();
				theBeforeControlIsSearch = false;
			}
		}
	}

	class EditTextInputListener implements TextWatcher {

		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Deleting all text by hand restores the cached list and paging the same way the clear
			// icon does, without a new request.
			if (TextUtils.isEmpty(s.toString())) {
				iv_clear.setVisibility(View.GONE);
				keywords = null;
				if (theBeforeControlIsSearch) {
					currentPage = cacheCurrentpage;
					pageCount = cachePagecount;
					projects.clear();
					projects.addAll(cacheProjects);
					adapter.notifyDataSetChanged();
					theBeforeControlIsSearch = false;
				}
			} else {
				iv_clear.setVisibility(View.VISIBLE);
			}
		}
	}

	private void loading() {
		if (loading == null) {
			loading = ContextData.progressBar(this);
		}
		loading.show();
	}

	private void dismissLoading() {
		if (loading != null) {
			loading.dismiss();
		}
	}
}
