/*
 * Hosts the attendance screens: a pager with three fragments for clock-in, daily report and
 * records, switched by three tab labels. Creation loads the current user, binds the header and the
 * tabs, and then runs a location permission check. The fragments and the pager adapter are built
 * only once that check resolves, either at once or from the permission callback, so the pager and
 * fragment fields stay null until then. The intent's "title" extra picks the opening page and the
 * header text, and activity results are forwarded to each fragment that exists.
 */
package com.miletor.meteringdevice.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.SignHomePageAdapter;
import com.miletor.meteringdevice.fragment.SignInDoFragment;
import com.miletor.meteringdevice.fragment.SignInRecordsFragment;
import com.miletor.meteringdevice.fragment.SignInWorkHourFragment;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.view.SignViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤主界面
 * 打卡界面
 * 日报界面
 * 记录界面
 *
 */
public class SignInHomeActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView iv_back;

    private TextView tv_title;

    private ImageView iv_todo;

    private SignViewPager vp_signhome;

    private TextView tv_signdo;

    private TextView tv_signWorkHour;

    private TextView tv_signRecord;

    private String title;

    private SignHomePageAdapter fragmentAdapter;

    private List<Fragment> fragmets;

    private Fragment signDoFragment;

    private Fragment signWorkHourFragment;

    private Fragment signRecordsFragment;

    private User user;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores callbacks that
     * carry any other code.
     */
    int code = 10009;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews, which uses it to decide whether the edit button is visible.
        user = ContextData.getUser();
        setContentView(R.layout.activity_signinhome);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Kept in a field because initFragments may run later from the permission callback and
        // needs it to choose the first page.
        title = getIntent().getStringExtra("title");
        iv_back = (ImageView) findViewById(R.id.view_control_back);
        tv_title = (TextView) findViewById(R.id.view_control_title);
        iv_todo = (ImageView) findViewById(R.id.view_control_todo);
        iv_todo.setBackgroundResource(R.drawable.edit_icon);
        // Only a user whose administrator flag equals 1 sees the edit button; a null user gets it
        // hidden, and INVISIBLE keeps its space in the header.
        if(user != null && user.getIsAdministrator() == 1){
            iv_todo.setVisibility(View.VISIBLE);
        }else {
            iv_todo.setVisibility(View.INVISIBLE);
        }
        iv_back.setOnClickListener(this);
        tv_title.setText(title);
        iv_todo.setOnClickListener(this);
        vp_signhome = (SignViewPager) findViewById(R.id.signinhome_viewpager);
        tv_signdo = (TextView) findViewById(R.id.signinhome_tab_sign);
        tv_signWorkHour = (TextView) findViewById(R.id.signinhome_tab_workhour);
        tv_signRecord = (TextView) findViewById(R.id.signinhome_tab_records);
        tv_signdo.setOnClickListener(this);
        tv_signWorkHour.setOnClickListener(this);
        tv_signRecord.setOnClickListener(this);
        //校验手机权限
        checkSelfPermission();
    }

    /**
     * 校验手机权限，兼容6.0动态
     */
    private void checkSelfPermission() {
        // Runtime permissions exist from Android 6.0 (M). Below that the manifest grant is enough,
        // so the fragments are built straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Calls the framework's checkSelfPermission(String), not this private no-argument
            // method of the same name; the result is the fine location grant state.
            int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                // Asynchronous: the outcome arrives in onRequestPermissionsResult, which then
                // builds the fragments.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, code);
            } else {
                initFragments(title);
            }
        } else {
            initFragments(title);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both outcomes build the fragments, so denying location only shows a notice and the
        // screen still opens.
        if (requestCode == code) {
            // A grant counts only when the first requested permission is fine location and its
            // result is granted; empty result arrays fall to the notice branch.
            if (permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {//选择了“始终允许”
                initFragments(title);
            } else {
                // Fills the permission_tipmsg format with the permission_address text.
                Toast.makeText(this, String.format(getResources().getString(R.string.permission_tipmsg),
                        getResources().getString(R.string.permission_address)), Toast.LENGTH_SHORT).show();
                initFragments(title);
            }
        }
    }

    /**
     * 初始Fragment
     */
    private void initFragments(String title) {
        // Each call creates new fragment instances and a new adapter, so the fields point to the
        // ones the pager shows.
        fragmets = new ArrayList<>();
        signDoFragment = SignInDoFragment.newInstance("打卡");
        signWorkHourFragment = SignInWorkHourFragment.newInstance("日报");
        signRecordsFragment = SignInRecordsFragment.newInstance("记录");
        fragmets.add(signDoFragment);
        fragmets.add(signWorkHourFragment);
        fragmets.add(signRecordsFragment);
        // The order of the list fixes the page indices 0, 1 and 2 used by the tab clicks and
        // updateTabTextColor.
        fragmentAdapter = new SignHomePageAdapter(getSupportFragmentManager(), fragmets);
        vp_signhome.setAdapter(fragmentAdapter);
        // Example: an intent whose title is "日报" opens on page 1 with the second tab highlighted;
        // any other title, including null, opens page 0. The header keeps the intent title until a
        // tab is tapped.
        if ("日报".equals(title)) {
            vp_signhome.setCurrentItem(1);
            updateTabTextColor(1);
        } else {
            vp_signhome.setCurrentItem(0);
            updateTabTextColor(0);
        }
        // Keeps the other pages alive instead of destroying them as the user switches tabs.
        vp_signhome.setOffscreenPageLimit(3);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        } else if (v == iv_todo) {
            // Reachable only while the edit button is visible, that is, for administrators.
            Intent intent = new Intent();
            intent.setClass(this, SignInAddressListActivity.class);
            startActivity(intent);
        } else if (v == tv_signdo) {
            // The page change and the tab recolouring go together; changing one without the other
            // leaves the highlight out of step with the page.
            vp_signhome.setCurrentItem(0);
            updateTabTextColor(0);
            tv_title.setText(getResources().getString(R.string.sign_do));
        } else {
            if (v == tv_signWorkHour) {
                vp_signhome.setCurrentItem(1);
                updateTabTextColor(1);
                tv_title.setText(getResources().getString(R.string.sign_workhour));
            }
            if (v == tv_signRecord) {
                vp_signhome.setCurrentItem(2);
                updateTabTextColor(2);
                tv_title.setText(getResources().getString(R.string.sign_records));
            }
        }
    }

    /**
     * 根据滚动改变切换tab文字颜色
     */
    private void updateTabTextColor(int currentPosition) {
        // The selected tab gets arg_99CC33 and the others get arg_666666; a position outside 0..2
        // changes nothing.
        if (currentPosition == 0) {
            tv_signdo.setTextColor(getResources().getColor(R.color.arg_99CC33));
            tv_signWorkHour.setTextColor(getResources().getColor(R.color.arg_666666));
            tv_signRecord.setTextColor(getResources().getColor(R.color.arg_666666));
        } else if (currentPosition == 1) {
            tv_signdo.setTextColor(getResources().getColor(R.color.arg_666666));
            tv_signWorkHour.setTextColor(getResources().getColor(R.color.arg_99CC33));
            tv_signRecord.setTextColor(getResources().getColor(R.color.arg_666666));
        } else if (currentPosition == 2) {
            tv_signdo.setTextColor(getResources().getColor(R.color.arg_666666));
            tv_signWorkHour.setTextColor(getResources().getColor(R.color.arg_666666));
            tv_signRecord.setTextColor(getResources().getColor(R.color.arg_99CC33));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragments are null until initFragments runs, which waits for the permission outcome.
        // Each fragment that exists receives every result, so each must filter by requestCode
        // itself.
        if(signDoFragment != null){
            signDoFragment.onActivityResult(requestCode, resultCode, data);
        }
        if(signWorkHourFragment != null){
            signWorkHourFragment.onActivityResult(requestCode, resultCode, data);
        }
        if(signRecordsFragment != null){
            signRecordsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
