/*
 * Shows a server-backed, paged list of tasks with pull-to-refresh at both ends, and opens a detail
 * screen when a row is tapped. The project id from the arguments chooses the server command. An
 * empty id selects a different command and leaves out the projectid parameter. onViewCreated runs
 * init and then getTask for the first page, pull-down reloads page 1, and pull-up loads the next
 * page only while Count exceeds page. The fields page and Count are shared between the pull
 * handlers and the asynchronous response callbacks, and a failed request rolls page back.
 */
package com.miletor.meteringdevice.fragment.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.TaskDetailsActivity;
import com.miletor.meteringdevice.adapter.TaskAdapter;
import com.miletor.meteringdevice.modle.TaskDetails;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 任务
 */
public class TaskFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Request code sent with the detail activity, and checked in onActivityResult so that only
     * that result triggers a reload.
     */
    private static final int REQUESTION_DETAIL_DATA = 0X1;
    private String prjectId;
    private String url;

    private RelativeLayout layout_search;
    private PullToRefreshListView mListView;
    private ArrayList<TaskDetails> taskDetailses;
    private TaskAdapter adapter;

    /**
     * Current 1-based page, advanced by pull-up and reset to 1 by pull-down or a returning detail
     * screen.
     */
    private Integer page = 1;
    private Integer pageCount = 20;
    /**
     * Sent unchanged as the tp parameter of every request.
     */
    private String tp = "both";
    /**
     * Total page count, replaced from each successful response; starting at 1 means a pull-up
     * before any reply shows the no-more toast, since 1 > 1 is false.
     */
    private Integer Count = 1;

    /**
     * Keeps the id in the fragment arguments so onCreate can read it back.
     */
    public static TaskFragment newInstance(String projectId) {
        TaskFragment taskFragment = new TaskFragment();
        Bundle args = new Bundle();
        args.putString("projectId", projectId);
        taskFragment.setArguments(args);
        return taskFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            prjectId = bundle.getString("projectId");
            // Without arguments, prjectId and url both stay null here.
            if ("".equals(prjectId)) {
                url = "F_poroject_task_get_by_master";
            } else {
                url = "F_project_task_list";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pulltolistview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        // init has to run first, because getTask uses mListView to attach the adapter and end the
        // refresh.
        getTask(page);
    }

    /**
     * 初始化
     *
     * @param view View
     */
    public void init(View view) {
        layout_search = (RelativeLayout) view.findViewById(R.id.file_search_layout);
        //隐藏搜索栏
        layout_search.setVisibility(View.GONE);

        mListView = (PullToRefreshListView) view.findViewById(R.id.pulltolistview);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setEmptyView(view.findViewById(R.id.empty));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's click positions are one ahead of the adapter, so tapping position 1 opens
        // adapter item 0.
        TaskDetails taskDetails = adapter.getItem(position - 1);
        Intent intent = new Intent();
        intent.putExtra("details", taskDetails);
        intent.putExtra("tag", prjectId);
        intent.setClass(getActivity(), TaskDetailsActivity.class);
        startActivityForResult(intent, REQUESTION_DETAIL_DATA);
    }

    public void getTask(final Integer page) {

        // The adapter is created on the first request only, so every later page goes into the same
        // adapter.
        if (adapter == null) {
            adapter = new TaskAdapter(getActivity(), prjectId);
            mListView.setAdapter(adapter);
        }

        RequestParams params = new RequestParams();
        Https h = new Https();
        h.setCommand(url);
        //项目任务
        if (!"".equals(prjectId)) {
            h.addMapContent("projectid", prjectId);
        }
        h.addMapContent("tp", tp);
        // Uses the parameter, not the field, so the request carries the page the caller asked for.
        h.addMapContent("page", page);
        String loadinfo = JSONObject.toJSONString(h);
        params.put("loadinfo", loadinfo);
        //网络请求
        HttpUtil.post("https://www.server.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {

                try {
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)) {
                        String other = String.valueOf(response.get("other"));
                        JSONObject json = JSONObject.parseObject(other);
                        // Count is updated before the rows are applied, so the next pull-up checks
                        // against the newest total.
                        Count = PublicMethod.getPagCount(json.getInteger("pageCount"));
                        String items = String.valueOf(json.get("items"));
                        // A null parse result skips the adapter update, but the refresh indicator
                        // still stops below.
                        taskDetailses = (ArrayList<TaskDetails>) JSONObject.parseArray(items.toString(), TaskDetails.class);
                        if (taskDetailses != null) {
                            adapter.updata(taskDetailses, page);
                        }
                    } else if ("error".equals(state)) {
                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.toast(getActivity(), msg);
                    } else if ("out".equals(state)) {
                        PublicMethod.loginOut(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after every state, including "error", "out" and a caught JSONException,
                // so the spinner never stays on after a reply.
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(getActivity());
                mListView.onRefreshComplete();
                // A page that did not arrive is asked for again at the next pull-up.
                if (page > 1) {
                    // For example, a pull-up from page 2 sets the field to 3, and if that request
                    // fails the field goes back to 2, so the next pull-up asks for 3 again.
                    TaskFragment.this.page = page - 1;
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // The field is reset together with the request, so a following pull-up counts on from page
        // 1.
        page = 1;
        getTask(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With Count 3, pulling up on page 2 requests page 3, while pulling up on page 3 only
        // shows the no-more toast.
        if (Count > page) {
            page++;
            getTask(page);
        } else {
            PublicMethod.ListFailureToast(mListView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled result, leaves the list as it is.
        if (requestCode == REQUESTION_DETAIL_DATA && resultCode == Activity.RESULT_OK) {
            // The list starts again at its first page.
            page = 1;
            getTask(1);
        }
    }
}
