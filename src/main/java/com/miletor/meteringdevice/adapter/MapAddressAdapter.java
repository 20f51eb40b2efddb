/*
 * Shows AMap PoiItem search results as two-line rows, with the title on the first line and the
 * direction and snippet joined on the second. The adapter keeps the caller's list, so changes to
 * it appear after notifyDataSetChanged, and getView reuses rows through a holder kept in the view
 * tag.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.dynamic.Dynamic;

import java.util.List;

/**
 * 地址选择中得到的地点adapter
 */
public class MapAddressAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<PoiItem> sources;
	private Dynamic data;
	private DisplayImageOptions options;

	/**
	 * Stores the list without copying it; sources must not be null, because getCount calls size()
	 * on it directly.
	 */
	public MapAddressAdapter(Context context,List<PoiItem> sources) {
		this.sources=sources;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return sources.size();
	}

	@Override
	public Object getItem(int position) {
		return sources.get(position);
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
				convertView = inflater.inflate(R.layout.adapter_map_address,
						null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.map_address_name);
				holder.tv_address = (TextView) convertView.findViewById(R.id.map_address_address);
				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}
			// The second line is getDirection() followed by getSnippet(), with no separator.
			PoiItem item =sources.get(position);
			String name = item.getTitle();
			String areaName = item.getDirection();
			String address = item.getSnippet();
			holder.tv_name.setText(name);
			// String concatenation prints a null part as the word null; for example, a null
			// direction with the snippet "X Road" shows "nullX Road".
			holder.tv_address.setText(areaName+address);

		return convertView;
	}

	class viewHolder {
		TextView tv_name, tv_address;
	}
}
