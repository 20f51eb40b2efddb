/*
 * Shows a paged, pull-to-refresh feed of posts and their replies in an expandable list, filled by
 * getFay from the mainDo service and optionally narrowed to one user and one day. Pulling down
 * reloads page 1, pulling up asks for the next page while pageCount allows it, and failedRequest
 * rolls currentPage back when a page does not arrive. Tapping a reply row, or the adapter calling
 * setPosition, opens the comment box and records pos and sayId for submitComment. On success the
 * new reply is put locally into post pos. Choosing a date caches the shown list and its paging and
 * reloads with the filter, and the clear icon restores that cache.
 */
package com.miletor.meteringdevice.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.DynamicAdapter;
import com.miletor.meteringdevice.modle.dynamic.Dynamic;
import com.miletor.meteringdevice.modle.dynamic.Replys;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Registers itself as listener for list clicks, pull-to-refresh, button clicks and the adapter's
 * group-comment callback.
 */
public class DynamicFragment extends Fragment implements ExpandableListView.OnChildClickListener, View.OnClickListener, DynamicAdapter.SetGroupComment, ExpandableListView.OnGroupClickListener, PullToRefreshBase.OnRefreshListener2<ExpandableListView> {
    private PullToRefreshExpandableListView expandableListView;
    private ExpandableListView mListView;
    private DynamicAdapter adapter;
    private Intent intent;
    private View commentView;
    private EditText mEditText;
    private Button mButton;
    private String sayId;
    /**
     * Index of the post whose comment box is open; submitComment adds the new reply to this post,
     * so it must still point at the same item when the reply returns.
     */
    private Replys reply;
    private int pos;
    private String tag;
    /**
     * Page numbers start at 1, and pageCount holds the total from the last successful load;
     * pull-up compares the two.
     */
    private int currentPage = 1;
    private int pageCount = 0;
    private String filterTime;

    private TextView tv_filterTime;//时间过滤
    private ImageView iv_clear;

    private String userId = null;

    /**
     * The list and paging taken just before a date filter was applied, so the clear icon can bring
     * the unfiltered view back without a request.
     */
    private ArrayList<Dynamic> cacheDynamicList = null;
    private int cacheCurrentPage = 0;
    private int cachePagecount = 0;
    private boolean isCached = false;

    /**
     * Passes userId through the fragment arguments, which Android keeps when it recreates the
     * fragment; a null userId loads the feed without the user restriction.
     */
    public static DynamicFragment newInstance(String userId) {
        DynamicFragment fg = new DynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle!=null){
            // Read here and not in getFay so it is set before init triggers the first request.
            this.userId = bundle.getString("userId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.dynamic, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    /**
     * Wires the views and then starts loading page 1 without a filter; mListView must be set
     * before getFay, which attaches the adapter to it on its first call.
     */
    public void init(View v){
        intent = new Intent();
        cacheDynamicList = new ArrayList<>();
        tv_filterTime = (TextView) v.findViewById(R.id.dynamic_filter_time);
        tv_filterTime.setOnClickListener(this);
        iv_clear = (ImageView) v.findViewById(R.id.dynamic_filter_clear);
        iv_clear.setOnClickListener(this);

        commentView = v.findViewById(R.id.dynamic_comment_layout);
        mEditText = (EditText) v.findViewById(R.id.dynamic_ed);
        mButton = (Button) v.findViewById(R.id.dynamic_btn);
        mButton.setOnClickListener(this);
        expandableListView = (PullToRefreshExpandableListView) v.findViewById(R.id.dynamic_listview);
        mListView = expandableListView.getRefreshableView();
        // BOTH enables pull-down (reload) and pull-up (next page) on the same list.
        expandableListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The empty view shows whenever the adapter has no groups, including after a failed first
        // page.
        mListView.setEmptyView(v.findViewById(R.id.empty));
        mListView.setGroupIndicator(null);
        // 设置子列表的点击事件
        mListView.setOnChildClickListener(this);
        mListView.setOnGroupClickListener(this);
        expandableListView.setOnRefreshListener(this);

        Log.i("dytype", "start run interface");
        // Runs before initTime, which only seeds the date picker's starting date.
        getFay(currentPage,null);
        initTime();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int
            childPosition, long id) {
        // sayId is always taken from child 0 of the tapped post, whatever child row was touched,
        // so any reply row targets that post.
        pos = groupPosition;
        commentView.setVisibility(View.VISIBLE);
        sayId = adapter.getChild(groupPosition, 0);
        isHideOrShowKeyboard();
        // Returning true marks the click as handled.
        return true;
    }

    /**
     * Toggles, so if the keyboard is already up this call hides it.
     */
    private void isHideOrShowKeyboard() {
        // 得到InputMethodManager的实例并切换软键盘的显示状态
        ((InputMethodManager) getActivity().getSystemService(Context
                .INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void isHideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0); //隐藏键盘
    }

    private void isShowKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onClick(View v) {
        if (v == mButton) {
            String comment = mEditText.getText().toString();
            // Only an exactly empty string is rejected; whitespace-only text is sent.
            if ("".equals(comment)) {
                PublicMethod.toast(getActivity(), "内容不能为空");
            }else{
                submitComment(sayId, comment);
            }
        }else if(v==tv_filterTime){
            dateDialog();
        }else if(v==iv_clear){
            iv_clear.setVisibility(View.GONE);
            tv_filterTime.setText("");
            filterTime = null;
            // The list saved when the filter was chosen is restored, with its paging state.
            if(isCached){
                currentPage = cacheCurrentPage;
                pageCount = cachePagecount;
                adapter.getDynamics().clear();
                // A copy, so that the next filter's cacheDynamicList.clear() leaves the feed alone.
                adapter.updata(new ArrayList<Dynamic>(cacheDynamicList),1);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setPosition(Integer pos) {
        this.pos = pos;
        commentView.setVisibility(View.VISIBLE);
        // Focus must be re-enabled because a successful submit turns it off.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        sayId = adapter.getGroup(pos);
        isHideOrShowKeyboard();
    }

    /**
     * Posts the comment as an F_say_add command, with the id sent as both belong and towho. The
     * Https object is serialized by fastjson into the single loadinfo form field, the same
     * envelope getFay uses.
     */
    public void submitComment(String SayId, final String comment) {
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_say_add");
        http.addMapContent("belong", SayId);
        http.addMapContent("Content", comment);
		http.addMapContent("tp", 1);
        http.addMapContent("files", "[]");
        http.addMapContent("towho", SayId);
        http.addMapContent("isSec", 0);
        http.addMapContent("pageCount", 100);

        String json = JSONObject.toJSONString(http);
        params.put("loadinfo", json);

        HttpUtil.post("https://service.example/mainDo",params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject
                    response) {
                try {
                    Log.i("submitComment",response.toString());
                    String state = String.valueOf(response.get("state"));
                    // Any state other than "ok" goes to PublicMethod.loginOut along with the
                    // server message.
                    if("ok".equals(state)){
                        isHideKeyboard();
                        mEditText.setText("");
                        mEditText.setFocusable(false);
                        commentView.setVisibility(View.GONE);
                        PublicMethod.toast(getActivity(), "评论成功");
                        // The reply is built locally from the typed text and the current user's
                        // name, so the list updates without reloading the page.
                        reply = new Replys();
                        reply.setRemark(comment);
                        reply.setTruename(ContextData.getUser().getTruename());
                        ArrayList<Replys> replyses = adapter.getData().get(pos)
                                .getReplys();
                        // Index 0 puts the new reply at the top of the post's reply list; upData
                        // then redraws.
                        replyses.add(0,reply);
                        adapter.upData();
                    }else{
                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.loginOut(getActivity(),state,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  org.json.JSONObject errorResponse) {

                PublicMethod.netToast(getActivity());
            }
        });
    }


    /**
     * The currentPage parameter shadows the field, so inside the callbacks it is the page this
     * request asked for. Each call asks for 20 items. The adapter is created once, on the first
     * call, and gets this fragment as its group-comment callback.
     */
    public void getFay(final int currentPage, String filterTime) {
        if(adapter==null){
            adapter = new DynamicAdapter(getActivity());
            adapter.position(this);
            mListView.setAdapter(adapter);
        }
        RequestParams params = new RequestParams();
        final Https http = new Https();
        Log.i("dytype", "interface : F_project_say_allList");
        http.setCommand("F_project_say_allList");
        http.addMapContent("fromneed",1);
        if(!TextUtils.isEmpty(userId)){
            // Only set for a non-empty userId, so the feed is global otherwise.
            http.addMapContent("BelongUserIdFront",userId);//get interface user id
        }
        if(!TextUtils.isEmpty(filterTime)){
            // filterTime is the yyyy-MM-dd string built in dateDialog; empty or null sends no
            // condition.
            http.addMapContent("searCondition",filterTime);
        }
        http.addMapContent("page", currentPage);
        http.addMapContent("pageCount", 20);

        String json = JSONObject.toJSONString(http);
        params.put("loadinfo", json);

        Log.i("dytype", "interface param: " + json);

        HttpUtil.post("https://service.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject jsonObject) {
                try {
                    Log.i("dytype", "interface success");
                    String state = String.valueOf(jsonObject.get("state"));
                    if ("ok".equals(state)){
                        String json = String.valueOf(jsonObject.get("other"));
                        Log.i("dytype", "interface result: " + json);
                        JSONObject object = JSONObject.parseObject(json);
                        // The page total comes from the response's pageCount value passed through
                        // PublicMethod.getPagCount.
                        pageCount = PublicMethod.getPagCount(object.getInteger("pageCount"));
                        String items = String.valueOf(object.get("items"));
                        ArrayList<Dynamic> dynamicList = (ArrayList<Dynamic>) JSONObject.parseArray(items.toString(),
                                Dynamic.class);

                        if(dynamicList!=null&&dynamicList.size()>0){
                            // Page 1 replaces the list, while later pages are handed to updata
                            // with their page number to be added.
                            if(currentPage==1){
                                adapter.getDynamics().clear();
                            }
                            adapter.updata(dynamicList,currentPage);
                        }else{
                            // An empty page counts as a failure, so a pull-up that reaches past
                            // the last page steps currentPage back.
                            failedRequest();
                        }

                    }else{
                        String msg = String.valueOf(jsonObject.get("msg"));
                        Log.i("dytype", "interface result: " + msg);
                        PublicMethod.loginOut(getActivity(),state,msg);
                        failedRequest();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    failedRequest();
                }

                // Runs on every success path, ok or not, so the pull indicator always stops.
                expandableListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                PublicMethod.netToast(getActivity());
                // The refresh indicator is stopped through a Handler post on this thread's looper
                // instead of directly.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        expandableListView.onRefreshComplete();
                    }
                });

                failedRequest();
            }

            // A failure with no body (no network) arrives here; it ends the same way.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    /**
     * This reads the field currentPage, not the page that was requested. A later page that did
     * not arrive is stepped back, so that the next pull-up asks for it again.
     */
    private void failedRequest(){
        // Example: a pull-up moved currentPage from 2 to 3 and page 3 failed, so it returns to 2,
        // and pageCount 3 still allows another try.
        if(currentPage == 1){
            // Clears both lists, the posts and the comments the adapter shows.
            adapter.updata(null, 1);
        }else{
            currentPage--;
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // False lets the list expand or collapse the group as usual.
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // Stamps the pull header with the current date and time in abbreviated form.
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Keeps the active filterTime, so reloading a filtered view stays filtered.
        currentPage = 1;
        getFay(currentPage,filterTime);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // Example: pageCount 3 and currentPage 3 sends nothing and just ends the pull; with
        // currentPage 2 it asks for page 3.
        if (pageCount > currentPage) {
            currentPage++;
            getFay(currentPage,filterTime);
        }else{
            // Needed because no request runs, and without it the pull-up spinner would not stop.
            expandableListView.onRefreshComplete();
        }
    }

    private int year = 0;
    private int month = 0;
    private int day = 0;

    private void initTime() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Stored 1-based for the label and filter string; dateDialog subtracts 1 again for the
        // picker.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DATE);
    }

    private DatePickerDialog alertDialog = null;

    /**
     * Opens a picker on today's date, or on the last confirmed date. Only the positive button
     * applies a filter; the date-set listener just resets the title, and the negative button only
     * dismisses.
     */
    public void dateDialog() {
        alertDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        alertDialog.setTitle("选择日期");
                    }
                }, year, month - 1, day);

        alertDialog.setTitle("选择日期");
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the picker directly, because confirming through this button does
                        // not go through the date-set listener.
                        DatePicker datePicker = alertDialog.getDatePicker();
                        year = datePicker.getYear();
                        month = datePicker.getMonth() + 1;
                        day = datePicker.getDayOfMonth();
                        tv_filterTime.setText(year + "年" + month + "月" + day + "日");
                        // Zero-pads month and day: month 3 and day 5 become "03" and "05", giving
                        // the yyyy-MM-dd form sent as searCondition. The label is then overwritten
                        // with this string.
                        filterTime = year +"-"+ (month>=10?month+"":"0"+month) +"-"+(day>=10?day+"":"0"+day);
                        tv_filterTime.setText(filterTime);

                        String tip = tv_filterTime.getText().toString();
                        if(!TextUtils.isEmpty(tip)){
                            iv_clear.setVisibility(View.VISIBLE);
                        }

                        // Snapshots the list shown right now, so choosing a second date while a
                        // filter is active caches the filtered list.
                        cacheDynamicList.clear();
                        cacheDynamicList.addAll(adapter.getDynamics());
                        cacheCurrentPage = currentPage;
                        cachePagecount = pageCount;
                        isCached = true;

                        // The filtered feed starts again at page 1, and its pageCount replaces the
                        // cached one until the filter is cleared.
                        currentPage = 1;
                        getFay(currentPage,filterTime);
                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.show();
    }

}
