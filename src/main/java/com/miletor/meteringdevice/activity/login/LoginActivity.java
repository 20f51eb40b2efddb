/*
 * Signs a user in with phone and password, and opens the registration or password-reset screens.
 * onCreate keeps the optional "fromTag" extra and registers the activity with StartApplication,
 * and init prefills the phone from the account saved in shared preferences. login posts F_login in
 * the "loadinfo" form field and disables the button while the call runs. On "ok" it parses "other"
 * into a User, saves the nickname and avatar URL with UserProfileProvider, starts the chat sign-in
 * through logintalk, stores the user in ContextData and the account in preferences, and then opens
 * MainActivity or finishes. A FINISH_CODE message to the handler also closes the screen after
 * success.
 */
package com.miletor.meteringdevice.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;

/**
 *  登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    /** The chat password of every account, the one logintalk uses: the other screens' chat logins take it. */
    static final String CHAT_PASSWORD = "<CHAT_PASSWORD>";

    private EditText mEditText_phone;
    private EditText mEditText_psw;
    /**
     * "settingExit" makes a successful login start MainActivity; any other value, including null,
     * just finishes this screen.
     */
    private String fromTag;
    private Button mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        fromTag=getIntent().getStringExtra("fromTag");
        StartApplication.addActivity(this);
        PublicMethod.getInstance().init(this,"登录");
        init();
    }
    public void init(){
        mEditText_phone= (EditText) findViewById(R.id.login_ed_phone);
        SharedPreferences preferences=getSharedPreferences("51jiliang",MODE_PRIVATE);
        // Defaults to "" when nothing is saved, so the field starts empty on first use. login
        // writes the same key after success.
        String account = preferences.getString("account", "");
        mEditText_phone.setText(account);
        mEditText_psw= (EditText) findViewById(R.id.login_ed_psw);
        mButton= (Button) findViewById(R.id.login_bt_login);
        mButton.setOnClickListener(this);
        findViewById(R.id.login_bt_registered).setOnClickListener(this);
        findViewById(R.id.login_bt_forgetPsw).setOnClickListener(this);
    }

    /**
     * Signs the given user id in to the chat service. On any error it creates the account on the
     * server and signs in again. All callbacks are empty, so neither attempt reports back to the
     * UI, and the final runOnUiThread Runnable does nothing.
     */
    public void logintalk(final String username){
        EMChatManager.getInstance().login(username, "<CHAT_PASSWORD>", new EMCallBack() {//回调
            @Override
            public void onSuccess() {

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String error) {
                try {
                    // Both calls share one try block, so if account creation throws
                    // EaseMobException the second login is skipped and the exception is only
                    // printed.
                    EMChatManager.getInstance().createAccountOnServer(username, "<CHAT_PASSWORD>");
                    EMChatManager.getInstance().login(username, "<CHAT_PASSWORD>",new EMCallBack() {//回调
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(final int i, final String s) {
                        }

                        @Override
                        public void onProgress(int i, String s) {

                        }
                    });
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    public void run() {

                    }
                });

            }
        });
    }


    @Override
    public void onClick(View v) {
        // One Intent is created per click; only the registration and forgot-password branches use
        // it.
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.login_bt_login:
                String phone=mEditText_phone.getText().toString();
                String psw=mEditText_psw.getText().toString();
                // The order is empty phone, then empty password, then format, and each failure
                // shows its own toast without sending a request.
                if ("".equals(phone)){
                    PublicMethod.toast(LoginActivity.this, "帐号不能为空");
                }else if ("".equals(psw)){
                    PublicMethod.toast(LoginActivity.this, "密码不能为空");
                }else {
                    boolean isphone=PublicMethod.isMobileNum(phone);
                    if (isphone){
                    login(phone, psw);
                    }else {
                        PublicMethod.toast(LoginActivity.this, "手机号码不正确");
                    }
                }


                break;
            case R.id.login_bt_registered:
                intent.setClass(this,RegisteredActivity.class);
                startActivity(intent);
                break;
            case R.id.login_bt_forgetPsw:
                intent.setClass(this,ForgetPswActivity.class);
                startActivity(intent);
                break;
        }
    }

    public void login(final String phone,final String pws){
        // The progress dialog from ContextData is shown before the request, and both callbacks
        // cancel it.
        final ProgressDialog dialog=ContextData.progressBar(LoginActivity.this);
        dialog.show();

        RequestParams params=new RequestParams();
        Https http=new Https();
        http.setCommand("F_login");
        http.addMapContent("emailorphone",phone);
        http.addMapContent("pass",pws);
        http.addMapContent("rememberpass",false);
        String json= JSONObject.toJSONString(http);
        params.put("loadinfo",json);
        // The button is disabled so a second login cannot start while one is pending; both
        // onSuccess and onFailure re-enable it.
        mButton.setFocusable(false);
        mButton.setClickable(false);
        // Unlike the other screens, this call passes the activity as the context argument to
        // HttpUtil.post.
        HttpUtil.post(LoginActivity.this, "https://api.service.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                System.out.println("==============" + response);
                dialog.cancel();
                mButton.setClickable(true);
                mButton.setFocusable(true);
                try {
                    String state = String.valueOf(response.get("state"));
                    // "other" carries the user JSON on "ok" and the error text otherwise, which
                    // the else branch shows as a toast.
                    String json = String.valueOf(response.get("other"));
                    if ("ok".equals(state)) {
                        // fastjson maps the JSON fields of "other" onto a User.
                        User user = JSONObject.parseObject(json.toString(), User.class);
                        //保存用户的昵称和头像
                        UserProfileProvider.getProvider().save(user.getUserid(),"https://api.service.example/upload/userhead/"+user.getUserpic(),user.getTruename());
                        // The chat sign-in runs asynchronously, and its outcome does not hold up
                        // the steps below.
                        logintalk(user.getUserid());
                        ContextData.setUser(user);//设置内存中的用户数据
                        // The mobile number returned by the server, not the typed text, is what
                        // the next launch prefills. The typed password is stored next to it.
                        String account = user.getMobile();
                        SharedPreferences.Editor editor = getSharedPreferences("51jiliang", MODE_PRIVATE).edit();
                        editor.putString("account", account);
                        editor.putString("password", pws);
                        editor.apply();
                        PublicMethod.toast(LoginActivity.this,"登录成功");
                        if ("settingExit".equals(fromTag)){
                            Intent intent = new Intent();
                            intent.setClass(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                        }else {
                            finish();
                        }
                        // Sent in both branches. In the settingExit branch, this message is what
                        // closes the login screen after MainActivity starts.
                        handler.sendEmptyMessage(FINISH_CODE);
                    } else {
                        PublicMethod.toast(LoginActivity.this,json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                mButton.setClickable(true);
                mButton.setFocusable(true);
                dialog.cancel();
                // The failure toast lists the status code, the throwable and the error body, or
                // "null" when there is no body.
                String result = "statusCode = " + statusCode + "\n"
                        + " throwable = " + throwable.toString() + "\n"
                        + " errorResponse = " + (errorResponse == null ? "null" : errorResponse.toString());

                Toast.makeText(LoginActivity.this,  result, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //正则判断
    private boolean parse(String str) {
        String pattern = "^[\u4e00-\u9fa5]{1}[A-Z]{1}[^A-Z]{5}";
        Pattern pat = Pattern.compile(pattern);
        Matcher mat = pat.matcher(str);
        return mat.matches();
    }

    private final int FINISH_CODE=1001;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs there after the login callback returns.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            // Only FINISH_CODE (1001) is acted on; messages with any other what value are ignored.
            if (msg.what==FINISH_CODE){
                finish();
            }
        }
    };
}
