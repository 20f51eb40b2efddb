/*
 * Shows one task from the list screen in two fragments, switched by a radio group. init reads the
 * TaskDetails and tabType extras, then commits a transaction that adds the result fragment under
 * the tag result unless the fragment manager already holds one. onCheckedChanged hides the current
 * fragment and then shows the other one, adding it the first time, so both stay alive across
 * switches. Two text views act as tab markers, and their visibility is swapped on each switch.
 */
package com.miletor.meteringdevice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.fragment.ApprovalAdministrationDetailsFragment;
import com.miletor.meteringdevice.fragment.ApprovalAdministrationResultFragment;
import com.miletor.meteringdevice.modle.TaskDetails;
import com.miletor.meteringdevice.util.PublicMethod;

public class ApprovalAdministrationDetailsActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private TextView mTextViewDet, mTextViewExamine;
    private FragmentManager manager;
    private ApprovalAdministrationResultFragment approvalAdministrationResultFragment;
    private ApprovalAdministrationDetailsFragment approvalDetailsFragment;

    /**
     * Fragment currently shown, which onCheckedChanged hides first. init sets it before any tab
     * change can arrive.
     */
    private Fragment currentF;
    private FragmentTransaction bt;
    private TaskDetails task;
    private String tabType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instructionsdetails);
        init();
    }

    public void init() {
        PublicMethod.getInstance().init(this, "行政审批详情");
        Intent intent = getIntent();
        // This object is handed unchanged to whichever fragment gets created, through newInstance.
        task = (TaskDetails) intent.getSerializableExtra("task");
        tabType = intent.getStringExtra("tabType");
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.instructions_rg);
        mTextViewDet = (TextView) findViewById(R.id.instructions_tv_one);
        mTextViewExamine = (TextView) findViewById(R.id.instructions_tv_two);
        radioGroup.setOnCheckedChangeListener(this);

        manager = getSupportFragmentManager();
        bt = manager.beginTransaction();

        mTextViewDet.setVisibility(View.VISIBLE);
        mTextViewExamine.setVisibility(View.INVISIBLE);
        // After a re-creation the fragment manager holds the tabs already; on a fresh create the
        // result fragment is the first one shown.
        approvalAdministrationResultFragment = (ApprovalAdministrationResultFragment) manager.findFragmentByTag("result");
        // The details fragment is only looked up here; on a fresh create it is added the first
        // time its tab is selected.
        approvalDetailsFragment = (ApprovalAdministrationDetailsFragment) manager.findFragmentByTag("details");
        if (approvalAdministrationResultFragment == null) {
            approvalAdministrationResultFragment = ApprovalAdministrationResultFragment.newInstance(task);
            bt.add(R.id.instructionsdetails_content, approvalAdministrationResultFragment, "result");
        }
        currentF = approvalAdministrationResultFragment;
        bt.commit();

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A new transaction is begun on every switch, because the one from init has already been
        // committed and cannot be committed again.
        bt = manager.beginTransaction();
        bt.hide(currentF);
        switch (checkedId) {
            case R.id.instructions_rb_details:
                mTextViewDet.setVisibility(View.INVISIBLE);
                mTextViewExamine.setVisibility(View.VISIBLE);
                // Added once under the tag details and only shown on later selections, so its
                // state survives switching back and forth.
                if (approvalDetailsFragment == null) {
                    approvalDetailsFragment = ApprovalAdministrationDetailsFragment.newInstance(task);
                    bt.add(R.id.instructionsdetails_content, approvalDetailsFragment, "details");
                } else {
                    bt.show(approvalDetailsFragment);
                }
                currentF = approvalDetailsFragment;
                break;
            case R.id.instructions_rb_examine:
                mTextViewDet.setVisibility(View.VISIBLE);
                mTextViewExamine.setVisibility(View.INVISIBLE);
                if (approvalAdministrationResultFragment == null) {
                    approvalAdministrationResultFragment = ApprovalAdministrationResultFragment.newInstance(task);
                    bt.add(R.id.instructionsdetails_content, approvalAdministrationResultFragment, "result");
                } else {
                    bt.show(approvalAdministrationResultFragment);
                }
                currentF = approvalAdministrationResultFragment;
                break;
        }
        bt.commit();
    }
}
