package com.miletor.meteringdevice.xlistview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miletor.meteringdevice.xlistview.interfaces.SwipeAdapterInterface;

/**
 * An adapter of swipe rows. Each row is generated (generateView) and then filled for its
 * position (fillValues); a row is not reused for another position.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = generateView(position, parent);
        fillValues(position, view);
        return view;
    }
}
