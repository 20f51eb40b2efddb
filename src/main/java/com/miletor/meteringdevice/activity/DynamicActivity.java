/*
 * Lists project posts in a pull-to-refresh list with a keyword search box. getFay posts the
 * F_project_say_allList command and, on an "ok" reply with rows, replaces the list for page 1 or
 * appends to it for later pages. Empty, non-ok, unparseable and network-failed replies all go to
 * failedRequest. currentPage and pageCount are shared by the pull handlers, the search handlers
 * and the reply callbacks. The first search of a run copies the shown rows and paging into the
 * cache fields, and emptying the box, by the clear icon or by deleting the text, puts them back
 * without a request.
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
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.DynamicMeAdapter;
import com.miletor.meteringdevice.modle.dynamic.Dynamic;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/*
 · 动态
 */
public class DynamicActivity extends Activity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, TextView.OnEditorActionListener {

	// 声明需要用的工具类与资源

	private ArrayList<Dynamic> dynamics;// 接收数据的集合
	private DynamicMeAdapter adapter; // 适配器

	private PullToRefreshListView mListView; // listview

	/**
	 * Total pages from the last "ok" reply, through PublicMethod.getPagCount. A pull-up asks for a
	 * further page only while this exceeds currentPage, and its start value of 1 blocks that
	 * before any reply.
	 */
	private int pageCount = 1;// 页数
	private int currentPage = 1;// 当前页
	// 搜索事件所需要的参数
	private EditText et_search;// 搜索框
	private ImageView iv_clear;// 清除图标
	private String searchWords = null;// 搜索的关键字
	/*
	 * 缓存数据
	 */
	private ArrayList<Dynamic> cacheDynamics;
	/**
	 * Paging as it stood before the first search, restored together with cacheDynamics when the
	 * search box is emptied.
	 */
	private int cacheCurrentPage = 0;
	private int cachePagecount = 0;
	/*
	 * 判断是否是搜索
	 */
	private boolean theBeforeControlIsSearch = false;
	/**
	 * Read once in onCreate; when not empty it is sent as BelongUserIdFront with every request.
	 */
	private String userId = null;
	// 进度条
	ProgressDialog loading = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamicactivity);
		
		userId = ContextData.getUserId();
		init();
	}

	/**
	 * 初始化控件
	 */
	public void init() {
		PublicMethod.getInstance().init(this, "所属项目");
		et_search = (EditText) this.findViewById(R.id.dynamicactivity_search);
		et_search.setOnEditorActionListener(this);
		et_search.addTextChangedListener(new EditTextInputListener());

		iv_clear = (ImageView) this.findViewById(R.id.dynamicactivity_search_clear);
		iv_clear.setOnClickListener(this);

		mListView = (PullToRefreshListView) this.findViewById(R.id.dynamicactivity_pulltolistview);
		mListView.setOnItemClickListener(this);// 设置item点击事件
		mListView.setOnRefreshListener(this);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setEmptyView(findViewById(R.id.empty));
		dynamics = new ArrayList<>();
		cacheDynamics = new ArrayList<>();
		adapter = new DynamicMeAdapter(this, dynamics);
		mListView.setAdapter(adapter);
		
		getFay(currentPage, searchWords);
	}

	// item点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of the dynamics list, so position 1 maps to its first row.
		Dynamic dynamic = dynamics.get(position - 1);
		Intent intent = new Intent();
		intent.setClass(DynamicActivity .this, DynamicDateilsActivity.class);
		intent.putExtra("dynamic", dynamic);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		currentPage = 1;
		getFay(currentPage, searchWords);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, with pageCount 3 and currentPage 3 no request is sent and only the toast
		// shows.
		if (pageCount > currentPage) {
			currentPage++;
			getFay(currentPage, searchWords);
		} else {
			PublicMethod.ListFailureToast(mListView);
		}
	}

	
	// 请求动态列表
	public void getFay(int page, String searchWords) {
		loading();
		RequestParams params = new RequestParams();
		
		Https http = new Https();
		http.setCommand("F_project_say_allList");
		http.addMapContent("fromneed", 1);
		http.addMapContent("pageCount", 500);
		// The page sent is read from the currentPage field.
		http.addMapContent("page", currentPage);
		if (!TextUtils.isEmpty(searchWords)) {
			http.addMapContent("projectTitle", searchWords);
		}
		if (!TextUtils.isEmpty(userId)) {
			http.addMapContent("BelongUserIdFront", userId);
		}

		String requestJson = JSONObject.toJSONString(http);
		params.put("loadinfo", requestJson);
		HttpUtil.post("https://api.metering.example/mainDo", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				try {
					String state = String.valueOf(response.get("state"));
					if("ok".equals(state)){
						String other = String.valueOf(response.get("other"));
						JSONObject jsonObject = JSONObject.parseObject(other);
						pageCount = PublicMethod.getPagCount(jsonObject.getInteger("pageCount"));
						String items = String.valueOf(jsonObject.get("items"));
						ArrayList<Dynamic> dyn = (ArrayList<Dynamic>) JSONObject.parseArray(items.toString(),Dynamic.class);
						// An "ok" reply without rows goes to failedRequest; on page 1 that empties
						// the list, so a search with no match shows the empty view.
						if (dyn != null && dyn.size() > 0) {
							if (currentPage == 1) {
								dynamics.clear();
							}
							dynamics.addAll(dyn);
							adapter.notifyDataSetChanged();
							dismissLoading();
						} else {
							failedRequest();
						}
					}else{
						String msg = String.valueOf(response.get("msg"));
						PublicMethod.loginOut(DynamicActivity.this, state, msg);
						failedRequest();
					}
					// Ends the pull indicator for any reply parsed as far as here, whatever its
					// state.
					mListView.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
					failedRequest();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
				PublicMethod.ListFailureToast(DynamicActivity.this, mListView);
				failedRequest();
			}
		});
	}
	// 请求失败的时候情况下刷新当前的状态
	private void failedRequest() {
		// Only a failed first page empties the list, so a failed load-more keeps the rows already
		// loaded; its page is stepped back so that the next pull-up asks for it again.
		if (currentPage == 1) {
			dynamics.clear();
			adapter.notifyDataSetChanged();
		} else {
			currentPage--;
		}
		dismissLoading();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchWords = et_search.getText().toString().trim();
			if (TextUtils.isEmpty(searchWords)) {
				Toast.makeText(this, "请输入要搜索的关键字", Toast.LENGTH_SHORT).show();
				return true;
			} else {
				// Only the first search of a run fills the cache, so clearing the box returns to
				// the unsearched list, not to an earlier search result.
				if (!theBeforeControlIsSearch) {
					cacheDynamics.clear();
					if (dynamics != null) {
						cacheDynamics.addAll(dynamics);
					}
					cacheCurrentPage = currentPage;
					cachePagecount = pageCount;
					theBeforeControlIsSearch = true;
				}
				currentPage = 1;
				// Zero blocks pull-up requests until the search reply sets the real page count.
				pageCount = 0;
				getFay(currentPage, searchWords);
			}
		}
		// Empty input returns true above to consume the search action; after a search is started
		// the action is not consumed.
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == iv_clear) {
			iv_clear.setVisibility(View.GONE);
			// Emptying the box runs afterTextChanged during this call, which does the same restore
			// and resets theBeforeControlIsSearch first.
			et_search.setText("");
			searchWords = null;
			if (theBeforeControlIsSearch) {
				currentPage = cacheCurrentPage;
				pageCount = cachePagecount;
				dynamics.clear();
				dynamics.addAll(cacheDynamics);
				adapter.notifyDataSetChanged();
				theBeforeControlIsSearch = false;
			}
		}

	}

	/**
	 * Shows the clear icon while the box holds text; when the text becomes empty it drops the
	 * search keyword and, after a search, restores the cached rows and paging.
	 */
	class EditTextInputListener implements TextWatcher {

		private CharSequence temp;
		private int editStart;
		private int editEnd;

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void afterTextChanged(Editable s) {
			String str = s.toString();
			if (TextUtils.isEmpty(str)) {
				iv_clear.setVisibility(View.GONE);
				searchWords = null;
				if (theBeforeControlIsSearch) {

					currentPage = cacheCurrentPage;
					pageCount = cachePagecount;
					dynamics.clear();
					dynamics.addAll(cacheDynamics);
					adapter.notifyDataSetChanged();
					theBeforeControlIsSearch = false;
				}
			} else {
				iv_clear.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * One dialog is made on first use and reused; every reply path hides it again through
	 * dismissLoading or failedRequest.
	 */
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
