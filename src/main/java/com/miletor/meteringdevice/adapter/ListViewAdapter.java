/*
 * Shows downloaded-file records in swipeable rows whose hidden menu deletes a record. generateView
 * inflates each row view once and wires up its swipe layout and menu click. fillValues binds the
 * record's icon, name, size, type, project and upload line, and stores the row position on the
 * menu view for the click handler. A delete calls the record's own delete, removes it from the
 * shared list, deletes the downloaded file if it exists, refreshes the list and closes the swipe.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.chat.domain.DownFileModel;
import com.miletor.meteringdevice.util.DateUtils;
import com.miletor.meteringdevice.util.PublicMethod;
import com.miletor.meteringdevice.xlistview.adapter.BaseSwipeAdapter;
import com.miletor.meteringdevice.xlistview.swipe.SimpleSwipeListener;
import com.miletor.meteringdevice.xlistview.swipe.SwipeLayout;

import java.io.File;
import java.util.List;

public class ListViewAdapter extends BaseSwipeAdapter{
	private Context mContext;
	View view;
	private List<DownFileModel> data;
	class ViewHolde {
		ImageView mImageView;
		TextView textViewName, textViewTime, textViewSize;
	}

	/**
	 * Keeps the caller's list itself, so removing a row in the menu handler also removes it from
	 * the caller's list.
	 */
	public ListViewAdapter(Context mContext, List<DownFileModel> data) {
		this.mContext = mContext;
		this.data = data;
		
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Every row uses the same swipe layout id; generateView uses it to find the row's
		// SwipeLayout.
		return R.id.swipe;
	}


	@Override
	public View generateView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.listview_item, parent, false);
		final SwipeLayout swipeLayout=(SwipeLayout)v.findViewById(getSwipeLayoutResourceId(position));
		 // Both listeners have empty bodies, so opening a row or double-tapping it does nothing
		 // extra.
		 swipeLayout.addSwipeListener(new SimpleSwipeListener() {
			 @Override public void onOpen(SwipeLayout layout) {
				 }
			 });
			 swipeLayout.setOnDoubleClickListener(new
			 SwipeLayout.DoubleClickListener() {
			 @Override public void onDoubleClick(SwipeLayout layout, boolean surface) {
			 } });
		v.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row the view shows now, which fillValues keeps on the menu.
				int row = (Integer) v.getTag();
				if (data.get(row) instanceof DownFileModel) {
					 // mm is read before removal so the record's file path is still available once
					 // it has left the list.
					 DownFileModel mm=data.get(row);
					mm.delete();
					data.remove(data.get(row));
					// The file on disk is deleted only when the record holds a path and the file
					// exists; otherwise only the record is removed.
					if (mm.downfile!=null) {
						File file =new File(mm.downfile);
						if (file.exists()) {
							file.delete();
						}
					}
					notifyDataSetChanged();
				}
				// Runs in every case, also when nothing was deleted, so the row always snaps shut.
				swipeLayout.close();
			}
		});
		return v;
		
	}

	@Override
	public void fillValues(int position, View convertView) {
		// Set on every bind because generateView runs only once per row view, while the position a
		// view shows changes as rows are recycled or deleted.
		convertView.findViewById(R.id.ll_menu).setTag(position);
		DownFileModel file = data.get(position);
		final ImageView iv_icon = (ImageView) convertView.findViewById(R.id.downfile_iv);
		TextView tv_name = (TextView) convertView.findViewById(R.id.downfile_name);
		TextView tv_size = (TextView) convertView.findViewById(R.id.downfile_size);
		TextView tv_time = (TextView) convertView.findViewById(R.id.downfile_time);
		TextView tv_type = (TextView) convertView.findViewById(R.id.downfile_type);
		TextView tv_from = (TextView) convertView.findViewById(R.id.downfile_from);
		PublicMethod.getInstance().fileImage(mContext, file.getFiletype(), iv_icon);
		tv_name.setText(file.getFilename());
		tv_time.setText(file.getUsername());
		tv_size.setText(file.getFilesize());
		String showUploadTime = "上传于 "
				+ DateUtils.getMyYYMMDDStr(file.getCreatedate())
				+ "  来自" + file.getTruename();
		SpannableStringBuilder builder = new SpannableStringBuilder(showUploadTime);
		ForegroundColorSpan blackSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.arg_000000)); 
		// The span starts right after the second label, so only the uploader's true name turns
		// black; if the text before the name is 12 characters and the name is 3, the span covers
		// indices 12 to 15.
		builder.setSpan(blackSpan, ("上传于 "+DateUtils.getMyYYMMDDStr(file.getCreatedate()) + "  来自").length(), showUploadTime.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_name.setText(file.getFilename());
		// The time view shows the styled upload line, and size gets a kb suffix, so a size of 120
		// shows as 120kb.
		tv_time.setText(builder);
		tv_size.setText(file.getFilesize()+"kb");
		tv_type.setText(file.getFilesourcetype());
		tv_from.setText("来自 " + file.getProjectName());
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

}
