/*
 * Lists projects from the server's F_myNewPeople command page by page in a pull-to-refresh list,
 * and opens a project's detail screen when a row is tapped. page and count are the shared paging
 * state: pulling down resets page to 1, and pulling up advances it while it is below count.
 * getNewPeople sends the requested page, updates count from the reply, and passes the rows
 * together with their page number to the adapter. A failed request steps page back so the same
 * page is asked for again.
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
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.ProjectDetailsFromMemberActivity;
import com.miletor.meteringdevice.adapter.MemberAdapter;
import com.miletor.meteringdevice.modle.Project;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class MembersFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView mListView;// PullToRefreshListView控件
    private MemberAdapter adapter;
    /**
     * Replaced by the rows of each successful reply before they are handed to the adapter.
     */
    private ArrayList<Project> data;
    private PopupWindow popupWindow;
    /**
     * Set from each successful reply. It starts at 1, so a pull-up before the first reply arrives
     * finds no further page.
     */
    private Integer count = 1;// 总页数
    private Integer page = 1;// 当前页

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pulltolistview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (PullToRefreshListView) view.findViewById(R.id.pulltolistview);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);// 上下都可以刷新
        mListView.setEmptyView(view.findViewById(R.id.empty));//设置无数据时的提示页面
        // Loads the first page right after the list is configured, because getNewPeople needs
        // mListView to exist.
        getNewPeople(page);
    }

    //获取项目
    public void getNewPeople(final Integer page1) {
        // The adapter is created on the first request and reused afterwards, so every later page
        // goes to the same adapter.
        if (adapter == null) {
            adapter = new MemberAdapter(getActivity());
            mListView.setAdapter(adapter);
        }
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_myNewPeople");
        // page1 is sent as the page number, and the adapter later receives the same number along
        // with that page's rows.
        http.addMapContent("page", page1);
        http.addMapContent("pageCount", 20);// 每页20条数据
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo", json);
        HttpUtil.post("https://www.service.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)) {
                        String json = String.valueOf(response.get("other"));
                        Log.i("pepjson", json);
                        JSONObject jobject = JSONObject.parseObject(json);
                        String items = String.valueOf(jobject.get("items"));
                        // The pages of the server's "pageCount" items; for example, 45 gives 3
                        // and 19 gives 1.
                        count = PublicMethod.getPagCount(jobject.getInteger("pageCount"));// 总条数与每页数据条数比较
                        // If parseArray yields null, the adapter is not called and the list stays
                        // as it was.
                        data = (ArrayList<Project>) JSONArray.parseArray(items.toString(), Project.class);
                        if (data != null) {
                            adapter.updata(data, page1);
                        }
                    } else {
                        String msg = String.valueOf(response.get("msg"));
                        // Any state other than ok passes the state and the server message to
                        // PublicMethod.loginOut. A reply missing state, other or msg makes
                        // org.json's get throw JSONException, which is only printed here.
                        PublicMethod.loginOut(getActivity(), state, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both success and error states to stop the refresh animation, as
                // onFailure does.
                mListView.onRefreshComplete();// 关闭动画
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(getActivity());
                mListView.onRefreshComplete();
                // A page that did not arrive is asked for again at the next pull-up.
                if (page1 > 1) {
                    // For example, a failed request for page 3 sets page back to 2, so the next
                    // pull-up asks for page 3 again; a failed page 1 leaves page at 1.
                    page = page1 - 1;
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 1 in the pull-to-refresh list is the adapter's first item, so the adapter is
        // asked for index 0.
        Project project = adapter.getItem(position - 1);// 索引由0开始，减一
        Intent intent = new Intent();
        // typeFrom 1, the project id and the Project itself all travel as extras, so Project must
        // be a type an Intent can carry.
        intent.putExtra("typeFrom", 1);
        intent.putExtra("id", project.getProjectid());// 项目ID
        intent.putExtra("project", project);
        intent.setClass(getActivity(), ProjectDetailsFromMemberActivity.class);
        startActivity(intent);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 获取系统时间
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // 更新最后更新时间
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Pull-down always restarts from page 1 and passes 1 to the adapter along with the rows.
        page = 1;
        getNewPeople(page);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With count 3, a pull-up at page 1 or 2 advances page and loads it; at page 3 no request
        // is sent and PublicMethod.ListFailureToast is called with the list instead.
        if (count > page) {// 如果当前页小于总页数
            page++;// 当前页加一
            getNewPeople(page);// 加载数据
        } else {
            PublicMethod.ListFailureToast(mListView);
        }
    }
}
