/*
 * Lists clock areas as two-line rows: the area name, then its range in metres and its work hours.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.SignInAddressModel;

import java.util.List;

/**
 * 打卡区域: each clock area's place, with its range and work hours.
 */
public class SignInAddressAdapter extends TextListAdapter<SignInAddressModel> {

    public SignInAddressAdapter(Context context, List<SignInAddressModel> data) {
        super(context, data, R.layout.adapter_signinaddress, R.id.signinaddress_name);
    }

    @Override
    CharSequence text(SignInAddressModel item) {
        // The range is cast to int, which drops any fraction. For example, range 150.7 with hours
        // 09:00 and 18:00 gives a second line of 范围150米  09:00-18:00.
        return item.getClockArea() + "\n范围" + (int) item.getClockRange() + "米  " + item.getGoWorkTime() + "-" + item.getOutWorkTime();
    }
}
