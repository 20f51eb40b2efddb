package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.DemandAdapter;
import com.miletor.meteringdevice.modle.Demands;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;
import com.miletor.meteringdevice.xlistview.view.XListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 需求
 */
public class DemandActivity extends Activity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	
	/**
	 * Holds the rows of the last reply; it is null until the first one arrives, and after a reply
	 * that brought none.
	 */
	private ArrayList<Demands> listData;
	private Integer page = 1;
	private Integer pageCount = 20 ;
	/**
	 * Total page count from the last "ok" response; it is 1 until then, so onLoadMore asks for no
	 * further page before any page has loaded.
	 */
	private Integer Count = 1;
	private DemandAdapter adapter;
	private XListView xListView;// 自定义listView
	private String tp = "both";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demand_activity);
		PublicMethod.getInstance().init(this, "需求");

		init();
		getMeNeed(1 ,1);
	}

	/**
	 * 初始化 自定义listview
	 */
	public void init() {
		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setPullLoadEnable(true);// 设置拉动加载更多
		xListView.setPullRefreshEnable(true);// 设置拉动刷新
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(this);// 设置item点击事件
		adapter = new DemandAdapter(this);
		xListView.setAdapter(adapter);// 给listview 设置adapter
	}

	/**
	 * listview item 的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is offset by one because position 0 belongs to the XListView header.
		Demands demands = adapter.getItem(position - 1);
		Intent intent = new Intent();
		intent.putExtra("demands",demands);
		intent.setClass(this, DemandDetailsActivity.class);
		startActivity(intent);
	}

	/**
	 * 请求集合
	 * 
	 * @param page
	 * @param type
	 */
	public void getMeNeed(Integer page,int type) {
		// Type 1 replaces the adapter data and ends the refresh, while type 2 appends the data and
		// ends load-more.
		RequestParams params = new RequestParams();
		Https  http = new Https();
		http.setCommand("F_need_list");
		http.addMapContent("tp", tp);
		http.addMapContent("page", page);
		http.addMapContent("FrmAPP", 1);
		String requestJson = JSONObject.toJSONString(http);
		params.put("loadinfo", requestJson);
		HttpUtil.post("https://api.metering.example/mainDo", params,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				try {
					Log.i("respones", response.toString());
					String state = String.valueOf(response.get("state"));
					// Only this reply's rows are applied; a reply with none applies nothing.
					listData = null;
					if("ok".equals(state) ) {
						String other = String.valueOf(response.get("other"));
						JSONObject jsonObject = JSONObject.parseObject(other);
						String item = String.valueOf(jsonObject.get("items"));
						 // This is set only on an "ok" state, so after an error the previous total
						 // is kept.
						 Count = PublicMethod.getPagCount(jsonObject.getInteger("pageCount"));
						listData =(ArrayList<Demands>) JSONObject.parseArray(item.toString(), Demands.class);
						Log.i("pageCount", ""+ jsonObject.getInteger("pageCount"));
					}else if("error".equals(state)){
						String msg = String.valueOf(response.get("msg"));
						PublicMethod.toast(DemandActivity.this, msg);
					}else if("out".equals(state)){
						PublicMethod.toast(DemandActivity.this, "登录超时");
					}
					// On an "error" or "out" state listData is null, so nothing is applied.
					Log.i("listData",String.valueOf(Count)+"，"+String.valueOf(listData));
					if (type == 1) {
						if (listData != null) {
							adapter.setListData(listData);
						}
						xListView.stopRefresh();
					}
					// A load-more that brought no rows stops its footer too, and its page is asked
					// for again next time.
					if (type == 2) {
						if (listData != null) {
							adapter.addListData(listData);
						} else {
							DemandActivity.this.page = page - 1;
						}
						xListView.stopLoadMore();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, org.json.JSONObject errorResponse) {
				PublicMethod.netToast(DemandActivity.this);
				// The indicator stops, and a page that did not arrive is asked for again.
				if (type == 1) {
					xListView.stopRefresh();
				}
				if (type == 2) {
					DemandActivity.this.page = page - 1;
					xListView.stopLoadMore();
				}
			}

		});

	}

	// 刷新
	@Override
	public void onRefresh() {
		Log.i("refresh",""+page);
		page = 1;
		if (ContextData.getUser() == null) {
		} else {
			getMeNeed(page, 1);
		}
	}

	// 加载更多
	@Override
	public void onLoadMore() {
		Log.i("loadmore",page+"，"+Count);
		if (ContextData.getUser() == null) {
		}else {
			// Page numbers are 1-based, so page 3 of Count 3 is the last one, and a further pull
			// only stops the footer.
			if(Count > page) {
				page++;
				getMeNeed(page, 2);
			}else {
				xListView.stopLoadMore();
			}
		}
	}

}
