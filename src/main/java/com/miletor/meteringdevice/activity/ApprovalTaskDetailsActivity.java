/*
 * Shows one task as two switchable fragment tabs, a result fragment and a project details
 * fragment, in the instructionsdetails_content container. init reads the task and its extras,
 * settles the project id, and shows the result fragment, reusing the one the fragment manager
 * holds under tag result after a re-creation. onCheckedChanged then hides whichever fragment
 * currentF names and shows or first creates the chosen one, so currentF has to name the fragment
 * on screen for the next switch to hide it.
 */
package com.miletor.meteringdevice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.fragment.ApprovalTaskResultFragment;
import com.miletor.meteringdevice.fragment.ProjectDetailsFragment;
import com.miletor.meteringdevice.modle.TaskDetails;
import com.miletor.meteringdevice.util.PublicMethod;

/**
 * 【任务审批详情】</br>
 * 注】将所需的参数传递到ApprovalTaskResultFragment</br>
 */
public class ApprovalTaskDetailsActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Each tab fragment is made once and then only hidden and shown; details is created on its
     * first visit.
     */
    private ProjectDetailsFragment projectDetailsFragment;
    private FragmentTransaction bt;
    private FragmentManager manager;
    private TextView mTextViewDet;
    private TextView mTextViewExamine;
    /**
     * The fragment now shown, hidden at the start of each switch.
     */
    private Fragment currentF;
    private ApprovalTaskResultFragment approvalTaskResultFragment;
    private TaskDetails task;
    private String tp;
    private String fromWhere = "";
    private String tabType = "";

    /**
     * Project id from the prjectId extra, or from the task when none was sent.
     */
    private String prjectId;
    private String projectTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instructionsdetails);
        init();
    }

    /**
     * 【初始化数据】
     * 目的：1得到传递过来的任务  2初始化参数 3初始化界面
     */
    public void init() {
        PublicMethod.getInstance().init(this, "任务审批详情");
        //1
        Intent intent = getIntent();
        // The task has to be present, as the next lines call its getters and setters without a
        // null check.
        task = (TaskDetails) intent.getSerializableExtra("task");
        tp = intent.getStringExtra("tp");

        fromWhere = intent.getStringExtra("fromWhere");
        tabType = intent.getStringExtra("tabType");

        prjectId = intent.getStringExtra("prjectId");
        projectTitle = intent.getStringExtra("projectTitle");

        // Without a prjectId extra the task's own project id is used, as when ApprovalTaskActivity
        // opens this screen; with one, it overwrites both projectid and belongProject on the task
        // before any fragment gets it.
        if (prjectId == null) {
            prjectId = task.getProjectid();
        } else {
            task.setProjectid(prjectId);
            task.setBelongProject(prjectId);
        }

        //2
        //切换按钮组
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.instructions_rg);
        radioGroup.setOnCheckedChangeListener(this);
        //指示线
        mTextViewDet = (TextView) findViewById(R.id.instructions_tv_one);
        mTextViewExamine = (TextView) findViewById(R.id.instructions_tv_two);
        //3 默认显示审批结果fragment
        //获得FragmentManager
        manager = getSupportFragmentManager();
        //获得FragmentTransaction
        bt = manager.beginTransaction();
        // After a re-creation the fragment manager holds the tabs already; on first start the
        // result fragment is created and added.
        approvalTaskResultFragment = (ApprovalTaskResultFragment) manager.findFragmentByTag("result");
        // Details may be restored here too; otherwise it stays null until its tab is chosen.
        projectDetailsFragment = (ProjectDetailsFragment) manager.findFragmentByTag("details");
        if (approvalTaskResultFragment == null) {
            approvalTaskResultFragment = ApprovalTaskResultFragment.newInstance(task, tp, prjectId, fromWhere);
            //参数1 容器控件 参数2 要添加的fragment
            bt.add(R.id.instructionsdetails_content, approvalTaskResultFragment, "result");
        }
        // mTextViewDet is the line shown with the result tab and mTextViewExamine the one shown
        // with the details tab.
        mTextViewDet.setVisibility(View.VISIBLE);
        mTextViewExamine.setVisibility(View.INVISIBLE);
        // Set even when the fragment was restored, so the first switch hides the result fragment.
        currentF = approvalTaskResultFragment;
        //4 提交事务
        bt.commit();
    }

    /**
     * 切换按钮并显示对应的fragment界面
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //获得FragmentTransaction
        bt = manager.beginTransaction();
        //隐藏当前fragment
        bt.hide(currentF);
        // Hide and show share one transaction, so the swap lands in a single commit.
        switch (checkedId) {
            //切换到审批结果
            case R.id.instructions_rb_examine:
                mTextViewDet.setVisibility(View.VISIBLE);
                mTextViewExamine.setVisibility(View.INVISIBLE);
                //1 显示和隐藏的逻辑判断
                if (approvalTaskResultFragment == null) {
                    approvalTaskResultFragment = ApprovalTaskResultFragment.newInstance(task, tp, prjectId, fromWhere);
                    bt.add(R.id.instructionsdetails_content, approvalTaskResultFragment, "result");
                } else {
                    bt.show(approvalTaskResultFragment);
                }
                currentF = approvalTaskResultFragment;
                break;

            //切换到工程明细
            case R.id.instructions_rb_details:
                mTextViewDet.setVisibility(View.INVISIBLE);
                mTextViewExamine.setVisibility(View.VISIBLE);
                //1 显示和隐藏的逻辑判断
                if (projectDetailsFragment == null) {

                    // The title from the extra is written into the task only when the details
                    // fragment is first made and only if it is non-empty.
                    if (!TextUtils.isEmpty(projectTitle)) {
                        task.setProjecttitle(projectTitle);
                    }

                    projectDetailsFragment = ProjectDetailsFragment.newInstance(task);
                    bt.add(R.id.instructionsdetails_content, projectDetailsFragment, "details");
                } else {
                    bt.show(projectDetailsFragment);
                }
                currentF = projectDetailsFragment;
                break;
        }
        //5 提交事务
        bt.commit();
    }
}
