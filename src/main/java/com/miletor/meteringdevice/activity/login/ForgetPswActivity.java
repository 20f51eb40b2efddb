/*
 * Resets a forgotten password after phone verification. One onClick serves both buttons and first
 * requires a valid mobile number in the phone field. The get-code button calls isRegister, which
 * asks F_checkExsit whether the number has an account and only then calls getCode
 * (F_phoneCheckCode, codeno 1003); on success getCode starts a 60-second TimeCount on the button.
 * The finish button checks the code, a non-empty new password and a matching repeat, then forGet
 * posts F_forgetPass and closes the screen on "ok". Every request is an Https object serialized to
 * JSON in the "loadinfo" form field.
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
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 忘记密码
 */
public class ForgetPswActivity extends Activity implements View.OnClickListener{

    private Button mButtonGetCode;
    private EditText mEditTextPhone;
    private EditText mEditTextCode;
    private EditText mEditTextPsw;
    private EditText mEditTextPsws;
    private Button mButtonFinsh;
    /**
     * Rewritten from the phone field on every click, before either button is handled.
     */
    private String phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpsw);
        init();
    }
    public void init(){
        PublicMethod.getInstance().init(this,"忘记密码");
        mEditTextPhone= (EditText) findViewById(R.id.forget_ed_phone);
        mEditTextCode= (EditText) findViewById(R.id.forget_ed_code);
        mEditTextPsw= (EditText) findViewById(R.id.forget_ed_psw);
        mEditTextPsws= (EditText) findViewById(R.id.forget_ed_psws);
        mButtonGetCode = (Button) findViewById(R.id.forget_bt_getcode);
        mButtonFinsh = (Button) findViewById(R.id.forget_bt_finsh);
        mButtonGetCode.setOnClickListener(this);
        mButtonFinsh.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The number is checked before the switch, so the finish button also needs a valid phone;
        // an invalid one shows a toast and neither branch runs.
        phone = mEditTextPhone.getText().toString();
        boolean isphone = PublicMethod.isMobileNum(phone);
        if (!isphone) {
            PublicMethod.toast(this, "手机号码不正确");
        } else {
            switch (v.getId()) {
                case R.id.forget_bt_getcode:
                    // The code is not requested directly; isRegister calls getCode only when the
                    // server reports that the number exists.
                    isRegister(phone);//等于0就是未注册
                    break;
                case R.id.forget_bt_finsh:
                    String code = mEditTextCode.getText().toString();
                    String psw = mEditTextPsw.getText().toString();
                    String psws = mEditTextPsws.getText().toString();
                    if ("".equals(code)) {
                        PublicMethod.toast(this, "验证码不能为空");
                    } else if ("".equals(psw)) {
                        PublicMethod.toast(this, "新密码不能为空");
                    } else if (!psw.equals(psws)) {
                        PublicMethod.toast(this, "密码输入不一致");
                    } else {
                        // Uses the number read at the top of this click, which may differ from the
                        // number the code was sent to.
                        forGet(phone,code,psw);
                    }
                    break;
            }
        }
    }

    public void getCode(String phone){
        RequestParams params=new RequestParams();
        Https http=new Https();
        http.setCommand("F_phoneCheckCode");
        http.addMapContent("phoneNum", phone);
        http.addMapContent("from", 1);
        // codeno 1003 belongs to this reset flow; the binding-phone screen sends 1002.
        http.addMapContent("codeno", 1003);
        String json= JSONObject.toJSONString(http);
        params.put("loadinfo",json);
        HttpUtil.post("https://api.service.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)) {
                        PublicMethod.toast(ForgetPswActivity.this,"已发送");
                        // 60000 ms with 1000 ms ticks counts the button label down from about 59
                        // seconds.
                        TimeCount time=new TimeCount(60000, 1000);
                        time.start();
                    }else {
                        // A non-ok state shows a fixed failure toast; the server's msg is not read
                        // here.
                        PublicMethod.toast(ForgetPswActivity.this,"发送失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(ForgetPswActivity.this);
            }
        });
    }

    //计时器
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mButtonGetCode.setTextColor(Color.BLACK);
            // While the countdown runs the button cannot be clicked, so isRegister and getCode
            // cannot be repeated until onFinish.
            mButtonGetCode.setClickable(false);
            mButtonGetCode.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Re-enables the button and resets its label and colour for another request.
            mButtonGetCode.setText("重新获取验证码");
            mButtonGetCode.setClickable(true);
            mButtonGetCode.setTextColor(Color.WHITE);
        }
    }
    /**
     * The keys phone, check and newpass carry the number, the code and the new password; tp is
     * always sent as 2.
     */
    public void forGet(String phone,String code,String psw){
        RequestParams params=new RequestParams();
        Https http=new Https();
        http.setCommand("F_forgetPass");
        http.addMapContent("phone", phone);
        http.addMapContent("check", code);
        http.addMapContent("newpass", psw);
        http.addMapContent("tp", 2);
        String json= JSONObject.toJSONString(http);
        params.put("loadinfo",json);
        HttpUtil.post("https://api.service.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)) {
                        PublicMethod.toast(ForgetPswActivity.this,"修改成功");
                        // The screen closes only on "ok"; any other state shows the fixed failure
                        // toast and the screen stays open.
                        finish();
                    }else {
                        PublicMethod.toast(ForgetPswActivity.this,"修改失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(ForgetPswActivity.this);
            }
        });
    }

    /**
     * mobile is final so that the anonymous handler can pass it to getCode when the response
     * arrives.
     */
    public void isRegister(final String mobile){
        RequestParams params=new RequestParams();
        Https http=new Https();
        http.setCommand("F_checkExsit");
        http.addMapContent("mobile",mobile);
        String json= JSONObject.toJSONString(http);
        params.put("loadinfo",json);
        HttpUtil.post("https://api.service.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    // Both keys are read before the branch, so a response missing either one
                    // throws JSONException. The catch only prints it and nothing else happens.
                    String other=String.valueOf(response.get("other"));
                    if ("ok".equals(state)) {
                        // "0" means no account exists. Any other text, including "null" from a
                        // JSON null, goes on to getCode.
                        if("0".equals(other)){
                            PublicMethod.toast(ForgetPswActivity.this,"该帐号没有注册");
                        }else {
                            getCode(mobile);
                        }
                    }else {
                        String msg=String.valueOf(response.get("msg"));
                        // A non-ok state shows the server's msg text directly.
                        PublicMethod.toast(ForgetPswActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(ForgetPswActivity.this);
            }
        });
    }
}
