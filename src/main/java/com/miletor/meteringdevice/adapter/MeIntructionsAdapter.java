/*
 * Lists TaskDetails rows showing the task name, an avatar, a line made of name, relative time and
 * source, and a state icon set by PublicMethod.taskSetState. The tag given at construction decides
 * which date is shown and what counts as the source. updata replaces or appends pages, and rows
 * reuse a static ViewHolde kept in the view tag.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.TaskDetails;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.DateUtils;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;

public class MeIntructionsAdapter extends BaseAdapter {
    private DisplayImageOptions options;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<TaskDetails> data;
    /**
     * TextUtils.isEmpty and "".equals treat null differently: a null tag counts as empty when
     * choosing the time, but not when choosing the source, so null shows the start-check date
     * together with the task type.
     */
    private String tag;

    public MeIntructionsAdapter(Context context, String tag) {
        this.tag = tag;
        data = new ArrayList<TaskDetails>();
        this.context = context;
        inflater = LayoutInflater.from(context);
        options = ContextData.options;
    }

    /**
     * Page 1 keeps the caller's list itself and later pages append into it, so that list grows as
     * well; a null page throws on unboxing.
     */
    public void updata(ArrayList<TaskDetails> data, Integer page) {
        if (page == 1){
            this.data=data;
        }else {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public TaskDetails getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolde holde = null;
        if (convertView == null) {
            holde = new ViewHolde();
            convertView = inflater.inflate(R.layout.task_item_small, null);
            holde.ivIcon = (ImageView) convertView.findViewById(R.id.task_item_iv);
            holde.tvName = (TextView) convertView.findViewById(R.id.task_item_tv_name);
            holde.tvContent = (TextView) convertView.findViewById(R.id.task_item_tv_project);
            holde.tvTime = (TextView) convertView.findViewById(R.id.task_item_tv_time);
            holde.ivState = (ImageView) convertView.findViewById(R.id.task_item_iv_state);
            holde.tvType = (TextView) convertView.findViewById(R.id.task_item_tv_type);
            convertView.setTag(holde);
        } else {
            holde = (ViewHolde) convertView.getTag();
        }
        TaskDetails task = data.get(position);
        //1.任务名称
        holde.tvName.setText(task.gettName());
        //2.头像，时间，来源
        String time;
        // An empty or null tag measures the time from getDate_startcheck and any other tag
        // measures it from getCreatedate, both through DateUtils.dateTimeDistance; the avatar load
        // is the same in both branches.
        if (TextUtils.isEmpty(tag)){
             time = DateUtils.dateTimeDistance(task.getDate_startcheck());
            ImageLoader.getInstance().displayImage("https://www.metering.example/upload/userhead/" + task.getUserpic(), holde.ivIcon, options);
        }else {
            ImageLoader.getInstance().displayImage("https://www.metering.example/upload/userhead/" + task.getUserpic(), holde.ivIcon, options);
            time = DateUtils.dateTimeDistance(task.getCreatedate());
        }
        //工程名称为空时显示“未知来源”
        String title = task.getProjecttitle();
        String form;
        // Only an exact empty tag uses the project title, falling back to 未知来源 when the title is
        // empty, null or the text "null"; any other tag shows the task type. None of the checks
        // calls a method on title, so a null title reaches the title == null test without
        // throwing.
        if ("".equals(tag)){
            if ("".equals(title) || "null".equals(title) || title == null){
                form = "未知来源";
            }else {
                form = task.getProjecttitle();
            }

        }else {
            form = task.gettType();
        }
        // The line reads name, a space, the time, then 来自 and the source; with tag "" and a null
        // title it ends in 未知来源.
        holde.tvContent.setText(task.getTruename() + " "+time +" 来自 " + form );
        //3.状态图标
        String state = task.gettState();
        PublicMethod.taskSetState(context, state, holde.ivState);
        return convertView;
    }

    static class ViewHolde {
        ImageView ivIcon, ivState;
        TextView ivTName,tvName, tvPosition, tvTime, tvContent, tvType;
    }
}
