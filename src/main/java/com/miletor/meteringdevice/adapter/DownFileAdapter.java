/*
 * Binds a list of server file records to list rows that show the name, size, source type, upload
 * date with uploader, and an icon picked from the file extension. Each row also has a download
 * button. Tapping it starts the DownFile service with the record, unless a file with the record's
 * stored name already exists in the current user's folder on external storage; in that case only a
 * toast appears. getView builds the same folder path again to pick the button image. Both places
 * share the lazily cached user field.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.File;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.DateUtils;
import com.miletor.meteringdevice.util.DownFile;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;

public class DownFileAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backs the rows. The three-argument constructor keeps the caller's list itself, so later
     * paged updata calls add items into that same list object.
     */
    private ArrayList<File> data;
    private DisplayImageOptions options;
    private User user;
    /**
     * Sent to the download service as the "tag" extra. A row shows its project line only when this
     * equals the empty string. The one-argument constructor leaves it null, which never matches.
     */
    private String tag;


    public DownFileAdapter(Context context) {
        data = new ArrayList<File>();
        this.context = context;
        inflater = LayoutInflater.from(context);
        options = ContextData.options;
    }

    public DownFileAdapter(Context context,String tag) {
        this.tag = tag;
        data = new ArrayList<File>();
        this.context = context;
        inflater = LayoutInflater.from(context);
        options = ContextData.options;
    }

    public DownFileAdapter(Context context, ArrayList<File> data,String tag) {
        this.tag = tag;
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
        options = ContextData.options;
    }

    /**
     * Swaps in a whole new list and redraws, whatever page it came from.
     */
    public void updata(ArrayList<File> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Page 1 replaces the list; any other page appends to it. For example, page 1 with 10 items
     * and then page 2 with 10 items gives 20 rows. page is unboxed for the comparison, so it must
     * not be null.
     */
    public void updata(ArrayList<File> data, Integer page) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        // A new row view has its children looked up once and kept in a holder on the view's tag. A
        // recycled row skips the lookups and reads the holder back.
        if (convertView == null) {
            holder = new viewHolder();
            convertView = inflater.inflate(R.layout.downfile, null);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.downfile_iv);//条目图标
            holder.tv_name = (TextView) convertView.findViewById(R.id.downfile_name);//文件名
            holder.tv_size = (TextView) convertView.findViewById(R.id.downfile_size);//文件大小
            holder.tv_time = (TextView) convertView.findViewById(R.id.downfile_time);//创建时间
            holder.iv_down = (ImageView) convertView.findViewById(R.id.downfile_down);//下载按钮
            holder.tv_type = (TextView) convertView.findViewById(R.id.downfile_type);
            holder.tv_from = (TextView) convertView.findViewById(R.id.downfile_from);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        final File file = data.get(position);
        String fileName = file.getFilename();
        //上传时间和上传者,上传者部分显示为黑色
        String showUploadTime = "上传于 " + DateUtils.getMyYYMMDDStr(file.getCreatedate()) + "  来自" + file.getTruename();

        // The black span starts right after the text before the uploader's name and ends at the
        // full length. A prefix of 16 characters followed by a 3-character name therefore blackens
        // characters 16 to 19, leaving the prefix in the default colour.
        SpannableStringBuilder style = new SpannableStringBuilder(showUploadTime);

        ForegroundColorSpan blackSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.arg_000000));

        style.setSpan(blackSpan, ("上传于 " + DateUtils.getMyYYMMDDStr(file.getCreatedate()) + "  来自").length(), showUploadTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.tv_name.setText(file.getFilename());
        holder.tv_time.setText(style);
        // The size is shown exactly as the record gives it, with "kb" appended and no unit
        // conversion.
        holder.tv_size.setText(file.getFilesize() + "kb");
        holder.tv_type.setText(file.getFilesourcetype());
        // Takes the part after the last dot, so "a.b.pdf" yields "pdf"; a name with no dot yields
        // the whole name, which has no icon of its own.
        String type = fileName.substring(fileName.lastIndexOf('.') + 1);

        if ("".equals(tag)){
            holder.tv_from.setText("来自 " + file.getProjectName());
        }

        Log.i("filename", fileName + "," + type);
        // PublicMethod picks the row icon from the extension text worked out above.
        PublicMethod.getInstance().fileImage(context, type, holder.iv_icon);
        holder.iv_down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                java.io.File updateDir = null;
                java.io.File updateFile = null;
                // The user is cached lazily in the field; as in the icon check below, with no user
                // the folder is plain "51jiliang/".
                if (user == null)
                    user = ContextData.getUser();
                String path = "51jiliang/";
                if (user != null) {
                    path = user.getMobile() + path;
                }

                updateDir = new java.io.File(Environment.getExternalStorageDirectory() + "/" + path);
                updateFile = new java.io.File(updateDir + "/" + file.getFiletruename());

                // Because this check runs first, tapping a file that is already present only shows
                // "已下载" and starts no new download.
                if (updateFile.exists()) {
                    Toast.makeText(context, "已下载", Toast.LENGTH_SHORT).show();
                } else {
                    // The record carries the folder owner's mobile number to the service, or an
                    // empty string when no user is cached. This matches the plain folder name used
                    // above for that case.
                    file.setMobile(user == null ? "" : user.getMobile());
                    // The service gets the stored file name, the whole record and this adapter's
                    // tag as extras.
                    Intent intent = new Intent(context, DownFile.class);
                    intent.putExtra("file_name", file.getFiletruename());
                    intent.putExtra("file", file);
                    intent.putExtra("tag",tag);
                    context.startService(intent);
                }
            }
        });
        //如果本地已存在该文件,则更改按钮样式
        java.io.File updateDir = null;
        java.io.File updateFile = null;
        String path = "51jiliang/";
        if (user == null)
            user = ContextData.getUser();
        if (user != null) {
            path = user.getMobile() + path;
        }
        updateDir = new java.io.File(Environment.getExternalStorageDirectory() + "/" + path);
        updateFile = new java.io.File(updateDir + "/" + file.getFiletruename());
        // file_down_icon marks a file found on disk; file_downing_icon marks one not yet
        // downloaded.
        if (updateFile.exists()) {
            holder.iv_down.setImageResource(R.drawable.file_down_icon);
        } else {
            holder.iv_down.setImageResource(R.drawable.file_downing_icon);
        }
        return convertView;
    }

    class viewHolder {
        ImageView iv_icon, iv_down;
        TextView tv_name, tv_size, tv_time, tv_type ,tv_from;
    }

}
