/*
 * Lists projects by title for booking work hours. It shares the project-or-task row layout with
 * the task list.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.ProjectModel;

import java.util.List;

/**
 * The projects work hours can be booked on (their titles).
 */
public class ProjectInWorkHourAdapter extends TextListAdapter<ProjectModel> {

    public ProjectInWorkHourAdapter(Context context, List<ProjectModel> data) {
        super(context, data, R.layout.adapter_projectortask, R.id.projectortask_name);
    }

    @Override
    CharSequence text(ProjectModel item) {
        return item.getProjecttitle();
    }
}
