/*
 * Lists the range strings from R.array.range_array as one row each and exposes the same array to
 * callers.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;

import com.miletor.meteringdevice.R;

import java.util.Arrays;

/**
 * 打卡范围: the clock-area ranges to choose from (R.array.range_array).
 */
public class RangeAdapter extends TextListAdapter<String> {
    private final String[] resources;

    public RangeAdapter(Context context) {
        // The array is loaded once and handed to the private constructor, so the adapter's rows
        // and getResources() share one array.
        this(context, context.getResources().getStringArray(R.array.range_array));
    }

    private RangeAdapter(Context context, String[] resources) {
        // Arrays.asList gives a fixed-size list backed by the array, so a row's position is also
        // its index into resources.
        super(context, Arrays.asList(resources), R.layout.adapter_range, R.id.range_name);
        this.resources = resources;
    }

    public String[] getResources() {
        return resources;
    }

    @Override
    CharSequence text(String item) {
        return item;
    }
}
