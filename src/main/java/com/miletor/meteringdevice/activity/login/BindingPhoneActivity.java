/*
 * Lets a signed-in user move their account to a new mobile number. The old number is prefilled
 * from the user held in ContextData. The get-code button checks the new number and calls getCode,
 * which posts an F_phoneCheckCode request and, on an "ok" state, starts a 60-second TimeCount that
 * locks the button. The finish button requires all four fields to be non-empty and calls
 * bindingPhone, which posts F_user_editphone and closes the screen on success. Both requests send
 * an Https object serialized by fastjson as the single "loadinfo" form field, and a non-ok state
 * goes to PublicMethod.loginOut with the state and msg.
 */
package com.miletor.meteringdevice.activity.login;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 修改绑定手机
 */
public class BindingPhoneActivity extends Activity {
    private EditText mEditTextOldphone;
    private EditText mEditTextNewphone;
    private EditText mEditTextPsw;
    private EditText mEditTextCode;
    private Button mButtonGetcode;
    private Button mButtonFinsh;
    /**
     * Holds the number a code was last requested for; the finish handler reads the field again
     * into a local variable of the same name and does not use this one.
     */
    private String newphone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bindingphone);
        init();
    }

    public void init(){
        PublicMethod.getInstance().init(this,"修改绑定手机");
        mEditTextOldphone= (EditText) findViewById(R.id.bindingphone_ed_phone);
        // When ContextData holds no user, the old-phone field stays empty and the finish button
        // stops at the empty-old-phone toast.
        User user= ContextData.getUser();
        if (user!=null){
            mEditTextOldphone.setText(user.getMobile());
        }
        mEditTextPsw= (EditText) findViewById(R.id.bindingphone_ed_psw);
        mEditTextNewphone= (EditText) findViewById(R.id.bindingphone_newphone);
        mEditTextCode= (EditText) findViewById(R.id.bindingphone_ed_code);
        mButtonGetcode= (Button) findViewById(R.id.bindingphone_bt_getcode);
        mButtonGetcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a number that passes isMobileNum reaches getCode; otherwise a toast is
                // shown and no request is sent.
                newphone=mEditTextNewphone.getText().toString();
                boolean isphone=PublicMethod.isMobileNum(newphone);
                if (isphone){
                getCode(newphone);}else {
                    PublicMethod.toast(BindingPhoneActivity.this,"手机号码不正确");
                }
            }
        });
        mButtonFinsh= (Button) findViewById(R.id.bindingphone_finsh);
        mButtonFinsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldphone=mEditTextOldphone.getText().toString();
                String password=mEditTextPsw.getText().toString();
                String newphone=mEditTextNewphone.getText().toString();
                String code=mEditTextCode.getText().toString();
                // The checks run in field order and stop at the first empty field, so each tap
                // shows at most one toast. Only an exact "" counts as empty, and the new number's
                // format is not checked again here.
                if ("".equals(oldphone)){
                    PublicMethod.toast(BindingPhoneActivity.this,"原手机号不能为空");
                }else if ("".equals(password)){
                    PublicMethod.toast(BindingPhoneActivity.this,"密码不能为空");
                }else if ("".equals(newphone)){
                    PublicMethod.toast(BindingPhoneActivity.this,"新手机号不能为空");
                }else if ("".equals(code)){
                    PublicMethod.toast(BindingPhoneActivity.this,"验证码不能为空");
                }else {
                    bindingPhone(newphone,oldphone,password,code);
                }
            }
        });
    }


    /**
     * The parameters arrive as new, old, password, code, and the request sends them under the keys
     * phoneNum, password, newPhoneNum and verCode.
     */
    public void bindingPhone(String newphone,String oldphone,String psw,String code){
        RequestParams params=new RequestParams();
        Https http=new Https();
        http.setCommand("F_user_editphone");
        http.addMapContent("phoneNum",oldphone);
        http.addMapContent("password",psw);
        http.addMapContent("newPhoneNum",newphone);
        http.addMapContent("verCode",code);
        // The whole Https object, holding the command and its parameter map, becomes one JSON
        // string posted as the form field "loadinfo".
        String json=JSONObject.toJSONString(http);
        params.put("loadinfo",json);
        HttpUtil.post("https://api.service.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    // response.get throws JSONException when the key is absent; the catch only
                    // prints it, so the screen stays as it is with no toast.
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)) {
                        PublicMethod.toast(BindingPhoneActivity.this,"修改成功");
                        // The screen closes only after the server reports "ok".
                        finish();
                    }else {
                        String msg=String.valueOf(response.get("msg"));
                        // Non-ok results are handed to PublicMethod.loginOut with the state and
                        // the server's message instead of being shown here.
                        PublicMethod.loginOut(BindingPhoneActivity.this,state,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                // Any request failure shows the shared network toast from PublicMethod.
                PublicMethod.netToast(BindingPhoneActivity.this);
            }
        });
    }

    public void getCode(String phone){
        RequestParams params=new RequestParams();
        Https http=new Https();
        http.setCommand("F_phoneCheckCode");
        http.addMapContent("phoneNum",phone);
        // "from" is 1 and "codeno" is 1002 for this screen; ForgetPswActivity sends codeno 1003
        // for its own code request.
        http.addMapContent("from",1);
        http.addMapContent("codeno",1002);
        String json= JSONObject.toJSONString(http);
        params.put("loadinfo",json);
        HttpUtil.post("https://api.service.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)) {
                        // On "ok", the server's "other" value is shown as the toast text.
                        String json=String.valueOf(response.get("other"));
                        PublicMethod.toast(BindingPhoneActivity.this,json);
                        // 60000 ms in 1000 ms steps gives about one tick per second. Each tick
                        // rewrites the button with the whole seconds left, for example 59500 /
                        // 1000 = 59.
                        TimeCount time=new TimeCount(60000, 1000);
                        time.start();
                    }else {
                        String msg=String.valueOf(response.get("msg"));
                        PublicMethod.loginOut(BindingPhoneActivity.this,state,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(BindingPhoneActivity.this);
            }
        });
    }

    //计时器
    class TimeCount extends CountDownTimer {

        /**
         * Passes the total duration and the tick interval straight to CountDownTimer; start() must
         * be called before any tick runs.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * The button is made unclickable on every tick, so no new code request can start until
         * onFinish.
         */
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mButtonGetcode.setTextColor(Color.BLACK);
            mButtonGetcode.setClickable(false);
            mButtonGetcode.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the label, the click handling and the white text once the countdown ends.
            mButtonGetcode.setText("重新获取验证码");
            mButtonGetcode.setClickable(true);
            mButtonGetcode.setTextColor(Color.WHITE);
        }
    }
}
