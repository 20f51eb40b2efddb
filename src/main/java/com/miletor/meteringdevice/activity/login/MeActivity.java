/*
 * Shows the signed-in user's profile page. The header's avatar, name and title come from the user
 * cached in ContextData, and a separate server request fills in the accumulated working hours.
 * Each menu row opens TransitActivity with a page title and an "intent" key that names the page to
 * show; the exit row opens SettingActivity instead. onResume reads the cached user again and
 * refills the header, so profile edits made on other screens show when the user comes back.
 */
package com.miletor.meteringdevice.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.setting.TransitActivity;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import org.apache.http.Header;
import org.json.JSONException;

public class MeActivity extends Activity implements View.OnClickListener {

    /**
     * Avatar view; setData loads an image into it from the user's picture file name.
     */
    private ImageView mImageView_icon;
    private TextView mTextView_name,mTextView_work,exitLoginTextView,mTextViewTime;
    /**
     * Display options shared through ContextData; they are passed to every avatar load made here.
     */
    private DisplayImageOptions options;
    /**
     * Snapshot of ContextData's user; it is replaced on each resume.
     */
    private User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me);
        PublicMethod.getInstance().init(this,"我");
        // init must run before getProInfo, because the request's success callback writes into
        // mTextViewTime, which init looks up.
        init();
        getProInfo();
    }

    public void init(){
        user = ContextData.getUser();
        options = ContextData.options;
        findViewById(R.id.me_userInfo).setOnClickListener(this);
        findViewById(R.id.me_download).setOnClickListener(this);
        findViewById(R.id.me_safety).setOnClickListener(this);
        findViewById(R.id.me_promotion).setOnClickListener(this);
        findViewById(R.id.me_customerService).setOnClickListener(this);
        findViewById(R.id.me_feedback).setOnClickListener(this);
        findViewById(R.id.me_help).setOnClickListener(this);
        mImageView_icon = (ImageView)findViewById(R.id.me_userIcon);
        mTextView_name = (TextView) findViewById(R.id.me_userName);
        mTextView_work = (TextView) findViewById(R.id.me_userWork);
        mTextViewTime = (TextView) findViewById(R.id.me_orkingwHours);
        exitLoginTextView = (TextView)findViewById(R.id.exitLoginTextView);
        exitLoginTextView.setOnClickListener(this);
        setData(user);
    }
    /**
     * Wraps the command and an FrmAPP flag of 1 in an Https envelope, serialises it with fastjson
     * and posts it as the single "loadinfo" form field. On a "state" of "ok", the "other" value is
     * itself a JSON string and is parsed a second time for "hour". For example, other =
     * {"hour":12} gives "已累计工时12小时". Any other state shows the server's "msg" as a toast.
     */
    public void getProInfo(){
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_user_other_static_project");
        http.addMapContent("FrmAPP", 1);
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo",json);
        HttpUtil.post("https://www.metering-app.example/mainDo", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    // org.json's get throws when a key is absent; the catch below only prints the
                    // error, so the hours text keeps its layout default.
                    String state = String.valueOf(response.get("state"));
                    if("ok".equals(state)){
                        String json= String.valueOf(response.get("other"));
                      // If "other" has no "hour" key, String.valueOf(null) produces the text
                      // "null" in the label.
                      String hour =  String.valueOf(JSONObject.parseObject(json).get("hour"));
                        mTextViewTime.setText("已累计工时"+hour+"小时");
                    }else{
                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.toast(MeActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                // On a network or HTTP failure only a generic toast appears; the hours label is
                // left unchanged.
                PublicMethod.netToast(MeActivity.this);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // One Intent serves every case. Each row sets a title and an "intent" extra and routes
        // through TransitActivity. Ids not listed fall through the switch and nothing happens.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.me_userInfo:
                intent.putExtra("title","个人资料");
                intent.putExtra("intent","userInfo");
                intent.setClass(this,TransitActivity.class);
                startActivity(intent);
                break;
            case R.id.me_download:
                intent.putExtra("title","已下载文件");
                intent.putExtra("intent","download");
                intent.setClass(this,TransitActivity.class);
                startActivity(intent);
                break;
            case R.id.me_safety:
                intent.putExtra("title","账户安全");
                intent.putExtra("intent","safety");
                intent.setClass(this,TransitActivity.class);
                startActivity(intent);
                break;
            case R.id.me_promotion:
                intent.putExtra("title","推荐给好友");
                intent.putExtra("intent","promotion");
                intent.setClass(this,TransitActivity.class);
                startActivity(intent);
                break;
            case R.id.me_customerService:
                intent.putExtra("title","联系客服");
                intent.putExtra("intent","customerService");
                intent.setClass(this,TransitActivity.class);
                startActivity(intent);
                break;
            case R.id.me_feedback:
                intent.putExtra("title","意见反馈");
                intent.putExtra("intent","feedback");
                intent.setClass(this,TransitActivity.class);
                startActivity(intent);
                break;
            case R.id.me_help:
                intent.putExtra("title","关于");
                intent.putExtra("intent","about");
                intent.setClass(this,TransitActivity.class);
                startActivity(intent);
                break;
            // This row only opens SettingActivity with no extras; signing out is not done here.
            case R.id.exitLoginTextView:
                intent.setClass(this,SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * A null user leaves the header as it is. The avatar URL is the fixed upload folder plus
     * getUserpic(), and ImageLoader loads it asynchronously into the icon view.
     */
    public void setData(User user){
        if(user!=null){
            ImageLoader.getInstance().displayImage("https://www.metering-app.example/upload/userhead/" + user.getUserpic(), mImageView_icon, options);
            mTextView_name.setText(user.getTruename());
            mTextView_work.setText(user.getZhicheng());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on the first show the header is filled twice
        // from the same cached user.
        user = ContextData.getUser();
        setData(user);
    }
}
