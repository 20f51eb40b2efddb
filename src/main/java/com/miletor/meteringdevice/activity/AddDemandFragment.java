/*
 * Collects a demand (title, content, begin and end time) and posts it to the server, with a phone
 * and SMS code path for users whose loginstate is negative. Tapping release runs the title and
 * content checks, then time, then createNeed, which sends the request and reacts to the reply.
 * Tapping the code button first runs the local number check, then isRegister, which calls getCode
 * only for an unknown mobile; a sent code starts a TimeCount that blocks the button for a minute.
 * A reply carrying a pass value is shown through showDialog, whose buttons share listener.
 */
package com.miletor.meteringdevice.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.login.ResetPswActivity;
import com.miletor.meteringdevice.modle.HttpJson;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;
import com.miletor.meteringdevice.view.DateTimePickDialogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

public class AddDemandFragment extends Fragment implements View.OnClickListener{
    /**
     * Its sign picks the flow: above zero hides the phone and code inputs, below zero makes
     * createNeed require them, and zero or above makes createNeed send the stored user mobile.
     */
    private Integer loginstate;
    private View view;
    private Button mButton_Code;
    private EditText mEditTextCode,mEditTextPhone,mEditTextContent,mEditTextTitle;
    private TextView mTextViewBegin,mTextViewEnd;
    /**
     * Uses the same pattern that time parses, so the begin and end labels start out valid and
     * parseable.
     */
    private String dateTime;
    /**
     * The same moment in the display pattern handed to the date picker; it is set once in init and
     * not updated.
     */
    private String initStartDateTime ;
    /**
     * Holds the pass value from the latest successful createNeed reply that carried one.
     */
    private String pass;
    /**
     * Refreshed from the phone field on every click, so createNeed gets whatever the field holds
     * at tap time.
     */
    private String phone ;


    /**
     * Shared by both buttons that showDialog adds; the which value tells them apart.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:// "修改密码"按钮打开重置密码页面
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ResetPswActivity.class);
                    startActivity(intent);
                    dialog.cancel();
                    break;
                case AlertDialog.BUTTON_NEGATIVE:// "取消"按钮关闭对话框并结束页面
                    dialog.cancel();
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The system re-creates the fragment with this constructor; loginstate then comes back from
     * the arguments.
     */
    public AddDemandFragment() {
    }

    /**
     * loginstate must not be null. init and createNeed unbox it for comparison; the arguments keep
     * it for a re-creation.
     */
    public AddDemandFragment(Integer loginstate) {
        this.loginstate = loginstate;
        Bundle bundle = new Bundle();
        bundle.putInt("loginstate", loginstate);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         return inflater.inflate(R.layout.add_demand,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    public void init(View view){
        // Read back here so a fragment re-created by the system gets the same value; a missing key
        // yields 0.
        loginstate = getArguments().getInt("loginstate");
        // Both strings come from the same current time, so the picker's start and the default
        // labels agree to the minute.
        initStartDateTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(System.currentTimeMillis())) ;
         dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis())) ;
        view.findViewById(R.id.add_demand_release).setOnClickListener(this);
        mButton_Code = (Button) view.findViewById(R.id.add_demand_code);
        mButton_Code.setOnClickListener(this);
         mEditTextCode = (EditText)view.findViewById(R.id.add_demand_inputcode);
         mEditTextPhone = (EditText)view.findViewById(R.id.add_demand_phone);
         mEditTextContent = (EditText)view.findViewById(R.id.add_demand_content);
         mEditTextTitle = (EditText)view.findViewById(R.id.add_demand_title);
         mTextViewBegin = (TextView)view.findViewById(R.id.add_demand_bigin);
         mTextViewEnd = (TextView)view.findViewById(R.id.add_demand_end);
        View codeLayout = view.findViewById(R.id.add_demand_codelayout);
        mTextViewBegin.setText(dateTime);
        mTextViewEnd.setText(dateTime);
        mTextViewBegin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on each tap and writes the chosen time into the label it
                // is given, which time later reads back.
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(getActivity(),initStartDateTime,dateTime);
                dateTimePicKDialog.dateTimePicKDialog(mTextViewBegin);
            }
        });
        mTextViewEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(getActivity(),initStartDateTime,dateTime);
                dateTimePicKDialog.dateTimePicKDialog(mTextViewEnd);
            }
        });
        // Hidden only for a positive loginstate; createNeed then sends the logged-in user's mobile
        // in place of the field.
        if (loginstate >0){
            codeLayout.setVisibility(View.GONE);
            mEditTextPhone.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        phone = mEditTextPhone.getText().toString();
        switch (v.getId()){
            case R.id.add_demand_code:
                // Only a well-formed number reaches the server; isRegister then decides whether a
                // code may be sent.
                boolean isPhone = PublicMethod.isMobileNum(phone);
                if (!isPhone){
                    PublicMethod.toast(getActivity(),"手机号码不正确");
                }else {
                    isRegister(phone);
                }
                break;
            case R.id.add_demand_release:
                String code = mEditTextCode.getText().toString();
                String title = mEditTextTitle.getText().toString();
                String content = mEditTextContent.getText().toString();
                String begin = mTextViewBegin.getText().toString();
                String end = mTextViewEnd.getText().toString();
                // Checks run in order and stop at the first failure, so only one toast appears;
                // time shows its own toast when it returns false.
                if ("".equals(title)){
                    PublicMethod.toast(getActivity(),"需求标题不能为空");
                }else if ("".equals(content)){
                    PublicMethod.toast(getActivity(),"需求内容不能为空");
                }else if (time(begin,end)){
                    createNeed(title,content,phone,code);
                }
                break;
            default:
                break;

        }
    }

    public void createNeed(String title,String content,String phone,String code){
        // A negative loginstate needs a valid mobile and a non-empty code; otherwise the phone
        // argument is replaced and the code is sent as the field holds it.
        if (loginstate < 0){
            if (!(PublicMethod.isMobileNum(phone))||"".equals(code)){
                PublicMethod.toast(getActivity(),"请输入正确的手机号码和验证码");
                return;
            }
        }else {
            phone = ContextData.getUser().getMobile();
        }
        // The labels are read again here, so createNeed sends the picked times even when called on
        // its own.
        String begin = mTextViewBegin.getText().toString();
        String give = mTextViewEnd.getText().toString();
        RequestParams params = new RequestParams();
        HttpJson http = new HttpJson();
        // The command name and the detail map form one JSON string, posted as the single form
        // field loadinfo.
        http.setCommand("F_need_create_byApp");
        HashMap<String,Object> map = new HashMap<String ,Object>();
        map.put("phoneNum",phone);
        map.put("demDetail",content);
        map.put("demTitle",title);
        map.put("verCode",code);
        map.put("beginDate",begin);
        map.put("giveDate",give);
        http.setDetail(map);
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo",json);
        HttpUtil.post("https://api.metering.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                // A reply that comes after the user has left the page has nothing to show.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // Only the states ok, out and error get a response; any other state does
                    // nothing, and a missing key throws JSONException, which is only logged.
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)) {
                        String other = String.valueOf(response.get("other"));
                        // Any other text in other is parsed as a JSON object whose pass is shown
                        // in the dialog; the page then stays open until a dialog button is chosen.
                        if (!"操作成功".equals(other)) {
                            JSONObject object = JSONObject.parseObject(other);
                            pass = String.valueOf(object.get("pass"));
                            PublicMethod.toast(getActivity(), "发布成功");
                            showDialog(pass);
                        }else {
                            PublicMethod.toast(getActivity(), "发布成功");
                            // Plain success closes the hosting activity at once.
                            getActivity().finish();
                        }
                    } else if ("out".equals(state)) {
                        // The out state hands the page to the shared logout handling.
                        PublicMethod.loginOut(getActivity());
                    } else if ("error".equals(state)) {
                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.toast(getActivity(), "发布失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                // Any transport or HTTP failure gets the generic network toast.
                PublicMethod.netToast(getActivity());
            }
        });
    }
    public void getCode(String phone){
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_phoneCheckCode");
        // Sends the phone with a codeno of 1000 under the code command.
        http.addMapContent("phoneNum",phone);
        http.addMapContent("codeno",1000);
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo",json);
        HttpUtil.post("https://api.metering.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    String state = String.valueOf(response.get("state"));
                    String other = String.valueOf(response.get("other"));
                    if ("ok".equals(state)){
                        PublicMethod.toast(getActivity(),"已发送");
                        // Runs 60 000 ms and ticks each 1 000 ms; only an ok reply starts it, so a
                        // failed send leaves the button usable.
                        TimeCount time = new TimeCount(60000, 1000);
                        time.start();
                    }else {
                        PublicMethod.toast(getActivity(),"发送失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(getActivity());
            }
        });
    }

    /**
     * On this dialog setButton sets the positive button and setButton2 the negative one, matching
     * the cases in listener.
     */
    public void showDialog(String psw) {
        AlertDialog passwordDialog = new AlertDialog.Builder(getActivity()).create();
        // 设置对话框消息
        passwordDialog.setMessage("您的密码是"+psw);
            // 添加选择按钮并注册监听
        passwordDialog.setButton("修改密码", listener);
        passwordDialog.setButton2("取消", listener);
        passwordDialog.show();
    }

    public boolean time(String t1,String t2){
        try {
            // Must match the label pattern; text in any other form throws ParseException and ends
            // in the combined toast.
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long between = 0;
            long between1 = 0;
            //1、取得开始，结束时间
            Date begin = dfs.parse(t1);
            Date end =dfs.parse(t2);
            // Formatting and then parsing the current time drops seconds, so now, begin and end
            // are all whole minutes.
            String createTime_im = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis());
            Date ing = dfs.parse(createTime_im);
            between = (end.getTime() - begin.getTime()) / 1000;//除1000是为了转换成秒
            between1 = (begin.getTime()-ing.getTime())/1000;//除1000是为了转换成秒
            // Accepts an end strictly after the begin and a begin later than 1000 seconds before
            // now. With begin in the current minute, between1 is 0 and 1000 plus 0 passes; a begin
            // 17 minutes earlier gives -1020, so the start toast shows.
            if (between>0&&1000+between1 >0) {
                return true;
            }else  if (1000+between1<0){
                Toast.makeText(getActivity(),"开始时间需大于当前时间",Toast.LENGTH_SHORT).show();
                return false;
            }else   if (between<=0){
                Toast.makeText(getActivity(),"结束时间需大于开始时间",Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a parse failure; the check above returns on every other path.
        Toast.makeText(getActivity(),"开始时间需大于当前时间，结束时间需大于开始时间",Toast.LENGTH_SHORT).show();
        return false;
    }


    public void isRegister(String mobile){
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_checkExsit");
        http.addMapContent("mobile",mobile);
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo",json);
        HttpUtil.post("https://api.metering.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    String state = String.valueOf(response.get("state"));
                    String other = String.valueOf(response.get("other"));
                    // An ok state with other equal to 0 means the mobile is unknown, and only then
                    // is a code requested; any other state shows the server's msg text.
                    if ("ok".equals(state)){
                        if ("0".equals(other)){
                            getCode(mobile);
                        }else {
                            PublicMethod.toast(getActivity(),"该帐号已经注册");
                        }
                    }else {
                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.toast(getActivity(),msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(getActivity());
            }
        });
    }

    /**
     * Drives the code button from the countdown started in getCode; each tick keeps it disabled,
     * and the finish restores it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            mButton_Code.setText("重新获取验证码");
            mButton_Code.setClickable(true);
            mButton_Code.setTextColor(Color.WHITE);
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            mButton_Code.setTextColor(Color.BLACK);
            mButton_Code.setClickable(false);
            // Integer division drops the remainder, so 12 400 ms left shows as 12 seconds.
            mButton_Code.setText(millisUntilFinished /1000 + "秒后可重新发送");
        }
    }
}
