/*
 * Shows a paged, pull-to-refresh list of tasks fetched from the server, with three tabs and a
 * filter row per tab that together choose the query. Tab changes, filter clicks, pull-down and a
 * return from the details screen all set page to 1 and call MeIntructions. MeIntructions posts tp,
 * state, filterType and page, and on success either replaces or extends both task and the adapter.
 * Pull-up asks for the next page only while page is below the Count taken from the last reply.
 * Tapping a row opens ApprovalAdministrationDetailsActivity with request code 7, and a result code
 * of 7 reloads the first page.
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
import com.miletor.meteringdevice.adapter.ApprovalLastAdapter;
import com.miletor.meteringdevice.modle.TaskDetails;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class ApprovalAdministrationActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Rows loaded so far, in the order the adapter shows them. onItemClick indexes into this list,
     * so it must stay in step with the adapter: page 1 clears it and later pages append to it.
     */
    private ArrayList<TaskDetails> task;

    private ApprovalLastAdapter adapter;
    private PullToRefreshListView mListView;
    /**
     * Sent unchanged as the tp request field, and passed to the details screen as tabType.
     */
    private String tp = "shenpi";//tp 取值：shenpi，shenqing，all
    /**
     * Sent with tp as the state request field, and set only in onCheckedChanged, together with tp.
     */
    private int state = 1;
    private int filterType = 0;//筛选类型(0 无筛选，1-3 shenpi 下筛选类型，1-2 shenqing 下筛选类型)
    /**
     * Nothing in this class assigns this after its initialiser, so selecting the all tab sends
     * filterType 0.
     */
    private int filterAllType = 0;
    /**
     * Last filter picked on each tab (1 to 3 for shenpi, 1 to 2 for shenqing). Selecting that tab
     * again restores both the highlighted item and filterType from this value.
     */
    private int filterShenpiType = 1;
    private int filterShenqingType = 1;

    private RadioGroup mRadioGroup;
    private RadioButton tabAll, tabShenpi, tabShenqing;

    /**
     * Page count from the latest successful reply, which onPullUpToRefresh compares with page. It
     * starts at 1, so no pull-up request is sent before a reply arrives.
     */
    private Integer Count = 1;
    /**
     * Page most recently requested. A pull-up raises it before sending, and a failed request
     * lowers it again, so it follows the last page actually held in task.
     */
    private Integer page = 1;
    //页面筛选视图
    private LinearLayout layout_shenpifilter, layout_shenqingfilter;
    private TextView tv_shenpiFilterPassed, tv_shenpiFilterNodo, tv_shenpiFilterNopass;
    private TextView tv_shenqingFilterPassed, tv_shenqingFilterNopass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_approval_task_administration);
        init();
    }

    /**
     * Must run after setContentView, because every findViewById here depends on that layout. It
     * wires all the listeners and then sends the first request.
     */
    public void init() {
        task = new ArrayList<TaskDetails>();
        PublicMethod.getInstance().init(this, "行政审批");

        mRadioGroup = (RadioGroup) findViewById(R.id.approval_tabgroup);
        tabAll = (RadioButton) findViewById(R.id.approval_taball);
        tabShenpi = (RadioButton) findViewById(R.id.approval_tabshenpi);
        tabShenqing = (RadioButton) findViewById(R.id.approval_tabshenqing);

        mRadioGroup.setOnCheckedChangeListener(this);
        //审批筛选框
        layout_shenpifilter = (LinearLayout) findViewById(R.id.approval_shenpifilterparent);
        tv_shenpiFilterPassed = (TextView) findViewById(R.id.approval_shenpifilterpassed);
        tv_shenpiFilterNodo = (TextView) findViewById(R.id.approval_shenpifilternodo);
        tv_shenpiFilterNopass = (TextView) findViewById(R.id.approval_shenpifilternotpass);
        tv_shenpiFilterPassed.setOnClickListener(this);
        tv_shenpiFilterNodo.setOnClickListener(this);
        tv_shenpiFilterNopass.setOnClickListener(this);
        //申请筛选框
        layout_shenqingfilter = (LinearLayout) findViewById(R.id.approval_shenqingfilterparent);
        tv_shenqingFilterPassed = (TextView) findViewById(R.id.approval_shenqingfilterpassed);
        tv_shenqingFilterNopass = (TextView) findViewById(R.id.approval_shenqingfilternotpass);
        tv_shenqingFilterPassed.setOnClickListener(this);
        tv_shenqingFilterNopass.setOnClickListener(this);
        // 下拉刷新
        mListView = (PullToRefreshListView) findViewById(R.id.meintructions_pullLixtView);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setEmptyView(findViewById(R.id.empty));
        adapter = new ApprovalLastAdapter(this);
        mListView.setAdapter(adapter);
        // The first load uses the field defaults: tp "shenpi", state 1, filterType 0.
        MeIntructions(page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //这个 -1 需要注意
        TaskDetails tasks = task.get(position - 1);
        Intent intent = new Intent();
        intent.putExtra("task", tasks);
        intent.putExtra("tabType", tp);
        intent.setClass(this, ApprovalAdministrationDetailsActivity.class);
        // Request code 7 pairs with the check in onActivityResult.
        startActivityForResult(intent, 7);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //结果码为 7 时刷新界面
        if (requestCode == 7 && resultCode == 7) {
            // Resetting the field as well means that a later pull-up continues from page 2 and not
            // from an older page.
            page = 1;
            MeIntructions(1);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab sets tp and state and recolours the three tab buttons so that only the selected
        // one is blue with white text. It then shows only its own filter row, restores its
        // remembered filter and reloads page 1.
        switch (checkedId) {
            case R.id.approval_taball:
                tp = "all";
                state = 2;
                filterType = filterAllType;
                tabAll.setTextColor(getResources().getColor(R.color.arg_FFFFFF));
                tabAll.setBackgroundResource(R.drawable.bt_shape_blue);
                tabShenpi.setTextColor(getResources().getColor(R.color.arg_fe5d49));
                tabShenpi.setBackgroundResource(R.drawable.bt_shape_white);
                tabShenqing.setTextColor(getResources().getColor(R.color.arg_fe5d49));
                tabShenqing.setBackgroundResource(R.drawable.bt_shape_white);
                layout_shenpifilter.setVisibility(View.GONE);
                layout_shenqingfilter.setVisibility(View.GONE);
                page = 1;
                MeIntructions(page);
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
                // Restores the highlight of the filter last chosen on this tab, so the visible
                // selection matches the filterType sent next.
                updateShenpiFileter(filterShenpiType);
                filterType = filterShenpiType;
                page = 1;
                MeIntructions(page);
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
                page = 1;
                MeIntructions(page);
                break;
            default:
                break;
        }
    }

    // 获取审批任务列表
    public void MeIntructions(final Integer page) {
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_project_list_task");
        http.addMapContent("FrmAPP", 1);
        http.addMapContent("page", page);
        http.addMapContent("tp", tp);
        http.addMapContent("state", state);// Integer 0 shenqing，1 shenpi，2 全部
        http.addMapContent("appApproveType", 1);
        http.addMapContent("filterType", filterType);
        // The Https object is serialised with fastjson and sent as the single form field loadinfo.
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo", json);

        HttpUtil.post("https://www.metering-service.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    // This local state hides the field of the same name. It holds the server's
                    // status text, not the tab's numeric state.
                    String state = String.valueOf(response.get("state"));
                    //判断是否成功
                    if ("ok".equals(state)) {//根据返回的编码 确定逻辑
                        String json = String.valueOf(response.get("other"));
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        String items = String.valueOf(jsonObject.get("items"));
                        ArrayList<TaskDetails> tasklist = (ArrayList<TaskDetails>) JSONObject.parseArray(items.toString(), TaskDetails.class);
                        // A partly filled last page counts as a page: 45 gives 3.
                        Count = PublicMethod.getPagCount(jsonObject.getInteger("pageCount"));
                        // Page 1 replaces the rows and later pages append to them. The same page
                        // number goes to adapter.updata together with only the new rows, so task
                        // and the adapter stay aligned for onItemClick.
                        if (task != null) {
                            if (page == 1) {
                                task.clear();
                            }
                            task.addAll(tasklist);
                            adapter.updata(tasklist, page);
                        }
                    } else {
                        String msg = String.valueOf(response.get("msg"));
                        // Any status other than ok is passed, together with the server's msg, to
                        // PublicMethod.loginOut.
                        PublicMethod.loginOut(ApprovalAdministrationActivity.this, state, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mListView.onRefreshComplete();
            }

            // 处理失败
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                // A page that did not arrive is asked for again at the next pull-up. The failure
                // path does not call onRefreshComplete directly; it is handled through
                // ListFailureToast with the list view.
                if (page > 1) {
                    // Here page is the parameter, and the field is written through
                    // ApprovalAdministrationActivity.this. For example, if a request for page 3
                    // fails the field goes back to 2; a failed page 1 leaves it at 1.
                    ApprovalAdministrationActivity.this.page = page - 1;
                }
                PublicMethod.ListFailureToast(ApprovalAdministrationActivity.this, mListView);
            }
        });
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 修改刷新扭部分内容
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // The pull-down header shows the current date and time, with abbreviated names, before
        // page 1 is reloaded with the current tab and filter.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        page = 1;
        MeIntructions(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, with Count 3 and page 2 the next pull-up loads page 3. With page already at
        // 3, a pull-up only calls ListFailureToast and sends no request.
        if (Count > page) {
            page++;
            MeIntructions(page);
        } else {
            PublicMethod.ListFailureToast(mListView);
        }
    }

    @Override
    public void onClick(View v) {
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
     * Colours the chosen item arg_fe5d49 and the other two color_646464: code 1 picks the passed
     * view, 2 the nodo view and 3 the nopass view. Any other code leaves all three unchanged.
     */
    private void updateShenpiFileter(final int filterCode) {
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
     * Same scheme for the two shenqing items: code 1 highlights the passed view and code 2 the
     * nopass view.
     */
    private void updateShenqingFileter(final int filterCode) {
        if (filterCode == 1) {
            tv_shenqingFilterPassed.setTextColor(getResources().getColor(R.color.arg_fe5d49));
            tv_shenqingFilterNopass.setTextColor(getResources().getColor(R.color.color_646464));
        } else if (filterCode == 2) {
            tv_shenqingFilterPassed.setTextColor(getResources().getColor(R.color.color_646464));
            tv_shenqingFilterNopass.setTextColor(getResources().getColor(R.color.arg_fe5d49));
        }
    }
}
