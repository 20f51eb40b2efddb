package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.SignInAddressModel;
import java.util.List;

/**
 * 打卡区域: each clock area's place, range and work hours; the list is the caller's.
 */
public class SignInAddressAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<SignInAddressModel> data;

    public SignInAddressAdapter(Context context, List<SignInAddressModel> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SignInAddressModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_signinaddress, parent, false);
        }
        SignInAddressModel area = data.get(position);
        ((TextView) convertView.findViewById(R.id.signinaddress_name)).setText(area.getClockArea());
        ((TextView) convertView.findViewById(R.id.signinaddress_check)).setText(
                "范围" + (int) area.getClockRange() + "米  " + area.getGoWorkTime() + "-" + area.getOutWorkTime());
        return convertView;
    }
}
