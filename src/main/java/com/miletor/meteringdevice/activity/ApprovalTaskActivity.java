/*
 * Shows a paged, pull-to-refresh list of tasks whose content depends on three request values: tp
 * and state, set by the tab group, and filterType, set by the filter rows under the shenpi and
 * shenqing tabs. Every tab switch, filter tap, pull-down or result code 7 from the details screen
 * resets page to 1 and calls MeIntructions, which posts the values and on success replaces or
 * extends task and the adapter data. A pull-up asks for the next page only while page is below the
 * Count the server last reported. Tapping a row opens ApprovalTaskDetailsActivity for that task
 * with request code 7.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.MeIntructionsAdapter;
import com.miletor.meteringdevice.modle.TaskDetails;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Acts as its own listener for the tabs, the filter labels, row taps and both pull directions, so
 * all of them read and change the same fields below.
 */
public class ApprovalTaskActivity extends Activity
        implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ListView> {


    /**
     * Every task loaded so far, in list order: cleared when page 1 arrives and extended by each
     * later page, so a row's click position can index it.
     */
    private ArrayList<TaskDetails> task;

    //tab切换 all / shenpi / shenqing
    private String tp = "shenpi";
    /**
     * Sent as state together with tp; onCheckedChanged sets it to 2 for all, 1 for shenpi and 0
     * for shenqing, and the starting values match the shenpi tab.
     */
    private int state = 1;

    //筛选类型
    private int filterType = 0;
    /**
     * filterType is the value MeIntructions sends; these three keep each tab's last choice so
     * switching back restores it. filterAllType stays 0 here, filterShenpiType takes 1 to 3 and
     * filterShenqingType 1 or 2.
     */
    private int filterAllType = 0;
    private int filterShenpiType = 1;
    private int filterShenqingType = 1;

    private LinearLayout layout_shenpifilter;
    private LinearLayout layout_shenqingfilter;

    private TextView tv_shenpiFilterPassed;
    private TextView tv_shenpiFilterNodo;
    private TextView tv_shenpiFilterNopass;
    private TextView tv_shenqingFilterPassed;
    private TextView tv_shenqingFilterNopass;

    private MeIntructionsAdapter adapter;
    private RadioGroup mRadioGroup;
    private RadioButton tabAll;
    private RadioButton tabShenpi;
    private RadioButton tabShenqing;
    /**
     * Total page count from the last successful reply; it starts at 1, so a pull-up before any
     * reply requests nothing.
     */
    private Integer Count = 1;
    /**
     * Last page requested; set back by one when a later page fails.
     */
    private Integer page = 1;
    private PullToRefreshListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_task_administration);
        // init finds the views, wires the listeners and sends the first request.
        init();
    }

    /**
     * 【初始化数据】
     */
    public void init() {

        task = new ArrayList<>();
        PublicMethod.getInstance().init(this, "任务审批");

        //Tab页切换
        mRadioGroup = (RadioGroup) findViewById(R.id.approval_tabgroup);
        tabAll = (RadioButton) findViewById(R.id.approval_taball);
        tabShenpi = (RadioButton) findViewById(R.id.approval_tabshenpi);
        tabShenqing = (RadioButton) findViewById(R.id.approval_tabshenqing);
        mRadioGroup.setOnCheckedChangeListener(this);

        //审批的筛选界面
        layout_shenpifilter = (LinearLayout) findViewById(R.id.approval_shenpifilterparent);
        tv_shenpiFilterPassed = (TextView) findViewById(R.id.approval_shenpifilterpassed);
        tv_shenpiFilterNodo = (TextView) findViewById(R.id.approval_shenpifilternodo);
        tv_shenpiFilterNopass = (TextView) findViewById(R.id.approval_shenpifilternotpass);
        tv_shenpiFilterPassed.setOnClickListener(this);
        tv_shenpiFilterNodo.setOnClickListener(this);
        tv_shenpiFilterNopass.setOnClickListener(this);

        //我申请的筛选界面
        layout_shenqingfilter = (LinearLayout) findViewById(R.id.approval_shenqingfilterparent);
        tv_shenqingFilterPassed = (TextView) findViewById(R.id.approval_shenqingfilterpassed);
        tv_shenqingFilterNopass = (TextView) findViewById(R.id.approval_shenqingfilternotpass);
        tv_shenqingFilterPassed.setOnClickListener(this);
        tv_shenqingFilterNopass.setOnClickListener(this);

        //任务列表
        mListView = (PullToRefreshListView) findViewById(R.id.meintructions_pullLixtView);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        // BOTH turns on pull-down, which reloads from page 1, and pull-up, which loads the next
        // page; both arrive at the OnRefreshListener2 methods of this class.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Shown by the list while the adapter holds no rows.
        mListView.setEmptyView(findViewById(R.id.empty));
        adapter = new MeIntructionsAdapter(this, "");
        mListView.setAdapter(adapter);
        // The first load goes out with tp "shenpi" and state 1 but filterType 0, since filterType
        // only takes filterShenpiType once a tab or filter is chosen.
        MeIntructions(page);
    }

    /**
     * 【Item点击事件】
     * 调用ApprovalTaskDetailsActivity
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The click position runs one ahead of the index in task, so position 1 opens task.get(0).
        TaskDetails tasks = task.get(position - 1);
        Intent intent = new Intent();
        // The task goes along whole, with fromWhere and the current tp as tabType; no prjectId
        // extra is sent, so the details screen takes the project id from the task.
        intent.putExtra("task", tasks);

        intent.putExtra("fromWhere", "ApprovalTaskActivity");
        intent.putExtra("tabType", tp);
        intent.setClass(this, ApprovalTaskDetailsActivity.class);
        // Request code 7 is the one onActivityResult checks for.
        startActivityForResult(intent, 7);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code 7 under request code 7 reloads from page 1; any other return keeps
        // the loaded pages.
        if (requestCode == 7 && resultCode == 7) {
            page = 1;
            MeIntructions(page);
        }

    }

    /**
     * 【Tab切换】
     * 切换按钮样式和筛选界面，并重新请求任务列表
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case sets the request values for its tab, gives the chosen tab the blue shape and
        // white text and the others the white shape, and shows only that tab's filter row; an id
        // outside the three cases changes nothing but still reloads.
        switch (checkedId) {
            case R.id.approval_taball:
                tp = "all";
                state = 2;
                // The all tab has no filter row, so filterAllType goes out unchanged.
                filterType = filterAllType;

                tabAll.setTextColor(getResources().getColor(R.color.arg_FFFFFF));
                tabAll.setBackgroundResource(R.drawable.bt_shape_blue);

                tabShenpi.setTextColor(getResources().getColor(R.color.arg_fe5d49));
                tabShenpi.setBackgroundResource(R.drawable.bt_shape_white);

                tabShenqing.setTextColor(getResources().getColor(R.color.arg_fe5d49));
                tabShenqing.setBackgroundResource(R.drawable.bt_shape_white);

                layout_shenpifilter.setVisibility(View.GONE);
                layout_shenqingfilter.setVisibility(View.GONE);

                break;
            case R.id.approval_tabshenpi:
                tp = "shenpi";
                state = 1;

                tabAll.setTextColor(getResources().getColor(R.color.arg_fe5d49));
                tabAll.setBackgroundResource(R.drawable.bt_shape_white);

                tabShenpi.setTextColor(getResources().getColor(R.color.arg_FFFFFF));
                tabShenpi.setBackgroundResource(R.drawable.bt_shape_blue);

                tabShenqing.setTextColor(getResources().getColor(R.color.arg_fe5d49));
                tabShenqing.setBackgroundResource(R.drawable.bt_shape_white);

                layout_shenpifilter.setVisibility(View.VISIBLE);
                layout_shenqingfilter.setVisibility(View.GONE);

                // Restores the highlight and the filter this tab had before the user left it.
                updateShenpiFileter(filterShenpiType);
                filterType = filterShenpiType;
                break;

            case R.id.approval_tabshenqing:
                tp = "shenqing";
                state = 0;

                tabAll.setTextColor(getResources().getColor(R.color.arg_fe5d49));
                tabAll.setBackgroundResource(R.drawable.bt_shape_white);

                tabShenpi.setTextColor(getResources().getColor(R.color.arg_fe5d49));
                tabShenpi.setBackgroundResource(R.drawable.bt_shape_white);

                tabShenqing.setTextColor(getResources().getColor(R.color.arg_FFFFFF));
                tabShenqing.setBackgroundResource(R.drawable.bt_shape_blue);

                layout_shenpifilter.setVisibility(View.GONE);
                layout_shenqingfilter.setVisibility(View.VISIBLE);

                updateShenqingFileter(filterShenqingType);
                filterType = filterShenqingType;
                break;

        }

        // Any tab change starts the list again from the first page.
        page = 1;
        MeIntructions(page);
    }

    /**
     * 请求指定页的任务列表
     */
    public void MeIntructions(Integer page) {
        // Packs the current tp, state and filterType with the given page into the command,
        // serializes the whole Https object with fastjson into the loadinfo parameter and posts
        // it; the fields are read here, so callers set them before calling.
        RequestParams params = new RequestParams();
        Https http = new Https();
        //指令请求
        http.setCommand("F_project_list_task");
        http.addMapContent("FrmAPP", 1);
        http.addMapContent("page", page);
        http.addMapContent("tp", tp);
        http.addMapContent("state", state);
        http.addMapContent("appApproveType", 0);
        http.addMapContent("filterType", filterType);
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo", json);
        HttpUtil.post("https://www.metering-service.example/mainDo", params, new JsonHttpResponseHandler() {
            // Inside this handler state is the reply's state string, which hides the field of the
            // same name.
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    // Any state other than ok is passed with msg to PublicMethod.loginOut.
                    if ("ok".equals(state)) {
                        String json = String.valueOf(response.get("other"));
                        // The list sits in other.items and the page total in other.pageCount.
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        String items = String.valueOf(jsonObject.get("items"));

                        //最终结果 result
                        ArrayList<TaskDetails>
                                taskdetails = (ArrayList) JSONObject.parseArray(items.toString(), TaskDetails.class);
                        // A partly filled last page counts as a page: 45 gives 3.
                        Count = PublicMethod.getPagCount(jsonObject.getInteger("pageCount"));
                        if (task != null) {

                            // Page 1 replaces what was loaded and later pages append, so task
                            // holds pages 1 through page in order; the adapter gets only the new
                            // items with their page number.
                            if (page == 1) {
                                task.clear();
                            }
                            task.addAll(taskdetails);

                            adapter.updata(taskdetails, page);
                        }

                    } else {

                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.loginOut(ApprovalTaskActivity.this, state, msg);
                    }
                } catch (JSONException e) {
                    // A key missing from the reply is logged and the list keeps its rows.
                    e.printStackTrace();
                }
                // Placed after the try, so the pull indicator stops after an ok reply, an error
                // state or a missing key alike.
                mListView.onRefreshComplete();
            }

            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                // A page that did not arrive is asked for again at the next pull-up.
                if (page > 1) {
                    // page here is the parameter, the page that failed: if a pull-up from 2 asks
                    // for 3 and fails, the field goes back to 2.
                    ApprovalTaskActivity.this.page = page - 1;
                }
                PublicMethod.ListFailureToast(ApprovalTaskActivity.this, mListView);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The current date and time, abbreviated, becomes the last-updated text on the pull-down
        // header.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        page = 1;
        MeIntructions(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With Count 3, pull-ups at page 1 and 2 load pages 2 and 3; at page 3 no request is made
        // and ListFailureToast is shown instead.
        if (Count > page) {
            page++;
            MeIntructions(page);
        } else {
            PublicMethod.ListFailureToast(mListView);
        }
    }

    @Override
    public void onClick(View v) {

        // Each label sets tp for its own tab, highlights itself, remembers its code for when the
        // tab is shown again and reloads from page 1; state is left as it is, since
        // onCheckedChanged makes a filter row visible only in its own tab's branch.
        if (v == tv_shenpiFilterPassed) {
            tp = "shenpi";
            updateShenpiFileter(1);
            filterShenpiType = 1;
            page = 1;
            filterType = filterShenpiType;
            MeIntructions(page);
        } else if (v == tv_shenpiFilterNodo) {
            tp = "shenpi";
            updateShenpiFileter(2);
            filterShenpiType = 2;
            page = 1;
            filterType = filterShenpiType;
            MeIntructions(page);
        } else if (v == tv_shenpiFilterNopass) {
            tp = "shenpi";
            updateShenpiFileter(3);
            filterShenpiType = 3;
            page = 1;
            filterType = filterShenpiType;
            MeIntructions(page);
        } else if (v == tv_shenqingFilterPassed) {
            tp = "shenqing";
            updateShenqingFileter(1);
            filterShenqingType = 1;
            page = 1;
            filterType = filterShenqingType;
            MeIntructions(page);
        } else if (v == tv_shenqingFilterNopass) {
            tp = "shenqing";
            updateShenqingFileter(2);
            filterShenqingType = 2;
            page = 1;
            filterType = filterShenqingType;
            MeIntructions(page);
        }
    }

    /**
     * Colors the chosen shenpi label with arg_fe5d49 and the other two with color_646464; codes 1,
     * 2 and 3 match the passed, nodo and nopass labels, and any other code leaves the colors as
     * they were.
     */
    private void updateShenpiFileter(int filterCode) {
        if (filterCode == 1) {
            tv_shenpiFilterPassed.setTextColor(getResources().getColor(R.color.arg_fe5d49));
            tv_shenpiFilterNodo.setTextColor(getResources().getColor(R.color.color_646464));
            tv_shenpiFilterNopass.setTextColor(getResources().getColor(R.color.color_646464));
        } else if (filterCode == 2) {
            tv_shenpiFilterPassed.setTextColor(getResources().getColor(R.color.color_646464));
            tv_shenpiFilterNodo.setTextColor(getResources().getColor(R.color.arg_fe5d49));
            tv_shenpiFilterNopass.setTextColor(getResources().getColor(R.color.color_646464));
        } else if (filterCode == 3) {
            tv_shenpiFilterPassed.setTextColor(getResources().getColor(R.color.color_646464));
            tv_shenpiFilterNodo.setTextColor(getResources().getColor(R.color.color_646464));
            tv_shenpiFilterNopass.setTextColor(getResources().getColor(R.color.arg_fe5d49));
        }
    }

    /**
     * Same for the two shenqing labels: code 1 for passed, 2 for nopass, anything else leaves them
     * unchanged.
     */
    private void updateShenqingFileter(int filterCode) {
        if (filterCode == 1) {
            tv_shenqingFilterPassed.setTextColor(getResources().getColor(R.color.arg_fe5d49));
            tv_shenqingFilterNopass.setTextColor(getResources().getColor(R.color.color_646464));
        } else if (filterCode == 2) {
            tv_shenqingFilterPassed.setTextColor(getResources().getColor(R.color.color_646464));
            tv_shenqingFilterNopass.setTextColor(getResources().getColor(R.color.arg_fe5d49));
        }
    }
}
