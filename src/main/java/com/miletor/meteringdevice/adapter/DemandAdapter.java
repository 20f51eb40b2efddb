/*
 * Backs a swipeable list of demand rows and keeps it in step with the server. generateView
 * inflates a row and wires its two swipe actions, pin toggle and delete, while fillValues binds a
 * Demands item's state icon, name, detail, time text and pin marker. Each action posts a JSON
 * command through HttpUtil and, on an "ok" reply, calls getNeed. getNeed fetches the first page of
 * 20 demands and replaces the whole list through setListData, so every successful action resets
 * the list to page one.
 */
package com.miletor.meteringdevice.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.Demands;
import com.miletor.meteringdevice.modle.HttpJson;
import com.miletor.meteringdevice.modle.MeDemand;
import com.miletor.meteringdevice.util.DateUtils;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;
import com.miletor.meteringdevice.xlistview.adapter.BaseSwipeAdapter;
import com.miletor.meteringdevice.xlistview.swipe.SimpleSwipeListener;
import com.miletor.meteringdevice.xlistview.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

public class DemandAdapter extends BaseSwipeAdapter {
    /**
     * Rows in display order; getCount, getItem and both view methods index into it. It is never
     * reassigned, only cleared and refilled.
     */
    private ArrayList<Demands> data = new ArrayList<Demands>();
    private LayoutInflater inflater;
    private Context context;

    public DemandAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces all rows with the given list. A null argument is ignored and the current rows stay,
     * so a response whose items are null leaves the list as it was.
     */
    public void setListData(ArrayList<Demands> childlist) {
        if (childlist != null) {
            data.clear();
            data.addAll(childlist);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the existing rows without clearing them. The argument must be non-null, since
     * addAll is called on it directly.
     */
    public void addListData(ArrayList<Demands> childlist) {
        data.addAll(childlist);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Demands getItem(int position) {
        return data.get(position);
    }

    /**
     * Ids are just positions, so they change whenever rows are inserted, removed or reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every row uses the same swipe container id, and generateView uses it to find the SwipeLayout
     * it closes after each action.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * Inflates one row and binds its two hidden actions. The Demands item is captured here for the
     * pin and delete handlers, while fillValues reads the item again for the visible fields.
     */
    @Override
    public View generateView(final int position, ViewGroup parent) {
        View v = inflater.inflate(R.layout.list_item, null);
        final Demands demands = data.get(position);
        final SwipeLayout  swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.addSwipeListener(new SimpleSwipeListener(){
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        });

        swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
            }
        });

        v.findViewById(R.id.zhiTopTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 置顶
                String demId = demands.getDemId();// 需求 id
                // isTop is passed as the state before the toggle; zhiTop inverts it when it builds
                // the request.
                String isTop = demands.getIsTop();// 置顶状态
                zhiTop(demId,isTop);

                // The row closes right after the request is sent, before the server replies; the
                // rows themselves change only when getNeed refreshes them.
                swipeLayout.close();
            }
        });

        v.findViewById(R.id.delTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is requested only when the state is "0" or "5". Any other state, for
                // example "2", shows a toast instead and never reaches delDemands.
                String demState = data.get(position).getDemState();
                if ("0".equals(demState) || "5".equals(demState)){
                    String demId = demands.getDemId();// 需求 id
                    // 删除
                    delDemands(demId);
                }else {
                    PublicMethod.toast(context,"该需求已生成项目，不能删除");
                }
                // The row closes whether or not a request was sent.
                swipeLayout.close();
            }
        });

        return v;
    }

    // Fill the view
    @Override
    public void fillValues(int position, View convertView) {
        ImageView iv_state = (ImageView) convertView.findViewById(R.id.demand_iv_state);
        TextView tv_state = (TextView) convertView.findViewById(R.id.demand_tv_state);
        TextView tv_time = (TextView) convertView.findViewById(R.id.demand_item_time);
        TextView tv_name = (TextView) convertView.findViewById(R.id.demand_item_name);
        TextView tv_content = (TextView) convertView.findViewById(R.id.demand_item_content);
        TextView tv_zhiTopTextView = (TextView) convertView.findViewById(R.id.zhiTopTextView);
        ImageView tv_zhidingImageView = (ImageView) convertView.findViewById(R.id.zhidingImageView);

        // 当前的item
        Demands demands = data.get(position);

        String demState = demands.getDemState();// 状态

        // PublicMethod.setTextImage picks both the state label and the state icon from demState.
        PublicMethod.setTextImage(context,demState,tv_state,iv_state);

        tv_name.setText(demands.getDemName());
        tv_content.setText(demands.getDemDetail());
        // 时间
        String strTime = demands.getCreatedate();
        String time = DateUtils.dateTimeDistance(strTime);

        tv_time.setText(time);
        // A missing or unknown pin flag counts as not pinned, as in the check below.
        tv_zhiTopTextView.setText("1".equals(demands.getIsTop())?"取消置顶":"置顶");

        Log.i("top",demands.getIsTop());
        // The pin marker is shown only for "1". Any other value sets it to GONE, so unpinned rows
        // keep no space for it.
        if ("1".equals(demands.getIsTop())){
            tv_zhidingImageView.setVisibility(View.VISIBLE);
        }else {
            tv_zhidingImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Always requests page 1 with 20 items and replaces the rows, so any rows appended through
     * addListData are dropped on refresh.
     */
    public void getNeed(){
        RequestParams params = new RequestParams();
        HttpJson http = new HttpJson();
        // The request is a HttpJson envelope with command "F_need_list" and a detail map. fastjson
        // serializes it, and it is sent as the single form field "loadinfo".
        http.setCommand("F_need_list");

        Map<String,Object> map = new HashMap<>();
        map.put("FrmAPP",1);
        map.put("page",1);
        map.put("pageCount",20);
        map.put("tp","both");
        http.setDetail(map);
        String json  = JSONObject.toJSONString(http);
        params.put("loadinfo",json);

        HttpUtil.post("https://www.metering.example/mainDo",params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    // response.get throws JSONException when "state" is missing. The catch then
                    // only prints the trace and the rows stay unchanged.
                    String state = String.valueOf(response.get("state"));
                    // A state other than "ok" is ignored without a message; only a transport
                    // failure reaches onFailure and its network toast.
                    if ("ok".equals(state)){
                        String json = String.valueOf(response.get("other"));
                        // "other" is turned into a string, parsed by fastjson and then bound to
                        // MeDemand, whose items become the new rows.
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        MeDemand meDemand = JSONObject.parseObject(jsonObject.toString(),MeDemand.class);
                        ArrayList<Demands> listData = meDemand.getItems();
                        setListData(listData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(context);
            }
        });
    }


    /**
     * 置顶
     * "isTop":1//1：置顶 0：不置顶
     */
    public void zhiTop(String demId,final String isTop){
        // Maps the current pin state to the requested one. "0" sends isTop 1 and "1" sends 0.
        // Anything else, including null, sends 1, so an unknown state is treated as unpinned.
        RequestParams params = new RequestParams();
        // Unlike getNeed and delDemands, this builds its body through Https.addMapContent instead
        // of a HttpJson detail map.
        Https http = new Https();
        http.setCommand("F_need_top");

        http.addMapContent("demId",demId);
        if ("0".equals(isTop)){
            http.addMapContent("isTop",1);
        }else if ("1".equals(isTop)){
            http.addMapContent("isTop",0);
        }else{
            http.addMapContent("isTop",1);
        }

        String json  = JSONObject.toJSONString(http);
        params.put("loadinfo",json);

        HttpUtil.post("https://www.metering.example/mainDo",params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    Log.i("aaa",response.toString());
                    if ("ok".equals(state)){
                        // isTop is the state from before the toggle. A value of 1 means the
                        // request un-pinned the demand; any other value pinned it.
                        PublicMethod.toast(context,"1".equals(isTop)?"取消置顶成功":"置顶成功");
                        // The reload lets fillValues redraw the pin marker and button label from
                        // the server's new state.
                        getNeed();
                    }else {
                        // A non-ok state shows a failure toast worded by the same isTop check and
                        // leaves the rows unchanged.
                        PublicMethod.toast(context,"1".equals(isTop)?"取消置顶失败":"置顶失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(context);
            }
        });
    }

    /**
     * 删除
     */
    public void delDemands(String demId){
        // The caller has already limited this to states "0" and "5". On "ok" a toast is shown and
        // getNeed reloads the list without the deleted row. Any other state only shows a failure
        // toast.
        RequestParams params = new RequestParams();
        HttpJson http = new HttpJson();
        http.setCommand("F_need_del");

        Map<String,Object> map = new HashMap<>();
        map.put("FrmAPP",1);
        map.put("demId",demId);

        http.setDetail(map);
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo",json);

        HttpUtil.post("https://www.metering.example/mainDo",params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    Log.i("aaa",response.toString());
                    if ("ok".equals(state)){
                        PublicMethod.toast(context,"需求删除成功");
                        getNeed();
                    }else {
                        PublicMethod.toast(context,"需求删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(context);
            }
        });
    }

    class viewHolder {
        ImageView iv_state;
        TextView tv_state;
        TextView tv_time;
        TextView tv_content;
        TextView tv_zhiTopTextView;
        TextView tv_delTextView;
        ImageView tv_zhidingImageView;
    }

}
