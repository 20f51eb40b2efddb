/*
 * Shows the current user's profile tab. It reads the User from ContextData, binds the profile rows
 * as click targets, and renders one of two layouts: a logged-in layout (server avatar, name,
 * accumulated hours, settings and account rows) or a login prompt with the default avatar. setData
 * is the only method that switches between the two, and it runs at the end of init, again in
 * onResume, and when the fragment becomes visible in a pager, so returning from login or settings
 * shows the current state. Each row click starts an activity, most of them TransitActivity with a
 * title and a page key.
 */
package com.miletor.meteringdevice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.login.LoginActivity;
import com.miletor.meteringdevice.activity.login.SettingActivity;
import com.miletor.meteringdevice.activity.setting.TransitActivity;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import org.apache.http.Header;
import org.json.JSONException;

// 我
public class MeFragment extends Fragment implements View.OnClickListener {

    private ImageView mImageView_icon;//个人头像
    private TextView mTextView_name;//姓名
    private TextView mTextView_work;//职称
    private TextView mTextViewTime;//累计工时
    private RelativeLayout layout_safety;//账户安全
    private RelativeLayout layout_downloadFile;//已下载文件
    /**
     * Display options shared from ContextData, used both for the remote avatar and for the bundled
     * default image.
     */
    private DisplayImageOptions options;
    /**
     * Cached result of ContextData.getUser(), where null means nobody is logged in; setData and
     * onClick both branch on it, and init, onResume and setUserVisibleHint refresh it.
     */
    private User user;

    private TextView tv_setting;

    public static MeFragment newInstance(String param) {
        MeFragment meFragment = new MeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("", param);
        meFragment.setArguments(bundle);
        return meFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.me, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the host activity and the title 我 to the shared page helper before the views are
        // bound.
        PublicMethod.getInstance().init(getActivity(), "我");
        init();
    }

    /**
     * Looks up every view that setData later changes, keeps references to them and registers this
     * fragment as their click listener. setData must come last, because it dereferences the text
     * views and layouts found here and would throw a NullPointerException if any were still null.
     */
    public void init() {

        user = ContextData.getUser();
        options = ContextData.options;


        getActivity().findViewById(R.id.me_userInfo).setOnClickListener(this);
        layout_downloadFile = (RelativeLayout) getActivity().findViewById(R.id.me_download);
        layout_downloadFile.setOnClickListener(this);
        layout_safety = (RelativeLayout) getActivity().findViewById(R.id.me_safety);
        layout_safety.setOnClickListener(this);

        getActivity().findViewById(R.id.me_promotion).setOnClickListener(this);
        getActivity().findViewById(R.id.me_customerService).setOnClickListener(this);
        getActivity().findViewById(R.id.me_feedback).setOnClickListener(this);
        getActivity().findViewById(R.id.me_help).setOnClickListener(this);

        mImageView_icon = (ImageView) getActivity().findViewById(R.id.me_userIcon);

        mTextView_name = (TextView) getActivity().findViewById(R.id.me_userName);
        mTextView_work = (TextView) getActivity().findViewById(R.id.me_userWork);
        // While nobody is logged in, the work-title text also serves as the login prompt, so it is
        // clickable; onClick only acts on it while user is null.
        mTextView_work.setOnClickListener(this);

        mTextViewTime = (TextView) getActivity().findViewById(R.id.me_orkingwHours);

        // Opens SettingActivity in onClick; setData shows it only while a user is logged in.
        tv_setting = (TextView) getActivity().findViewById(R.id.exitLoginTextView);
        tv_setting.setOnClickListener(this);


        setData(user);

    }

    //获取累计工时
    public void getProInfo() {
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_user_other_static_project");
        http.addMapContent("FrmAPP", 1);
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo", json);

        HttpUtil.post("https://www.service.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {

                try {
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)) {

                        String json = String.valueOf(response.get("other"));
                        JSONObject jobject = JSONObject.parseObject(json);
                        String hour = String.valueOf(jobject.get("hour"));
                        mTextViewTime.setText("已累计工时" + hour + "小时");
                    } else {
                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.toast(getActivity(), msg);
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

    @Override
    public void onClick(View v) {
        // One Intent is built per click and filled by whichever case matches; an id with no case
        // leaves it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.exitLoginTextView: {
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.me_userInfo: {
                if (user != null) {
                    // The title and intent extras go to TransitActivity as its title and page key;
                    // a tap here while logged out does nothing.
                    intent.putExtra("title", "个人资料");
                    intent.putExtra("intent", "userInfo");
                    intent.setClass(getActivity(), TransitActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.me_userWork: {
                // Only the logged-out state leads anywhere: tapping the login prompt opens
                // LoginActivity, and onResume then renders whoever logged in.
                if (user == null) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            }
            // This case and the ones after it share one pattern: a title string and a page key
            // passed to TransitActivity. Downloads and safety are set to GONE while logged out, so
            // they can only be tapped with a user; setData never touches the promotion, customer
            // service, feedback and about rows.
            case R.id.me_download: {
                intent.putExtra("title", "已下载文件");
                intent.putExtra("intent", "download");
                intent.setClass(getActivity(), TransitActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.me_safety: {
                intent.putExtra("title", "账户安全");
                intent.putExtra("intent", "safety");
                intent.setClass(getActivity(), TransitActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.me_promotion: {
                intent.putExtra("title", "推荐给好友");
                intent.putExtra("intent", "promotion");
                intent.setClass(getActivity(), TransitActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.me_customerService: {
                intent.putExtra("title", "联系客服");
                intent.putExtra("intent", "customerService");
                intent.setClass(getActivity(), TransitActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.me_feedback: {
                intent.putExtra("title", "意见反馈");
                intent.putExtra("intent", "feedback");
                intent.setClass(getActivity(), TransitActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.me_help: {
                intent.putExtra("title", "关于");
                intent.putExtra("intent", "about");
                intent.setClass(getActivity(), TransitActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    //设置用户数据
    public void setData(User user) {
        if (user == null) {
            mTextView_work.setText(Html.fromHtml("您好, 请 <font color='#0086d1'>登录</font> !"));
            mTextView_work.setVisibility(View.VISIBLE);
            mTextView_name.setVisibility(View.INVISIBLE);
            mTextViewTime.setVisibility(View.INVISIBLE);
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.user_default, mImageView_icon, options);
            tv_setting.setVisibility(View.INVISIBLE);
            layout_downloadFile.setVisibility(View.GONE);
            layout_safety.setVisibility(View.GONE);
        } else {
            // The avatar URL is the server's userhead folder plus the file name from getUserpic,
            // so a value of a.png loads .../upload/userhead/a.png. Every view the logged-out
            // branch hides is made visible again here, so the two branches can follow each other
            // in any order. A total of 12 hours displays as 已累计工时12小时.
            ImageLoader.getInstance().displayImage("https://www.service.example/upload/userhead/" + user.getUserpic(), mImageView_icon, options);
            mTextView_name.setText(user.getTruename());
            mTextView_work.setText(user.getZhicheng());
            mTextViewTime.setVisibility(View.VISIBLE);
            mTextView_name.setVisibility(View.VISIBLE);
            mTextView_work.setVisibility(View.INVISIBLE);
            tv_setting.setVisibility(View.VISIBLE);
            layout_downloadFile.setVisibility(View.VISIBLE);
            layout_safety.setVisibility(View.VISIBLE);
            mTextViewTime.setText("已累计工时" + user.getTotalSumHour() + "小时");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the user on each resume so that a login or logout done in another activity
        // shows when the user comes back.
        user = ContextData.getUser();
        setData(user);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Needed when this fragment sits in a pager, where onResume may not fire as the tab
        // changes; render again only when the fragment becomes visible and its views exist.
        if (isVisibleToUser && mTextView_name != null) {
            user = ContextData.getUser();
            setData(user);
        }
    }
}
