/*
 * Shows a paged, pull-to-refresh list of messages of one of two kinds, picked with a radio group.
 * onCreate reads the current user's id, then init wires the listeners and loads page 1 of the
 * project list. Each request wraps a command and a detail map in HttpJson and posts it as the
 * "loadinfo" form field. The async success callback parses the items, recomputes the page total,
 * hands the rows to the adapter and ends the refresh animation. The fields page, Count and typeId
 * are shared by the radio handler, both pull handlers and those callbacks.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.MessageAdapter;
import com.miletor.meteringdevice.modle.HttpJson;
import com.miletor.meteringdevice.modle.Message;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

public class MessageActivity extends Activity implements AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener,PullToRefreshBase.OnRefreshListener2<ListView>{
    //          消息
    private RadioGroup mRadioGroup;
    //需求消息
    private RadioButton demandmsgRadioBtn;
    //工程告警
    private RadioButton promsgRadioBtn;
    //列表
    private PullToRefreshListView mListView;
   //适配器
    private MessageAdapter adapter;
    //页数
    private Integer page=1;
    /**
     * Page size sent with every request; it is also the divisor used to turn the server's
     * "pageCount" value into a page total.
     */
    private Integer pageCount=20;
    /**
     * Page total from the last response. It starts at 1, so a pull-up before any response arrives
     * fails the check Count > page and only shows the toast.
     */
    private Integer Count=1;
    private String tp="both";
    //userid
    private String userId;

    /**
     * Selects which list the pull handlers reload: 1 is the need list and 2 is the project list.
     * It starts at 2 to match the project list that init loads first.
     */
    private int typeId=2;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message);
        PublicMethod.getInstance().init(this,"消息");
        // If there is no user, userId stays null and is put into the request maps as null.
        User user= ContextData.getUser();
        if (user!=null){
            userId=user.getUserid();
        }
        // init looks up views, so it has to run after setContentView.
        init();
    }
    public void init(){
        mRadioGroup= (RadioGroup) findViewById(R.id.meintructions_rg);
        demandmsgRadioBtn= (RadioButton) findViewById(R.id.demandmsgRadioBtn);
        promsgRadioBtn= (RadioButton) findViewById(R.id.promsgRadioBtn);
        mRadioGroup.setOnCheckedChangeListener(this);

        mListView= (PullToRefreshListView) findViewById(R.id.meintructions_pullLixtView);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        // BOTH lets onPullDownToRefresh and onPullUpToRefresh both fire.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter=new MessageAdapter(this);
        mListView.setAdapter(adapter);
        // Matches the initial typeId of 2.
        MeProjectList(1);
    }

/*
     消息需求列表
 */
    public void MeNeedList(Integer page){
        // The parameter page hides the field of the same name. The callback below captures this
        // parameter, so a late response is still handed to the adapter with the page it asked for.
        RequestParams params = new RequestParams();
        HttpJson httpJson = new HttpJson();
        httpJson .setCommand("F_msg_need_list");
        Map<String,Object> map = new HashMap<>();
        map.put("FrmAPP",1);
        map.put("page",page);
        map.put("BelongUserIdFront",userId);
        map.put("userid",userId);
        map.put("pageCount",pageCount);
        httpJson .setDetail(map);
        String string = JSONObject.toJSONString(httpJson);
        params.put("loadinfo", string);
        HttpUtil.post("https://www.app-host.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                Log.i("ssss",response.toString());
                try {
                    // A missing "state" key throws JSONException. The catch block logs it, and
                    // onRefreshComplete still runs.
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)){
                        String other = String.valueOf(response.get("other"));
                        JSONObject json= JSONObject.parseObject(other);
                        String items=String.valueOf(json.get("items"));
                        ArrayList<Message> data = (ArrayList<Message>) JSONObject.parseArray(items.toString(),Message.class);
                        // Rounds up: a "pageCount" of 45 gives 45/20 = 2 with remainder 5, so
                        // Count becomes 3; a value of 40 gives exactly 2.
                        Count=json.getInteger("pageCount")/pageCount;
                        int yu=json.getInteger("pageCount")%pageCount;
                        Count=yu==0?Count:Count+1;
                        Log.i("11111","dd"+json.getInteger("pageCount")+","+String.valueOf(Count)+","+String.valueOf(page));
                        Log.i("data",data+"");
                        if (data!=null){
                            // The adapter gets the page number along with the rows, so it can tell
                            // a first page from a later one.
                            adapter.updata(data,page);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on every success callback, whether state was "ok" or not, so the pull
                // indicator stops.
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /*
     项目消息列表
 */
    public void MeProjectList(Integer page){
        RequestParams params = new RequestParams();
        HttpJson httpJson = new HttpJson();
        httpJson .setCommand("F_msg_project_list");
        Map<String,Object> map = new HashMap<>();
        map.put("FrmAPP",1);
        map.put("page",page);
        map.put("BelongUserIdFront",userId);
        map.put("userid",userId);
        map.put("pageCount",pageCount);
        httpJson .setDetail(map);
        String string = JSONObject.toJSONString(httpJson);
        params.put("loadinfo", string);
        HttpUtil.post("https://www.app-host.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                Log.i("project",response.toString());
                try {
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)){
                        String other = String.valueOf(response.get("other"));
                        JSONObject json= JSONObject.parseObject(other);
                        String items=String.valueOf(json.get("items"));
                        // Same parsing and page-total rounding as the need list; only the command
                        // name and log tag differ.
                        ArrayList<Message> data = (ArrayList<Message>) JSONObject.parseArray(items.toString(),Message.class);
                        Count=json.getInteger("pageCount")/pageCount;
                        int yu=json.getInteger("pageCount")%pageCount;
                        Count=yu==0?Count:Count+1;
                        if (data!=null){
                            // The captured page parameter, not the current field value, goes to
                            // the adapter.
                            adapter.updata(data,page);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Both branches reset page to 1 and record typeId before loading, so later pulls go to the
        // list now shown.
        switch (checkedId){
            case R.id.demandmsgRadioBtn:
                // Only the need button branch restyles the two buttons: the selected one gets red
                // text on a white shape, the other gets white text on a blue shape.
                demandmsgRadioBtn.setTextColor(getResources().getColor(R.color.arg_fe5d49));//设置按钮文字颜色
                demandmsgRadioBtn.setBackgroundResource(R.drawable.bt_shape_white);
                promsgRadioBtn.setTextColor(getResources().getColor(R.color.arg_FFFFFF));//设置按钮文字颜色
                promsgRadioBtn.setBackgroundResource(R.drawable.bt_shape_blue);
                page=1;
                typeId=1;
                MeNeedList(page);
                break;
            case R.id.promsgRadioBtn:
                page=1;
                typeId=2;
                MeProjectList(page);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // Stamps the pull header with the current date and time, abbreviated.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        listViewPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // A pull-down always reloads from the first page of whichever list typeId selects.
        page=1;
        if (typeId==1){
            MeNeedList(page);
        }
        if (typeId==2){
            MeProjectList(page);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // Loads the next page only while pages remain. With Count 3 and page 2, page becomes 3 and
        // is requested; at page 3 the toast is shown instead.
        if (Count>page){
            page++;
            if (typeId==1){
                MeNeedList(page);
            }
            if (typeId==2){
                MeProjectList(page);
            }
        }else {
            PublicMethod.ListFailureToast(mListView);
        }
    }
}
