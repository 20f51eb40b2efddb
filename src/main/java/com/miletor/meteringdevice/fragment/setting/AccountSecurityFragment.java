/*
 * One fragment class serves six settings pages: security, promotion, customer service, feedback,
 * help and about, chosen by a key that newInstance stores in the arguments. onCreate reads the
 * key, onCreateView inflates the matching layout, init wires listeners and state for that page
 * only, and onClick dispatches every button by view id. The feedback and version requests both
 * serialize a command object with fastjson into one "loadinfo" form field and post it to the same
 * endpoint. The version check compares the server's version with the version name that init reads
 * on the about page, then shows an update dialog or posts message 2001 to the handler. The QQ and
 * WeChat handles are created only on the promotion page, so the share buttons rely on init having
 * run for that key.
 */
package com.miletor.meteringdevice.fragment.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.login.BindingPhoneActivity;
import com.miletor.meteringdevice.activity.login.ResetPswActivity;
import com.miletor.meteringdevice.modle.HttpJson;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.modle.VersionModel;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.DataCleanManager;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.LaunchUtils;
import com.miletor.meteringdevice.util.PublicMethod;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/***
 * 设置
 * 安全中心，推广，客服，反馈，帮助，关于fragment都在此显示
 */
public class AccountSecurityFragment extends Fragment implements View.OnClickListener{
    /**
     * Page key read from the arguments; it picks the layout in onCreateView and the listeners in
     * init. It stays null when no arguments were set, and then no page matches.
     */
    private String strIntent;
    /**
     * Reused by the password and phone buttons. It is created in init, so those clicks depend on
     * init having run first.
     */
    private Intent intent;
    //安全中心
    private TextView mTextViewdel;//缓存Size
    private EditText mEditTextFeekBack;
    //推广
    private Tencent mTencent;
    /**
     * Title, description and link below are shared by the QQ share, the WeChat share and the SMS
     * body.
     */
    private String title="51计量";//转发后的标题
    private String description="51计量是一个很好用的APP";//转发后的描述
    private String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.miletor.meteringdevice";
    /**
     * Passed to QQ as "cflag". Bit 1 and bit 2 also pick the hint toast in qqShare; at 0 neither
     * toast shows.
     */
    private int mExtarFlag = 0x00;
    private IWXAPI wxApi;
    /**
     * Filled only when the about page is built, and compared against the server's version in
     * getVersion. On any other page it stays empty.
     */
    private String currentVersionCode = "";//当前app的版本名


    /**
     * The key goes into the arguments Bundle rather than a field, because the framework keeps
     * arguments when it recreates the fragment.
     */
    public static AccountSecurityFragment newInstance(String str){
        AccountSecurityFragment accountSecurityFragment=new AccountSecurityFragment();
        Bundle bundle=new Bundle();
        bundle.putString("strIntent",str);
        accountSecurityFragment.setArguments(bundle);
        return accountSecurityFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, strIntent keeps its null value.
        Bundle bd=getArguments();
        if(bd!=null){
            strIntent=bd.getString("strIntent");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The key checks are independent, and at most one can match. An unknown or null key
        // returns null, so the fragment has no layout.
        View view=null;
        if("safety".equals(strIntent)){
            view = inflater.inflate(R.layout.accountsecurity, container, false);
        }
        if("promotion".equals(strIntent)){
            view = inflater.inflate(R.layout.recommend, container, false);
        }
        if("customerService".equals(strIntent)){
            view = inflater.inflate(R.layout.customerservice, container, false);
        }
        if("feedback".equals(strIntent)){
            view = inflater.inflate(R.layout.feedback, container, false);
        }
        if("help".equals(strIntent)){
            view = inflater.inflate(R.layout.help, container, false);
        }
        if("about".equals(strIntent)){
            view = inflater.inflate(R.layout.about, container, false);
        }
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    public void init(View view) {
        intent=new Intent();
        // Each page wires only the ids found in its own layout, so onClick only ever receives ids
        // from the current page.
        if("safety".equals(strIntent)){
            view.findViewById(R.id.accountsecurity_psw).setOnClickListener(this);//修改密码
            view.findViewById(R.id.accountsecurity_phone).setOnClickListener(this);//修改手机
            // A failure to read the cache size is printed and otherwise ignored, so the page still
            // opens.
            try {
                mTextViewdel.setText(""+ DataCleanManager.getCacheSize(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if("promotion".equals(strIntent)){
            view.findViewById(R.id.recommend_WeChat).setOnClickListener(this);//微信好友分享
            view.findViewById(R.id.recommend_WeChatFrgm).setOnClickListener(this);//微信朋友圈分享
            view.findViewById(R.id.recommend_qq).setOnClickListener(this);//QQ好友分享
            view.findViewById(R.id.recommend_info).setOnClickListener(this);//信息分享
            // Both SDK handles are created only here, so qqShare and wechatShare work only on the
            // promotion page.
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
            wxApi=WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        if("customerService".equals(strIntent)){
            view.findViewById(R.id.customerservice_call).setOnClickListener(this);//打电话
        }
        if("feedback".equals(strIntent)){
            mEditTextFeekBack = (EditText) view.findViewById(R.id.feedback_ed);
            view.findViewById(R.id.feedback_bt_add).setOnClickListener(this);//添加反馈
        }
        if("help".equals(strIntent)){

        }
        if("about".equals(strIntent)){
            TextView tv_version= (TextView) view.findViewById(R.id.about_version);
            // Read before the check button is wired, so getVersion always has the installed
            // version to compare against.
            currentVersionCode = getVersionName();

            tv_version.setText("V"+currentVersionCode);//当前app的版本号
            view.findViewById(R.id.me_about_checkversion).setOnClickListener(this);//检测版本
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.me_about_checkversion:
                getVersion();//检测版本号
                break;
            ////////////////////////////////////////////////////安全中心
            case R.id.accountsecurity_psw:
                intent.setClass(getActivity(), ResetPswActivity.class);//修改密码
                startActivity(intent);
                break;
            case R.id.accountsecurity_phone:
                intent.setClass(getActivity(), BindingPhoneActivity.class);//修改手机
                startActivity(intent);
                break;
            ////////////////////////////////////////////////////客服
            case R.id.customerservice_call:
                // ACTION_CALL places the call directly instead of only opening the dialer.
                String number = "4001234567";
                // This local intent hides the shared field within the switch, so the field keeps
                // its state for the security buttons.
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + number));
                startActivity(intent);

                break;
            ////////////////////////////////////////////////////反馈
            case R.id.feedback_bt_add:
                String content = mEditTextFeekBack.getText().toString();
                // Only an exactly empty string is rejected, so whitespace-only text is still sent.
                // With no logged-in user or no mobile number, nothing is sent and no message is
                // shown.
                if (!"".equals(content)) {//提交内容不为空
                    User u = ContextData.getUser();
                    if(u!=null){
                        String mobile = u.getMobile();//获取手机号
                        if (!TextUtils.isEmpty(mobile)){
                            feekback(content,mobile);//网络请求反馈
                        }
                    }

                } else {
                    PublicMethod.toast(getActivity(), "内容不能为空");
                }
                break;
            ////////////////////////////////////////////////////推广链接
            case R.id.recommend_WeChat:
                wechatShare(0);//微信好友分享
                break;
            case R.id.recommend_WeChatFrgm:
                wechatShare(1);//微信朋友圈分享
                break;
            case R.id.recommend_qq:
                qqShare();//QQ好友分享
                break;
            case R.id.recommend_info:
                sendSMS();//信息分享
                break;
            ////////////////////////////////////////////////////
        }
    }

    /**
     * 反馈网络请求
     * @param content
     * @param phone
     */
    public void feekback(String content,String phone){
        // The command and the detail map are serialized together into one JSON string sent as the
        // "loadinfo" field. FrmAPP is sent as the number 1.
        RequestParams params = new RequestParams();
        HttpJson http = new HttpJson();
        http.setCommand("F_feedback_add");
        Map<String, Object> map = new HashMap<>();
        map.put("FrmAPP",1);
        map.put("content",content);
        map.put("phoneNum",phone);//传的是获取当前登录人的手机号
        http.setDetail(map);
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo",json);
        HttpUtil.post("https://www.meteringapp.example/mainDo", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                // A reply that comes after the user has left the page has no page to close.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // If "state" is missing, get throws JSONException, which is only printed, so
                    // the user sees no toast.
                    String state = String.valueOf(response.get("state"));
                    if("ok".equals(state)){
                        PublicMethod.toast(getActivity(),"反馈成功");
                        // On success the host activity is closed, which returns the user to the
                        // previous screen.
                        getActivity().finish();//返回上一页
                    }else{
                        PublicMethod.toast(getActivity(),"提交失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                // Any transport or HTTP failure shows the shared network-error toast.
                PublicMethod.netToast(getActivity());
            }
        });
    }

    //qq好友分享
    public void qqShare() {
        // These keys are read by the Tencent SDK, which builds the QQ message from them.
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", shareUrl);
        params.putString("summary", description);
        params.putString("imageUrl", "http://www.meteringapp.example/upload/apk/img/ic_launcher.png");
        params.putString("appName", getResources().getString(R.string.app_name));
        params.putInt("req_type", 1);
        params.putInt("cflag", mExtarFlag);
        // Because of the else-if, a flag of 1 shows the first hint, 2 shows the second, and 3
        // shows only the first.
        if((mExtarFlag & 1) != 0) {
            Toast.makeText(getActivity(), "在好友选择列表会自动打开分享到qzone的弹窗~~~", Toast.LENGTH_SHORT).show();
        } else if((mExtarFlag & 2) != 0) {
            Toast.makeText(getActivity(), "在好友选择列表隐藏了qzone分享选项~~~", Toast.LENGTH_SHORT).show();
        }
        doShareToQQ(params);
    }

    private void doShareToQQ(final Bundle params) {
        mTencent.shareToQQ(getActivity(), params, qqShareListener);
    }

    /**
     * Created when the fragment is constructed, and used as the callback for every QQ share. Each
     * outcome is reported only as a toast.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Toast.makeText(getActivity(), "取消qq分享", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onComplete(Object response) {
            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onError(UiError e) {
            Toast.makeText(getActivity(), "onError: "+ e.errorMessage, Toast.LENGTH_SHORT).show();
        }
    };

    //微信分享
    private void wechatShare(int flag) {
        // The page link is wrapped as a WeChat webpage object, with the launcher icon as its
        // thumbnail.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // A flag of 0 sends to a chat session; any other value posts to the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    //信息分享
    private void sendSMS(){
        // The "smsto:" URI names no recipient, so the user picks one. The prefilled body carries
        // the app name and the share link.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", "您好，我正在使用"+getResources().getString(R.string.app_name)+",也推荐给您使用，下载地址是：" + shareUrl);
        sendIntent.setType("vnd.android-dir/mms-sms");
        // The SMS is started with request code 1002.
        startActivityForResult(sendIntent, 1002);
    }

    /*
    根据包名获取当前app的版本号
     */
    public int getVersionCode() {
        // Returns 0 if the package lookup fails.
        PackageManager manager = getActivity().getPackageManager();
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(
                    getActivity().getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /*
    根据包名获取当前app的版本名
     */
    public String getVersionName(){
        // Returns an empty string if the lookup fails, and the about page then shows just "V".
        PackageManager manager = getActivity().getPackageManager();
        String versionName="";
        try {
            PackageInfo packageInfo= manager.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);
            versionName=packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取服务器上版本号
     */
    public void getVersion(){
        // Unlike the feedback request, this command carries no detail map, only the command name.
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_getAppEdition");
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo",json);
        HttpUtil.post("https://www.meteringapp.example/mainDo", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    String state = String.valueOf(response.get("state"));
                    if("ok".equals(state)){
                        // "other" holds JSON text. It is parsed into a fastjson object, and that
                        // object's string form is then mapped onto VersionModel.
                        String other = String.valueOf(response.get("other"));
                        JSONObject object= JSONObject.parseObject(other);
                        VersionModel versionModel= JSONObject.parseObject(object.toString(),VersionModel.class);

                        String version = versionModel.getTagetVersion();//服务器的版本号
                        // An empty target version from the server is treated as meaning the app is
                        // already current.
                        if(TextUtils.isEmpty(version)){
                            handler.sendEmptyMessage(2001);//当前版本号是最新
                        }else {
                            //逐段比较版本号
                            // The versions are compared part by part, so "2.0" is newer than
                            // "1.9.1"; an update is offered only when the server's is newer.
                            if(PublicMethod.compareVersion(version, currentVersionCode) > 0){
                                upDateApp(versionModel);
                            }else{
                                handler.sendEmptyMessage(2001);//当前版本号是最新
                            }
                        }
                    }else{
                        // A state other than "ok" also shows the "up to date" toast instead of an
                        // error.
                        handler.sendEmptyMessage(2001);//当前版本号是最新
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {

            }
        });
    }

    /**
     * 执行更新操作
     * @param versionModel
     */
    public void upDateApp(final VersionModel versionModel){
        // 创建提示版本升级的对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The message shows the server's target version and its description on separate lines.
        builder.setMessage("发现新版本:\n版本号:  V"+versionModel.getTagetVersion()+"\n更新内容:\n"+versionModel.getAgetVersionDescription()+"\n");
        builder.setTitle("新版本提示");
        // The dialog is not cancelable, and a forced update adds no cancel button, so then the
        // only way out is the update button.
        builder.setCancelable(false);//点击空白处不取消Dialog
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 点击更新后跳到应用市场登载页面
                String Url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.miletor.meteringdevice";
                // The update button only opens the store page through LaunchUtils; nothing is
                // downloaded here.
                LaunchUtils.onLaunch(getActivity(), Url);
            }
        });
        // 判断服务器上的版本是否达到强制升级的条件
        if(!versionModel.isTagetVersionForce()){
            // The cancel button is offered only when the server does not mark the version as
            // forced.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /*检测版本号时的handler处理
   2001 提示当前是最新版本
    */
    private Handler handler = new Handler() {
        // The handler runs on the thread that created the fragment. Only message 2001 is handled;
        // any other value is ignored.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2001:
                    PublicMethod.toast(getActivity(),"当前已是最新版本");
                    break;
            }
        }
    };
}
