package com.miletor.meteringdevice.adapter;

import android.content.Context;

/**
 * The replies under a dynamic: the same rows as a trend's replies.
 */
public class DynamicReplayAdapter extends TrendReplayAdapter {

    /**
     * Adds nothing to TrendReplayAdapter; rows change there.
     */
    public DynamicReplayAdapter(Context context) {
        super(context);
    }
}
