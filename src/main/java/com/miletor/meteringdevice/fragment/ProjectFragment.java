/*
 * Shows a paged list of projects fetched from a server, with pull-to-refresh, load-more, a search
 * screen and a details screen. Refresh, load-more and a result from the search screen all go
 * through getProject, which posts a JSON request and, on a reply whose state is "ok", parses the
 * items and hands them to the adapter. The fields page and Count are shared across these calls:
 * page is the last page requested and Count the page total from the last reply, and load-more asks
 * for another page only while Count exceeds page. init must run before any request, because the
 * response callbacks use xListView and adapter.
 */
package com.miletor.meteringdevice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.ProjectDetailsActivity;
import com.miletor.meteringdevice.activity.SeachProjectActivity;
import com.miletor.meteringdevice.adapter.ProjectAdapter;
import com.miletor.meteringdevice.modle.Project;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;
import com.miletor.meteringdevice.xlistview.view.XListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 网络请求项目列表
 */
public class ProjectFragment extends Fragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private XListView xListView;
    private ArrayList<Project> data;
    private ProjectAdapter adapter;

    /**
     * Sent unchanged as the "tp" value of every list request.
     */
    private String tp = "both";
    /**
     * Starts at 1 so that, before any reply arrives, onLoadMore sees Count equal to page and
     * requests nothing.
     */
    private Integer Count = 1;
    private Integer page = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.projectfragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        // The first load asks for page 1 and uses type 1, so the pull-down indicator is the one
        // stopped.
        getProject(1, 1);
    }

    public void init(View view) {
        xListView = (XListView) view.findViewById(R.id.xListView);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        xListView.setOnItemClickListener(this);
        View tv = view.findViewById(R.id.projectfragmet_tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The request code 1 here is the one onActivityResult checks for.
                intent.setClass(getActivity(),SeachProjectActivity.class);
                // 启动Activity并请求数据
                startActivityForResult(intent,1);
            }
        });
        adapter = new ProjectAdapter(getActivity());
        xListView.setAdapter(adapter);
    }

    //通过判断onActivityResult （）中的requestCode和resultCode来分辨调用的是哪一个Activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 from the search screen reloads the list; any other result leaves
        // it as it was. The reload starts again from page 1.
        if (requestCode == 1 && resultCode == 1) {
            page = 1;
            getProject(1, 1);
        }
    }

    /**
     * The page argument shadows the field. The type decides which indicator to stop afterwards:
     * 1 stops the pull-down refresh and 2 stops the load-more footer.
     */
    public void getProject(final Integer page, final int type) {
        RequestParams params = new RequestParams();
        Https https = new Https();
        https.setCommand("F_project_list");
        https.addMapContent("page", page);
        https.addMapContent("tp", tp);
        // The command and its page and tp map are serialized into one JSON string and sent as the
        // single form field "loadinfo".
        String json = JSONObject.toJSONString(https);
        params.put("loadinfo", json);
        HttpUtil.post("https://www.meteringservice.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)) {
                        String other = String.valueOf(response.get("other"));
                        Log.i("projectlistjson", other);
                        JSONObject jsonObject = JSONObject.parseObject(other);
                        String items = String.valueOf(jsonObject.get("items"));
                        // Count takes the value getPagCount derives from the reply's pageCount,
                        // and onLoadMore compares it with page.
                        Count = PublicMethod.getPagCount(jsonObject.getInteger("pageCount"));
                        data = (ArrayList<Project>) JSONObject.parseArray(items.toString(), Project.class);
                        // A null or empty item list leaves the adapter untouched, so the rows
                        // already shown stay.
                        if (null != data && 0 != data.size()) {
                            // This page is the method's argument, the page that was requested, not
                            // the field.
                            adapter.updata(data, page);
                        }
                        Log.i("projectdata", Count + "," + data);
                    } else {
                        String msg = String.valueOf(response.get("msg"));
                        // On any state other than "ok", the state and message are passed on to
                        // loginOut.
                        PublicMethod.loginOut(getActivity(), state, msg);
                    }
                    if (type == 1) {
                        xListView.stopRefresh();
                    }
                    if (type == 2) {
                        xListView.stopLoadMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                System.out.print(0);
                // The indicator stops, and a page that did not arrive is asked for again at the
                // next load.
                if (type == 1) {
                    xListView.stopRefresh();
                }
                if (type == 2) {
                    xListView.stopLoadMore();
                    ProjectFragment.this.page = page - 1;
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is looked up with the list position minus one, so list position 1 maps to
        // adapter item 0.
        Project project = adapter.getItem(position-1);
        String proId = project.getProjectid();
        Intent intent = new Intent();
        intent.putExtra("id",proId);
        // The details screen receives both the project id and the whole Project object.
        intent.putExtra("project",project);
        intent.setClass(getActivity(), ProjectDetailsActivity.class);
        startActivity(intent);
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        String str = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
        xListView.setRefreshTime(str);
        // page is reset before the request so that later load-more calls count on from page 1.
        page = 1;
        getProject(1, 1);
    }

    //加载更多
    @Override
    public void onLoadMore() {
        Log.i("loadmore", page + "," + Count);
        // With Count 3: page 1 loads page 2, then page 3, and the next call reaches the else
        // branch.
        if (Count > page) {//判断总页数与当前页数
            page = page + 1;
            getProject(page, 2);
        } else {
            // With no pages left, the footer is stopped at once and no request is sent.
            xListView.stopLoadMore();
        }
    }
}
