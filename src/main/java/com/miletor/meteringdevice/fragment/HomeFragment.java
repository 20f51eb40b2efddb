/*
 * Home screen showing the current date and time, refreshed once a second. It also shows today's
 * clock-in and clock-out times from the server, a banner of three built-in images, and a grid of
 * features. One main-thread Handler serves two roles: it runs the clock runnable and it receives
 * the clock-in result. Both the clock and the banner timer start in onResume and stop in onPause.
 * Features other than the first grid item redirect to login when there is no logged-in user.
 */
package com.miletor.meteringdevice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.ApprovalHomeActivity;
import com.miletor.meteringdevice.activity.DemandActivity;
import com.miletor.meteringdevice.activity.MessageActivity;
import com.miletor.meteringdevice.activity.SignInHomeActivity;
import com.miletor.meteringdevice.activity.SpringboardActivity;
import com.miletor.meteringdevice.activity.login.LoginActivity;
import com.miletor.meteringdevice.adapter.GridViewAdapter;
import com.miletor.meteringdevice.finals.IntValues;
import com.miletor.meteringdevice.interfaces.IResponseListener;
import com.miletor.meteringdevice.interfaces.ParseUtils;
import com.miletor.meteringdevice.interfaces.SignInUtil;
import com.miletor.meteringdevice.modle.Banner;
import com.miletor.meteringdevice.modle.SignInModel;
import com.miletor.meteringdevice.modle.SignInParentModel;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.TimeUtil;
import com.miletor.meteringdevice.view.ImageCycleView;
import com.miletor.meteringdevice.view.NoScrollGridView;

import java.util.ArrayList;

/**
 * 首页: today's date and time, the user's clock-in and clock-out of today, the banner, and the
 * grid that opens each feature.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Drawable ids for the banner, passed to the banner view as strings and parsed back in
     * displayImage.
     */
    private static final int[] BANNERS = {R.drawable.binner_one, R.drawable.binner_two, R.drawable.binner_three};
    /**
     * Built on the main looper, so handleMessage can touch views no matter which thread sent the
     * result.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment is detached is dropped.
            if (getActivity() == null) {
                return;
            }
            // Only a success message is parsed. A failure, or a reply with no data, shows 未打卡 for
            // both times.
            SignInParentModel model = msg.what == IntValues.CLOCK_INFO_SUCCESS
                    ? ParseUtils.parseJsonStr((String) msg.obj, SignInParentModel.class) : null;
            SignInModel clocks = model == null ? null : model.getRtData();
            // Each time is a stamp string parsed as a long. An empty value shows 未打卡.
            tvClockIn.setText(clocks == null || TextUtils.isEmpty(clocks.getGoWorkClockDate()) ? "未打卡"
                    : TimeUtil.stamp2HHmmss(Long.parseLong(clocks.getGoWorkClockDate())));
            tvClockOut.setText(clocks == null || TextUtils.isEmpty(clocks.getOutWorkClockDate()) ? "未打卡"
                    : TimeUtil.stamp2HHmmss(Long.parseLong(clocks.getOutWorkClockDate())));
        }
    };
    private ImageCycleView imageCycleView;
    private TextView tvDay;
    private TextView tvWeekday;
    private TextView tvTime;
    private TextView tvClockIn;
    private TextView tvClockOut;
    private String[] titles;

    /**
     * Redraws the date, weekday and time, then posts itself again one second later. It keeps
     * running until onPause removes it.
     */
    private final Runnable clock = new Runnable() {
        @Override
        public void run() {
            String[] now = TimeUtil.initCurrentTime(System.currentTimeMillis());
            tvDay.setText(now[0]);
            tvWeekday.setText(now[1]);
            // Keeps only the first five characters of the time string.
            tvTime.setText(now[2].substring(0, 5));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titles = getResources().getStringArray(R.array.index);
        tvDay = (TextView) view.findViewById(R.id.home_day);
        tvWeekday = (TextView) view.findViewById(R.id.home_weekday);
        tvTime = (TextView) view.findViewById(R.id.home_time);
        tvClockIn = (TextView) view.findViewById(R.id.home_clockintime);
        tvClockOut = (TextView) view.findViewById(R.id.home_clockouttime);
        view.findViewById(R.id.home_clockdetails).setOnClickListener(this);
        view.findViewById(R.id.home_iv_menu).setOnClickListener(this);

        // Each banner's picUrl holds a drawable id as text. For example, an id of 2130837504 is
        // stored as "2130837504" and turned back into an int in displayImage.
        ArrayList<Banner> banners = new ArrayList<Banner>();
        for (int picture : BANNERS) {
            Banner banner = new Banner();
            banner.setPicUrl(picture + "");
            banners.add(banner);
        }
        imageCycleView = (ImageCycleView) view.findViewById(R.id.mybanner);
        imageCycleView.setImageResources(banners, new ImageCycleView.ImageCycleViewListener() {
            @Override
            public void onImageClick(Integer position) {
            }

            @Override
            public void displayImage(String imageURL, ImageView imageView, Integer position) {
                imageView.setImageResource(Integer.parseInt(imageURL));
            }
        }, "HomeFragment");

        NoScrollGridView gridView = (NoScrollGridView) view.findViewById(R.id.gridview);
        gridView.setAdapter(new GridViewAdapter(getActivity(), gridView));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting at once draws the time right away, without waiting a second for the first tick.
        handler.post(clock);
        imageCycleView.startImageTimerTask();
        // Reloads today's clock times on every resume, so a clock-in made on another screen shows
        // when the user returns.
        todayClocks();
    }

    @Override
    public void onPause() {
        // Removing the clock runnable stops the once-a-second redraw while the fragment is not
        // visible.
        handler.removeCallbacks(clock);
        imageCycleView.stopImageTimerTask();
        super.onPause();
    }

    /** 今日打卡 */
    private void todayClocks() {
        // With no logged-in user there is nothing to query, so both times show 未登录.
        User user = ContextData.getUser();
        if (user == null) {
            tvClockIn.setText("未登录");
            tvClockOut.setText("未登录");
            return;
        }
        // Today's date is formatted by TimeUtil.stamp2yyyyMMdd2 and sent with the user id and
        // enterprise. Both outcomes are forwarded to the handler, which updates the views on the
        // main thread.
        new SignInUtil().signInDetails(getActivity(), user.getUserid(), user.getEnterpriseBelong(),
                TimeUtil.stamp2yyyyMMdd2(System.currentTimeMillis()), new IResponseListener() {
                    @Override
                    public void onRequestSuccess(String content) {
                        handler.obtainMessage(IntValues.CLOCK_INFO_SUCCESS, content).sendToTarget();
                    }

                    @Override
                    public void onRequestFail(String content) {
                        handler.obtainMessage(IntValues.CLOCK_INFO_FAIL, content).sendToTarget();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_clockdetails:
                open(new Intent(getActivity(), SignInHomeActivity.class).putExtra("title", "打卡"), true);
                break;
            case R.id.home_iv_menu:
                open(new Intent(getActivity(), MessageActivity.class), true);
                break;
            default:
                break;
        }
    }

    /**
     * 发布需求 can be used without logging in (the demand form then asks for a phone and a code);
     * every other feature needs the logged-in user.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // titles comes from R.array.index, so the grid position is also the index into that array.
        String title = titles[position];
        Intent intent = new Intent(getActivity(), SpringboardActivity.class).putExtra("title", title);
        switch (position) {
            case 0:
                // Position 0 always opens SpringboardActivity, with loginstate -1 when logged out
                // and 1 when logged in. It never redirects to login.
                intent.putExtra("loginstate", ContextData.getUser() == null ? -1 : 1);
                open(intent, false);
                return;
            case 1:
                intent.setClass(getActivity(), DemandActivity.class);
                break;
            case 4:
                intent.setClass(getActivity(), ApprovalHomeActivity.class);
                break;
            default:
                break;
        }
        // Positions 1 and 4 open their own activities. Every other position opens
        // SpringboardActivity with its title. All of them go through the login check.
        open(intent, true);
    }

    /**
     * When a user is required and none is logged in, LoginActivity is opened instead, and the
     * original intent and its extras are discarded.
     */
    private void open(Intent intent, boolean needsUser) {
        if (needsUser && ContextData.getUser() == null) {
            intent = new Intent(getActivity(), LoginActivity.class);
        }
        startActivity(intent);
    }
}
