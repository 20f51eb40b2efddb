/*
 * Shows a user's clock-in records: a month calendar marking the days with clock-ins, and the
 * chosen day's sign-in and sign-out time, place, type and appeal state. Each request goes through
 * ISignIn, whose callbacks wrap the raw reply in a Message for the handler, which parses the JSON
 * on the thread that built the fragment and updates the views. The fields year, month, day, userId
 * and userEnterpriseBelong are shared by all requests and decide which user and date are asked
 * for. Administrators can tap the name to load a user list and switch the user being viewed.
 * onViewCreated must run first, since it creates iSignIn and the day and user lists that later
 * calls use.
 */
package com.miletor.meteringdevice.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.SignInAppealActivity;
import com.miletor.meteringdevice.adapter.UserNameAdapter;
import com.miletor.meteringdevice.finals.IntValues;
import com.miletor.meteringdevice.interfaces.HttpResp;
import com.miletor.meteringdevice.interfaces.IResponseListener;
import com.miletor.meteringdevice.interfaces.ISignIn;
import com.miletor.meteringdevice.interfaces.ParseUtils;
import com.miletor.meteringdevice.interfaces.SignInUtil;
import com.miletor.meteringdevice.modle.DayModel;
import com.miletor.meteringdevice.modle.DayParentModel;
import com.miletor.meteringdevice.modle.SignInModel;
import com.miletor.meteringdevice.modle.SignInParentModel;
import com.miletor.meteringdevice.modle.SystemInfoParentModel;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.modle.UserInAppModel;
import com.miletor.meteringdevice.modle.UserInAppParentModel;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.TimeUtil;
import com.miletor.meteringdevice.view.MonthDateView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 签到记录
 *
 */
public class SignInRecordsFragment extends Fragment implements View.OnClickListener {
    /**
     * Avatar of the user being viewed; it changes when an administrator picks another user.
     */
    private ImageView iv_userAvatar = null;
    private TextView tv_userName = null;
    private ImageView iv_nameArraw = null;
    private ImageView iv_timeArraw = null;
    private DisplayImageOptions options = null;
    /**
     * Created in onViewCreated; every request method uses it, so none may run before that.
     */
    private ISignIn iSignIn = null;
    private User currentUser = null;
    /**
     * Id of the logged-in user; it stays fixed, unlike userId, and is compared with userId to
     * decide whether the appeal button is shown.
     */
    private String currentUserId = null;            //当前用户ID
    private String userName = null;                 //签到用户姓名
    private String userAvatar = null;               //签到用户Logo
    /**
     * Id of the user being viewed; it starts as the logged-in user and is replaced by update()
     * when another user is picked.
     */
    private String userId = null;                   //签到用户ID
    private String userEnterpriseBelong = null;     //签到用户企业ID

    private TextView tv_appeal = null;            //我要申诉
    private LinearLayout layout_appeal = null;      //申诉Layout
    /**
     * Last day detail parsed from the server; onClick reads its complain state and passes it on to
     * the appeal screen.
     */
    private SignInModel signInModel = null;         //我自己的的每天签到详情
    private TextView tv_time = null;                //签到时间

    //今天签到情况
    private TextView tv_startTime = null;           //签到时间
    private TextView tv_startAddress = null;        //签到地点
    private TextView tv_endTime = null;             //签退时间
    private TextView tv_endAddress = null;          //签退地点
    private TextView tv_startType = null;           //签到类型
    private TextView tv_endType = null;             //签退类型

    private MonthDateView monthDateView;
    private TextView tv_date, tv_week;
    private TextView tv_today;
    /**
     * Selected date with a 1-based month (March is 3), unlike Calendar and DatePicker, which count
     * months from 0.
     */
    private int year = 0, month = 0, day = 0;
    private ImageView iv_left;
    private ImageView iv_right;
    /**
     * Clock-in days of the shown month; the handler refills this list on each reply and hands it
     * to the calendar view.
     */
    private List<DayModel> days;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Each message code stands for one request result; the sendMsg callbacks put the raw reply
        // in obj, and the user-pick message puts a list index in arg1 instead.
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the screen has closed is dropped.
            if (getActivity() == null) {
                return;
            }

            //签到明细请求成功
            if (msg.what == IntValues.SIGNIN_DETAILS_SUCCESS) {
                // A reply counts as loaded only when it parses as HttpResp and as
                // SignInParentModel with non-null data; if the data is null, the server's message
                // is shown instead of the generic failure text.
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    HttpResp httpResp = ParseUtils.parseJsonStr(result, HttpResp.class);
                    if (httpResp != null) {
                        SignInParentModel sipm = ParseUtils.parseJsonStr(result, SignInParentModel.class);
                        if (sipm != null) {
                            signInModel = sipm.getRtData();
                            if (signInModel != null) {
                                updateView(signInModel);
                            } else {
                                toastTip(getActivity(), sipm.getRtMsg());
                            }
                        } else {
                            toastTip(getActivity(), "加载失败");
                        }
                    } else {
                        toastTip(getActivity(), "加载失败");
                    }
                } else {
                    toastTip(getActivity(), "加载失败");
                }
                dismissLoading();
            }

            //签到明细请求失败
            if (msg.what == IntValues.SIGNIN_DETAILS_FAIL) {
                // The error text is parsed for a message to show; if there is none, the generic
                // failure text is shown, and the loading dialog is closed in both cases.
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    HttpResp httpResp = ParseUtils.parseJsonStr(result, SystemInfoParentModel.class);
                    if (httpResp != null) {
                        toastTip(getActivity(), httpResp.getRtMsg());
                    } else {
                        toastTip(getActivity(), "加载失败");
                    }
                } else {
                    toastTip(getActivity(), "加载失败");
                }
                dismissLoading();
            }
            //打卡天数请求成功
            if (msg.what == IntValues.SIGNIN_DAYS_SUCCESS) {
                // Day-list replies never show or close the loading dialog, because signInDays
                // never opens one.
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    HttpResp httpResp = ParseUtils.parseJsonStr(result, HttpResp.class);
                    if (httpResp != null) {
                        DayParentModel dpm = ParseUtils.parseJsonStr(result, DayParentModel.class);
                        if (dpm != null) {
                            List<DayModel> list = dpm.getRtData();
                            // An empty or missing day list clears the marks, so a month or user
                            // without clock-in days shows none.
                            days.clear();
                            if (list != null) {
                                days.addAll(list);
                            }
                            monthDateView.setDayList(days);
                            monthDateView.updateTime(year, month, day);
                        } else {
                            toastTip(getActivity(), "加载失败");
                        }
                    } else {
                        toastTip(getActivity(), "加载失败");
                    }
                } else {
                    toastTip(getActivity(), "加载失败");
                }
            }
            //打卡天数请求失败
            if (msg.what == IntValues.SIGNIN_DAYS_FAIL) {
                // Only a toast is shown; the calendar keeps the marks it had before.
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    HttpResp httpResp = ParseUtils.parseJsonStr(result, HttpResp.class);
                    if (httpResp != null) {
                        toastTip(getActivity(), httpResp.getRtMsg());
                    } else {
                        toastTip(getActivity(), "加载失败");
                    }
                } else {
                    toastTip(getActivity(), "加载失败");
                }
            }

            //用户列表请求成功
            if (msg.what == IntValues.ALL_USER_LIST_SUCCESS) {
                // An empty or missing list opens no dialog and shows no toast, but the loading
                // dialog is still closed below.
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    HttpResp httpResp = ParseUtils.parseJsonStr(result, HttpResp.class);
                    if (httpResp != null) {
                        UserInAppParentModel dpm = ParseUtils.parseJsonStr(result, UserInAppParentModel.class);
                        if (dpm != null) {
                            List<UserInAppModel> list = dpm.getRtData();
                            if (list != null && list.size() != 0) {
                                userList.clear();
                                userList.addAll(list);
                                viewUsersDialog(getActivity(), handler, getScreenWidth());
                            }
                        } else {
                            toastTip(getActivity(), "加载失败");
                        }
                    } else {
                        toastTip(getActivity(), "加载失败");
                    }
                } else {
                    toastTip(getActivity(), "加载失败");
                }
                dismissLoading();
            }
            //用户列表请求失败
            if (msg.what == IntValues.ALL_USER_LIST_FAIL) {

                // Same handling as the other failure replies: server message if it parses, generic
                // text if not, then the loading dialog is closed.
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    HttpResp httpResp = ParseUtils.parseJsonStr(result, HttpResp.class);
                    if (httpResp != null) {
                        toastTip(getActivity(), httpResp.getRtMsg());
                    } else {
                        toastTip(getActivity(), "加载失败");
                    }
                } else {
                    toastTip(getActivity(), "加载失败");
                }
                dismissLoading();
            }

            //选中用户
            if (msg.what == IntValues.CHECK_USER_ITEM_CODE) {
                // arg1 is the row the user tapped in the dialog, and it indexes userList, which
                // the dialog's adapter was built from.
                update(userList.get(msg.arg1));
            }
        }
    };

    /**
     * Stores the title in the arguments bundle under the key "title", so it is kept when the
     * system re-creates the fragment.
     */
    public static final SignInRecordsFragment newInstance(final String title) {
        SignInRecordsFragment signRecordsFragment = new SignInRecordsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        signRecordsFragment.setArguments(bundle);
        return signRecordsFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signinrecords, container, false);
    }

    /**
     * Reads the logged-in user, sets the date to today, binds the views and starts the first
     * detail and day-list requests.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        options = ContextData.signinUserAvatarOption;
        iSignIn = new SignInUtil();
        currentUser = ContextData.getUser();
        userName = currentUser.getTruename();
        userAvatar = currentUser.getUserpic();
        userId = currentUser.getUserid();
        currentUserId = currentUser.getUserid();
        userEnterpriseBelong = currentUser.getEnterpriseBelong();

        // Both lists must exist before any reply can arrive, because the handler clears and
        // refills them in place.
        days = new ArrayList<>();
        userList = new ArrayList<>();
        initTime();

        iv_userAvatar = (ImageView) view.findViewById(R.id.userinfo_logo);
        tv_userName = (TextView) view.findViewById(R.id.userinfo_name);
        // Setting a click listener makes the view clickable, so the administrator check below has
        // to come after it, or non-administrators could open the user list.
        tv_userName.setOnClickListener(this);
        tv_userName.setText(currentUser.getTruename());
        tv_time = (TextView) view.findViewById(R.id.userinfo_name_time);
        tv_time.setText(year + "年" + month + "月");
        tv_time.setOnClickListener(this);
        iv_nameArraw = (ImageView) view.findViewById(R.id.userinfo_name_checkarraw);
        iv_timeArraw = (ImageView) view.findViewById(R.id.userinfo_time_checkarraw);


        if (currentUser.getIsAdministrator() == 1) {
            iv_nameArraw.setVisibility(View.VISIBLE);
            tv_userName.setClickable(true);
        } else {
            iv_nameArraw.setVisibility(View.INVISIBLE);
            tv_userName.setClickable(false);
        }
        iv_timeArraw.setVisibility(View.VISIBLE);
        // With a user id, the avatar is loaded from the server's user-head upload path plus the
        // picture name; otherwise a local placeholder drawable and the not-logged-in text are
        // shown.
        if (currentUser != null && !TextUtils.isEmpty(userId)) {
            ImageLoader.getInstance().displayImage("https://www.app.example/upload/userhead/" + userAvatar, iv_userAvatar, options);
            tv_userName.setText(userName);
        } else {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_user_round, iv_userAvatar, options);
            tv_userName.setText("未登录");
        }
        tv_appeal = (TextView) view.findViewById(R.id.signinrecods_appeal);
        layout_appeal = (LinearLayout) view.findViewById(R.id.signinrecods_appeallayout);
        layout_appeal.setOnClickListener(this);
        tv_startTime = (TextView) view.findViewById(R.id.signinrecods_starttime);
        tv_startAddress = (TextView) view.findViewById(R.id.signinrecods_startaddress);
        tv_startType = (TextView) view.findViewById(R.id.signinrecods_starttype);
        tv_endTime = (TextView) view.findViewById(R.id.signinrecods_endtime);
        tv_endAddress = (TextView) view.findViewById(R.id.signinrecods_endaddress);
        tv_endType = (TextView) view.findViewById(R.id.signinrecods_endtype);


        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
        tv_date = (TextView) view.findViewById(R.id.date_text);
        tv_week = (TextView) view.findViewById(R.id.week_text);
        tv_today = (TextView) view.findViewById(R.id.tv_today);
        monthDateView.setTextView(tv_date, tv_week);

        // Tapping a calendar day copies the calendar's selection into year, month and day, adding
        // 1 because the calendar's month is 0-based, then reloads that day's detail with the
        // loading dialog.
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                year = monthDateView.getmSelYear();
                month = monthDateView.getmSelMonth() + 1;
                day = monthDateView.getmSelDay();

                signInDetails(true, getTime());
            }
        });
        setOnlistener();
        // The first load shows no loading dialog; the month's day marks are requested alongside
        // it.
        signInDetails(false, getTime());
        signInDays(getDate());
    }

    //数据刷新
    private void update(UserInAppModel model) {
        // A model with a user id switches the viewed user and shows the appeal button only if it
        // is the logged-in user. Without an id, only the avatar and name are cleared, and the
        // requests below still use the previous userId.
        if (model != null && !TextUtils.isEmpty(model.getUserid())) {
            userId = model.getUserid();
            userAvatar = model.getUserpic();
            userEnterpriseBelong = model.getEnterpriseBelong();
            userName = model.getTruename();
            ImageLoader.getInstance().displayImage("https://www.app.example/upload/userhead/" + userAvatar, iv_userAvatar, options);
            tv_userName.setText(userName);

            if (userId.equals(currentUser.getUserid())) {
                layout_appeal.setVisibility(View.VISIBLE);
            } else {
                layout_appeal.setVisibility(View.INVISIBLE);
            }
        } else {
            //未选择用户
            ImageLoader.getInstance().displayImage("", iv_userAvatar, options);
            tv_userName.setText("");
        }

        signInDetails(false, getTime());
        signInDays(getDate());
    }

    /**
     * Sets the selected date to today on the device clock, turning Calendar's 0-based month into
     * 1-based.
     */
    private void initTime() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 设置左右 今天的点击事件
     */
    private void setOnlistener() {
        // The arrows and the today label only forward to MonthDateView, which moves its own shown
        // month.
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onLeftClick();
            }
        });

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onRightClick();
            }
        });

        tv_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.setTodayToView();
            }
        });

    }

    /**
     * Message.obtain reuses pooled messages; what selects the branch in handleMessage and obj
     * carries the reply text.
     */
    private void sendMsg(String msg, int code) {
        Message message = Message.obtain();
        message.obj = msg;
        message.what = code;
        handler.sendMessage(message);
    }

    /**
     * 签到明细
     */
    private void signInDetails(boolean isShowLoading, String time) {
        // An empty time sends no request, and in that case no loading dialog is opened either.
        if (!TextUtils.isEmpty(time)) {
            if (isShowLoading) {
                loading();
            }
            iSignIn.signInDetails(getActivity(), userId, userEnterpriseBelong, time, new IResponseListener() {
                @Override
                public void onRequestSuccess(final String responseResult) {
                    sendMsg(responseResult, IntValues.SIGNIN_DETAILS_SUCCESS);
                }

                @Override
                public void onRequestFail(final String errorMes) {
                    sendMsg(errorMes, IntValues.SIGNIN_DETAILS_FAIL);
                }
            });
        }
    }

    /**
     * 本月打卡天数
     */
    private void signInDays(String time) {

        // Asks for the clock-in days of the month given as "yyyy-MM" from getDate, for the viewed
        // user and their enterprise.
        iSignIn.signInDays(getActivity(), userId, userEnterpriseBelong, time, new IResponseListener() {
            @Override
            public void onRequestSuccess(final String responseResult) {
                sendMsg(responseResult, IntValues.SIGNIN_DAYS_SUCCESS);
            }

            @Override
            public void onRequestFail(final String errorMes) {
                sendMsg(errorMes, IntValues.SIGNIN_DAYS_FAIL);
            }
        });
    }

    /**
     * 用户列表
     */
    private void userList() {
        // The list is always requested for the logged-in user's enterprise, whichever user is
        // being viewed; 0 and 10000 are passed on as they are.
        loading();
        iSignIn.allUsersList(getActivity(), currentUser.getUserid(), currentUser.getEnterpriseBelong(), 0, 10000, new IResponseListener() {
            @Override
            public void onRequestSuccess(String responseResult) {
                sendMsg(responseResult, IntValues.ALL_USER_LIST_SUCCESS);
            }

            @Override
            public void onRequestFail(String errorMes) {
                sendMsg(errorMes, IntValues.ALL_USER_LIST_FAIL);
            }
        });
    }

    /**
     * Returns the display width in pixels; viewUsersDialog sizes its window from it.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.x;
    }

    /**
     * A null context, as when the fragment is detached, shows nothing.
     */
    private void toastTip(Context context, String tipstr) {
        if (context != null) {
            Toast.makeText(context, tipstr, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 刷新界面
     */
    private void updateView(SignInModel model) {
        // The appeal label and colour come from complainState: "0" appeal (blue), "1" appealing
        // (green), "2" succeeded (blue), "3" failed (yellow). Any other value leaves the previous
        // label. The block at the end then decides visibility on its own.
        if (model != null) {
            String complainState = model.getComplainState();
            if (!TextUtils.isEmpty(complainState)) {
                // With neither a sign-in nor a sign-out id, there is nothing to appeal, so the
                // button is reset to its default look and hidden.
                if (TextUtils.isEmpty(model.getGoWorkClockId()) && TextUtils.isEmpty(model.getOutWorkClockId())) {
                    tv_appeal.setText(getActivity().getResources().getString(R.string.appeal));
                    layout_appeal.setBackgroundResource(R.drawable.round_corners_blue);
                    layout_appeal.setVisibility(View.INVISIBLE);
                } else {        //签到签退状态


                    if ("0".equals(model.getComplainState())) {
                        tv_appeal.setText(getActivity().getResources().getString(R.string.appeal));
                        layout_appeal.setBackgroundResource(R.drawable.round_corners_blue);
                    } else if ("1".equals(model.getComplainState())) {
                        tv_appeal.setText(getActivity().getResources().getString(R.string.appealing));
                        layout_appeal.setBackgroundResource(R.drawable.round_corners_green);
                    } else if ("2".equals(model.getComplainState())) {
                        tv_appeal.setText(getActivity().getResources().getString(R.string.appeal_success));
                        layout_appeal.setBackgroundResource(R.drawable.round_corners_blue);
                    } else if ("3".equals(model.getComplainState())) {
                        tv_appeal.setText(getActivity().getResources().getString(R.string.appeal_fail));
                        layout_appeal.setBackgroundResource(R.drawable.round_corners_yellow);
                    }

                }

            } else {
                //还未申请过申诉
                tv_appeal.setText(getActivity().getResources().getString(R.string.appeal));
                layout_appeal.setBackgroundResource(R.drawable.round_corners_blue);
                layout_appeal.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(model.getGoWorkClockId())) {
                // The clock date is a numeric timestamp string; a non-numeric value makes
                // Long.parseLong throw, and an empty formatted result shows the abnormal-time
                // text.
                String startTime = TimeUtil.stamp2HHmmss(Long.parseLong(model.getGoWorkClockDate()));
                if (!TextUtils.isEmpty(startTime)) {
                    tv_startTime.setText("签到时间：" + startTime);
                } else {
                    tv_startTime.setText("签到时间：签到时间异常");
                }
                String startAddress = model.getGoWorkClockAddress();
                if (!TextUtils.isEmpty(startAddress)) {
                    tv_startAddress.setText("签到地点：" + startAddress);
                } else {
                    tv_startAddress.setText("签到地点：签到地点异常");
                }
                // A field flag of 1 shows the field-work type; any other value shows the normal
                // type.
                tv_startType.setText(model.getGoIsFieldPersonnel() == 1 ? "签到类型：外勤" : "签到类型：正常");
            } else {
                tv_startTime.setText("签到时间：未签到");
                tv_startAddress.setText("签到地点：未签到");
                tv_startType.setText("签到类型：未签到");
            }

            if (!TextUtils.isEmpty(model.getOutWorkClockId())) {
                String endTime = TimeUtil.stamp2HHmmss(Long.parseLong(model.getOutWorkClockDate()));
                if (!TextUtils.isEmpty(endTime)) {
                    tv_endTime.setText("签退时间：" + endTime);
                } else {
                    tv_endTime.setText("签退时间：签退时间异常");
                }

                String endAddress = model.getOutWorkClockAddress();
                if (!TextUtils.isEmpty(endAddress)) {
                    tv_endAddress.setText("签退地点：" + endAddress);
                } else {
                    tv_endAddress.setText("签退地点：签退地点异常");
                }

                tv_endType.setText(model.getOutIsFieldPersonnel() == 1 ? "签退类型：外勤" : "签退类型：正常");
            } else {
                tv_endTime.setText("签退时间：未签退");
                tv_endAddress.setText("签退地点：未签退");
                tv_endType.setText("签退类型：未签退");
            }

            // This last check overrides the visibility set above: the button shows only when the
            // day has at least one clock record and the viewed user is the logged-in one.
            if (TextUtils.isEmpty(model.getOutWorkClockId()) && TextUtils.isEmpty(model.getGoWorkClockId())) {
                layout_appeal.setVisibility(View.INVISIBLE);
            } else {
                if (userId.equals(currentUserId)) {
                    layout_appeal.setVisibility(View.VISIBLE);
                } else {
                    layout_appeal.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Three views share this listener: the appeal layout, the month label and the user name. Each
     * compares v by identity.
     */
    @Override
    public void onClick(final View v) {
        if (v == layout_appeal) {
            // An appeal screen opens only when the day's state is "0" (not yet appealed). Other
            // states, or no detail loaded yet, make the tap do nothing.
            if (signInModel != null && "0".equals(signInModel.getComplainState())) {
                final Intent intent = new Intent(getActivity(), SignInAppealActivity.class);
                // The whole detail model goes in as an extra, so the appeal screen gets the same
                // record without a new request.
                intent.putExtra("signin_details", signInModel);
                getActivity().startActivityForResult(intent, 10000);
            }
        }

        if (v == tv_time) {
            dateDialog();
        }
        if (v == tv_userName) {
            userList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10000 matches the one used when starting the appeal screen; a result of
        // 10001 reloads the day's detail with the loading dialog.
        if (requestCode == 10000) {
            if (resultCode == 10001) {
                signInDetails(true, getTime());
            }
        }
    }


    /**
     * Builds "yyyy-MM-dd" with zero padding, e.g. year y, month 3 and day 7 give "y-03-07";
     * signInDetails sends this as the day to query.
     */
    private String getTime() {
        StringBuffer sb = new StringBuffer();
        sb.append(year + "-");
        if (month < 10) {
            sb.append("0" + month);
        } else {
            sb.append(month + "");
        }
        sb.append("-");
        if (day < 10) {
            sb.append("0" + day);
        } else {
            sb.append(day + "");
        }
        return sb.toString();
    }

    /**
     * Builds "yyyy-MM" the same way, e.g. month 11 gives "y-11", for the month-wide day list.
     */
    private String getDate() {
        StringBuffer sb = new StringBuffer();
        sb.append(year + "-");
        if (month < 10) {
            sb.append("0" + month);
        } else {
            sb.append(month + "");
        }
        return sb.toString();
    }


    /**
     * Kept as a field so the button callbacks can read the picker through it after the dialog is
     * built.
     */
    private DatePickerDialog alertDialog = null;
    private String selectTime = null;

    /**
     * 时间选择器逻辑
     */
    public void dateDialog() {

        // The picker starts on the selected date, and month - 1 turns the stored 1-based month
        // back into DatePicker's 0-based one. The date-set callback only resets the title; the
        // chosen date is read by the positive button instead.
        alertDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                alertDialog.setTitle("选择日期");
            }
        }, year, month - 1, day);
        alertDialog.setTitle("选择日期");
        // Replacing the positive button means the picked date is applied here: year, month and day
        // are copied from the picker, the label shows the new year and month, and that month's
        // clock-in days are requested.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker = alertDialog.getDatePicker();
                year = datePicker.getYear();
                month = datePicker.getMonth() + 1;
                day = datePicker.getDayOfMonth();

                selectTime = year + "年" + month + "月";
                tv_time.setText(selectTime);
                signInDays(getDate());
            }
        });
        // An empty handler is enough, since tapping an AlertDialog button closes the dialog
        // anyway.
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }


    /**
     * Rebuilt on every user-list reply; the item and cancel callbacks dismiss whichever dialog
     * this field holds at that moment.
     */
    private Dialog userDialog = null;
    private UserNameAdapter userAdapter = null;
    /**
     * Filled from the list reply and shared with the dialog's adapter, so the index the handler
     * reads matches the row that was shown.
     */
    private List<UserInAppModel> userList = null;

    /**
     * Shows the user list as a bottom sheet as wide as the screen and 0.6 of its width tall, e.g.
     * a 1080-pixel-wide screen gives a 1080 by 648 window.
     */
    private void viewUsersDialog(Context context, final Handler handler, int screenWidth) {
        userDialog = new Dialog(context, R.style.DialogTheme);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_range, null);
        userDialog.setContentView(contentView);
        Window dialogWindow = userDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (screenWidth * 1.0);
        lp.height = (int) (screenWidth * 0.6);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);

        ListView list_view = (ListView) contentView.findViewById(R.id.range_list);
        userAdapter = new UserNameAdapter(context, userList);
        list_view.setAdapter(userAdapter);
        TextView btn_cancle = (TextView) contentView.findViewById(R.id.range_cancle);

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pick is posted to the handler 200 ms later with the row index in arg1, and
                // the dialog is dismissed right away.
                Message msg = Message.obtain();
                msg.what = IntValues.CHECK_USER_ITEM_CODE;
                msg.arg1 = position;
                handler.sendMessageDelayed(msg, 200);
                SignInRecordsFragment.this.userDialog.dismiss();
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignInRecordsFragment.this.userDialog.dismiss();
            }
        });

        // Tapping outside closes the dialog the same way cancel does, with no user change.
        userDialog.setCanceledOnTouchOutside(true);
        userDialog.show();
    }

    /**
     * Holds only the latest progress dialog; each loading() call replaces it.
     */
    private ProgressDialog loading = null;

    /**
     * Creates and shows a new progress dialog on every call, so two overlapping requests leave the
     * first dialog with no reference to close it.
     */
    private void loading() {
        loading = ContextData.progressBar(getActivity());
        loading.show();
    }

    /**
     * Safe to call when no dialog was opened; replies to requests made without loading still call
     * it.
     */
    private void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    /**
     * 界面对用户可见时重新加载签到明细
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Returns early when the fragment has no activity, because the request needs getActivity()
        // and the user id set up in onViewCreated.
        super.setUserVisibleHint(isVisibleToUser);

        Context context = getActivity();
        if (context == null) {
            return;
        }
        if (isVisibleToUser) {
            // Sleeps for one second on the calling thread before reloading the day's detail
            // without a loading dialog.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            signInDetails(false, getTime());
        }
    }
}
