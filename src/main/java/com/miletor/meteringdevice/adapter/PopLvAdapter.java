/*
 * Fills a popup list with Eco entries, each row showing a name, a value and a unit in three
 * TextViews. upData keeps the caller's list and notifies the view, and getView reuses rows through
 * a holder stored in the view tag.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.Eco;

import java.util.ArrayList;

public class PopLvAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Eco> data = new ArrayList<Eco>();

	public PopLvAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The list is kept rather than copied, and passing null makes the next getCount throw.
	 */
	public void upData(ArrayList<Eco> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder = null;
		if (convertView == null) {
			holder = new viewHolder();
			convertView = inflater.inflate(R.layout.pop_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.pop_item_name);
			holder.tv_number = (TextView) convertView.findViewById(R.id.pop_item_number);
			holder.tv_unit = (TextView) convertView.findViewById(R.id.pop_item_unit);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		// The position comes from the list view and must be below getCount; otherwise get throws
		// IndexOutOfBoundsException.
		Eco eco = data.get(position);
		holder.tv_name.setText(eco.getEconame());
		holder.tv_number.setText(eco.getEcovalue());
		holder.tv_unit.setText(eco.getEcounion());
		return convertView;
	}

	class viewHolder {
		TextView tv_name, tv_number, tv_unit;
	}
}
