/*
 * Hosts a single FileFragment, created with the "projectId" extra and 1, in the generic fragment
 * layout under the title 文件.
 */
package com.miletor.meteringdevice.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.fragment.project.FileFragment;
import com.miletor.meteringdevice.util.PublicMethod;

public class ProjectFileActivity extends FragmentActivity {
    String projectId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment);
        PublicMethod.getInstance().init(this,"文件");
        // getStringExtra yields null when the extra is missing, and that null is passed on to the
        // fragment unchanged.
        projectId = getIntent().getStringExtra("projectId");
        FragmentTransaction bt = getSupportFragmentManager().beginTransaction();
        bt.add(R.id.fragment_content, FileFragment.newInstance(projectId, 1));
        bt.commit();
    }
}
