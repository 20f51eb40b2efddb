/*
 * Searches users on the server as the search box changes, then either adds a tapped user to a
 * project or sends that user a friend request, depending on whether an "intent" extra was passed.
 * Each request wraps a command and its parameters in an Https object, serializes it with fastjson
 * into the single form field "loadinfo", and posts it through HttpUtil to one endpoint. A "state"
 * of "ok" is handled on screen, and most other states go to PublicMethod.loginOut with the
 * server's "msg". A list tap records the user id in a field, shows a bottom popup, and the popup's
 * friend button then reads that field.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.login.LoginActivity;
import com.miletor.meteringdevice.adapter.MailAdapter;
import com.miletor.meteringdevice.modle.People;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * The activity is also the click listener for the popup's two buttons, which showPopWindow wires
 * to it, so onClick only handles popup ids.
 */
public class SearchUserActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private EditText user;
    private TextView searchbt;
    private ListView listView;
    private PopupWindow popupWindow;
    private MailAdapter adapter;
    private String projectId;
    /**
     * Holds the "intent" extra; null means a tap offers to add the user to the project, and any
     * non-null value means a tap opens the friend-request popup.
     */
    private String intent;
    /**
     * Written in onItemClick just before the popup opens and read when the popup's friend button
     * is pressed.
     */
    private String userid;
    private User  users;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_search_user);
        projectId = getIntent().getStringExtra("id");
        intent = getIntent().getStringExtra("intent");
        user = (EditText) findViewById(R.id.user);
        user.addTextChangedListener(textWatcher);
        searchbt = (TextView) findViewById(R.id.searchbt);
        listView = (ListView) findViewById(R.id.listView);
        searchbt.setOnClickListener(this);
        adapter = new MailAdapter(this, "SearchUserActivity");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Runs one search with the fixed key "1" so the list is filled before anything is typed.
        getSearUser("1");
    }
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.popaddmail_friend:
                addMain("fri",userid);
                break;
            case R.id.popaddmail_cancel:
                // Only reachable from the popup's cancel button, so popupWindow has already been
                // created by showPopWindow.
                popupWindow.dismiss();
            default:
                break;
        }
    }
    /**
     * Fires an asynchronous request; on "ok" the "other" value is parsed again as JSON, its
     * "items" array becomes a list of People, and that list is passed to adapter.updata.
     */
    public  void getSearUser(String searchkey){
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_search_user");
        http.addMapContent("searchkey",searchkey);
        http.addMapContent("Font","Font");
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo",json);
        HttpUtil.post("https://www.metering-app.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    // org.json's get throws JSONException when a key is absent, so a response
                    // without "state" or "other" lands in the catch and leaves the list unchanged.
                    String state = String.valueOf(response.get("state"));
                    String other = String.valueOf(response.get("other"));
                    if("ok".equals(state)){
                        JSONObject bean = JSONObject.parseObject(other);
                        String items = String.valueOf(bean.get("items"));

                        ArrayList<People> list = (ArrayList) JSONObject.parseArray(items.toString(), People.class);
                        // The adapter is updated only when parsing yields a list.
                        if (list != null) {
                            adapter.updata(list);

                        }
                    }else {
                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.loginOut(SearchUserActivity.this, state, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(SearchUserActivity.this);
            }

        });
    }
    /**
     * Initialized as a field, so it already exists when onCreate registers it; each edit,
     * including clearing the box, starts a new search with the full current text.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String keyword = user.getText().toString();
            getSearUser(keyword);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked row's People object is the source of both the project-add user id and the
        // friend-request user id.
        final People userinfo = adapter.getItem(position);
        if(intent==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(SearchUserActivity.this);
            builder.setMessage("确认要加入项目吗？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The project id comes from the "id" extra read in onCreate.
                    addToProject(userinfo, projectId);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }else {
            // Stored rather than passed because the popup button's click reaches onClick, which
            // has no access to the tapped row.
            userid = userinfo.getUserid();
            showPopWindow();
        }
    }

    /**
     * Shows an indeterminate progress dialog that the user cannot cancel, so it stays up until a
     * success or failure callback dismisses it.
     */
    public void addToProject(People userinfo, String projectId) {
        final ProgressDialog progressDialog;
        progressDialog = ProgressDialog.show(this, "提示",
                "正在加入项目中...", true, false);
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_project_add_user");
        // The user id is concatenated with an empty string so it is sent as text, while addtype is
        // sent as the integer 1.
        http.addMapContent("userid",""+userinfo.getUserid());
        http.addMapContent("addtype", 1);
        http.addMapContent("projectid",projectId);
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo",json);
        HttpUtil.post("https://www.metering-app.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                // Dismissed before parsing, so the dialog closes even when the response lacks
                // "state" and a JSONException follows.
                progressDialog.dismiss();
                try {
                    String state = String.valueOf(response.get("state"));
                    if("ok".equals(state)){
                        PublicMethod.toast(SearchUserActivity.this, "加入项目成功");
                    }else {
                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.loginOut(SearchUserActivity.this, state, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(SearchUserActivity.this);
                // On failure the dismissal is posted as a runnable after the network toast is
                // shown.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
            }

        });
    }

    /**
     * The PopupWindow object is created once and reused, but its content view is inflated anew on
     * every call and the button listeners are attached to that new view.
     */
    private void showPopWindow() {
        if(popupWindow == null){
            popupWindow = new PopupWindow(this);
        }
        // The popup's size is ContextData's stored width and height, each multiplied by 3.
        popupWindow.setWidth(ContextData.getWidth().intValue() * 3);
        popupWindow.setHeight(ContextData.getHeight().intValue() * 3);
        final View view = getLayoutInflater().inflate(R.layout.popupwindow_addmail,
                null);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//要为popupwindow设置一个背景才有效

        //设置popupwindow显示的位置，参数依次是参照View，gravity，x轴的偏移量，y轴的偏移量
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setAnimationStyle(R.anim.top_bottom);
        // Both buttons route to this activity's onClick, which tells them apart by id.
        view.findViewById(R.id.popaddmail_friend).setOnClickListener(this);

        view.findViewById(R.id.popaddmail_cancel).setOnClickListener(this);
    }


    //添加好友
    public void addMain(String forwhat,String userid) {
        if (ContextData.getUser() != null) {
            ContextData.getUser().getMobile();
        }
        RequestParams  params = new RequestParams();
        Https http = new Https();
        // Sends the forwhat value, which is "fri" from the popup, together with the user id chosen
        // in onItemClick.
        http.setCommand("F_user_mate_add");
        http.addMapContent("forwhat",forwhat);
        http.addMapContent("userid",userid);
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo",json);
        HttpUtil.post("https://www.metering-app.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    // "msg" is read before the state is checked, so a response missing "msg" ends
                    // in the catch even when the state is "ok".
                    String msg = String.valueOf(response.get("msg"));
                    if("ok".equals(state)){
                        // Within this file addMain is only called from the popup's friend button,
                        // so the popup exists here.
                        popupWindow.dismiss();
                        PublicMethod.toast(SearchUserActivity.this,"消息已发送");
                    }else if("error".equals(state)){
                        PublicMethod.toast(SearchUserActivity.this,msg);
                    } else {
                        // Any state other than "ok" or "error" shows the message and a login-out
                        // notice and starts LoginActivity; this activity is not finished.
                        PublicMethod.toast(SearchUserActivity.this, msg);
                        Toast.makeText(SearchUserActivity.this, getResources().getString(R.string.loginOut), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setClass(SearchUserActivity.this, LoginActivity.class);
                        SearchUserActivity.this.startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(SearchUserActivity.this);
            }

        });
    }


}
