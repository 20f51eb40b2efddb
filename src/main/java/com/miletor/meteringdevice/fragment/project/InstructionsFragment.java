/*
 * Shows a project's tasks as a paged pull-to-refresh list and opens a details screen for a tapped
 * task. getTask posts a task-list command for one page, drops tasks whose state code is 3 or lower
 * or equal to 6 when a project id is set, and passes the rest with the page number to the adapter.
 * The page field tracks the last requested page and Count the server's total pages; pull-down
 * resets to page 1, pull-up advances while Count allows, and a failed request steps page back. The
 * adapter is created on the first getTask call, so init must have set up the list view before
 * then.
 */
package com.miletor.meteringdevice.fragment.project;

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
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.ApprovalTaskDetailsActivity;
import com.miletor.meteringdevice.adapter.MeIntructionsAdapter;
import com.miletor.meteringdevice.modle.TaskDetails;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONException;

public class InstructionsFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView mListView;

    private ArrayList<TaskDetails> taskDetailses;

    private String projectId;

    private String projectTitle;

    /**
     * Last requested page; a failed request steps it back.
     */
    private Integer page = 1;

    private Integer pageCount = 20;

    private MeIntructionsAdapter adapter;

    private RelativeLayout layout_search;

    private String tp = "both";

    /**
     * Total pages from the last good response; starting at 1 means a pull-up before any reply only
     * shows the end-of-list toast.
     */
    private Integer Count = 1;


    /**
     * Both values become launch extras for the details screen when a row is tapped.
     */
    public static InstructionsFragment newInstance(String projectId, String projectTitle){
        InstructionsFragment instructionsFragment = new InstructionsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("projectId",projectId);
        bundle.putString("projectTitle",projectTitle);
        instructionsFragment.setArguments(bundle);

        return  instructionsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null){
            projectId = bundle.getString("projectId");
            projectTitle = bundle.getString("projectTitle");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pulltolistview,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init must run first, because getTask sets the adapter on the mListView that init
        // assigns.
        init(view);
        getTask(page);

    }

    public void init(View view){
        layout_search = (RelativeLayout) view.findViewById(R.id.file_search_layout);
        // This fragment has no search, so the shared layout's search row is hidden.
        layout_search.setVisibility(View.GONE);
        mListView = (PullToRefreshListView) view.findViewById(R.id.pulltolistview);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setEmptyView(view.findViewById(R.id.empty));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the pull-to-refresh header row, hence the minus one.
        TaskDetails task = adapter.getItem(position - 1);

        Intent intent = new Intent();
        intent.putExtra("task", task);
        intent.putExtra("prjectId",projectId);
        intent.putExtra("projectTitle",projectTitle);
        intent.putExtra("fromWhere","projectInstruction");
        intent.setClass(getActivity(), ApprovalTaskDetailsActivity.class);
        startActivity(intent);
    }

    public void getTask(final Integer page){
        // The adapter is built once and kept, so refreshes change its rows through updata instead
        // of replacing it.
        if (adapter == null) {
            adapter = new MeIntructionsAdapter( getActivity(),projectId);
            mListView.setAdapter(adapter);
        }
        final RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_project_task_list");

        // Only an empty id leaves out the project filter; a null id does not match "" and is still
        // added.
        if (!"".equals(projectId))
            http.addMapContent("projectid", projectId);

        // The "tp" filter is fixed to "both" and is sent with every request, as is the page.
        http.addMapContent("tp", tp);
        http.addMapContent("page", page);

        String json = JSONObject.toJSONString(http);
        params.put("loadinfo", json);

        HttpUtil.post( "https://www.metering.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)) {
                        String json = String.valueOf(response.get("other"));
                        Log.i("taskjson",json);
                        JSONObject jsonObject = JSONObject.parseObject(json);

                        //将items中的信息封装入对象
                        String items = String.valueOf(jsonObject.get("items"));

                        //获取页数总和
                        Count = PublicMethod.getPagCount(jsonObject.getInteger("pageCount"));
                        taskDetailses = (ArrayList<TaskDetails>) JSONObject.parseArray(items.toString(), TaskDetails.class);

                        //去掉状态小于等于3或等于6的任务
                        if(projectId != null && taskDetailses != null){
                            // The filter runs only with a non-null project id; for states 2, 4, 6
                            // and 7 it keeps 4 and 7, since only codes above 3 other than 6 stay.
                            Iterator<TaskDetails> iterator = taskDetailses.iterator();
                            while (iterator.hasNext() ){
                                TaskDetails taskDetail = iterator.next();
                                Integer stateCode = Integer.parseInt(taskDetail.gettState());
                                if(stateCode > 3 && stateCode != 6){

                                }else{
                                    iterator.remove();
                                }
                            }
                        }


                        // When the filtered page is empty or missing, updata is not called, so the
                        // adapter keeps whatever it held before, even on a page-1 refresh.
                        if (taskDetailses != null && taskDetailses.size() != 0) {
                            adapter.updata(taskDetailses,page);
                        }

                    } else if ("error".equals(state)) {
                        // An "error" reply shows its message, an "out" reply logs the user out,
                        // and any other state changes nothing but the refresh indicator.
                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.toast(getActivity(),msg);
                    } else if ("out".equals(state)) {
                        PublicMethod.loginOut(getActivity());
                    }

                    // Success ends the refresh indicator here, as a failure does; a JSON exception
                    // leaves it spinning.
                    mListView.onRefreshComplete();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse)
            {
                PublicMethod.netToast(getActivity());
                mListView.onRefreshComplete();
                // A page that did not arrive is asked for again at the next pull-up.
                if (page > 1) {
                    // The parameter page shadows the field, so the field is set through the outer
                    // instance; a failed page 3 sets it back to 2.
                    InstructionsFragment.this.page = page - 1;
                }
            }
        });

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils
                .formatDateTime(
                        getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // The field is reset before the call so that later pull-ups count on from page 1.
        page  = 1;

        getTask(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With Count 3, pull-ups load pages 2 and 3, and after that only the end-of-list toast
        // shows.
        if(Count > page){
            page ++;
            getTask(page);
        }else{
            PublicMethod.ListFailureToast(mListView);
        }
    }
}
