/*
 * Hosts one settings page chosen by the launching intent: the string extra "intent" picks which
 * fragment goes into R.id.transit_content, and the "title" extra sets the header through
 * PublicMethod. A matching branch overrides that title with a fixed one and queues a replace on a
 * single transaction, which is committed only on a first creation.
 */
package com.miletor.meteringdevice.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.FileActivity;
import com.miletor.meteringdevice.activity.PersonalInformationFragment;
import com.miletor.meteringdevice.fragment.setting.AccountSecurityFragment;
import com.miletor.meteringdevice.fragment.setting.DownFragment;
import com.miletor.meteringdevice.util.PublicMethod;

/**
 * 用来进行跳转页面
 */
public class TransitActivity extends FragmentActivity {

    private Intent mIntent;
    /**
     * Page key from the "intent" extra; it is null when the extra is absent, and then no branch
     * below matches.
     */
    private String transit;
    private String mTitle;
    private FragmentManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transit);
        mIntent = getIntent();
        transit = mIntent.getStringExtra("intent");
        mTitle = mIntent.getStringExtra("title");
        manager = getSupportFragmentManager();


        // Sets the header from the caller's title first; a matching branch below calls init again,
        // so the caller's title stays only when the key matches no branch.
        PublicMethod.getInstance().init(this, mTitle);

        // One transaction gathers the replace; the keys compared below all differ, so at most one
        // replace is queued, and an unknown key commits an empty transaction.
        FragmentTransaction bt = manager.beginTransaction();

        if ("userInfo".equals(transit)) {
            PublicMethod.getInstance().init(this, "个人信息");
            bt.replace(R.id.transit_content, new PersonalInformationFragment());

        }
        if ("download".equals(transit)) {
            PublicMethod.getInstance().init(this, "文件");

            // The header's back control is relabelled and hidden on the file page; its click
            // handler opens FileActivity and takes effect only if the view is shown again.
            TextView tv_allProject = (TextView) findViewById(R.id.title_back_control);
            tv_allProject.setText("所属项目");
            tv_allProject.setVisibility(View.GONE);
            tv_allProject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(TransitActivity.this,FileActivity.class);
                    startActivity(intent);
                }
            });

            bt.replace(R.id.transit_content, new DownFragment());
        }

        if ("safety".equals(transit)) {
            PublicMethod.getInstance().init(this, "帐号安全");
            // The remaining branches share AccountSecurityFragment and pass the key as its
            // argument, so one fragment class serves these six keys.
            AccountSecurityFragment fragment = AccountSecurityFragment.newInstance(transit);
            bt.replace(R.id.transit_content, fragment);
        }
        if ("promotion".equals(transit)) {
            PublicMethod.getInstance().init(this, "推荐好友");
            AccountSecurityFragment fragment = AccountSecurityFragment.newInstance(transit);
            bt.replace(R.id.transit_content, fragment);
        }
        if ("customerService".equals(transit)) {
            PublicMethod.getInstance().init(this, "联系客服");
            AccountSecurityFragment fragment = AccountSecurityFragment.newInstance(transit);
            bt.replace(R.id.transit_content, fragment);
        }
        if ("feedback".equals(transit)) {
            PublicMethod.getInstance().init(this, "意见反馈");
            AccountSecurityFragment fragment = AccountSecurityFragment.newInstance(transit);
            bt.replace(R.id.transit_content, fragment);
        }
        if ("help".equals(transit)) {
            PublicMethod.getInstance().init(this, "帮助说明");
            AccountSecurityFragment fragment = AccountSecurityFragment.newInstance(transit);
            bt.replace(R.id.transit_content, fragment);
        }
        if ("about".equals(transit)) {
            PublicMethod.getInstance().init(this, "关于");
            AccountSecurityFragment fragment = AccountSecurityFragment.newInstance(transit);
            bt.replace(R.id.transit_content, fragment);
        }


        // After a re-creation the fragment manager has brought the chosen fragment back with its
        // state, so it is not replaced again.
        if (savedInstanceState == null) {
            bt.commit();
        }
    }
}
