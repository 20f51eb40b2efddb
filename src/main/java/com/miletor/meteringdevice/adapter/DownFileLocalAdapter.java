/*
 * Shows DownFileModel records in the same row layout as the server file list, but with a plain
 * upload line, no project line and no check for a file already on disk. Tapping a row's button
 * copies the record's fields into a new File and starts the DownFile service with it, just as the
 * server list passes a File extra.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.chat.domain.DownFileModel;
import com.miletor.meteringdevice.modle.File;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.DownFile;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;
import java.util.List;

public class DownFileLocalAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount returns 0 until data is set.
     */
    private List<DownFileModel> data = new ArrayList<>();
    private DisplayImageOptions options;

    /**
     * Replaces the list without redrawing. Callers must notify the list themselves, or use updata,
     * to see the change.
     */
    public void setData(List<DownFileModel> data) {
        this.data = data;
    }


    public DownFileLocalAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        options = ContextData.options;
    }


    public void updata(ArrayList<DownFileModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Page 1 replaces the list; other pages append into the list currently held, which may be the
     * caller's own. page must not be null, because it is unboxed here.
     */
    public void updata(ArrayList<DownFileModel> data, Integer page) {
        //根据page来判定刷新还是加载
        if (page == 1) {
            this.data = data;
        } else {
            this.data.addAll(data);
        }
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
        viewHolder holder;
        // Child views are looked up only when the row is first inflated; recycled rows reuse the
        // holder from the tag.
        if (convertView == null) {
            holder = new viewHolder();
            convertView = inflater.inflate(R.layout.downfile, null);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.downfile_iv);//条目图标
            holder.tv_name = (TextView) convertView.findViewById(R.id.downfile_name);//文件名
            holder.tv_size = (TextView) convertView.findViewById(R.id.downfile_size);//文件大小
            holder.tv_time = (TextView) convertView.findViewById(R.id.downfile_time);//创建时间
            holder.iv_down = (ImageView) convertView.findViewById(R.id.downfile_down);//下载按钮
            holder.tv_type = (TextView) convertView.findViewById(R.id.downfile_type);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        final DownFileModel file = data.get(position);
        String fileName = file.getFilename();
        holder.tv_name.setText(file.getFilename());
        // The stored date and the user name are shown as given, with no date formatting and no
        // coloured span.
        holder.tv_time.setText("上传于 " + file.getCreatedate() + "  来自" + file.getUsername());
        // The size gets ".kb" appended, with no conversion.
        holder.tv_size.setText(file.getFilesize() + ".kb");
        holder.tv_type.setText(file.getFilesourcetype());
        // Uses the text after the last dot as the icon type; a name without a dot gives the whole
        // name, which has no icon of its own.
        String type = fileName.substring(fileName.lastIndexOf('.') + 1);
        PublicMethod.getInstance().fileImage(context, type, holder.iv_icon);
        holder.iv_down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The download service fetches the file the record names again, into the folder of
                // the mobile number the record keeps as its user name.
                Intent intent = new Intent(context, DownFile.class);
                intent.putExtra("file_name", file.getFiletruename());
                // Only the fields copied here reach the service; every other field of the new File
                // keeps its default value.
                File again = new File();
                again.setFilename(file.getFilename());
                again.setFiletruename(file.getFiletruename());
                again.setFilesize(file.getFilesize());
                again.setFilesourcetype(file.getFilesourcetype());
                again.setCreatedate(file.getCreatedate());
                again.setTruename(file.getTruename());
                again.setProjectName(file.getProjectName());
                again.setMobile(file.getUsername());
                intent.putExtra("file", again);
                context.startService(intent);
            }
        });

        return convertView;
    }

    /**
     * Unlike the server list's holder, this one has no project-line view.
     */
    class viewHolder {
        ImageView iv_icon, iv_down;
        TextView tv_name, tv_size, tv_time, tv_type;
    }

}
