/*
 * Shows one screen chosen by the "title" extra: the same title sets the shared title bar through
 * PublicMethod, picks the single fragment added to R.id.spingboard_content, and decides whether
 * the right-hand title control is shown and what it opens. onCreate stores the title in a field so
 * that onClick can later branch on the same literals. The titles are distinct strings compared
 * with equals, so at most one branch in each chain matches.
 */
package com.miletor.meteringdevice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.fragment.CommunicateFragment;
import com.miletor.meteringdevice.fragment.DynamicFragment;
import com.miletor.meteringdevice.fragment.MembersFragment;
import com.miletor.meteringdevice.fragment.SignInWorkHourFragment;
import com.miletor.meteringdevice.fragment.project.FileFragment;
import com.miletor.meteringdevice.fragment.project.TaskFragment;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.PublicMethod;

/**
 * 点击标题栏 底下跳转Activity
 */
public class SpringboardActivity extends FragmentActivity implements View.OnClickListener {
    private FragmentManager manager;
    private TextView tv_rightControl;
    /**
     * Holds the raw "title" extra, or null when the caller passed none, in which case no branch
     * matches and nothing is added; the literals here must stay in step with those in onClick.
     */
    private String title = "";       //标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.springboard);

        // equals is called on the literals, so a null title makes every check false and does not
        // throw.
        title = getIntent().getStringExtra("title");

        PublicMethod.getInstance().init(this, title);

        tv_rightControl = (TextView) findViewById(R.id.title_back_control);

        tv_rightControl.setOnClickListener(this);

        // All branches below add into this one transaction.
        manager = getSupportFragmentManager();
        FragmentTransaction bt = manager.beginTransaction();
        //文件
        if ("文件".equals(title)) {
            tv_rightControl.setVisibility(View.VISIBLE);
            tv_rightControl.setText("所属项目");
            bt.add(R.id.spingboard_content, FileFragment.newInstance("", 1));
        }
        //成员
        if ("成员".equals(title)) {
            bt.add(R.id.spingboard_content, new MembersFragment());
        }
        //动态
        if ("动态".equals(title)) {
            tv_rightControl.setVisibility(View.VISIBLE);
            tv_rightControl.setText("所属项目");
            // ContextData.getUser() must be non-null here, or this line throws before the
            // transaction is committed.
            bt.add(R.id.spingboard_content, DynamicFragment.newInstance(ContextData.getUser().getUserid()));
        }
        //任务
        if ("任务".equals(title)) {
            bt.add(R.id.spingboard_content, TaskFragment.newInstance(""));
        }
        //即时通讯
        if ("即时通讯".equals(title)) {
            tv_rightControl.setVisibility(View.VISIBLE);
            // Sets a background instead of text; tapping it opens the address book to start a chat.
            tv_rightControl.setBackgroundResource(R.drawable.add_mail);
            bt.add(R.id.spingboard_content, new CommunicateFragment());
        }

        //发布需求
        if ("发布需求".equals(title)) {
            // Defaults to -1 when the caller did not pass "loginstate"; the value is handed
            // unchanged to AddDemandFragment.
            int loginstate = getIntent().getIntExtra("loginstate", -1);
            bt.add(R.id.spingboard_content, new AddDemandFragment(loginstate));
        }
        //工时填报
        if ("工时填报".equals(title)) {
            bt.add(R.id.spingboard_content, SignInWorkHourFragment.newInstance("工时填报"));
        }

        // Committed once, after the single matching branch has added its fragment; after a
        // re-creation the fragment manager has brought that fragment back already.
        if (savedInstanceState == null) {
            bt.commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Only "文件", "动态" and "即时通讯" show this control, and each sets its target class.
        if (v == tv_rightControl) {
            Intent intent = new Intent();
            // Each check only sets the target class, so the intent ends up aimed at whichever
            // single title matched.
            if ("文件".equals(title)) {
                intent.setClass(this, FileActivity.class);
            }
            if ("动态".equals(title)) {
                intent.setClass(this, DynamicActivity.class);
            }
            if ("即时通讯".equals(title)) {
                intent.setClass(this, AddressBookActivity.class);
                intent.putExtra("fromtag", "communicate");
            }
            startActivity(intent);
        }
    }

}
