/*
 * Drives a clock-in and clock-out screen that shows the user's position on an AMap map and sends
 * sign-in or sign-out records. onViewCreated sets up the map view, a LocationUtil that reports
 * through the shared handler, and a reverse geocoder. Each location fix becomes an address search.
 * The geocode result either fetches the server's attendance settings or, once a sign button has
 * been pressed, posts a sign record. Location and network replies arrive as Messages, so view
 * changes happen in handleMessage. Server settings start a one-second timer that advances a
 * server-based clock and relabels both sign buttons as normal, late, early or field entries.
 */
package com.miletor.meteringdevice.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.finals.IntValues;
import com.miletor.meteringdevice.interfaces.HttpResp;
import com.miletor.meteringdevice.interfaces.IResponseListener;
import com.miletor.meteringdevice.interfaces.ISignIn;
import com.miletor.meteringdevice.interfaces.ParseUtils;
import com.miletor.meteringdevice.interfaces.SignInUtil;
import com.miletor.meteringdevice.modle.SignInModel;
import com.miletor.meteringdevice.modle.SignInParentResultModel;
import com.miletor.meteringdevice.modle.SignInResultModel;
import com.miletor.meteringdevice.modle.SystemInfoModel;
import com.miletor.meteringdevice.modle.SystemInfoParentModel;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.LocationUtil;
import com.miletor.meteringdevice.util.TimeUtil;
import com.miletor.meteringdevice.util.UniqueUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens to clicks on its own four sign buttons and receives reverse-geocode results in
 * onRegeocodeSearched, because it registers itself with the GeocodeSearch.
 */
public class SignInDoFragment extends Fragment implements View.OnClickListener ,GeocodeSearch.OnGeocodeSearchListener {
    /**
     * 地图对象
     */
    private AMap aMap  = null;
    /**
     * Its lifecycle is forwarded from this fragment's own callbacks (create, resume, pause, save
     * state, destroy), which an AMap MapView needs in order to render and release its resources.
     */
    private MapView mv_screen;
    /**
     * 经纬度
     */
    private LatLng latLng = null;
    /**
     * 定位的地址
     */
    private AMapLocation amapLocation = null;
    /**
     * 考勤接口
     */
    private ISignIn iSignIn = null;
    /**
     * Stays null until a SYSTEM_INFO_SUCCESS reply carries rtData. While it is null the tick
     * handler leaves the buttons alone. Its go-work and out-work times are the thresholds for the
     * late and early labels.
     */
    private SystemInfoModel systemInfoModel = null;
    /**
     * Read once from ContextData in onViewCreated. Its user id and enterprise go with both server
     * requests, and initViews uses it for the name and avatar.
     */
    private User currentUser = null;
    /**
     * 当前时间
     */
    private int year = 0;
    /**
     * Together with year and day, filled by initTime and used only for the first date text in
     * initViews. updateStandardTime later replaces that text with the server's date.
     */
    private  int month = 0;
    private int day = 0;
    private  long currentLongTime = 0;
    /**
     *上班时间
     */
    private long goWorkLongTime = 0;
    /**
     * 下班时间
     */
    private long outWorkLongTime = 0;
    /**
     * 0 签到 1 签退
     */
    private int signInType = 0;

    /**
     * Millisecond clock behind the button labels. It starts as device time in onViewCreated and is
     * replaced by the server's sysTime in updateStandardTime. It then gains 1000 on every
     * TIMER_RUN tick, so it follows the server clock rather than rereading the device clock.
     */
    private long systemLongTime = 0;
    /**
     * 工作类型  0为外勤  1为内勤
     */
    private int isClockRange = 0;
    /**
     * 是否点击签到按钮
     */
    private boolean isClickSignInBtn = false;

    /**
     * 头像
     */
    private TextView tv_userName;
    private TextView tv_curentTime;
    private ImageView iv_userAvatar;
    private DisplayImageOptions options;

    /**
     * 上班签到按钮
     */
    private TextView tv_signIn;
    /**
     * 重签上班按钮
     */
    private TextView tv_signInAgain;
    /**
     * 上班签到时间地址信息
     */
    private TextView tv_startTimemsg;
    private TextView tv_startAddressmsg;
    /**
     * 上班时间
     */
    private TextView tv_startWorkTime;
    private TextView tv_endWorkTime;
    /**
     * 上班签到信息布局
     */
    private LinearLayout layout_signInInfo;
    private LinearLayout layout_signOutInfo;
    /**
     * 下班签到按钮
     */
    private TextView tv_signOut;
    /**
     * 下班签退时间地址
     */
    private TextView tv_endTimemsg;
    private TextView tv_endAddressmsg;
    /**
     * 重签下班按钮
     */
    private TextView tv_signOutAgain;
    /**
     * 考勤信息布局
     */
    private RelativeLayout layout_allMessage;
    /**
     * Created in onViewCreated and cancelled in onDestroy. Each call to setTimerTask schedules one
     * more repeating task on it.
     */
    private Timer mTimer;
    /**
     * Holds only the most recently shown dialog. loading() replaces it on every call, and
     * dismissLoading closes that latest one.
     */
    ProgressDialog loading = null;

    /**
     * Reverse geocoder whose asynchronous answers reach onRegeocodeSearched, since this fragment
     * is set as its listener.
     */
    private GeocodeSearch geocoderSearch;
    /**
     * Built with the shared handler, which is where its LOCATION_SUCCESS and LOCATION_FAIL
     * messages are handled. Its initLocation is called again when a sign button is pressed.
     */
    private LocationUtil locationUtil;
    /**
     * Creates the fragment with the given title stored under the "title" key of its arguments
     * bundle.
     */
    public static final SignInDoFragment newInstance(String title)
    {
        SignInDoFragment siDoFragment = new SignInDoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        siDoFragment.setArguments(bundle);
        return siDoFragment;
    }

    /**
     * Calendar.MONTH counts from zero, hence the +1: a January date gives 0 from the calendar and
     * is stored as 1.
     */
    private void initTime()
    {
        Calendar calendar =  Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 返回当前的View
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Passing false leaves attaching to the fragment machinery, which adds the returned view
        // to the container itself.
        return inflater.inflate(R.layout.fragment_signindo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iSignIn = new SignInUtil();
        currentUser = ContextData.getUser();
        options = ContextData.signinUserAvatarOption;
        initTime();
        // The map view gets the saved state here, before initMap asks it for its map.
        mv_screen = (MapView)view.findViewById(R.id.signindo_mapview);
        mv_screen.onCreate(savedInstanceState);
        // The timer must exist before any settings reply can reach setTimerTask, which schedules
        // on it.
        mTimer = new Timer();
        // initViews relies on currentUser and year, month and day being set above, since it writes
        // the user name, avatar and date from them.
        initViews(view);
        //展示进度条
        loading();
        geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(this);
        // The handler field is initialised when the fragment is constructed, so it already exists
        // when LocationUtil is given it here.
        locationUtil = new LocationUtil(getActivity(),handler);
        // Device time seeds the clock only until the server's system time replaces it in
        // updateStandardTime.
        systemLongTime = System.currentTimeMillis();
        initMap();
    }

    /**
     * Built without a Looper argument during construction, so handleMessage runs on the looper of
     * the constructing thread. Each message type is tested by its own if statement rather than an
     * else chain.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the screen has closed (its timer cancelled) is dropped.
            if (getActivity() == null) {
                return;
            }
            // 定位结果
            if(msg.what == IntValues.LOCATION_SUCCESS ) {
                dismissLoading();
                amapLocation = (AMapLocation)msg.obj;
                if(amapLocation!= null)
                {
                    LatLonPoint currentPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                    getAddress(currentPoint);

                } else {
                    dismissLoading();
                    toastTip(getActivity(), "定位失败,请重新尝试");
                }
            }
            // 定位出错
            if(msg.what == IntValues.LOCATION_FAIL ) {
                dismissLoading();
                String errorMsg =  (String)msg.obj;
                toastTip(getActivity(), errorMsg);
            }
            // Each tick advances the clock by one second. Once settings are loaded, it rewrites
            // both button labels and colours from that clock.
            if(msg.what == IntValues.TIMER_RUN)
            {
                systemLongTime = systemLongTime + 1000;
                if(systemInfoModel!= null) {
                    // isClockRange 0 gives the blue field label for both buttons. Any other value
                    // compares the clock against the configured work times.
                    if (isClockRange == 0) {
                        tv_signIn.setText("外勤签到 " + TimeUtil.stamp2HHmmss(systemLongTime));
                        tv_signIn.setBackgroundResource(R.drawable.round_corners_blue);
                    } else {
                        // Both texts lose their colons and are compared as integers. For texts
                        // "09:05" and "09:00", 905 > 900 selects the yellow late label, while
                        // equal or smaller values give the green normal label.
                        if (Integer.parseInt(TimeUtil.stamp2HHmmss(systemLongTime).replace(":", "")) > Integer.parseInt(systemInfoModel.getGoWorkTime().replace(":", ""))) {
                            tv_signIn.setText("迟到签到 " + TimeUtil.stamp2HHmmss(systemLongTime));
                            tv_signIn.setBackgroundResource(R.drawable.round_corners_yellow);
                        } else {
                            tv_signIn.setText("正常签到 " + TimeUtil.stamp2HHmmss(systemLongTime));
                            tv_signIn.setBackgroundResource(R.drawable.round_corners_green);
                        }
                    }

                    if(isClockRange == 0)
                    {
                        tv_signOut.setText("外勤签退 " + TimeUtil.stamp2HHmmss(systemLongTime));
                        tv_signOut.setBackgroundResource(R.drawable.round_corners_blue);
                    }
                    else {
                        // After the configured off-work time the label reads normal sign-out in
                        // green, otherwise early sign-out in yellow. For example, "17:45" becomes
                        // 1745 against "17:30" as 1730, and 1745 > 1730 gives green.
                        if (Integer.parseInt(TimeUtil.stamp2HHmmss(systemLongTime).replace(":", "")) > Integer.parseInt(systemInfoModel.getOutWorkTime().replace(":", ""))) {
                            tv_signOut.setText("正常签退 " + TimeUtil.stamp2HHmmss(systemLongTime));
                            tv_signOut.setBackgroundResource(R.drawable.round_corners_green);
                        } else {
                            tv_signOut.setText("提前签退 " + TimeUtil.stamp2HHmmss(systemLongTime));
                            tv_signOut.setBackgroundResource(R.drawable.round_corners_yellow);
                        }
                    }
                }

            }

            // The reply is parsed twice: first as a plain HttpResp to see that it reads at all,
            // then as SystemInfoParentModel for its rtData. A readable reply without rtData shows
            // the server's rtMsg. Every branch ends by closing the dialog.
            if(msg.what == IntValues.SYSTEM_INFO_SUCCESS )
            {
               String result = (String)msg.obj;
                if(!TextUtils.isEmpty(result)) {
                    HttpResp resp = ParseUtils.parseJsonStr(result, HttpResp.class);
                    if(resp != null)
                    {
                        SystemInfoParentModel sipm = ParseUtils.parseJsonStr(result, SystemInfoParentModel.class);
                        if(sipm!= null)
                        {
                           systemInfoModel = sipm.getRtData();
                            if(systemInfoModel!= null)
                            {
                                updateStandardTime();
                            }else
                            {
                                toastTip(getActivity(),sipm.getRtMsg());
                            }
                        } else
                        {
                            toastTip(getActivity(),"加载失败");
                        }
                    }else
                    {
                        toastTip(getActivity(),"加载失败");
                    }
                }else
                {
                    toastTip(getActivity(),"加载失败");
                }
                dismissLoading();
            }


            // The failure text is parsed only for its rtMsg. Empty or unreadable text falls back
            // to a generic load-failed toast.
            if(msg.what == IntValues.SYSTEM_INFO_FAIL )
            {
                String result = (String)msg.obj;
                if(!TextUtils.isEmpty(result)) {
                    HttpResp resp = ParseUtils.parseJsonStr(result, SystemInfoParentModel.class);
                    if(resp != null) {
                        toastTip(getActivity(), resp.getRtMsg());
                    }else
                    {
                        toastTip(getActivity(),"加载失败");
                    }
                }else
                {
                    toastTip(getActivity(),"加载失败");
                }
                dismissLoading();
            }

            // Uses the same two-step parse as the settings reply. A record in rtData updates
            // whichever section signInType selects, and an absent record shows rtMsg instead.
            if(msg.what == IntValues.SIGNIN_SUCCESS )
            {
                String result = (String)msg.obj;
                if(!TextUtils.isEmpty(result)) {
                    HttpResp resp = ParseUtils.parseJsonStr(result, HttpResp.class);
                    if (resp != null) {
                        SignInParentResultModel sirm = ParseUtils.parseJsonStr(result, SignInParentResultModel.class);
                        if (sirm != null) {
                            SignInResultModel signInResultModel = sirm.getRtData();
                            if (signInResultModel != null) {
                               updateViewBySignInResult(signInResultModel);
                            } else {
                                toastTip(getActivity(), sirm.getRtMsg());
                            }
                        } else {
                            toastTip(getActivity(), "签到失败");
                        }
                    } else {
                        toastTip(getActivity(), "签到失败");
                    }
                }else
                {
                    toastTip(getActivity(),"签到失败");
                }
                dismissLoading();
            }


            // The failure text is parsed only to show its rtMsg. Every branch closes the dialog so
            // the screen can be used again.
            if(msg.what == IntValues.SIGNIN_FAIL )
            {
                String result = (String)msg.obj;
                if(!TextUtils.isEmpty(result)) {
                    HttpResp resp = ParseUtils.parseJsonStr(result, SystemInfoParentModel.class);
                    if (resp != null) {
                        if (signInType == 0) {
                        }
                        toastTip(getActivity(), resp.getRtMsg());
                    } else {
                        toastTip(getActivity(), "签到失败");
                    }
                }else
                {
                    toastTip(getActivity(),"签到失败");
                }
                dismissLoading();
            }
        }
    };

    /**
     * 根据结果显示签到退信息
     * @param signInResultModel
     */
    private void updateViewBySignInResult(SignInResultModel signInResultModel)
    {
        // An empty clock id still switches the layout, but leaves the time and place lines showing
        // only their labels.
        if(signInResultModel != null) {
            // signInType, set by the button that started the request, picks the section. 0 shows
            // the sign-in record with a re-sign option and reveals the sign-out button. 1 shows
            // both records and only the re-sign-out option.
            if (signInType == 0) {
                if (!TextUtils.isEmpty(signInResultModel.getClockId())) {
                    // Here the clock date is a text value passed to strTime2HHmmss, whereas
                    // updateStandardTime parses stored clock dates as millisecond numbers.
                    tv_startTimemsg.setText("签到时间：" + TimeUtil.strTime2HHmmss(signInResultModel.getClockDate()));
                    tv_startAddressmsg.setText("签到位置：" + signInResultModel.getClockAddress());
                } else {
                    tv_startTimemsg.setText("签到时间：");
                    tv_startAddressmsg.setText("签到位置：");
                }
                tv_signIn.setVisibility(View.INVISIBLE);
                tv_signInAgain.setVisibility(View.VISIBLE);
                layout_signInInfo.setVisibility(View.VISIBLE);
                tv_signOut.setVisibility(View.VISIBLE);
                layout_signOutInfo.setVisibility(View.INVISIBLE);
            } else {
                if (!TextUtils.isEmpty(signInResultModel.getClockId())) {
                    tv_endTimemsg.setText("签退时间：" + TimeUtil.strTime2HHmmss(signInResultModel.getClockDate()));
                    tv_endAddressmsg.setText("签退位置：" + signInResultModel.getClockAddress());
                    tv_signOut.setVisibility(View.INVISIBLE);
                } else {
                    tv_endTimemsg.setText("签退时间：");
                    tv_endAddressmsg.setText("签退位置：");
                    tv_signOut.setVisibility(View.INVISIBLE);
                }
                tv_signIn.setVisibility(View.INVISIBLE);
                tv_signInAgain.setVisibility(View.INVISIBLE);
                layout_signInInfo.setVisibility(View.VISIBLE);
                tv_signOut.setVisibility(View.INVISIBLE);
                layout_signOutInfo.setVisibility(View.VISIBLE);
                tv_signOutAgain.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Looks up every view the fragment keeps and sets first texts. The work-time lines get fixed
     * 9:00 and 17:30 texts until updateStandardTime writes the server's values.
     */
    private void initViews(View v)
    {
        tv_userName = (TextView)v.findViewById(R.id.userinfo_name);
        if(currentUser!= null && !TextUtils.isEmpty(currentUser.getTruename())) {
            tv_userName.setText(currentUser.getTruename());
        }
        iv_userAvatar = (ImageView)v.findViewById(R.id.userinfo_logo);
        // With a user id present, the avatar named by userpic is loaded through Universal Image
        // Loader with the shared display options. Otherwise the bundled default picture and a
        // not-logged-in label are shown.
        if(currentUser!= null && !TextUtils.isEmpty(currentUser.getUserid())) {
            ImageLoader.getInstance().displayImage("https://www.meteringdevice.example/upload/userhead/" + currentUser.getUserpic(), iv_userAvatar, options);
            tv_userName.setText(currentUser.getTruename());
        }else{
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_user_round, iv_userAvatar, options);
            tv_userName.setText("未登录");
        }

        tv_curentTime = (TextView)v.findViewById(R.id.userinfo_name_time);
        tv_curentTime.setText(year + "年" + month + "月" +day + "日");

        layout_allMessage = (RelativeLayout)v.findViewById(R.id.signindo_signinmessage);
        // The whole attendance panel stays hidden until server settings arrive and
        // updateStandardTime shows it.
        layout_allMessage.setVisibility(View.INVISIBLE);
        tv_signIn = (TextView)v.findViewById(R.id.signindo_start_signin);
        // All four buttons share this fragment as click listener, and onClick tells them apart by
        // view reference.
        tv_signIn.setOnClickListener(this);

        tv_signInAgain = (TextView)v.findViewById(R.id.signindo_start_signinagain);
        tv_signInAgain.setOnClickListener(this);

        tv_startWorkTime = (TextView)v.findViewById(R.id.signindo_standard_startworktime);
        tv_startWorkTime.setText("上班时间：9:00");

        tv_startTimemsg = (TextView)v.findViewById(R.id.signindo_start_timemsg);
        tv_startAddressmsg = (TextView)v.findViewById(R.id.signindo_start_addressmsg);

        layout_signInInfo = (LinearLayout)v.findViewById(R.id.signindo_start_signininfolayout);

        tv_signOut = (TextView)v.findViewById(R.id.signindo_end_signout);
        tv_signOut.setOnClickListener(this);
        tv_signOutAgain = (TextView)v.findViewById(R.id.signindo_end_signoutagain);
        tv_signOutAgain.setOnClickListener(this);
        tv_endWorkTime = (TextView)v.findViewById(R.id.signindo_standard_endworktime);
        tv_endWorkTime.setText("下班时间：17:30");

        tv_endTimemsg = (TextView)v.findViewById(R.id.signindo_end_timemsg);
        tv_endAddressmsg = (TextView)v.findViewById(R.id.signindo_end_addressmsg);

        layout_signOutInfo = (LinearLayout)v.findViewById(R.id.signindo_end_signoutinfolayout);

    }


    /**
     * 根据时间更新视图
     */
    private void updateStandardTime()
    {
      // Runs after a successful settings reply. It adopts the server clock and clock-range mode,
      // shows the server date and work times, starts the tick, then rebuilds button and record
      // visibility from the day's clock info.
      if(systemInfoModel!= null) {

          systemLongTime = systemInfoModel.getSysTime();
          isClockRange = systemInfoModel.getIsClockRange();
          tv_curentTime.setText(TimeUtil.stamp2yyyyMMdd(systemInfoModel.getSysTime()));
          tv_endWorkTime.setText("下班时间：" + systemInfoModel.getOutWorkTime());
          tv_startWorkTime.setText("上班时间：" + systemInfoModel.getGoWorkTime());
          //执行时间的更新
          setTimerTask();

          layout_allMessage.setVisibility(View.VISIBLE);
          SignInModel signInModel = systemInfoModel.getClockInfo();
          if (signInModel != null) {

              // A non-empty go-work clock id means today's sign-in exists. Its stored date is a
              // millisecond text, so Long.parseLong must succeed on it.
              if (!TextUtils.isEmpty(signInModel.getGoWorkClockId())) {
                  tv_startTimemsg.setText("签到时间：" + TimeUtil.stamp2HHmmss(Long.parseLong(signInModel.getGoWorkClockDate())));
                  tv_startAddressmsg.setText("签到位置：" + signInModel.getGoWorkClockAddress());
                  tv_signIn.setVisibility(View.INVISIBLE);
                  tv_signInAgain.setVisibility(View.VISIBLE);
                  layout_signInInfo.setVisibility(View.VISIBLE);
              } else {
                  // Without a sign-in record, only the sign-in button shows, coloured but not
                  // relabelled until the first tick.
                  layout_signInInfo.setVisibility(View.INVISIBLE);
                  tv_signIn.setVisibility(View.VISIBLE);

                  if (isClockRange == 0) {
                      tv_signIn.setBackgroundResource(R.drawable.round_corners_blue);
                  } else {
                          //判断是迟到签到还是正常签到
                      int currentHHmm = Integer.parseInt(TimeUtil.stamp2HHmmss(systemLongTime).replace(":",""));
                      long goWorkHHmm = Integer.parseInt(systemInfoModel.getGoWorkTime().replace(":",""));
                      if (currentHHmm > goWorkHHmm) {
                          tv_signIn.setBackgroundResource(R.drawable.round_corners_yellow);
                      } else {
                          tv_signIn.setBackgroundResource(R.drawable.round_corners_green);
                      }
                  }
              }

              // Sign-out views start hidden and are then opened according to which records exist.
              tv_signOut.setVisibility(View.INVISIBLE);
              layout_signOutInfo.setVisibility(View.INVISIBLE);
              // With both records, both info panels show and re-sign-in is hidden. With only a
              // sign-in, the sign-out button appears. With neither, both sign-out views stay
              // hidden while the re-sign-in button is visible.
              if (!TextUtils.isEmpty(signInModel.getOutWorkClockId())) {
                  tv_endTimemsg.setText("签退时间：" + TimeUtil.stamp2HHmmss(Long.parseLong(signInModel.getOutWorkClockDate())));
                  tv_endAddressmsg.setText("签退位置：" + signInModel.getOutWorkClockAddress());
                  tv_signOut.setVisibility(View.INVISIBLE);
                  layout_signOutInfo.setVisibility(View.VISIBLE);
                  tv_signInAgain.setVisibility(View.INVISIBLE);
              } else {
                  tv_signInAgain.setVisibility(View.VISIBLE);
                  if (!TextUtils.isEmpty(signInModel.getGoWorkClockId())) {
                      layout_signOutInfo.setVisibility(View.INVISIBLE);
                      tv_signOut.setVisibility(View.VISIBLE);
                  } else {
                      layout_signOutInfo.setVisibility(View.INVISIBLE);
                      tv_signOut.setVisibility(View.INVISIBLE);
                  }
              }
          }
      }else
      {
          tv_signIn.setVisibility(View.VISIBLE);
      }
    }


    /**
     * The task runs on the timer's own thread, so it only posts TIMER_RUN and leaves view changes
     * to handleMessage. The first tick comes after 10 ms, then one every 1000 ms.
     */
    private void setTimerTask() {
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(IntValues.TIMER_RUN);
            }
        }, 10, 1000);
    }

    @Override
    public  void onPause()
    {
        super.onPause();
        // Forwarded so the map view pauses its rendering along with the fragment.
        mv_screen.onPause();
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState(outState);
        // Lets the map view add its own state to the bundle that onViewCreated later hands back to
        // mv_screen.onCreate.
        mv_screen.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The null check covers a destroy that comes before onViewCreated has created the map
        // view.
        if(mv_screen!= null)
        {
            mv_screen.onDestroy();
        }
        if(mTimer!= null)
        {
            // Cancelling stops the tick messages; without it the timer thread keeps posting them
            // after the view is gone.
            mTimer.cancel();
        }
    }

    @Override
    public  void onResume()
    {
        super.onResume();
        // Forwarded so the map view resumes rendering when the fragment is shown again.
        mv_screen.onResume();
    }

    /**
     * Only the first call fetches the map and hides its zoom buttons. Later calls leave an
     * existing map as it is.
     */
    private  void initMap() {
        if (aMap == null) {
            aMap = mv_screen.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            // Before the first fix there is no position; the fix moves the camera itself.
            if (latLng != null) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            }
        }
    }

    /**
     * Clearing first keeps a single marker on the map. The icon is rendered from the view built by
     * getMyView, and the call does nothing while aMap is still null.
     */
    private void addMarker(LatLng latlng, String addressMsg)
    {
        if(aMap != null) {
            aMap.clear();
            MarkerOptions otMarkerOptions = new MarkerOptions().position(latlng).icon(BitmapDescriptorFactory
                    .fromView(getMyView(addressMsg))).draggable(true);
            aMap.addMarker(otMarkerOptions);
        }
    }

    /**
     * Shows a short toast. Callers pass getActivity(), so an attached activity is needed.
     */
    private void toastTip(Context context,String tipstr)
    {
        Toast.makeText(context,tipstr,Toast.LENGTH_SHORT).show();
    }

    /**
     * Inflated with no parent, since the view is only turned into a bitmap for the marker icon.
     * Its label is set to the current-position text.
     */
    private View getMyView(String address) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_mapmarker, null);
        TextView tv_name = (TextView) view.findViewById(R.id.mapaddress_name);
        tv_name.setText("当前位置");
        return view;
    }

    @Override
    public void onClick(View v) {
        // A sign button does nothing until a first fix has been stored in amapLocation. When
        // allowed, it records the sign type, shows the dialog and asks LocationUtil for a fresh
        // fix, so the record carries the new position after reverse geocoding.
        if(v == tv_signIn)
        {
            signInType = 0;
            if(amapLocation!= null) {
                loading();
                // The flag is not set back to false anywhere in this fragment. From here on, every
                // geocode result leads to a sign request rather than a settings fetch.
                isClickSignInBtn = true;
                locationUtil.initLocation(getActivity());
            }
        }
        // Re-sign only resets views: the sign-in button returns with its label computed at once
        // from the current clock, and no request is sent until that button is pressed.
        if(v == tv_signInAgain)
        {
            tv_signIn.setVisibility(View.VISIBLE);

            tv_signOut.setVisibility(View.INVISIBLE);
            layout_signInInfo.setVisibility(View.INVISIBLE);
            layout_signOutInfo.setVisibility(View.INVISIBLE);
            if(isClockRange == 0)
            {
                tv_signIn.setText("外勤签到 " + TimeUtil.stamp2HHmmss(systemLongTime));
                tv_signIn.setBackgroundResource(R.drawable.round_corners_blue);
            }
            else {
                //判断是迟到签到还是正常签到
                if (Integer.parseInt(TimeUtil.stamp2HHmmss(systemLongTime).replace(":", "")) > Integer.parseInt(systemInfoModel.getGoWorkTime().replace(":", ""))) {
                    tv_signIn.setText("迟到签到 " + TimeUtil.stamp2HHmmss(systemLongTime));
                    tv_signIn.setBackgroundResource(R.drawable.round_corners_yellow);
                } else {
                    tv_signIn.setText("正常签到 " + TimeUtil.stamp2HHmmss(systemLongTime));
                    tv_signIn.setBackgroundResource(R.drawable.round_corners_green);
                }
            }
        }
        if(v == tv_signOut)
        {
            signInType = 1;
            if(amapLocation!= null) {
                loading();
                isClickSignInBtn = true;
                locationUtil.initLocation(getActivity());
            }
        }
        // Re-sign-out likewise only reopens the sign-out button with a freshly computed label,
        // hiding the earlier sign-out record.
        if(v == tv_signOutAgain)
        {
            tv_signOut.setVisibility(View.VISIBLE);
            layout_signOutInfo.setVisibility(View.INVISIBLE);
            if(isClockRange == 0)
            {
                tv_signOut.setText("外勤签退 " + TimeUtil.stamp2HHmmss(systemLongTime));
                tv_signOut.setBackgroundResource(R.drawable.round_corners_blue);
            }
            else {
                if (Integer.parseInt(TimeUtil.stamp2HHmmss(systemLongTime).replace(":", "")) > Integer.parseInt(systemInfoModel.getOutWorkTime().replace(":", ""))) {
                    tv_signOut.setText("正常签退 " + TimeUtil.stamp2HHmmss(systemLongTime));
                    tv_signOut.setBackgroundResource(R.drawable.round_corners_green);
                } else {
                    tv_signOut.setText("提前签退 " + TimeUtil.stamp2HHmmss(systemLongTime));
                    tv_signOut.setBackgroundResource(R.drawable.round_corners_yellow);
                }
            }
        }
    }

    /**
     * 转换时间为毫秒数
     * @param time
     * @return
     */
    private long getLongTime(String time)
    {
        // Starts at 0, which is also the value returned when the text fails to parse.
        long result = 0;
        // Only hours, minutes and seconds are parsed, so the date part is the epoch day in the
        // default time zone. In a UTC zone, "09:00:00" gives 9 × 3600000 = 32400000.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        try {
            Date d = format.parse(time);
            result = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void loading()
    {
        // Needs an attached activity, since ContextData builds the dialog from getActivity().
        loading =ContextData.progressBar(getActivity());
        loading.show();
    }

    /**
     * 关闭加载
     */
    private void dismissLoading()
    {
        if(loading!= null) {
            loading.dismiss();
        }
    }

    /**
     * 发送信息
     * @param msg
     * @param code
     */
    private void sendMsg(String msg ,int code)
    {
        // Message.obtain takes a pooled message. Sending it through handler moves the result onto
        // the handler's thread, whatever thread the listener was called on.
        Message message = Message.obtain();
        message.what = code;
        message.obj = msg;
        handler.sendMessage(message);
    }

    /**
     * 获得系统时间
     * @param latitude
     * @param longitude
     */
    private void getSystemInfo(double latitude, double longitude)
    {
        // Dereferences currentUser, so a logged-in user is required. Longitude is passed before
        // latitude here, the opposite of this method's parameter order.
        iSignIn.systemData(getActivity(), currentUser.getUserid(), currentUser.getEnterpriseBelong(), longitude, latitude, new IResponseListener() {
            @Override
            public void onRequestSuccess(String responseResult) {
                sendMsg(responseResult, IntValues.SYSTEM_INFO_SUCCESS);
            }
            @Override
            public void onRequestFail(String errorMes) {
                sendMsg(errorMes, IntValues.SYSTEM_INFO_FAIL);
            }
        });
    }

    /**
     * 签到
     * @param latitude 纬度
     * @param longitude 经度
     * @param signInway 签到类型 0签到 1签退
     * @param isFieldPersonnel 1外勤 0内勤
     */
    private void signIn(double latitude, double longitude, int signInway, int isFieldPersonnel)
    {

        // Address fallback: the fix's own address, else province, city and district joined, else a
        // fixed could-not-get-address text.
        String address = amapLocation.getAddress();
        if(TextUtils.isEmpty(address))
        {
            address = amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict();
            if(TextUtils.isEmpty(address))
            {
               address = "无法获取当前地址信息";
            }
        }
        // Addresses longer than 255 characters are cut. For example, a 300-character address keeps
        // its first 254 characters.
        if(address.length() > 255)
        {
            address = address.substring(0, 254);
        }
        // The code from UniqueUtils goes with the record in the sign request.
        String uniqeCode = UniqueUtils.uniqueCode(getActivity());
        // Arguments go as clock-range flag, address, longitude then latitude, sign way, a null
        // value and the device code. Replies become SIGNIN_SUCCESS or SIGNIN_FAIL messages.
        iSignIn.signIn(getActivity(), currentUser.getUserid(), currentUser.getEnterpriseBelong(), isFieldPersonnel, address, longitude, latitude, signInway, null, uniqeCode, new IResponseListener() {
            @Override
            public void onRequestSuccess(String responseResult) {
                sendMsg(responseResult, IntValues.SIGNIN_SUCCESS);
            }
            @Override
            public void onRequestFail(String errorMes) {
                sendMsg(errorMes, IntValues.SIGNIN_FAIL);
            }
        });
    }

    /**
     * 响应逆地理编码
     */
    private void getAddress(final LatLonPoint latLonPoint) {
        // The answer is not returned here. It arrives later in onRegeocodeSearched, which reads
        // the stored fix instead of this point.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Only rCode 1000 is taken as a result. Any other code, like a null result, closes the
        // dialog and asks the user to try again.
        if(rCode == 1000)
        {
            if(regeocodeResult != null)
            {
                // The marker and camera use the stored fix's coordinates; only the formatted
                // address comes from the geocode result.
                LatLng markerLatlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                addMarker(markerLatlng, regeocodeResult.getRegeocodeAddress().getFormatAddress());
                dismissLoading();
                // Zoom 16 matches the level initMap uses when it has a position.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerLatlng, 16));
                if(isClickSignInBtn)
                {
                    // The clock-range flag is inverted for the request: isClockRange 0 is sent as
                    // 1 and any other value as 0, matching signIn's parameter where 1 means field
                    // work.
                    signIn(amapLocation.getLatitude(), amapLocation.getLongitude(), signInType, isClockRange == 0 ? 1 : 0);
                }else
                {
                    // Before any sign button press, each geocoded fix reloads the server settings,
                    // which in turn restarts the tick through updateStandardTime.
                    getSystemInfo(amapLocation.getLatitude(), amapLocation.getLongitude());
                }
            }else
            {
                dismissLoading();
                toastTip(getActivity(), "定位失败,请重新尝试");
            }

        }else
        {
            dismissLoading();
            toastTip(getActivity(), "定位失败,请重新尝试");
        }
    }

    /**
     * This fragment only requests reverse geocoding, so this listener callback for forward
     * geocoding has nothing to do.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}
