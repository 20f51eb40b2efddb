/*
 * Lists demands page by page in an XListView and opens the details of a demand when its row is
 * tapped. Loading runs only while ContextData has a user; without one, the view swaps the list for
 * the scroll view with id empty. getNeed posts the F_need_list command with page and tp, and its
 * type argument chooses what happens with the result: 1 replaces the adapter's data and stops the
 * refresh indicator, 2 appends to it and stops load-more. onRefresh resets page to 1, and
 * onLoadMore advances page only while Count, taken from each response, exceeds it.
 */
package com.miletor.meteringdevice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.DemandDetailsActivity;
import com.miletor.meteringdevice.adapter.DemandAdapter;
import com.miletor.meteringdevice.modle.Demands;
import com.miletor.meteringdevice.modle.MeDemand;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;
import com.miletor.meteringdevice.xlistview.view.XListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Serves as its own XListView refresh and load-more listener and as the row click listener.
 */
public class DemandFragment extends Fragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private XListView xListView;
    private ScrollView scrollView;
    private DemandAdapter adapter;
    private ArrayList<Demands> listData;
    private Integer page = 1;
    /**
     * Sent as the tp value in every list request.
     */
    private String tp = "both";
    private Integer pageCount = 20;
    /**
     * Page total from the last successful response; onLoadMore asks for more only while this
     * exceeds page.
     */
    private Integer Count = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.demand_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        if (ContextData.getUser() != null) {
            getNeed(page, 1);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            xListView.setVisibility(View.GONE);
        }
    }

    public void init(View view) {
        xListView = (XListView) view.findViewById(R.id.xListView);
        // Both are enabled so that onRefresh and onLoadMore are called.
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        xListView.setOnItemClickListener(this);
        scrollView = (ScrollView) view.findViewById(R.id.empty);
        adapter = new DemandAdapter(getActivity());
        xListView.setAdapter(adapter);
    }


    public void getNeed(Integer page, int type) {

        RequestParams params = new RequestParams();
        Https https = new Https();
        https.setCommand("F_need_list");
        https.addMapContent("page", page);
        https.addMapContent("tp", tp);
        // The command and its map are serialized by fastjson and sent as the single form field
        // loadinfo.
        String injson = JSONObject.toJSONString(https);
        params.put("loadinfo", injson);
        HttpUtil.post("https://www.metering-service.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)) {
                        String json = String.valueOf(response.get("other"));
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        // The nested "other" object carries pageCount, which
                        // PublicMethod.getPagCount turns into Count.
                        Count = PublicMethod.getPagCount(jsonObject.getInteger("pageCount"));
                        // The same object is parsed again as a MeDemand to get its items as the
                        // page's demands.
                        MeDemand meDemand = JSONObject.parseObject(jsonObject.toString(), MeDemand.class);
                        listData = meDemand.getItems();
                    } else {
                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.loginOut(getActivity(), state, msg);
                    }
                    Log.i("listdata", "" + listData);
                    if (type == 1) {
                        if (listData != null) {
                            adapter.setListData(listData);
                        }
                        xListView.stopRefresh();
                    }
                    if (type == 2) {
                        if (listData != null) {
                            adapter.addListData(listData);
                            xListView.stopLoadMore();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(getActivity());
                // The indicator stops, and a page that did not arrive is asked for again.
                if (type == 1) {
                    xListView.stopRefresh();
                }
                if (type == 2) {
                    // If page went from 2 to 3 and the load fails, the field returns to 2, so the
                    // next load-more asks for 3 again.
                    DemandFragment.this.page = page - 1;
                    xListView.stopLoadMore();
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the adapter index, so position 1 opens adapter item 0.
        Demands demands = adapter.getItem(position - 1);
        Intent intent = new Intent();
        // The tapped demand goes to DemandDetailsActivity under the extra key "demands".
        intent.putExtra("demands", demands);
        intent.setClass(getActivity(), DemandDetailsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        Log.i("refresh", "" + page);
        // Resetting page means a later load-more continues from page 2.
        page = 1;
        if (ContextData.getUser() != null) {
            getNeed(page, 1);
        }

    }


    @Override
    public void onLoadMore() {
        Log.i("loadmore", "" + page);
        if (ContextData.getUser() != null) {
            // With Count 3, load-more asks for pages 2 and 3; after that it only stops the
            // indicator.
            if (Count > page) {
                page++;
                getNeed(page, 2);

            } else {
                xListView.stopLoadMore();
            }
        }
    }
}
