/*
 * Collects one work-hour entry for a single day: a project, an optional task, the hours, the work
 * content and the progress, and sends it to the server as a new entry or as an edit. The intent
 * can carry an existing entry, which pre-fills and locks the project and task. It can also carry
 * the day's recorded entries (baseList), which every project or task pick is checked against to
 * stop duplicates. checkedProjectId, checkedRoleId and checkedTaskId hold the current picks and
 * are shared by the pick handlers, the checks and the submit path. Network callbacks and dialog
 * picks all become Messages on the handler, which updates views, shows toasts, sets the activity
 * result and finishes.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.ProjectInWorkHourAdapter;
import com.miletor.meteringdevice.adapter.TaskInWorkHourAdapter;
import com.miletor.meteringdevice.finals.IntValues;
import com.miletor.meteringdevice.interfaces.HttpResp;
import com.miletor.meteringdevice.interfaces.HttpResp2;
import com.miletor.meteringdevice.interfaces.IResponseListener;
import com.miletor.meteringdevice.interfaces.ISignIn;
import com.miletor.meteringdevice.interfaces.ParseUtils;
import com.miletor.meteringdevice.interfaces.SignInUtil;
import com.miletor.meteringdevice.modle.ProjectModel;
import com.miletor.meteringdevice.modle.TaskModel;
import com.miletor.meteringdevice.modle.TaskParentModel;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.modle.WorkHourModel;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 工时填写
 */
public class SignInAddWorkTimeActivity extends Activity implements View.OnClickListener {

    private LinearLayout layout_project;
    private LinearLayout layout_task;


    private TextView tv_project;
    private ImageView iv_projectArraw;
    private TextView tv_task;
    private ImageView iv_taskArraw;
    private TextView tv_rule;
    private EditText et_workTime;
    private EditText et_workContent;
    private EditText et_workDoProgress;
    private TextView tv_makeSure;
    private TextView tv_cancle;
    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_content;
    private SimpleDateFormat format = null;

    private ISignIn iSignIn;
    private User currentUser;
    /**
     * Id of the chosen project. It is null until a project is picked or an entry is pre-filled,
     * and it is cleared again when the pick is rejected as a duplicate.
     */
    private String checkedProjectId = null;
    /**
     * Role in the chosen project (0, 1 or 2, as mapped in verifySelectedProject). It decides
     * whether a task is required on submit and whether the task picker is enabled.
     */
    private int checkedRoleId = 0;
    /**
     * Id of the chosen task. Null or empty means an entry with no task, which submit allows for
     * every role except 2.
     */
    private String checkedTaskId = null;
    //工时编辑模型 项目/任务/工时时长/任务内容/任务完成情况
    private WorkHourModel workHourModel = null;
    /**
     * Page indices for the list requests. Nothing in this class changes them from 0, so taskList
     * always asks for page 0 with pageCount items.
     */
    private int projectPage = 0;
    private int taskPage = 0;
    /**
     * Page size sent with the task request. It is large enough that one response is expected to
     * hold the whole list.
     */
    private int pageCount = 10000;
    private List<ProjectModel> projectList = null;
    private List<TaskModel> taskList = null;
    //传递过来的数据源
    private List<WorkHourModel> baseList = null;
    //当前填写日期
    private String tagTime = null;
    /**
     * Every server callback and dialog pick arrives here as a Message. This keeps view updates on
     * the thread that owns the handler.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Each branch below tests msg.what on its own rather than through else-if, so exactly
            // one branch matches a given code.
            if (msg.what == IntValues.SIGNIN_APEAL_SUCCESS) {
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {

                }
            }
            if (msg.what == IntValues.SIGNIN_APEAL_FAIL) {


            }
            // A project chosen in the in-activity dialog arrives here after the 200 ms delay
            // posted by the item click. It is handled the same way as a project returned from
            // WorktimeProjectActivity in onActivityResult.
            if (msg.what == IntValues.CHECK_PROJECT_ITEM_CODE) {
                ProjectModel projectModel = (ProjectModel) msg.obj;
                if (projectModel != null) {
                    checkedProjectId = projectModel.getProjectid();
                    tv_project.setText(projectModel.getProjecttitle());
                    checkedRoleId = projectModel.getRole();
                    tv_rule.setText(projectModel.getRoleName());
                    verifySelectedProject(checkedProjectId, checkedRoleId);
                }
            }
            if (msg.what == IntValues.TASK_LIST_SUCCESS) {
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    // The response is parsed twice. A null HttpResp means the text is not usable
                    // JSON, and only then is TaskParentModel parsed for the task list itself.
                    HttpResp httpResp = ParseUtils.parseJsonStr(result, HttpResp.class);
                    if (httpResp != null) {
                        TaskParentModel tpm = ParseUtils.parseJsonStr(result, TaskParentModel.class);
                        if (tpm != null) {
                            List<TaskModel> list = tpm.getRtData();
                            if (list != null && list.size() > 0) {
                                // On page 0 the list contents are replaced and a new dialog is
                                // built over the same taskList instance. Any later page is
                                // appended to the dialog already shown.
                                if (taskPage == 0) {
                                    taskList.clear();
                                    taskList.addAll(list);
                                    viewTaskDialog(SignInAddWorkTimeActivity.this, handler, getScreenWidth());
                                } else {
                                    updateTask(list);
                                }

                            } else {
                                // An empty task list opens no dialog, so the user stays on the
                                // form with no task chosen.
                                toastTip(SignInAddWorkTimeActivity.this, "无任务");
                            }
                        } else {
                            toastTip(SignInAddWorkTimeActivity.this, "获取失败");
                        }
                    } else {
                        toastTip(SignInAddWorkTimeActivity.this, "获取失败");
                    }
                } else {
                    toastTip(SignInAddWorkTimeActivity.this, "获取失败");
                }
            }
            // A failed task request only dismisses any loading dialog. Unlike the add and edit
            // failures, it shows no toast.
            if (msg.what == IntValues.TASK_LIST_FAIL) {
                dismissLoading();
            }
            // A picked task fills in its name and id, and is then checked against baseList. That
            // check can clear it again if the same project and task pair is already recorded.
            if (msg.what == IntValues.CHECK_TASK_ITEM_CODE) {
                TaskModel taskModel = (TaskModel) msg.obj;
                if (taskModel != null) {
                    tv_task.setText(taskModel.gettName());
                    checkedTaskId = taskModel.getTaskid();
                    verifySelectedTask(checkedProjectId, checkedTaskId);
                }
            }
            // The server can answer with success at the HTTP level and still refuse the entry.
            // Only returnState true sets the result and closes the screen; otherwise the server's
            // returnMsg is shown. The loading dialog is dismissed on every path.
            if (msg.what == IntValues.ADD_WORK_TIME_SUCCESS) {
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    HttpResp2 httpResp = ParseUtils.parseJsonStr(result, HttpResp2.class);
                    if (httpResp != null) {
                        if (httpResp.isReturnState()) {
                            Intent intent = new Intent();
                            // This result code tells the caller an item was added; the edit
                            // response code, used after an edit, tells it one was changed.
                            setResult(IntValues.ADD_WORK_TIME_RESPONSE_CODE, intent);
                            toastTip(SignInAddWorkTimeActivity.this, "添加成功");
                            finish();
                        } else {
                            toastTip(SignInAddWorkTimeActivity.this, httpResp.getReturnMsg());
                        }
                    } else {
                        toastTip(SignInAddWorkTimeActivity.this, "添加失败");
                    }
                } else {
                    toastTip(SignInAddWorkTimeActivity.this, "添加失败");
                }
                dismissLoading();
            }
            // The failure text is shown as the server's returnMsg when it parses and is non-empty.
            // Otherwise a generic failure toast is used.
            if (msg.what == IntValues.ADD_WORK_TIME_FAIL) {
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    HttpResp2 httpResp = ParseUtils.parseJsonStr(result, HttpResp2.class);
                    if (httpResp != null) {
                        if (TextUtils.isEmpty(httpResp.getReturnMsg())) {
                            toastTip(SignInAddWorkTimeActivity.this, "添加失败");
                        } else {
                            toastTip(SignInAddWorkTimeActivity.this, httpResp.getReturnMsg());
                        }
                    } else {
                        toastTip(SignInAddWorkTimeActivity.this, "添加失败");
                    }
                } else {
                    toastTip(SignInAddWorkTimeActivity.this, "添加失败");
                }
                dismissLoading();
            }
            // Same flow as the add success branch, but it reports EDIT_WORK_TIME_RESPONSE_CODE so
            // the caller can tell an edit from a new entry.
            if (msg.what == IntValues.EDIT_WORK_TIME_SUCCESS) {
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    HttpResp2 httpResp = ParseUtils.parseJsonStr(result, HttpResp2.class);
                    if (httpResp != null) {
                        if (httpResp.isReturnState()) {
                            Intent intent = new Intent();
                            setResult(IntValues.EDIT_WORK_TIME_RESPONSE_CODE, intent);
                            toastTip(SignInAddWorkTimeActivity.this, "编辑成功");
                            finish();
                        } else {
                            toastTip(SignInAddWorkTimeActivity.this, httpResp.getReturnMsg());
                        }
                    } else {
                        toastTip(SignInAddWorkTimeActivity.this, "编辑失败");
                    }
                } else {
                    toastTip(SignInAddWorkTimeActivity.this, "编辑失败");
                }
                dismissLoading();
            }
            // Mirrors the add failure branch with edit wording. It falls back to a generic text
            // when the response is empty, does not parse, or has no message.
            if (msg.what == IntValues.EDIT_WORK_TIME_FAIL) {
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    HttpResp2 httpResp = ParseUtils.parseJsonStr(result, HttpResp2.class);
                    if (httpResp != null) {
                        if (TextUtils.isEmpty(httpResp.getReturnMsg())) {
                            toastTip(SignInAddWorkTimeActivity.this, "编辑失败");
                        } else {
                            toastTip(SignInAddWorkTimeActivity.this, httpResp.getReturnMsg());
                        }
                    } else {
                        toastTip(SignInAddWorkTimeActivity.this, "编辑失败");
                    }
                } else {
                    toastTip(SignInAddWorkTimeActivity.this, "编辑失败");
                }
                dismissLoading();
            }
        }
    };
    /**
     * Maximum number of digits allowed after the decimal point in the hours field, enforced by
     * lengthfilter.
     */
    private static final int DECIMAL_DIGITS = 1;
    private Dialog projectDialog = null;
    private Dialog taskDialog = null;
    /**
     * Both adapters are built over the shared projectList and taskList. Adding to those lists and
     * calling notifyDataSetChanged is enough to refresh an open dialog.
     */
    private TaskInWorkHourAdapter taskAdapter = null;
    private ProjectInWorkHourAdapter projectAdapter = null;

    /**
     * Caps the hours field at DECIMAL_DIGITS digits after the point. It is checked against the
     * text that the edit would leave in the field. For example, with "2.5" shown and "3" typed at
     * the end, the result "2.53" has two decimals, diff = 1, so the one typed character is trimmed
     * to nothing and rejected; "1" typed before the point ("12.5") is accepted.
     */
    InputFilter lengthfilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence sequence = null;
            // An empty source is a deletion. It leaves sequence null, so the change is accepted as
            // is.
            if (!"".equals(source.toString())) {//验证删除等按键
                // Rebuilds the text the field would hold after this edit: the part before the
                // replaced range, the new characters, and the part after it.
                String double_point = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
                // Only the part after the first point is measured. For example, "2." splits to one
                // element and passes, while "2.55" gives "55" of length 2.
                String[] splitArray = double_point.split("\\.");
                if (splitArray.length > 1) {
                    String dotValue = splitArray[1];
                    int dian = dotValue.length();
                    // 控制小数点后的位数
                    int diff = dian - DECIMAL_DIGITS;
                    if (diff > 0) {
                        // Trims diff characters (at most all of them) from the end of the inserted
                        // text. Returning null everywhere else accepts the input unchanged.
                        sequence = source.subSequence(start, Math.max(start, end - diff));
                    }
                }
            }

            // Null tells the framework to accept the edit unchanged. A non-null value replaces the
            // inserted characters.
            return sequence;
        }
    };

    /**
     * Progress dialog currently shown by loading(). Each call to loading() replaces it, and
     * dismissLoading() closes only the one stored here.
     */
    ProgressDialog loading = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signinaddworktime);
        iSignIn = new SignInUtil();
        currentUser = ContextData.getUser();
        format = new SimpleDateFormat("HH:mm:ss");
        // A non-null "workitemmodel" means the screen edits an existing entry. Whether the submit
        // becomes an update still depends on that entry having a primary key.
        workHourModel = (WorkHourModel) getIntent().getSerializableExtra("workitemmodel");
        // Entries already recorded for the day. It may be null, and every duplicate check treats
        // null or empty as nothing recorded.
        baseList = (ArrayList<WorkHourModel>) getIntent().getSerializableExtra("sources");
        // The day the hours are booked for, passed unchanged to the add and update requests.
        // Without the extra, today's date formatted by TimeUtil is used.
        tagTime = getIntent().getStringExtra("currenttime");
        if (TextUtils.isEmpty(tagTime)) {
            tagTime = TimeUtil.stamp2yyyyMMdd2(System.currentTimeMillis());
        }
        initViews();
    }

    private void initViews() {
        // The lists are created here, before any dialog can build an adapter over them or a
        // response can fill them.
        projectList = new ArrayList<>();
        taskList = new ArrayList<>();

        iv_back = findViewById(R.id.view_control_back);
        tv_title = findViewById(R.id.view_control_title);
        iv_back.setOnClickListener(this);
        tv_title.setText("工时增加");

        layout_project = findViewById(R.id.signinaddworktime_projectlayout);
        layout_task = findViewById(R.id.signinaddworktime_targetlayout);
        layout_project.setOnClickListener(this);
        layout_task.setOnClickListener(this);

        tv_project = findViewById(R.id.signinaddworktime_project);
        iv_projectArraw = findViewById(R.id.signinaddworktime_project_arraw);
        tv_task = findViewById(R.id.signinaddworktime_target);
        iv_taskArraw = findViewById(R.id.signinaddworktime_target_arraw);
        tv_rule = findViewById(R.id.signinaddworktime_rule);

        et_workTime = findViewById(R.id.signinaddworktime_worktime);
        // Only the hours field gets the decimal filter. The 24-hour limit is checked separately on
        // submit.
        et_workTime.setFilters(new InputFilter[]{lengthfilter});
        et_workContent = findViewById(R.id.signinaddworktime_work_content);
        et_workDoProgress = findViewById(R.id.signinaddworktime_work_doprogress);

        tv_makeSure = findViewById(R.id.signinaddworktime_makesure);
        tv_cancle = findViewById(R.id.signinaddworktime_cancle);
        tv_makeSure.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);

        initAllView();
    }

    /**
     * Runs only in edit mode. It copies the stored project, role, task, hours and texts into the
     * form and disables both pickers, so an edit can change only the hours, content and progress.
     */
    private void initAllView() {
        if (workHourModel != null) {
            checkedProjectId = workHourModel.getBelongproject();
            tv_project.setText(workHourModel.getProjecttitle());
            checkedRoleId = workHourModel.getRole();
            String roleTitle = "";
            // The stored role is an int, so its label is built here. 0 and 1 have their own
            // labels, and any other value, including 2, gets the member label.
            if (checkedRoleId == 0) {
                roleTitle = "关注者";
            } else {
                if (checkedRoleId == 1) {
                    roleTitle = "项目经理";
                } else {
                    roleTitle = "项目成员";
                }
            }
            tv_rule.setText(roleTitle);
            checkedTaskId = workHourModel.getBelongtask();
            String taskName = workHourModel.gettName();
            if (TextUtils.isEmpty(taskName)) {
                tv_task.setText("无任务");
            } else {
                tv_task.setText(workHourModel.gettName());
            }
            // Concatenating with "" turns the numeric hours into text. The filter applies only to
            // typed edits, not to setText, so a stored value is shown as it is.
            et_workTime.setText("" + workHourModel.getCurrentWorktime());
            et_workContent.setText(workHourModel.getTaskContent());
            et_workDoProgress.setText(workHourModel.getCompletionStatus());

            // Locking the layouts keeps onClick from opening the project screen or the task list
            // while editing. The hidden arrows show that state.
            layout_project.setClickable(false);
            layout_task.setClickable(false);
            iv_projectArraw.setVisibility(View.INVISIBLE);
            iv_taskArraw.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        } else if (v == tv_makeSure) {
            // A project is always required.
            if (TextUtils.isEmpty(checkedProjectId)) {
                toastTip(this, "请选择项目");
                return;
            }
            // Role 2 must pick a task. For other roles a missing task becomes "", so the request
            // always sends a non-null task id.
            if (checkedRoleId == 2) {
                if (TextUtils.isEmpty(checkedTaskId)) {
                    toastTip(this, "请选择任务");
                    return;
                }
            } else {
                if (TextUtils.isEmpty(checkedTaskId)) {
                    checkedTaskId = "";
                }
            }
            // The hours text is trimmed before the empty check, so spaces alone count as empty.
            String workTime = et_workTime.getText().toString().trim();
            if (TextUtils.isEmpty(workTime)) {
                toastTip(this, "请输入工时");
                return;
            }
            // Hours above 24, or a bare point that is no number, are rejected before any request
            // is sent.
            try {
                // Uses the same value the filter let through. For example, "24" passes, while
                // "24.5" and "30" are refused.
                if (Double.parseDouble(workTime) > 24) {
                    toastTip(this, "输入的工时不能大于24小时");
                    return;
                }
            } catch (NumberFormatException e) {
                toastTip(this, "请输入工时");
                return;
            }

            // Content and progress are optional. An empty field is sent as "" rather than being
            // refused.
            String workContent = et_workContent.getText().toString().trim();
            if (TextUtils.isEmpty(workContent)) {
                workContent = "";
            }
            String workDoProgress = et_workDoProgress.getText().toString().trim();
            if (TextUtils.isEmpty(workDoProgress)) {
                workDoProgress = "";
            }
            //规则1.项目不能重复添加    2.已经添加的项目(里面有无任务子项目）在添加无任务工时的时候失败 3.项目和任务组合过的不能添加
            //验证 正常规则 + 修改规则

            if (workHourModel == null || TextUtils.isEmpty(workHourModel.getPriKey())) {
                // Only a new entry goes through verify. An edit of a stored entry skips the
                // duplicate check, since its project and task are locked and already recorded.
                if (verify(checkedProjectId, checkedRoleId, checkedTaskId)) {
                    workTimeControl(checkedProjectId, checkedTaskId, workTime, workContent, workDoProgress);
                }
            } else {
                workTimeControl(checkedProjectId, checkedTaskId, workTime, workContent, workDoProgress);
            }
        } else if (v == layout_project) {
            // The chosen project comes back through onActivityResult, which expects request code
            // 19 and result code 20.
            Intent intent = new Intent();
            intent.setClass(this, WorktimeProjectActivity.class);
            startActivityForResult(intent, 19);
        } else if (v == layout_task) {
            // Tasks are listed per project, so the task list is fetched only after a project is
            // chosen. Each tap sends a new request.
            if (TextUtils.isEmpty(checkedProjectId)) {
                toastTip(this, "请先选择项目");
                return;
            }
            taskList(checkedProjectId);
        } else if (v == tv_cancle) {
            finish();
        }
    }


    /**
     * Wraps a callback result in a pooled Message for handleMessage, so the response is handled
     * there rather than in the callback.
     */
    private void sendNMessage(String result, int code) {
        Message message = Message.obtain();
        message.what = code;
        message.obj = result;
        handler.sendMessage(message);
    }

    private void toastTip(Context context, String tipstr) {
        Toast.makeText(context, tipstr, Toast.LENGTH_SHORT).show();
    }

    //工时控制
    private void workTimeControl(String checkedProjectId, String checkedTaskId, String workTime,
                                 String content, String progress) {
        // An entry with a primary key is updated under that key, and anything else is added as
        // new. Both paths show the loading dialog first, and the matching handler branch dismisses
        // it on success or failure.
        if (workHourModel != null && !TextUtils.isEmpty(workHourModel.getPriKey())) {
            loading();
            iSignIn.updateWorkTimeItem(this, workHourModel.getPriKey(), currentUser.getUserid(), currentUser.getEnterpriseBelong(),
                    checkedProjectId, checkedTaskId, workTime, tagTime, content,
                    progress, new IResponseListener() {
                        public void onRequestSuccess(String responseResult) {
                            sendNMessage(responseResult, IntValues.EDIT_WORK_TIME_SUCCESS);
                        }

                        public void onRequestFail(String errorMes) {
                            sendNMessage(errorMes, IntValues.EDIT_WORK_TIME_FAIL);
                        }
                    });
        } else {
            loading();
            iSignIn.addWorkTimeItem(this, currentUser.getUserid(), currentUser.getEnterpriseBelong(),
                    checkedProjectId, checkedTaskId, workTime, tagTime,
                    content, progress, new IResponseListener() {
                        public void onRequestSuccess(String responseResult) {
                            sendNMessage(responseResult, IntValues.ADD_WORK_TIME_SUCCESS);
                        }

                        public void onRequestFail(String errorMes) {
                            sendNMessage(errorMes, IntValues.ADD_WORK_TIME_FAIL);
                        }
                    });
        }
    }


    /**
     * Appends a page to projectList and refreshes projectAdapter, only for a non-empty list while
     * projectPage is 0. projectAdapter exists only after viewProjectDialog has run.
     */
    private void updateProject(List<ProjectModel> list) {
        if (list != null && list.size() > 0 && projectPage == 0) {
            projectList.addAll(list);
            projectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a further page of tasks. It relies on taskAdapter, which viewTaskDialog creates.
     */
    private void updateTask(List<TaskModel> list) {
        if (list != null && list.size() > 0 && projectPage != 0) {
            taskList.addAll(list);
            taskAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the tasks of one project for the current user. Success and failure are both handed
     * to the handler as TASK_LIST_SUCCESS or TASK_LIST_FAIL.
     */
    private void taskList(String projectId) {
        iSignIn.taskList(this, currentUser.getUserid(), taskPage, pageCount, projectId, new IResponseListener() {
            public void onRequestSuccess(String responseResult) {
                sendNMessage(responseResult, IntValues.TASK_LIST_SUCCESS);
            }

            public void onRequestFail(String errorMes) {
                sendNMessage(errorMes, IntValues.TASK_LIST_FAIL);
            }
        });
    }


    /**
     * Builds a new bottom sheet listing projectList each time it is called. It is full screen
     * width and 0.6 of that tall; for a 1080 px wide screen it is 1080 by 648 px.
     */
    private void viewProjectDialog(Context context, final Handler handler, int screenWidth) {
        projectDialog = new Dialog(context, R.style.DialogTheme);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_range, null);
        projectDialog.setContentView(contentView);

        Window dialogWindow = projectDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (screenWidth * 1.0); // 宽度
        lp.height = (int) (screenWidth * 0.6); // 高度
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);

        final ListView list_view = contentView.findViewById(R.id.range_list);
        projectAdapter = new ProjectInWorkHourAdapter(context, projectList);
        list_view.setAdapter(projectAdapter);

        TextView btn_cancle = contentView.findViewById(R.id.range_cancle);

        // 添加自定义处理
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Message msg = Message.obtain();
                msg.what = IntValues.CHECK_PROJECT_ITEM_CODE;
                msg.obj = projectList.get(position);
                // The pick is posted with a 200 ms delay and the dialog is dismissed at once. The
                // form updates after the sheet has started to close.
                handler.sendMessageDelayed(msg, 200);
                projectDialog.dismiss();
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                projectDialog.dismiss();
            }
        });
        // 设置点击灰色区域是否消失
        projectDialog.setCanceledOnTouchOutside(true);
        projectDialog.show();
    }

    /**
     * Same sheet layout as the project dialog, but over taskList and posting CHECK_TASK_ITEM_CODE.
     * A new Dialog and adapter replace taskDialog and taskAdapter on each call.
     */
    private void viewTaskDialog(Context context, final Handler handler, int screenWidth) {

        taskDialog = new Dialog(context, R.style.DialogTheme);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_range, null);
        taskDialog.setContentView(contentView);

        Window dialogWindow = taskDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (screenWidth * 1.0); // 宽度
        lp.height = (int) (screenWidth * 0.6); // 高度
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);

        final ListView list_view = contentView.findViewById(R.id.range_list);

        taskAdapter = new TaskInWorkHourAdapter(context, taskList);
        list_view.setAdapter(taskAdapter);
        TextView btn_cancle = contentView.findViewById(R.id.range_cancle);
        // 添加自定义处理
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Message msg = Message.obtain();
                msg.what = IntValues.CHECK_TASK_ITEM_CODE;
                msg.obj = taskList.get(position);
                handler.sendMessageDelayed(msg, 200);
                taskDialog.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                taskDialog.dismiss();
            }
        });
        // 设置点击灰色区域是否消失
        taskDialog.setCanceledOnTouchOutside(true);
        taskDialog.show();
    }

    /**
     * Returns the display width in pixels.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.x;
    }

    /**
     * Gets a new progress dialog from ContextData and shows it at once.
     */
    private void loading() {
        loading = ContextData.progressBar(this);
        loading.show();
    }

    private void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }


    /**
     * Checks a newly chosen project and sets up the task picker. Role 0 may only book hours
     * without a task, so the picker is disabled, unless baseList already holds any entry for that
     * project, in which case the whole pick is cleared. Roles 1 and 2 get an empty, enabled task
     * picker. For example, role 0 with baseList holding project "A" clears a pick of "A" and keeps
     * a pick of "B".
     */
    private void verifySelectedProject(String projectId, int roleId) {
        // A task picked for the project chosen before does not belong to this one.
        checkedTaskId = null;
        if (roleId == 0) {   // 0 关注者   1 项目经理  2 项目成员
            if (baseList != null && baseList.size() != 0) {
                // The loop is synchronous, so this loading dialog opens and closes within the same
                // call.
                loading();
                boolean hasProjectId = false;
                for (int i = 0; i < baseList.size(); i++) {
                    if (projectId.equals(baseList.get(i).getBelongproject())) {
                        hasProjectId = true;
                        break;
                    }
                }
                if (hasProjectId) {
                    checkedProjectId = null;
                    checkedRoleId = 0;
                    tv_project.setText("");
                    tv_rule.setText("");
                    tv_task.setText("");
                    // Clearing the pick re-enables the task picker, so the form is back in its
                    // initial state. With no project chosen, onClick will still refuse to list
                    // tasks.
                    layout_task.setClickable(true);
                    iv_taskArraw.setVisibility(View.VISIBLE);
                    toastTip(this, "该项目工时已经添加");
                } else {
                    tv_task.setText("无任务");
                    layout_task.setClickable(false);
                    iv_taskArraw.setVisibility(View.INVISIBLE);
                }
                dismissLoading();
            } else {
                tv_task.setText("无任务");
                layout_task.setClickable(false);
                iv_taskArraw.setVisibility(View.INVISIBLE);
            }
        } else {
            tv_task.setText("");
            layout_task.setClickable(true);
            iv_taskArraw.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the task pick when baseList already has an entry with the same project and task. The
     * project stays chosen, so the user can pick another task. With no recorded entries nothing is
     * checked.
     */
    private void verifySelectedTask(String projectId, String taskId) {
        if (baseList != null && baseList.size() != 0) {
            loading();
            boolean hasProjectATaskId = false;
            for (int i = 0; i < baseList.size(); i++) {
                if (projectId.equals(baseList.get(i).getBelongproject())
                        && taskId.equals(baseList.get(i).getBelongtask())) {
                    hasProjectATaskId = true;
                    break;
                }
            }
            if (hasProjectATaskId) {
                checkedTaskId = null;
                tv_task.setText("");
                toastTip(this, "该项目任务工时已经添加");
            }
            dismissLoading();
        }
    }

    /**
     * Final duplicate check before adding an entry. It can fail only for role 1 with no task, when
     * baseList already has a task-less entry for the same project. For example, a manager who
     * already booked project "A" with no task is refused a second task-less "A" entry, but may add
     * "A" with a task.
     */
    private boolean verify(String projectId, int roleId, String taskId) {
        boolean result = true;
        if (baseList != null && baseList.size() != 0) {
            //项目经理添加无任务工时时，判断该项目是否已有无任务工时。
            if (roleId == 1 && TextUtils.isEmpty(taskId)) {
                boolean hasId = false;
                for (int i = 0; i < baseList.size(); i++) {
                    if (projectId.equals(baseList.get(i).getBelongproject()) && TextUtils.isEmpty(baseList.get(i).getBelongtask())) {
                        hasId = true;
                        break;
                    }
                }
                if (hasId) {
                    toastTip(this, "该项目工时已经添加");
                    result = false;
                }
            }

        } else {
            // No recorded entries means nothing can collide, so the entry is allowed.
            result = true;
        }
        return result;
    }


    /**
     * Receives the project picked in WorktimeProjectActivity as the "tagproject" extra. It updates
     * the same fields as the in-activity project dialog and runs the same verifySelectedProject
     * check.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 19 && resultCode == 20) {
            ProjectModel projectModel = (ProjectModel) data.getSerializableExtra("tagproject");
            if (projectModel != null) {
                checkedProjectId = projectModel.getProjectid();
                tv_project.setText(projectModel.getProjecttitle());
                checkedRoleId = projectModel.getRole();
                tv_rule.setText(projectModel.getRoleName());
                verifySelectedProject(checkedProjectId, checkedRoleId);
            }
        }
    }
}
