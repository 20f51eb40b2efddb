/*
 * Base for the package's single-text-row adapters. A subclass supplies only the row layout, the id
 * of the text view in it, and text(item). This class handles counting, lookup, view recycling and
 * binding.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list of one-line rows: each item's text in the row layout's text view. The list is the
 * caller's, redrawn with notifyDataSetChanged.
 */
abstract class TextListAdapter<T> extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * This is the caller's list, not a copy: changes to it show after notifyDataSetChanged(), and
     * it must not be changed from another thread.
     */
    private final List<T> data;
    private final int layout;
    private final int textId;

    TextListAdapter(Context context, List<T> data, int layout, int textId) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.layout = layout;
        this.textId = textId;
    }

    /**
     * Package-private, so only adapters in this package can supply row text.
     */
    abstract CharSequence text(T item);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled and only the text is rebound, so the layout must hold all per-row
        // content in the textId view.
        if (convertView == null) {
            convertView = inflater.inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(textId)).setText(text(data.get(position)));
        return convertView;
    }
}
