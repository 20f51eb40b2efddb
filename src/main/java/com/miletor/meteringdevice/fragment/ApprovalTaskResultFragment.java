/*
 * Shows one approval task: a header with the creator's avatar, name, project, relative creation
 * time, type and position; a one-row grid of participants; a list of approver records; and an
 * approve button. newInstance packs the task and strings into arguments, onCreate unpacks them,
 * and onViewCreated runs init, which builds the header, starts the approver request, binds the
 * task through setData and, on the project-instruction path, fetches the creator's title. Each of
 * the three requests posts a command object as a JSON "loadinfo" parameter to the same endpoint,
 * and only a reply whose state is "ok" fills views. The approver list decides whether the button
 * shows, and a confirmed approval closes the host activity with result 7.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.ExamineActivity;
import com.miletor.meteringdevice.activity.MembersDateilsActivity;
import com.miletor.meteringdevice.adapter.HSGridViewAdapter;
import com.miletor.meteringdevice.adapter.InstructionsAdapter;
import com.miletor.meteringdevice.modle.Instructions;
import com.miletor.meteringdevice.modle.People;
import com.miletor.meteringdevice.modle.TaskDetails;
import com.miletor.meteringdevice.modle.TaskPeople;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.DateUtils;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;
import com.miletor.meteringdevice.view.NoScrollGridView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class ApprovalTaskResultFragment extends Fragment implements InstructionsAdapter.callBack,
        AdapterView.OnItemClickListener {
    private PullToRefreshListView mListView;
    /**
     * mTextViewIntructions acts as the approve button: it opens ExamineActivity and its visibility
     * is set by isShowShenPiBtn.
     */
    private TextView mTextViewIntructions, mTextViewName, mTextViewPrject, mTextViewTime, mTextViewPrgs, mTextViewPosition;
    private DisplayImageOptions options;
    private ImageView mImageView;
    private InstructionsAdapter adapter;
    private String id, tp, prjectId;
    /**
     * Latest approver list parsed from the server, replaced on each successful approver reply.
     */
    private ArrayList<Instructions> data;
    private HSGridViewAdapter gvAdapter;
    private TaskDetails task;
    /**
     * When arguments exist, onCreate overwrites this with the argument value, so this default
     * holds only for a fragment created without arguments.
     */
    private String fromWhere = "instructions"; // 转办  项目交底

    /**
     * Values go into the arguments bundle rather than fields so the framework can hand them back
     * when it re-creates the fragment; the task must not be null because onCreate reads its task
     * id at once.
     */
    public static ApprovalTaskResultFragment newInstance(TaskDetails task, String tp, String prjectId, String fromWhere) {
        ApprovalTaskResultFragment fragment = new ApprovalTaskResultFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("task", task);
        bundle.putString("tp", tp);
        bundle.putString("prjectId", prjectId);
        bundle.putString("fromWhere", fromWhere);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            task = (TaskDetails) bundle.getSerializable("task");
            // id is taken from the task itself and is the task id used by both the approver and
            // participant requests.
            id = task.getTaskid();
            tp = bundle.getString("tp");
            prjectId = bundle.getString("prjectId");
            fromWhere = bundle.getString("fromWhere");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ipf, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private NoScrollGridView scrollGridView;

    public void init(View view) {
        options = ContextData.options;
        // The header is inflated without a parent because it is handed to the list as a header
        // view, not placed in a layout.
        topvoew = getActivity().getLayoutInflater().inflate(R.layout.instructionsprogressfragment, null);
        mImageView = (ImageView) topvoew
                .findViewById(R.id.instructionspgsf_iv);
        mTextViewName = (TextView) topvoew.findViewById(R.id.instructionspgsf_tv_name);
        mTextViewPrject = (TextView) topvoew.findViewById(R.id.instructionspgsf_tv_project);
        mTextViewTime = (TextView) topvoew.findViewById(R.id.instructionspgsf_tv_time);
        mTextViewPrgs = (TextView) topvoew.findViewById(R.id.instructionspgsf_tv_pgs);
        mTextViewPosition = (TextView) topvoew
                .findViewById(R.id.instructionspgsf_tv_position);
        scrollGridView = (NoScrollGridView) topvoew.findViewById(R.id.mGridView);
        // Grid clicks go to onItemClick, which opens the tapped participant's details.
        scrollGridView.setOnItemClickListener(this);

        mListView = (PullToRefreshListView) view.findViewById(R.id.ipf_pulltolistview);
        // Pull-to-refresh is disabled, so the list is only a scrolling display for the header and
        // approver rows.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The header is added before getInstructionsProgress sets the adapter, the order older
        // platform versions require for header views.
        mListView.getRefreshableView().addHeaderView(topvoew);
        getInstructionsProgress(id);

        mTextViewIntructions = (TextView) view.findViewById(R.id.ipf_examine);
        mTextViewIntructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", id);
                // Request code 1 here is the one onActivityResult checks for.
                intent.putExtra("approveType", "0");
                intent.setClass(getActivity(),
                        ExamineActivity.class);
                startActivityForResult(intent, 1);

            }
        });

        Log.i("taskprogress112323", task + "");
        setData(task);
        if ("projectInstruction".equals(fromWhere)) {
            // This request's reply overwrites the position that setData first filled from the
            // task.
            getUserInfo(task.gettMaster());
        }
    }

    private View topvoew;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the examine screen is handled; other results leave the screen as
        // it is.
        if (requestCode == 1 && resultCode == 1) {
            String isExamine = data.getStringExtra("isExamine");
            if ("1".equals(isExamine)) {// 确认审批
                mTextViewIntructions.setVisibility(View.GONE);
                Intent intent = new Intent();
                // Result 7 tells the host activity that an approval was confirmed before it
                // finishes.
                getActivity().setResult(7, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * 获取任务创建人的用户职务
     */
    public void getUserInfo(String userId) {
        // The command name and the user id go into an Https object that fastjson turns into the
        // loadinfo string.
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_user_detail");
        http.addMapContent("userid", userId);
        String loadinfo = JSONObject.toJSONString(http);
        params.put("loadinfo", loadinfo);
        HttpUtil.post("https://www.metering-app.example/mainDo", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          org.json.JSONObject response) {
                        try {
                            String state = String.valueOf(response.get("state"));
                            if ("ok".equals(state)) {
                                String other = String.valueOf(response.get("other"));
                                // The "other" field holds the user as JSON; only its title is
                                // shown.
                                People people = JSONObject.parseObject(other.toString(), People.class);
                                if (people != null) {
                                    mTextViewPosition.setText(people.getZhicheng());
                                }
                            } else {
                                String msg = String.valueOf(response.get("msg"));
                                // Any state other than "ok" is passed with the server message to
                                // loginOut, which handles it.
                                PublicMethod.loginOut(getActivity(), state, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, org.json.JSONObject errorResponse) {
                        // A failed request only shows the network toast; the position from the
                        // task stays.
                        PublicMethod.netToast(getActivity());
                    }

                });
    }

    /**
     * 任务审批的人员信息
     */
    public void getInstructionsProgress(String id) {
        // The adapter is built once and kept, so repeated calls reuse it; setBoolean registers
        // this fragment for the adapter's callback.
        if (adapter == null) {
            adapter = new InstructionsAdapter(getActivity());
            adapter.setBoolean(this);
        }
        // A new list view gets the adapter too.
        mListView.setAdapter(adapter);
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_poroject_task_get_check");
        http.addMapContent("taskid", id);
        String loadinfo = JSONObject.toJSONString(http);
        params.put("loadinfo", loadinfo);
        HttpUtil.post("https://www.metering-app.example/mainDo", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          org.json.JSONObject response) {
                        try {
                            String state = String.valueOf(response.get("state"));
                            if ("ok".equals(state)) {
                                String other = String.valueOf(response.get("other"));
                                Log.i("other", other);
                                // The reply nests the list: "other" is a JSON object whose "items"
                                // field is the array of approver records.
                                JSONObject object = JSONObject.parseObject(other);
                                String items = String.valueOf(object.get("items"));
                                data = (ArrayList<Instructions>) JSONObject.parseArray(items.toString(),
                                        Instructions.class);
                                // With no list the adapter and the button keep their state.
                                if (data != null) {
                                    adapter.updata(data);
                                    // Button visibility is recomputed from each new list, after
                                    // the adapter shows it.
                                    isShowShenPiBtn(data);
                                }
                            } else {
                                String msg = String.valueOf(response.get("msg"));
                                PublicMethod.loginOut(getActivity(), state, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, org.json.JSONObject errorResponse) {
                        PublicMethod.netToast(getActivity());
                    }

                });
    }

    /**
     * 页面信息的赋值
     */
    public void setData(TaskDetails task) {
        ImageLoader.getInstance().displayImage(
                "https://www.metering-app.example/upload/userhead/" + task.getUserpic(), mImageView, options);
        mTextViewName.setText(task.getTruename());
        mTextViewPrject.setText(task.getProjecttitle());
        String time = task.getCreatedate();
        // DateUtils turns the creation date into a distance from now, not an absolute time.
        mTextViewTime.setText(DateUtils.dateTimeDistance(time));//回复时间距离现在的时间
        mTextViewPrgs.setText(task.gettType());
        mTextViewPosition.setText(task.getZhicheng());

        // Participants are requested with the id stored in onCreate, not taken from the task
        // passed here.
        getTaskUser(id);
    }

    /**
     * 根据审批人员的数据展示试着审批按钮
     *
     * @param shenpiPersonList
     */
    public void isShowShenPiBtn(ArrayList<Instructions> shenpiPersonList) {
        // States "5" and "6" hide the button whatever the approver list holds.
        if ("5".equals(task.gettState()) || "6".equals(task.gettState())) {
            mTextViewIntructions.setVisibility(View.GONE);
        } else {
            // The signed-in user is matched against each record's cid.
            String userid = ContextData.getUser().getUserid();

            if (task.getIsFixedApprove() == 0) { // 为0 自由审批流程
                // The loop never resets visibility first, so it starts from the button's current
                // state and order matters; e.g. with [A checked 1, me 0, B checked 1] and the
                // button hidden, step two shows it and step three hides it again, while [A 1, me
                // 0, B 0] leaves it shown.
                for (int i = 0; i < shenpiPersonList.size(); i++) {
                    Instructions mIntructions = shenpiPersonList.get(i);
                    if (mIntructions != null && mIntructions.getCid().equals(userid) && (mIntructions.getIscheck() == 0 || mIntructions.getIscheck() == 2)) {

                        //当前用户尚待审批时显示审批按钮
                        mTextViewIntructions.setVisibility(View.VISIBLE);
                    } else if (mTextViewIntructions.getVisibility() == View.VISIBLE) {
                        // Once shown, the button is hidden by any later record whose check value
                        // is not 0.
                        if (mIntructions.getIscheck() != 0) { //如果审批历史里出现已审批的人则不允许再显示审批按钮
                            mTextViewIntructions.setVisibility(View.GONE);
                        }
                    }
                }
            } else { // 为1 固定审批流程，只允许上一个人审批的情况下下一个人才可审批
                // before ends as the record just ahead of the user's last match in the list; it
                // stays null when the user is absent or only at index 0.
                Instructions before = null;
                Instructions currentInstructions = null;
                for (int i = 0; i < shenpiPersonList.size(); i++) {
                    Instructions mIntructions = shenpiPersonList.get(i);
                    if (mIntructions != null && mIntructions.getCid().equals(userid)) {
                        currentInstructions = mIntructions;
                        if (i != 0) {
                            before = shenpiPersonList.get(i - 1);
                        }
                    }
                }

                // A null predecessor hides the button, so a user whose only entry is first in a
                // fixed flow never sees it here.
                if (before == null) {
                    mTextViewIntructions.setVisibility(View.GONE);
                } else if (before.getIscheck() == 1 || before.getIscheck() == 99) {
                    if (currentInstructions.getIscheck() == 0) {
                        mTextViewIntructions.setVisibility(View.VISIBLE);
                    } else {
                        mTextViewIntructions.setVisibility(View.GONE);
                    }
                } else {
                    mTextViewIntructions.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 任务参与人员列表
     */
    public void getTaskUser(String taskId) {
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_task_users");
        http.addMapContent("taskid", taskId);
        String loadinfo = JSONObject.toJSONString(http);
        params.put("loadinfo", loadinfo);
        // Unlike the other two requests, states are split: "error" shows the server message, "out"
        // logs out, and any other state is ignored.
        HttpUtil.post("https://www.metering-app.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)) {
                        String other = String.valueOf(response.get("other"));
                        JSONObject object = JSONObject.parseObject(other);
                        String items = String.valueOf(object.get("items"));
                        // The parsed list is kept in the field and handed to setValue to size the
                        // grid.
                        taskPeople = (ArrayList<TaskPeople>) JSONObject.parseArray(items.toString(), TaskPeople.class);
                        setValue(taskPeople);
                    } else if ("error".equals(state)) {
                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.toast(getActivity(), msg);
                    } else if ("out".equals(state)) {
                        PublicMethod.loginOut(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(getActivity());
            }
        });

    }

    private ArrayList<TaskPeople> taskPeople;

    /**
     * 设置任务参与人员的数值
     */
    private void setValue(ArrayList<TaskPeople> taskPeople) {
        // A reply that comes after the screen has closed has no grid to fill.
        if (!isAdded()) {
            return;
        }

        // The adapter is built only on the first call, with that first list; a new grid gets it
        // too. Later calls only resize, based on the adapter's current count.
        if (gvAdapter == null) {
            gvAdapter = new HSGridViewAdapter(getActivity(),
                    taskPeople);
        }
        // The adapter is set each call, so a grid rebuilt with a new view still gets it.
        scrollGridView.setAdapter(gvAdapter);

        /**
         * 计算子项View 的宽高
         */
        int widhtHeight = getResources().getDimensionPixelOffset(R.dimen.little_avatar_wh);
        /**
         * 计算GridView 的宽高
         */
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (gvAdapter.getCount() * (widhtHeight - 20))
                        + ((gvAdapter.getCount()+1) * 10), widhtHeight - 20);
        scrollGridView.setLayoutParams(params);
        scrollGridView.setColumnWidth(widhtHeight - 20);
        scrollGridView.setHorizontalSpacing(10);
        scrollGridView.setStretchMode(GridView.NO_STRETCH);
        // Columns equal the item count, so all participants sit in a single row.
        scrollGridView.setNumColumns(gvAdapter.getCount());
    }

    /**
     * The adapter's click callback is received but does nothing here.
     */
    @Override
    public void isclick(boolean clickable) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid adapter returns the participant's user id as a string, which is passed on as
        // "userId".
        String userId = gvAdapter.getItem(position);
        Intent intent = new Intent();
        intent.setClass(getActivity(), MembersDateilsActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }
}
