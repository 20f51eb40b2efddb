/*
 * Shows one member's profile, loaded from the server by the userId intent extra, and lets the user
 * dial the mobile number, open a chat or send a friend request. init binds the views and, when the
 * extra is present, getUserInfo posts an F_user_detail request; an ok reply is parsed into the
 * people field and shown by setData. The chat button acts only once people is set. The add button
 * opens a bottom popup whose friend option posts F_user_mate_add for the same userId. Non-ok
 * replies go to PublicMethod.loginOut, and request failures go to a network toast.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.chat.provider.UserProfileProvider;
import com.miletor.meteringdevice.chat.service.SyncUserService;
import com.miletor.meteringdevice.modle.People;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import org.apache.http.Header;
import org.json.JSONException;

public class MembersDateilsActivity extends Activity implements View.OnClickListener {

    ImageView membersdateils_iv;
    TextView membersdateils_phone, membersdateils_call, membersdateils_qq, membersdateils_email, membersdateils_unit, membersdateils_name;
    private TextView mTextViewPosition;
    Button chatbt;
    /**
     * Profile from the last ok detail reply; it stays null until then, and while it is null the
     * chat button does nothing.
     */
    People people;
    /**
     * Created on the first show and reused afterwards, though its content view is rebuilt every
     * time.
     */
    private PopupWindow popupWindow;
    /**
     * Taken from the launching intent and also sent by addMain, so it is null there when the extra
     * was absent.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membersdateils);

        init();
    }

    public void init() {
        PublicMethod.getInstance().init(MembersDateilsActivity.this, "成员详情");
        chatbt = (Button) findViewById(R.id.chatbt);
        chatbt.setOnClickListener(this);
        membersdateils_name = (TextView) findViewById(R.id.membersdateils_name);
        membersdateils_phone = (TextView) findViewById(R.id.membersdateils_phone);
        membersdateils_call = (TextView) findViewById(R.id.membersdateils_call);
        membersdateils_qq = (TextView) findViewById(R.id.membersdateils_qq);
        membersdateils_email = (TextView) findViewById(R.id.membersdateils_email);
        membersdateils_unit = (TextView) findViewById(R.id.membersdateils_unit);
        membersdateils_iv = (ImageView) findViewById(R.id.membersdateils_iv);
        mTextViewPosition = (TextView) findViewById(R.id.membersdateils_position);
        membersdateils_phone.setOnClickListener(this);
        findViewById(R.id.membersdateils_addmail).setOnClickListener(this);

        // Without the extra, no request is made and the views keep their layout text.
        userId = getIntent().getStringExtra("userId");
        if (userId != null) {
            getUserInfo(userId);
        }
    }

    /**
     * Each null field becomes empty text. Role and creation date also treat empty strings as
     * missing and fall back to empty text or the bare label.
     */
    public void setData(People responsebean) {
        if (responsebean != null) {
            if (responsebean.getTruename() != null) {
                membersdateils_name.setText("" + responsebean.getTruename());
            } else {
                membersdateils_name.setText("");
            }
            if (responsebean.getMobile() != null) {
                // Mobile and landline numbers get a trailing " >", which the phone click handler
                // strips before dialing.
                membersdateils_phone.setText(responsebean.getMobile() + " >");
            } else {
                membersdateils_phone.setText("");
            }
            if (responsebean.getPhone() != null) {
                membersdateils_call.setText(responsebean.getPhone() + " >");
            } else {
                membersdateils_call.setText("");
            }
            if (responsebean.getQq() != null) {
                membersdateils_qq.setText("" + responsebean.getQq());
            } else {
                membersdateils_qq.setText("");
            }
            if (responsebean.getEmail() != null) {
                membersdateils_email.setText("" + responsebean.getEmail());
            } else {
                membersdateils_email.setText("");
            }
            if (!TextUtils.isEmpty(responsebean.getUserrole())) {
                membersdateils_unit.setText("" + responsebean.getUserrole());
            } else {
                membersdateils_unit.setText("");
            }

            if (!TextUtils.isEmpty(responsebean.getCreatdate())) {
                mTextViewPosition.setText("创建时间: " + responsebean.getCreatdate());
            } else {
                mTextViewPosition.setText("创建时间:");
            }
            // The picture name is appended to the upload path and loaded with the shared display
            // options from ContextData.
            ImageLoader.getInstance().displayImage("https://www.metering.example/upload/userhead/" + responsebean.getUserpic(), membersdateils_iv, ContextData.options);
        }
    }


    //  调用聊天界面
    public void chat(String userId) {
        // Opens the chat screen with the member id, then starts a user sync for that same id.
        startActivity(new Intent(MembersDateilsActivity.this, ChatActivity.class).putExtra("userId", userId));
        SyncUserService.startSync(MembersDateilsActivity.this,userId);
    }

    /**
     * 底部弹出框
     */
    private void showPopWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
        }
        // ContextData holds a third of the screen size, so multiplying by 3 restores it: a
        // 1920-pixel height stored as 640 gives back 1920.
        popupWindow.setWidth(ContextData.getWidth() * 3);
        popupWindow.setHeight(ContextData.getHeight() * 3);
        // A fresh view is inflated for each show, and its two buttons are wired to this activity's
        // onClick.
        final View popupView = this.getLayoutInflater().inflate(R.layout.popupwindow_addmail, null);
        popupWindow.setContentView(popupView);
        popupWindow.setOutsideTouchable(false);
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Focusable lets the popup take key and touch input ahead of the activity beneath it.
        popupWindow.setFocusable(true);
        // 在屏幕底部显示
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        popupView.findViewById(R.id.popaddmail_friend).setOnClickListener(this);//添加朋友
        popupView.findViewById(R.id.popaddmail_cancel).setOnClickListener(this);//取消
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.membersdateils_phone:
                // The shown text ends in " >", which is not part of the number.
                String number = membersdateils_phone.getText().toString().replace(" >", "");
                // An empty number, as when no mobile is on file, starts no call.
                if (!"".equals(number)) {
                    // ACTION_CALL dials the number directly instead of only opening the dialer.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                    startActivity(intent);
                }
                break;
            case R.id.chatbt:
                if (people != null) {
                    // Stores the id, avatar URL and name in the provider before the chat screen
                    // opens.
                    UserProfileProvider provider = UserProfileProvider.getProvider();//返回一个实例
                    String id = people.getUserid();
                    String pic = "https://www.metering.example/upload/userhead/" + people.getUserpic();
                    String name = people.getTruename();
                    provider.save(id, pic, name);
                    chat(people.getUserid());
                }
                break;
            case R.id.membersdateils_addmail:
                showPopWindow();
                break;
            case R.id.popaddmail_friend:
                addMain("fri");
                break;
            case R.id.popaddmail_cancel:
                // popupWindow is set by this point, since this id exists only in the popup view
                // that showPopWindow creates.
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    //添加成员
    public void addMain(String forwhat) {
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_user_mate_add");
        http.addMapContent("forwhat", forwhat);
        http.addMapContent("userid", userId);
        String loadinfo = JSONObject.toJSONString(http);
        params.put("loadinfo", loadinfo);//通过post方式上传json 数据
        HttpUtil.post("https://www.metering.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    String msg = String.valueOf(response.get("msg"));
                    // On ok the popup closes and the server's msg is shown. The popup is set here
                    // because addMain runs only from the popup's friend button.
                    if ("ok".equals(state)) {
                        popupWindow.dismiss();
                        PublicMethod.toast(MembersDateilsActivity.this, msg);
                    } else {
                        PublicMethod.loginOut(MembersDateilsActivity.this, state, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(MembersDateilsActivity.this);
            }
        });
    }

    //获取详细信息
    public void getUserInfo(String userId) {
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_user_detail");
        http.addMapContent("userid", userId);
        String loadinfo = JSONObject.toJSONString(http);
        params.put("loadinfo", loadinfo);//通过post方式上传json 数据
        HttpUtil.post("https://www.metering.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)) {
                        String other = String.valueOf(response.get("other"));
                        // The reply's other field is parsed into People and kept in the field, so
                        // the chat button can use it later.
                        people = JSONObject.parseObject(other.toString(), People.class);
                        if (people != null) {
                            setData(people);
                        }
                    } else {
                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.loginOut(MembersDateilsActivity.this, state, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(MembersDateilsActivity.this);
            }
        });
    }
}
