package com.miletor.meteringdevice.adapter;

import android.content.Context;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.TaskModel;

import java.util.List;

/**
 * The tasks of a project to book work hours on (their names).
 */
public class TaskInWorkHourAdapter extends TextListAdapter<TaskModel> {

    public TaskInWorkHourAdapter(Context context, List<TaskModel> data) {
        // Same row layout as ProjectInWorkHourAdapter; each row shows the task name.
        super(context, data, R.layout.adapter_projectortask, R.id.projectortask_name);
    }

    @Override
    CharSequence text(TaskModel item) {
        return item.gettName();
    }
}
