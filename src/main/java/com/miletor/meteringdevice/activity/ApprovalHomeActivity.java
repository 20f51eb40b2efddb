/*
 * Menu screen with two tappable rows: one opens ApprovalAdministrationActivity and the other opens
 * ApprovalTaskActivity.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.util.PublicMethod;

public class ApprovalHomeActivity extends Activity implements View.OnClickListener {
    private RelativeLayout layout_approval_administration, layout_approval_task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approvalhome);
        PublicMethod.getInstance().init(this, "审批");

        layout_approval_administration = (RelativeLayout) findViewById(R.id.approval_administration);
        layout_approval_task = (RelativeLayout) findViewById(R.id.approval_task);
        layout_approval_administration.setOnClickListener(this);
        layout_approval_task.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is compared by identity with the two fields, so only the two rows wired
        // in onCreate start anything.
        if (v == layout_approval_administration) {
            intentToNextActivity(ApprovalAdministrationActivity.class);
        } else if (v == layout_approval_task) {
            intentToNextActivity(ApprovalTaskActivity.class);
        }
    }

    /**
     * Starts cls with an explicit intent and no extras. This screen is not finished, so back
     * returns to it.
     */
    private void intentToNextActivity(Class cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }
}
