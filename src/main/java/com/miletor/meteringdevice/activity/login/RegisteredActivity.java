/*
 * Registers a new account by phone number and then signs the user straight in. Tapping get-code
 * checks the number locally, asks the server whether it already exists (isRegister), and only for
 * an unknown number requests an SMS code (getCode), which starts a 60-second countdown that locks
 * the button. Tapping register checks the fields and posts F_reg; on success login posts F_login,
 * caches the returned User, stores the credentials in private preferences, signs into chat through
 * logintalk and opens MainActivity. Every request uses the same envelope: an Https command plus a
 * map, serialised by fastjson into one "loadinfo" form field.
 */
package com.miletor.meteringdevice.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.MainActivity;
import com.miletor.meteringdevice.chat.provider.UserProfileProvider;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;
import com.miletor.meteringdevice.util.StartApplication;

import org.apache.http.Header;
import org.json.JSONException;

public class RegisteredActivity extends Activity implements View.OnClickListener{
    /**
     * Phone, code, password and password-confirmation inputs, read at click time.
     */
    private EditText mEditText_phone,mEditText_code,mEditText_psw,mEditText_psws;
    /**
     * The get-code button is relabelled and locked by TimeCount. The register button is disabled
     * while login is in flight.
     */
    private Button mButtonGetCode,mButtonRegisterd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registered);
        PublicMethod.getInstance().init(this,"注册");
        StartApplication.addActivity(this);
        init();
    }

    public void init(){
        mEditText_phone = (EditText) findViewById(R.id.registered_ed_phone);
        mEditText_code = (EditText) findViewById(R.id.registered_ed_code);
        mEditText_psw = (EditText) findViewById(R.id.registered_ed_psw);
        mEditText_psws = (EditText) findViewById(R.id.registered_ed_psws);
        mButtonGetCode = (Button) findViewById(R.id.registered_bt_getcode);
        mButtonGetCode.setOnClickListener(this);
        mButtonRegisterd = (Button) findViewById(R.id.registered_free_registered);
        mButtonRegisterd.setOnClickListener(this);
        findViewById(R.id.registered_bt_login).setOnClickListener(this);
        // The watcher is attached to the phone field only; it clears the code field when the
        // number gets shorter.
        mEditText_phone.addTextChangedListener(watcher);
    }



    @Override
    public void onClick(View v) {
        // Read once for every case; both the get-code and register paths use this value.
        String phone = mEditText_phone.getText().toString();
        switch (v.getId()){
            case R.id.registered_bt_getcode:
                // A number that passes isMobileNum does not fetch a code directly; isRegister
                // first checks that the number is free, then chains to getCode.
                if(PublicMethod.isMobileNum(phone)){
                    isRegister(phone);
                }else{
                    PublicMethod.toast(this,"手机号码不正确");
                }
                break;
            case R.id.registered_free_registered:
                String code = mEditText_code.getText().toString();
                String pass1 = mEditText_psw.getText().toString();
                String pass2 = mEditText_psws.getText().toString();
                // Checks run in order (code, first password, second password, match), and the
                // first failure shows a toast and returns before any request.
                if("".equals(code)){PublicMethod.toast(this,"验证码不能为空");return;}
                if("".equals(pass1)){PublicMethod.toast(this,"密码不能为空");return;}
                if("".equals(pass2)){PublicMethod.toast(this,"密码不能为空");return;}
                if(!pass1.equals(pass2)){PublicMethod.toast(this,"两次密码不一致");return;}
                // Both password copies are sent, since the server request carries pass1 and pass2
                // separately.
                registered(phone,code,pass1,pass2);
                break;
            case R.id.registered_bt_login:
                finish();
                break;
        }
    }

    /**
     * 注册
     */
    public void registered(final String mobile, String checkcode, final String pass1, final String pass2){
        // Sends the phone as both username and mobile, with an empty email. On "ok" it calls login
        // with the same phone and pass1, so registration flows straight into sign-in. Otherwise
        // the "other" value, not "msg", is shown as the error text.
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_reg");
        http.addMapContent("username",mobile);
        http.addMapContent("mobile",mobile);
        http.addMapContent("checkcode",checkcode);
        http.addMapContent("pass1",pass1);
        http.addMapContent("pass2",pass2);
        http.addMapContent("email","");
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo",json);
        HttpUtil.post("https://www.metering-app.example/mainDo", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                System.out.println("======"+response);
                try {
                    String state = String.valueOf(response.get("state"));
                    // "other" is read before the state check, so a reply missing either key
                    // throws, and nothing is shown to the user.
                    String json = String.valueOf(response.get("other"));
                    if("ok".equals(state)){
                        PublicMethod.toast(RegisteredActivity.this,"注册成功");
                        login(mobile,pass1);
                    }else{
                        PublicMethod.toast(RegisteredActivity.this,json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(RegisteredActivity.this);
            }
        });
    }


    /**
     * 获取验证码
     * @param phone
     */
    public void getCode(String phone){
        // Sends the phone with fixed from=1 and codeno=1000 values. Only on "ok" does it start a
        // countdown; until then the button stays clickable.
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_phoneCheckCode");
        http.addMapContent("phoneNum",phone);
        http.addMapContent("from",1);
        http.addMapContent("codeno",1000);
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo",json);
        HttpUtil.post("https://www.metering-app.example/mainDo", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                System.out.println("================="+response);
                try {
                    String state = String.valueOf(response.get("state"));
                    if("ok".equals(state)){
                        String other = String.valueOf(response.get("other"));
                        PublicMethod.toast(RegisteredActivity.this,"已发送");
                        // 60,000 ms in 1,000 ms steps. CountDownTimer fires the first tick at
                        // once, so the button locks as soon as the code is reported sent.
                        TimeCount time = new TimeCount(1000*60, 1000);//构造CountDownTimer对象
                        time.start();
                    }else{
                        // The "msg" key must be present: if it is missing, get throws and the
                        // failure toast below is skipped.
                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.toast(RegisteredActivity.this,"发送失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(RegisteredActivity.this);
            }
        });

    }

    /**
     * 判断帐户是否可用
     * @param mobile
     */
    public void isRegister(final String mobile){
        // The server answers with an "other" value: "0" means the mobile is unknown and a code is
        // requested. Any other value, such as "1", shows the already-registered toast. A non-"ok"
        // state shows a generic request-failed toast.
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_checkExsit");
        http.addMapContent("mobile",mobile);
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo",json);
        HttpUtil.post("https://www.metering-app.example/mainDo", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                System.out.println("======isRegister======="+response.toString());
                try {
                    String state = String.valueOf(response.get("state"));
                    String other = String.valueOf(response.get("other"));
                    if("ok".equals(state)){
                        if("0".equals(other)){
                            getCode(mobile);
                        }else{
                            PublicMethod.toast(RegisteredActivity.this,"该帐号已经注册");
                        }
                    }else{
                        PublicMethod.toast(RegisteredActivity.this,"请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(RegisteredActivity.this);
            }
        });
    }
    /**
     * 登录
     * @param phone
     * @param pws
     */
    public void login(String phone,final String pws){
        // Shows a progress dialog and disables the register button before posting, so a second tap
        // cannot send another login. Both callbacks make the button clickable and focusable again;
        // success cancels the dialog itself, while failure passes it to netToast. rememberpass is
        // always sent as false.
        final ProgressDialog dialog = ContextData.progressBar(this);
        dialog.show();
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_login");
        http.addMapContent("emailorphone",phone);
        http.addMapContent("pass",pws);
        http.addMapContent("rememberpass",false);
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo",json);
        mButtonRegisterd.setFocusable(false);
        mButtonRegisterd.setClickable(false);
        HttpUtil.post("https://www.metering-app.example/mainDo", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                System.out.println("======="+"login========="+response);
                dialog.cancel();
                mButtonRegisterd.setClickable(true);
                mButtonRegisterd.setFocusable(true);
                try {
                    String state = String.valueOf(response.get("state"));
                    String msg = String.valueOf(response.get("msg"));
                    if("ok".equals(state)){
                        String other = String.valueOf(response.get("other"));
                        // fastjson maps the "other" JSON into a User. Its id, avatar URL and real
                        // name are saved with UserProfileProvider for chat display, and the user
                        // is cached in ContextData, where MeActivity reads it.
                        User user = JSONObject.parseObject(other.toString(), User.class);
                        UserProfileProvider.getProvider().save(user.getUserid(), "https://www.metering-app.example/upload/userhead/" + user.getUserpic(), user.getTruename());
                        ContextData.setUser(user);
                        logintalk(user.getUserid());
                        // The stored account is the mobile the server returns, not the typed
                        // phone, paired with the typed password.
                        String account = user.getMobile();
                        SharedPreferences.Editor editor = getSharedPreferences("51jiliang", MODE_PRIVATE).edit();
                        editor.putString("account", account);
                        editor.putString("password", pws);
                        // apply writes the preferences asynchronously, so MainActivity can start
                        // before the write reaches disk.
                        editor.apply();
                        PublicMethod.toast(RegisteredActivity.this,"登录成功");
                        Intent intent = new Intent();
                        intent.setClass(RegisteredActivity.this,MainActivity.class);
                        // MainActivity is started without finishing this activity.
                        startActivity(intent);
                    }else{
                        PublicMethod.toast(RegisteredActivity.this,"登陆失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                mButtonRegisterd.setClickable(true);
                mButtonRegisterd.setFocusable(true);
                PublicMethod.netToast(RegisteredActivity.this,dialog);
            }
        });

    }
    /**
     * Signs into the EaseMob chat service with the user id and the shared
     * LoginActivity.CHAT_PASSWORD. On any login error it treats the account as missing, creates it
     * on the server with the same password and tries to log in once more. All outcomes are ignored
     * here, so chat failures never reach the user.
     */
    public void logintalk(final String username){
        EMChatManager.getInstance().login(username, LoginActivity.CHAT_PASSWORD, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String error) {
                try {
                // If account creation throws EaseMobException, the retry login below is skipped
                // and the error is only printed.
                EMChatManager.getInstance().createAccountOnServer(username, LoginActivity.CHAT_PASSWORD);
                EMChatManager.getInstance().login(username, LoginActivity.CHAT_PASSWORD,new EMCallBack() {

                    @Override
                    public void onSuccess() {


                    }

                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
            } catch (EaseMobException e1) {
                e1.printStackTrace();
            }

            runOnUiThread(new Runnable() {
                public void run() {

                }
            });
            }
        });
    }

    /**
     * Drives the get-code button during the resend wait: each tick shows the whole seconds left in
     * black text and keeps the button unclickable; onFinish restores the label, clickability and
     * white text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mButtonGetCode.setTextColor(Color.BLACK);
            mButtonGetCode.setClickable(false);
            // Integer division floors the remaining time: 59,400 ms shows as "59秒后可重新发送", and the
            // last tick before finishing can show 0.
            mButtonGetCode.setText(millisUntilFinished/1000 +"秒后可重新发送");
        }

        @Override
        public void onFinish() {
            mButtonGetCode.setText("重新获取验证码");
            mButtonGetCode.setClickable(true);
            mButtonGetCode.setTextColor(Color.WHITE);
        }
    }

    /**
     * Watches the phone field and clears an entered code once the number no longer has 11
     * characters, so a code typed for one full number is not submitted with an edited one.
     */
    private TextWatcher watcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart ;
        private int editEnd ;

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onTextChanged always runs before afterTextChanged for the same edit, so temp is set
            // by the time the length is checked.
            temp = s;
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            editStart = mEditText_phone.getSelectionStart();
            editEnd = mEditText_phone.getSelectionEnd();

            // Both conditions must hold: for example, deleting one digit of an 11-digit number
            // while a code is filled in clears the code, and an empty code field is left alone.
            if(temp.length()<11&&mEditText_code.getText().length()>0){
                mEditText_code.getText().clear();
            }

        }
    };


}
