/*
 * Lists users by their true name, reusing the range row layout.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.UserInAppModel;

import java.util.List;

/**
 * The employees to pick from (their names).
 */
public class UserNameAdapter extends TextListAdapter<UserInAppModel> {

    public UserNameAdapter(Context context, List<UserInAppModel> data) {
        super(context, data, R.layout.adapter_range, R.id.range_name);
    }

    @Override
    CharSequence text(UserInAppModel item) {
        return item.getTruename();
    }
}
