/*
 * Shows a month calendar and one day's work-hour entries for a chosen user, and lets the user add,
 * edit or delete those entries. Each request goes through ISignIn with an IResponseListener, whose
 * callbacks wrap the raw reply in a Message for the handler. The handler parses the reply with
 * ParseUtils and refreshes the shared sources list, the adapter, toasts and the loading dialog.
 * The year, month and day fields are shared by the calendar, the date dialog and getTime, and
 * userId holds whose hours are listed. onViewCreated must run before any click or message, since
 * it creates the lists, the adapter and the request helper.
 */
package com.miletor.meteringdevice.fragment;

import android.app.AlertDialog;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.SignInAddWorkTimeActivity;
import com.miletor.meteringdevice.adapter.UserNameAdapter;
import com.miletor.meteringdevice.adapter.WorkTimeAdapter;
import com.miletor.meteringdevice.finals.IntValues;
import com.miletor.meteringdevice.interfaces.HttpResp;
import com.miletor.meteringdevice.interfaces.HttpResp2;
import com.miletor.meteringdevice.interfaces.IResponseListener;
import com.miletor.meteringdevice.interfaces.ISignIn;
import com.miletor.meteringdevice.interfaces.ParseUtils;
import com.miletor.meteringdevice.interfaces.SignInUtil;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.modle.UserInAppModel;
import com.miletor.meteringdevice.modle.UserInAppParentModel;
import com.miletor.meteringdevice.modle.WorkHourModel;
import com.miletor.meteringdevice.modle.WorkHourParentModel;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.view.MonthDateView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignInWorkHourFragment extends Fragment implements View.OnClickListener {
    private ImageView iv_userAvatar;
    private ImageView iv_timeArraw;
    private ImageView iv_nameArraw;
    private TextView tv_userName;
    private TextView tv_addWorkTime;
    private TextView tv_time;
    private TextView tv_date;
    private TextView tv_week;
    private TextView tv_today;
    private ImageView iv_left;
    private ImageView iv_right;
    private ListView listView;
    /**
     * Created in onViewCreated; carries the user-list, work-hour-list and delete requests.
     */
    private ISignIn iSignIn;
    /**
     * Signed-in user read from ContextData; its id and enterprise stay fixed while an
     * administrator switches the shown user.
     */
    private User currentUser;
    /**
     * These four fields describe the user whose hours are shown; they start as the signed-in user
     * and are replaced by update(UserInAppModel).
     */
    private String userName = null;
    private String userAvatar = null;
    private String userId = null;
    private String userEnterpriseBelong = null;


    private MonthDateView monthDateView;
    private WorkTimeAdapter adapter;
    /**
     * Backing list shared with WorkTimeAdapter; it is cleared and refilled in place so the adapter
     * keeps the same reference, and positions sent by the adapter index into it.
     */
    private List<WorkHourModel> sources;
    private DisplayImageOptions options;
    /**
     * Index of the row whose delete request is in flight, or -1 when none; deleteWorkTimeItem sets
     * it and the delete-success branch removes that row.
     */
    private int willDeletePosition = -1;

    /**
     * Selected date, with month kept 1-based (1 to 12), unlike Calendar and DatePicker which count
     * months from 0.
     */
    private int year = 0;
    private int month = 0;
    private int day = 0;

    /**
     * Every network callback funnels through this handler so list, dialog and toast updates run on
     * the thread that created the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the screen has closed is dropped.
            if (getActivity() == null) {
                return;
            }
            // edit the tapped item, or confirm deleting it
            if (msg.what == IntValues.WORK_TIME_ITEM_EDIT) {
                Intent intent = new Intent(getActivity(), SignInAddWorkTimeActivity.class);
                // arg1 is the tapped adapter position; the cast needs WorkHourModel to be
                // Serializable or it throws ClassCastException.
                intent.putExtra("workitemmodel", (Serializable) sources.get(msg.arg1));
                // The selected date goes along as the yyyy-MM-dd string built by getTime.
                intent.putExtra("currenttime", getTime());
                // The edit screen's answer comes back in onActivityResult under the edit request
                // code.
                startActivityForResult(intent, IntValues.EDIT_WORK_TIME_REQUEST_CODE);
            } else if (msg.what == IntValues.WORK_TIME_ITEM_DELETE) {
                int position = msg.arg1;
                makeSure(position);
            } else if (msg.what == IntValues.DELETE_WORK_TIME_ITEM_SUCCESS) {
                // delete request succeeded
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    // The reply is first read as the HttpResp2 envelope, whose returnState decides
                    // whether the row goes.
                    HttpResp2 httpResp = ParseUtils.parseJsonStr(result, HttpResp2.class);
                    if (httpResp != null) {
                        if (httpResp.isReturnState()) {
                            // The row is found through the stored index, because the reply message
                            // carries only the response string and no position.
                            sources.remove(willDeletePosition);
                            adapter.notifyDataSetChanged();
                            willDeletePosition = -1;
                            toastTip(getActivity(), "删除成功");
                        }
                    } else {
                        toastTip(getActivity(), "删除失败");
                    }
                } else {
                    toastTip(getActivity(), "删除失败");
                }
                dismissLoading();
            }
            if (msg.what == IntValues.DELETE_WORK_TIME_ITEM_FAIL) {
                // delete request failed
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    HttpResp2 httpResp = ParseUtils.parseJsonStr(result, HttpResp2.class);
                    if (httpResp != null && !TextUtils.isEmpty(httpResp.getReturnMsg())) {
                        // The pending index is cleared only when the server sent a message;
                        // otherwise it keeps the old value until the next delete sets it.
                        willDeletePosition = -1;
                        toastTip(getActivity(), httpResp.getReturnMsg());
                    } else {
                        toastTip(getActivity(), "删除失败");
                    }
                } else {
                    toastTip(getActivity(), "删除失败");
                }
                dismissLoading();
            }
            if (msg.what == IntValues.WORK_TIME_LIST_SUCCESS) {
                // work time list loaded
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    // Work-hour replies are read twice: once as the HttpResp2 envelope to confirm
                    // they parse, then as WorkHourParentModel for the rows.
                    HttpResp2 httpResp = ParseUtils.parseJsonStr(result, HttpResp2.class);
                    if (httpResp != null) {
                        WorkHourParentModel whpm = ParseUtils.parseJsonStr(result, WorkHourParentModel.class);
                        if (whpm != null) {
                            List<WorkHourModel> list = whpm.getReturnData();
                            if (whpm.isReturnState()) {
                                // A true returnState replaces the rows; a null or empty list
                                // empties the screen.
                                update(list);
                            } else {
                                toastTip(getActivity(), whpm.getReturnMsg());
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
                // Also runs after the first load, which opened no dialog; dismissLoading then does
                // nothing while loadingDialog is still null.
                dismissLoading();
            }
            if (msg.what == IntValues.WORK_TIME_LIST_FAIL) {
                // work time list failed
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    HttpResp2 httpResp = ParseUtils.parseJsonStr(result, HttpResp2.class);
                    if (httpResp != null) {
                        toastTip(getActivity(), httpResp.getReturnMsg());
                    } else {
                        toastTip(getActivity(), "加载失败");
                    }
                } else {
                    toastTip(getActivity(), "加载失败");
                }
                dismissLoading();
            }
            if (msg.what == IntValues.ALL_USER_LIST_SUCCESS) {
                // user list loaded
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    // User-list replies use the HttpResp envelope with getRtMsg and getRtData, not
                    // the HttpResp2 fields used by the work-hour replies.
                    HttpResp httpResp = ParseUtils.parseJsonStr(result, HttpResp.class);
                    if (httpResp != null) {
                        UserInAppParentModel dpm = ParseUtils.parseJsonStr(result, UserInAppParentModel.class);
                        if (dpm != null) {
                            List<UserInAppModel> list = dpm.getRtData();
                            // An empty user list opens no dialog and shows no toast.
                            if (list.size() != 0) {
                                // The contents are swapped into the same list that the pick branch
                                // indexes with arg1, so a picked position maps to this reply.
                                userList.clear();
                                userList.addAll(list);
                                // The fragment's own handler is passed in, so the user pick
                                // returns here as CHECK_USER_ITEM_CODE.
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
            if (msg.what == IntValues.ALL_USER_LIST_FAIL) {
                // user list failed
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
            if (msg.what == IntValues.CHECK_USER_ITEM_CODE) {
                // a user was picked in the dialog
                update(userList.get(msg.arg1));
            }
        }
    };

    /**
     * The title is stored in the arguments; the code shown here never reads it back.
     */
    public static SignInWorkHourFragment newInstance(String title) {
        SignInWorkHourFragment signWorkHourFragment = new SignInWorkHourFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        signWorkHourFragment.setArguments(bundle);
        return signWorkHourFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_signinworkhour, container, false);
    }

    /**
     * Holds only the latest progress dialog; each loading() call replaces the reference, so
     * dismissLoading closes the newest one.
     */
    ProgressDialog loadingDialog = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iSignIn = new SignInUtil();
        currentUser = ContextData.getUser();
        userName = currentUser.getTruename();
        userAvatar = currentUser.getUserpic();
        userId = currentUser.getUserid();
        userEnterpriseBelong = currentUser.getEnterpriseBelong();
        options = ContextData.signinUserAvatarOption;
        // Must run before tv_time is filled and before getTime builds the first request's date.
        initTime();
        // Created before any click listener is set, because the user list and pick branches use it.
        userList = new ArrayList<>();

        iv_userAvatar = (ImageView) view.findViewById(R.id.userinfo_logo);
        tv_userName = (TextView) view.findViewById(R.id.userinfo_name);
        tv_userName.setOnClickListener(this);
        tv_userName.setText(currentUser.getTruename());
        // With a user id, the avatar URL is the server's head-image path plus userpic; otherwise a
        // bundled drawable and a not-signed-in label are shown.
        if (currentUser != null && !TextUtils.isEmpty(userId)) {
            ImageLoader.getInstance().displayImage("https://www.appserver.example/upload/userhead/" + userAvatar, iv_userAvatar, options);
            tv_userName.setText(userName);
        } else {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_user_round, iv_userAvatar, options);
            tv_userName.setText("未登录");
        }
        tv_time = (TextView) view.findViewById(R.id.userinfo_name_time);
        tv_time.setText(year + "年" + month + "月");
        tv_time.setOnClickListener(this);
        iv_timeArraw = (ImageView) view.findViewById(R.id.userinfo_time_checkarraw);
        iv_nameArraw = (ImageView) view.findViewById(R.id.userinfo_name_checkarraw);
        iv_timeArraw.setVisibility(View.VISIBLE);
        // Only when getIsAdministrator() returns 1 is the name clickable; the click opens the user
        // list, so other users only ever see their own hours.
        if (currentUser.getIsAdministrator() == 1) {
            iv_nameArraw.setVisibility(View.VISIBLE);
            tv_userName.setClickable(true);
        } else {
            iv_nameArraw.setVisibility(View.INVISIBLE);
            tv_userName.setClickable(false);
        }
        monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
        tv_date = (TextView) view.findViewById(R.id.date_text);
        tv_week = (TextView) view.findViewById(R.id.week_text);
        tv_today = (TextView) view.findViewById(R.id.tv_today);
        // The calendar writes the chosen date and weekday into these two text views.
        monthDateView.setTextView(tv_date, tv_week);
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                year = monthDateView.getmSelYear();
                // The calendar's month is raised by one to match the 1-based month field.
                month = monthDateView.getmSelMonth() + 1;
                day = monthDateView.getmSelDay();
                // A tapped date reloads that day's entries and shows the loading dialog.
                workTimeList(true, getTime());
            }
        });
        tv_addWorkTime = (TextView) view.findViewById(R.id.signinworkhour_addnew);
        tv_addWorkTime.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.signinworkhour_list);
        sources = new ArrayList<>();
        // The adapter gets the handler so edit and delete taps on a row come back as messages with
        // the position in arg1.
        adapter = new WorkTimeAdapter(getActivity(), handler, sources);
        listView.setAdapter(adapter);
        // The first load shows no loading dialog.
        workTimeList(false, getTime());
    }

    /**
     * Calendar.MONTH counts from 0, so March reads as 2 and is stored as 3.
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

    @Override
    public void onClick(View v) {
        // The add screen gets the whole current list and the selected date; its result uses the
        // add request code.
        if (v == tv_addWorkTime) {
            Intent intent = new Intent(getActivity(), SignInAddWorkTimeActivity.class);
            intent.putExtra("sources", (Serializable) sources);
            intent.putExtra("currenttime", getTime());
            startActivityForResult(intent, IntValues.ADD_WORK_TIME_REQUEST_CODE);
        }
        if (v == tv_time) {
            dateDialog();
        }
        if (v == tv_userName) {
            userList();
        }
    }

    /**
     * Asks for up to 10000 users from index 0 in the signed-in user's enterprise and shows the
     * loading dialog until the reply is handled.
     */
    private void userList() {
        loading();
        iSignIn.allUsersList(getActivity(), currentUser.getUserid(), currentUser.getEnterpriseBelong(), 0, 10000, new IResponseListener() {
            @Override
            public void onRequestSuccess(String responseResult) {
                sendMessage(responseResult, IntValues.ALL_USER_LIST_SUCCESS);
            }

            @Override
            public void onRequestFail(String errorMes) {
                sendMessage(errorMes, IntValues.ALL_USER_LIST_FAIL);
            }
        });
    }


    /**
     * Switches the shown user and reloads. A null model or one without an id clears the avatar and
     * name but leaves userId unchanged, so the reload still queries the previous user. The add
     * button is shown only when the picked id equals the signed-in user's id.
     */
    private void update(UserInAppModel model) {
        if (model == null || TextUtils.isEmpty(model.getUserid())) {
            ImageLoader.getInstance().displayImage("", iv_userAvatar, options);
            tv_userName.setText("");
        } else {
            userId = model.getUserid();
            userAvatar = model.getUserpic();
            userEnterpriseBelong = model.getEnterpriseBelong();
            userName = model.getTruename();
            ImageLoader.getInstance().displayImage("https://www.appserver.example/upload/userhead/" + userAvatar, iv_userAvatar, options);
            tv_userName.setText(userName);
            if (userId.equals(currentUser.getUserid())) {
                tv_addWorkTime.setVisibility(View.VISIBLE);
            } else {
                tv_addWorkTime.setVisibility(View.INVISIBLE);
            }
        }
        workTimeList(true, getTime());
    }

    /**
     * Replaces the rows in place and redraws the list; null and empty input both leave it empty.
     */
    private void update(List<WorkHourModel> list) {
        sources.clear();
        if (list != null && list.size() > 0) {
            sources.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Records the position before the request, because the reply handler needs it to remove the
     * row; the row's priKey names the entry to delete.
     */
    private void deleteWorkTimeItem(int position) {
        loading();
        willDeletePosition = position;
        iSignIn.deleteWorkTimeItem(getActivity(), sources.get(position).getPriKey(), new IResponseListener() {
            @Override
            public void onRequestSuccess(String responseResult) {
                sendMessage(responseResult, IntValues.DELETE_WORK_TIME_ITEM_SUCCESS);
            }

            @Override
            public void onRequestFail(String errorMes) {
                sendMessage(errorMes, IntValues.DELETE_WORK_TIME_ITEM_FAIL);
            }
        });
    }

    /**
     * Loads up to 10000 entries from index 0 for userId on the given yyyy-MM-dd date; the
     * enterprise is always the signed-in user's. isShowDialog is false only for the first load.
     */
    private void workTimeList(boolean isShowDialog, String time) {
        if (isShowDialog) {
            loading();
        }
        iSignIn.workTimeItemList(getActivity(), userId, currentUser.getEnterpriseBelong(), 0, 10000, time, new IResponseListener() {
            @Override
            public void onRequestSuccess(String responseResult) {
                sendMessage(responseResult, IntValues.WORK_TIME_LIST_SUCCESS);
            }

            @Override
            public void onRequestFail(String errorMes) {
                sendMessage(errorMes, IntValues.WORK_TIME_LIST_FAIL);
            }
        });
    }

    /**
     * Wraps a raw reply string in a pooled Message so all parsing and view updates happen in the
     * handler.
     */
    private void sendMessage(String msgStr, int code) {
        Message message = Message.obtain();
        message.what = code;
        message.obj = msgStr;
        handler.sendMessage(message);
    }

    /**
     * Screen width in pixels, used to size the user-pick dialog.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.x;
    }

    /**
     * A null context, for example after the fragment has detached, shows no toast.
     */
    private void toastTip(Context context, String tipstr) {
        if (context != null) {
            Toast.makeText(context, tipstr, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ContextData.progressBar may return null, in which case nothing is shown and the old
     * reference is lost.
     */
    private void loading() {
        loadingDialog = ContextData.progressBar(getActivity());
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Zero-pads month and day to two digits: month 3 and day 7 give the suffix -03-07, and month
     * 11 with day 25 gives -11-25.
     */
    private String getTime() {
        StringBuffer sb = new StringBuffer();
        sb.append(year + "-");
        if (month < 10) {
            sb.append("0" + month);
        } else {
            sb.append("" + month);
        }
        sb.append("-");
        if (day < 10) {
            sb.append("0" + day);
        } else {
            sb.append("" + day);
        }
        return sb.toString();
    }

    /**
     * Kept as a field so the positive button's listener can read the dialog's DatePicker.
     */
    private DatePickerDialog alertDialog = null;
    /**
     * Header text in the form year, year mark, month, month mark, set when a date is confirmed.
     */
    private String selectTime = null;

    public void dateDialog() {
        // DatePickerDialog takes a 0-based month, so the stored month is lowered by one.
        alertDialog = new DatePickerDialog(
                getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Picking a date only resets the title; the date is applied by the
                        // positive button.
                        alertDialog.setTitle("选择日期");
                    }
                }
                , year, month - 1, day);
        alertDialog.setTitle("选择日期");
        // Reads the picker, updates the header and calendar to the new date, then reloads that day
        // with the loading dialog.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker = alertDialog.getDatePicker();
                year = datePicker.getYear();
                month = datePicker.getMonth() + 1;
                day = datePicker.getDayOfMonth();
                selectTime = year + "年" + month + "月";
                tv_time.setText(selectTime);
                // The calendar is given the 1-based month held in the field.
                monthDateView.updateTime(year, month, day);
                workTimeList(true, getTime());
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }


    /**
     * Confirms before deleting; index is the adapter position sent with the delete message.
     */
    public void makeSure(final int index) {
        // Nothing is sent until the positive button is pressed; the negative button only closes
        // the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确认要删除这条工时吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteWorkTimeItem(index);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    private Dialog userDialog = null;
    private UserNameAdapter userAdapter = null;
    private List<UserInAppModel> userList = null;

    /**
     * Builds a bottom dialog as wide as the screen and 0.6 times as high; a width of 1080 px gives
     * a height of 648 px.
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
                Message msg = Message.obtain();
                msg.what = IntValues.CHECK_USER_ITEM_CODE;
                msg.arg1 = position;
                // The pick arrives 200 ms later, after the dialog has closed; the handler then
                // reads userList at arg1 and calls update with that user.
                handler.sendMessageDelayed(msg, 200);
                userDialog.dismiss();
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userDialog.dismiss();
            }
        });
        // Tapping outside closes the dialog without picking a user.
        userDialog.setCanceledOnTouchOutside(true);
        userDialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // an item added, or an item edited
        if (resultCode == IntValues.ADD_WORK_TIME_RESPONSE_CODE && requestCode == IntValues.ADD_WORK_TIME_REQUEST_CODE) {
            workTimeList(true, getTime());
        }
        if (resultCode == IntValues.EDIT_WORK_TIME_RESPONSE_CODE && requestCode == IntValues.EDIT_WORK_TIME_REQUEST_CODE) {
            workTimeList(true, getTime());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
