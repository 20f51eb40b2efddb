/*
 * Lists projects as one text row each, showing the project title, through the shared
 * TextListAdapter.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.dynamic.Dynamic;

import java.util.ArrayList;

/**
 * 所属项目的动态: one row per project, its title.
 */
public class DynamicMeAdapter extends TextListAdapter<Dynamic> {

    public DynamicMeAdapter(Context context, ArrayList<Dynamic> data) {
        super(context, data, R.layout.textview, R.id.textview);
    }

    @Override
    CharSequence text(Dynamic item) {
        return item.getProjecttitle();
    }
}
