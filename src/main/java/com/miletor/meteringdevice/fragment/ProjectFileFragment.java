/*
 * Lists the files under one parent id in a pull-to-refresh list with paging, and opens a tapped
 * file from the user's download folder. The parent id arrives in the fragment arguments.
 * onViewCreated wires up the list and loads the current page. Pull-down reloads page 1, and
 * pull-up loads the next page while the count from the last reply allows it. page and Count are
 * the paging state shared by the refresh callbacks and the reply handlers.
 */
package com.miletor.meteringdevice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.DownFileAdapter;
import com.miletor.meteringdevice.modle.File;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.AndroidFileUtil;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class ProjectFileFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener{
	private PullToRefreshListView mListView;
	private DownFileAdapter adapter;
	private String id;
	/**
	 * Holds only the latest page received.
	 */
	private ArrayList<File> files;
	private String url;
	private Integer page=1;
	/**
	 * page starts at 1, and Count is 1 until a reply sets it, so an early pull-up only shows the
	 * end-of-list toast.
	 */
	private Integer Count=1;
	/**
	 * The id is kept in the arguments so the framework restores it with the fragment; onCreate
	 * reads it back under "id".
	 */
	public static ProjectFileFragment newInstance(String id){
		ProjectFileFragment projectFileFragment=new ProjectFileFragment();
		Bundle bundle=new Bundle();
		bundle.putString("id",id);
		projectFileFragment.setArguments(bundle);
		return projectFileFragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle=getArguments();
		if(bundle!=null){
			id=bundle.getString("id");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pulltolistview, container,false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView = (PullToRefreshListView)view.findViewById(R.id.pulltolistview);
		mListView.setOnRefreshListener(this);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The empty view shows whenever the adapter has no rows.
		mListView.setEmptyView(view.findViewById(R.id.empty));
		mListView.setOnItemClickListener(this);
		// The adapter is built once per fragment and survives view recreation, when the new list
		// gets it too; it is keyed by the parent id.
		if(adapter == null){
			adapter = new DownFileAdapter(getActivity(),id);
		}
		mListView.setAdapter(adapter);
		// Uses the page field, which outlives the view, so a recreated view asks again for the
		// last page it reached rather than page 1.
		getFileList(url,id,page);
	}
	/**
	 * Sends F_file_list_id for the given page; a null id leaves out the father field. On state
	 * "ok" the items are parsed as files and handed to the adapter with their page, and any other
	 * state goes to PublicMethod.loginOut.
	 */
	public void getFileList(String url,String id,Integer page){
		RequestParams params=new RequestParams();
		Https http=new Https();
		http.setCommand("F_file_list_id");
		http.addMapContent("page", page);
		if(id!=null){
			http.addMapContent("father", id);
		}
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
						// Count is the pages of the server's pageCount rows, a part page
						// included, so 45 gives 3 and 19 gives 1; pull-up stops once page
						// reaches Count.
						Count = PublicMethod.getPagCount(jsonObject.getInteger("pageCount"));
						files= (ArrayList<File>) JSONObject.parseArray(items.toString(),File.class);
						if (files != null) {
							adapter.updata(files,page);
						}
					} else {
						String msg = String.valueOf(response.get("msg"));
						PublicMethod.loginOut(getActivity(), state, msg);
					}
				} catch (JSONException e) {
					// A reply missing one of its keys is only logged; the refresh still completes
					// below.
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
					// page is the parameter here: a failed request for page 4 sets the field back
					// to 3, so the next pull-up asks for page 4 again.
					ProjectFileFragment.this.page = page - 1;
				}
			}
		});
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE |DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Resetting the field keeps the next pull-up continuing from page 2.
		page=1;
		getFileList(url,id,page);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With Count 2, one pull-up loads page 2, and the next only shows the ListFailureToast.
		if(Count>page){
			page++;
			getFileList(url,id,page);
		}else{
			PublicMethod.ListFailureToast(mListView);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is the pull-to-refresh header, so position 1 is adapter item 0.
		File file= (File) adapter.getItem(position-1);
		Log.i("filename",Environment.getExternalStorageDirectory().getPath() + "/51jiliang/" + file.getFiletruename());
		// Files are looked up by their stored file name in the user's download folder, which the
		// mobile number prefixes; a null intent means the file has not been downloaded.
		User user = ContextData.getUser();
		String userMoblile = "";
		if (user != null) {
			userMoblile = user.getMobile();
		}
		Intent intent = AndroidFileUtil.openFile(Environment.getExternalStorageDirectory().getPath() + "/" + userMoblile + "51jiliang/" + file.getFiletruename());
		if (intent == null) {
			Toast.makeText(getActivity(), "文件没有找到,请您先下载文件", Toast.LENGTH_SHORT).show();
		} else {
			startActivityForResult(intent, 1);
		}
	}
}
