/*
 * Shows one task and lets its master or publisher accept or refuse it. The caller passes a
 * TaskDetails as "details", and its task id keys four POST requests to the same endpoint. Each
 * request wraps a command name and "taskid" in an Https object sent as the "loadinfo" field, and
 * each reply is read by its "state" text. The detail and member requests start during onCreate,
 * after the views are bound, and finish asynchronously in either order; they fill separate views
 * through setData and setValue. The agree and refuse buttons send their own commands, and an "ok"
 * reply ends the activity with RESULT_OK.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.HSGridViewAdapter;
import com.miletor.meteringdevice.modle.TaskDetails;
import com.miletor.meteringdevice.modle.TaskPeople;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.DateUtils;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;
import com.miletor.meteringdevice.view.NoScrollGridView;
import com.miletor.meteringdevice.view.RoundProgressBar;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class TaskDetailsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    //头像
    private ImageView mImageView;
    //用户姓名
    private TextView mTextViewName;
    //所属项目
    private TextView mTextViewProject;
    //创建时间
    private TextView mTextViewTime;
    //圆形进度条
    private RoundProgressBar circleProcessView;

    //截止日期  日-日
    private TextView mTextViewPeriod;

    //倒数几天
    private TextView mTextViewCountdown;

    //描述
    private TextView mTextViewDateils;

    //成员网格
    private NoScrollGridView scrollGridView;
    /**
     * Created by the first setValue call; until then onItemClick cannot be reached because the
     * grid has no items.
     */
    private HSGridViewAdapter gvAdapter;

    //完成工时
    private TextView taskDetailHourTextView;
    //任务收益
    private TextView taskDetailMoneyTextView;


    //同意任务  同意拒绝按钮处
    private TextView agreeTaskTextView;
    //拒绝任务
    private TextView refuseTaskTextView;

    /**
     * Label whose text and background colour setState picks from the task state code.
     */
    private TextView taskStateTextView;

    /**
     * Copied from the intent's details; every request in this class sends it as "taskid".
     */
    private String taskId;

    /**
     * Starts as the object passed in the intent and is replaced by the parsed detail reply when it
     * arrives.
     */
    private TaskDetails details;

    private ArrayList<TaskPeople> taskPeople;
    /**
     * Area holding the agree and refuse buttons; setState only ever makes it visible, for a
     * pending task viewed by its master or publisher.
     */
    private View viewTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taskdetails);

        // The caller must put a TaskDetails under "details"; without it getTaskid throws before
        // any view is set up.
        details = (TaskDetails) getIntent().getSerializableExtra("details");
        taskId = details.getTaskid();
        PublicMethod.getInstance().init(this, "任务详情");
        init();
        // Started after init, which has already sent the detail request; the two replies can
        // arrive in either order.
        getTaskUser(taskId);
    }

    /**
     * Looks up every view and wires the listeners before sending the detail request, so setData
     * never runs against unbound fields.
     */
    public void init() {

        mImageView = (ImageView) findViewById(R.id.taskdetails_iv);
        mTextViewName = (TextView) findViewById(R.id.taskdetails_tv_name);
        mTextViewProject = (TextView) findViewById(R.id.taskdetails_tv_project);

        mTextViewTime = (TextView) findViewById(R.id.taskdetails_tv_time);
        mTextViewPeriod = (TextView) findViewById(R.id.tastdateils_Period);
        mTextViewCountdown = (TextView) findViewById(R.id.tastdateils_Countdown);
        mTextViewDateils = (TextView) findViewById(R.id.tastdateils_dateils);

        //圆形进度条
        circleProcessView = (RoundProgressBar) findViewById(R.id.taskdetails_iv_pregres);

        //同意任务
        agreeTaskTextView = (TextView) findViewById(R.id.agreeTaskTextView);
        //拒绝任务
        refuseTaskTextView = (TextView) findViewById(R.id.refuseTaskTextView);

        taskStateTextView = (TextView) findViewById(R.id.taskStateTextView);


        scrollGridView = (NoScrollGridView) findViewById(R.id.mGridView);

        taskDetailHourTextView = (TextView) findViewById(R.id.tastdateils_tHourMy);
        taskDetailMoneyTextView = (TextView) findViewById(R.id.tastdateils_Tmoney);
        viewTask = findViewById(R.id.taskdetails_task);

        //设置gridView的OnItemClick
        scrollGridView.setOnItemClickListener(this);

        agreeTaskTextView.setOnClickListener(this);
        refuseTaskTextView.setOnClickListener(this);

        getTaskDateils(taskId);
    }

    //获取任务详情
    public void getTaskDateils(String taskId) {
        final RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_project_task_detail");
        http.addMapContent("taskid", taskId);
        // The command and task id reach the server only as this JSON text in the "loadinfo" form
        // field.
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo", json);
        HttpUtil.post("https://api.service.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    // String.valueOf turns whatever the server sent, including a JSON null, into
                    // text for the comparisons below; a missing key throws JSONException, which is
                    // only printed.
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)) {
                        String other = String.valueOf(response.get("other"));
                        details = JSONObject.parseObject(other.toString(), TaskDetails.class);
                        setData(details);
                    } else if ("error".equals(state)) {
                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.toast(TaskDetailsActivity.this, msg);
                    } else if ("out".equals(state)) {
                        PublicMethod.loginOut(TaskDetailsActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                // Any transport or HTTP failure shows only the generic network toast; the screen
                // keeps the values from the intent.
                PublicMethod.netToast(TaskDetailsActivity.this);
            }
        });
    }

    //获取任务用户
    public void getTaskUser(String taskId) {
        final RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_task_users");
        http.addMapContent("taskid", taskId);
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo", json);
        HttpUtil.post("https://api.service.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)) {
                        String other = String.valueOf(response.get("other"));
                        String items = String.valueOf(JSONObject.parseObject(other).get("items"));
                        taskPeople = (ArrayList<TaskPeople>) JSONObject.parseArray(items.toString(), TaskPeople.class);
                        setValue(taskPeople);
                    } else if ("error".equals(state)) {
                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.toast(TaskDetailsActivity.this, msg);
                    } else if ("out".equals(state)) {
                        PublicMethod.loginOut(TaskDetailsActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(TaskDetailsActivity.this);
            }
        });
    }

    /**
     * Writes the parsed record into the header, dates, progress ring and totals, then sets the
     * state label and button area.
     */
    public void setData(TaskDetails details) {

        Log.i("tag", "" + details);

        //项目标题
        mTextViewProject.setText(details.getProjecttitle());

        //用户姓名
        String zhicheng = details.getZhicheng();
        // Both a real null and the literal text "null" count as no title, so the name is shown
        // without a trailing "null".
        if (zhicheng == null || "null".equals(zhicheng)) {
            zhicheng = "";
        }
        mTextViewName.setText(details.getTruename() + "   " + zhicheng);

        //设置发起人头像
        ImageLoader.getInstance().displayImage("https://api.service.example/upload/userhead/" + details.getProjectHead(), mImageView, ContextData.options_project);
        mTextViewDateils.setText(details.gettRemark());
        // 动态时间显示
        String creTime = details.getCreatedate();
        String time = DateUtils.dateTimeDistance(creTime);
        mTextViewTime.setText(time);

        //截止日期  日-日
        mTextViewPeriod.setText(DateUtils.getMyYYMMDDStrTask(details.gettBegin()) + "-" + DateUtils.getMyYYMMDDStrTask(details.gettEnd()));
        //倒数天数
        mTextViewCountdown.setText(DateUtils.getDistanceCurrentTime(details.gettEnd()) + "天");
        //设置进度
        circleProcessView.setProgress(Integer.parseInt(details.gettProgress()));

        //共计工时
        taskDetailHourTextView.setText(details.gettHourMy() + "小时");

        //任务收益
        taskDetailMoneyTextView.setText(details.gettMoney() + "元");


        setState(details, taskStateTextView);
    }


    /**
     * Dispatches by view id; only the two task buttons are registered with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.refuseTaskTextView:
                refuseTask(taskId);
                break;

            case R.id.agreeTaskTextView:
                agreeTask(taskId);
                break;
            default:
                break;

        }
    }

    //同意
    public void agreeTask(final String taskId) {

        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_project_task_get");
        http.addMapContent("taskid", taskId);
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo", json);
        HttpUtil.post("https://api.service.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    Log.i("task", response.toString());
                    if ("ok".equals(state)) {
                        PublicMethod.toast(TaskDetailsActivity.this, "任务已接受");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        String msg = String.valueOf(response.get("msg"));
                        // Every non-ok state, including "error" and "out", goes to the
                        // three-argument loginOut together with the failure text.
                        PublicMethod.loginOut(TaskDetailsActivity.this, state, "任务接受失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(TaskDetailsActivity.this);
            }
        });
    }

    //拒绝
    public void refuseTask(final String taskId) {
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_project_task_un");
        http.addMapContent("taskid", taskId);
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo", json);
        HttpUtil.post("https://api.service.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    Log.i("task", response.toString());
                    if ("ok".equals(state)) {
                        PublicMethod.toast(TaskDetailsActivity.this, "任务已拒绝");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.loginOut(TaskDetailsActivity.this, state, "任务拒绝失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(TaskDetailsActivity.this);
            }
        });
    }

    /**
     * Lays the members out as one horizontal row: one column per member, each column the avatar
     * size minus 20 px, with 10 px spacing.
     */
    private void setValue(ArrayList<TaskPeople> taskPeople) {
        if (gvAdapter == null) {
            gvAdapter = new HSGridViewAdapter(this, taskPeople);
            scrollGridView.setAdapter(gvAdapter);
        }
        int widhtHeight = getResources().getDimensionPixelOffset(R.dimen.little_avatar_wh);
        //动态设置宽
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((widhtHeight - 20) * gvAdapter.getCount() + ((gvAdapter.getCount() + 1) * 10), widhtHeight-20);
        scrollGridView.setLayoutParams(params);
        scrollGridView.setColumnWidth(widhtHeight-20);
        //设置水平间隔
        scrollGridView.setHorizontalSpacing(10);
        //设置对齐方式
        scrollGridView.setStretchMode(GridView.NO_STRETCH);
        //设置列数,也就是总个数
        scrollGridView.setNumColumns(gvAdapter.getCount());
    }

    /**
     * Decides whether the current user may act on the task, then maps the state code to a label
     * text and colour.
     */
    private void setState(TaskDetails taskDetails, TextView textView) {

        //当前用户是不是项目经理 或 发布者
        boolean taskFlag = false;

        boolean maskFlag = false;

        String state = taskDetails.gettState();
        // With no logged-in user both flags stay false, so the buttons are never shown.
        if (ContextData.getUser() != null) {
            // gettMaster and getUserid must be non-null, because equals is called on them rather
            // than on the user id.
            taskFlag = taskDetails.gettMaster().equals(ContextData.getUser().getUserid());
            maskFlag = taskDetails.getUserid().equals(ContextData.getUser().getUserid());
        }

        if (taskFlag || maskFlag) {
            if ("0".equals(state)) {            //待处理
                viewTask.setVisibility(View.VISIBLE);
            }
        }

        // The codes "0" to "6" are distinct, so at most one block applies; any other code leaves
        // the label's text and colour unchanged.
        if ("0".equals(state)) {
            textView.setText("待处理");
            // The colour is set on the field rather than the parameter; both refer to the same
            // view because setData passes taskStateTextView.
            taskStateTextView.setBackgroundColor(getResources().getColor(R.color.task_daichuli_bgcolor));
        }
        if ("1".equals(state)) {
            textView.setText("进行中");
            taskStateTextView.setBackgroundColor(getResources().getColor(R.color.task_jinxingzhong_bgcolor));
        }
        if ("2".equals(state)) {
            textView.setText("已完成");
            taskStateTextView.setBackgroundColor(getResources().getColor(R.color.task_yiwancheng_bgcolor));
        }
        if ("3".equals(state)) {
            textView.setText("已拒绝");
            taskStateTextView.setBackgroundColor(getResources().getColor(R.color.task_yijujue_bgcolor));
        }
        if ("4".equals(state)) {
            textView.setText("审批中");
            taskStateTextView.setBackgroundColor(getResources().getColor(R.color.task_shenpizhong_bgcolor));
        }
        if ("5".equals(state)) {    //已审批
            textView.setText("已审批");
            taskStateTextView.setBackgroundColor(getResources().getColor(R.color.task_yishenpi_bgcolor));
        }
        if ("6".equals(state)) {
            textView.setText("已驳回");
            taskStateTextView.setBackgroundColor(getResources().getColor(R.color.task_yibohui_bgcolor));
        }
    }

    /**
     * The adapter returns the user id of the tapped avatar, which is passed to
     * MembersDateilsActivity as "userId".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String userId = gvAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("userId", userId);
        intent.setClass(this, MembersDateilsActivity.class);
        startActivity(intent);
    }
}
