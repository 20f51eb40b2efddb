/*
 * Shows one demand with an expandable, pageable list of its dynamics beneath it, and lets the user
 * comment on a dynamic or add a new one. newInstance stores the demand in the arguments, onCreate
 * reads it back and keeps its id, and onViewCreated builds the views through init before loading
 * page 1 with needDynamic. Pull-down resets page to 1, and pull-up advances it while Count, taken
 * from each successful response, is larger. page, Count and sayid are shared by the refresh
 * listener, the HTTP callbacks and the click handlers. Picking a dynamic sets sayid and shows the
 * comment bar, and a successful comment or a result from AddTrendsActivity reloads page 1.
 */
package com.miletor.meteringdevice.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.miletor.meteringdevice.activity.AddTrendsActivity;
import com.miletor.meteringdevice.adapter.DemandNewAdapter;
import com.miletor.meteringdevice.modle.Demands;
import com.miletor.meteringdevice.modle.dynamic.need.Need;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Serves as its own click, child-click and group-click listener, and as the adapter's
 * SetGroupComment callback through setPosition.
 */
public class DemandDetailsFragment extends Fragment implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, DemandNewAdapter.SetGroupComment {

    private TextView mTextViewState;
    private TextView mTextViewTime;
    private TextView mTextViewCotent;
    private ImageView mImageView;
    private ExpandableListView mListView;
    /**
     * Pull-to-refresh wrapper; mListView is the ExpandableListView inside it that holds both the
     * adapter and the header row.
     */
    private PullToRefreshExpandableListView expandableListView;
    private DemandNewAdapter demandNewAdapter;
    /**
     * Header row showing the demand's state icon, state text, time and detail, inflated on its own
     * and placed above the dynamics.
     */
    private View topview;
    private Demands demands;
    /**
     * Comment bar holding the input and send button; it is shown when a dynamic is picked and
     * hidden again after a successful comment.
     */
    private View linBotom;
    private EditText commentContentEditText;
    private Button submitComment;
    /**
     * Last page asked for; pull-down sets it to 1, pull-up raises it, and needDynamic's failure
     * path lowers it again.
     */
    private Integer page = 1;
    /**
     * Page total from the last successful load; pull-up only asks for more while this exceeds
     * page.
     */
    private Integer Count = 1;
    private ArrayList<Need> data;
    /**
     * Target of the next comment: a dynamic's sayid after a tap on the list, or the demand id
     * after the add-trends button was pressed.
     */
    private String sayid;
    private int commentId = 1;
    private Integer pos;
    private String demId;

    /**
     * The demand goes under the key "currentDemand", which onCreate reads back; the fragment must
     * be built here, or getArguments in onCreate has nothing to read.
     */
    public static DemandDetailsFragment newInstance(Demands demands) {
        DemandDetailsFragment demandDetailsFragment = new DemandDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("currentDemand", demands);
        demandDetailsFragment.setArguments(bundle);
        return demandDetailsFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        demands = (Demands) getArguments().getSerializable("currentDemand");
        demId = demands.getDemId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.demdetailsfgptrfl, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        needDynamic(page);
    }


    public void init(View view) {
        // Inflated with no parent because it is handed to addHeaderView rather than attached to a
        // container.
        topview = getActivity().getLayoutInflater().inflate(R.layout.demanddetailsfragment, null);
        mImageView = (ImageView) topview.findViewById(R.id.demanddetails_iv_state);
        mTextViewState = (TextView) topview.findViewById(R.id.demanddetails_tv_state);
        mTextViewTime = (TextView) topview.findViewById(R.id.demanddetails_time);
        mTextViewCotent = (TextView) topview.findViewById(R.id.demanddetails_content);
        TextView addtrendsTv = (TextView) topview.findViewById(R.id.addtrends_tv);

        linBotom = view.findViewById(R.id.linBotom2);
        commentContentEditText = (EditText) view.findViewById(R.id.commentContentEditText2);
        submitComment = (Button) view.findViewById(R.id.submitComment_btn2);

        expandableListView = (PullToRefreshExpandableListView) view.findViewById(R.id.demdetailsfg_pulltoListView);
        // BOTH turns on pull-down and pull-up, so both callbacks of the listener below can fire.
        expandableListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = expandableListView.getRefreshableView();

        // A null indicator removes the default expand arrow drawn beside each group.
        mListView.setGroupIndicator(null);
        mListView.setOnChildClickListener(this);
        mListView.setOnGroupClickListener(this);
        expandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // The current date and time become the last-updated label shown in the pull-down
                // header.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Resetting the field here means the next pull-up goes on from page 2.
                page = 1;
                needDynamic(1);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // With Count 3 and page 1, a pull-up asks for page 2; once page reaches 3, later
                // pull-ups only close the indicator.
                if (Count > page) {
                    page++;
                    needDynamic(page);
                } else {
                    expandableListView.onRefreshComplete();
                }
            }
        });

        submitComment.setOnClickListener(this);
        addtrendsTv.setOnClickListener(this);
        setData(demands);
        demandNewAdapter = new DemandNewAdapter(getActivity());
        // Registers this fragment so the adapter's comment action on a group reaches setPosition.
        demandNewAdapter.position(this);
        mListView.setAdapter(demandNewAdapter);
        mListView.addHeaderView(topview);
        needDynamic(page);
    }


    /**
     * Posts a comment with the F_say_add command. comId is accepted but never sent. "belong" and
     * "towho" both carry sayId, the dynamic chosen before the call.
     */
    public void submitComment(String sayId, String commentContent, int comId) {

        RequestParams params = new RequestParams();
        Https https = new Https();
        https.setCommand("F_say_add");
        https.addMapContent("belong", sayId);
        https.addMapContent("Content", commentContent);
        https.addMapContent("tp", 1);
        https.addMapContent("files", "[]");
        https.addMapContent("towho", sayId);
        https.addMapContent("isSec", 0);
        https.addMapContent("FrmAPP", 1);
        // fastjson serializes the command and its map, and the resulting string is sent as the
        // single form field loadinfo.
        String injson = JSONObject.toJSONString(https);
        params.put("loadinfo", injson);
        HttpUtil.post("https://www.metering-service.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    Log.i("submitComment", response.toString());
                    String state = String.valueOf(response.get("state"));
                    // On "ok", the keyboard and bar go away, the input is cleared, and page 1 is
                    // reloaded so the new comment appears and paging starts over.
                    if ("ok".equals(state)) {
                        isHideKeyboard();
                        linBotom.setVisibility(View.GONE);
                        commentContentEditText.setText("");
                        PublicMethod.toast(getActivity(), "评论成功");
                        page = 1;
                        needDynamic(page);
                    } else {
                        String msg = String.valueOf(response.get("msg"));
                        // Any state other than "ok" is handed to PublicMethod.loginOut together
                        // with the server's msg.
                        PublicMethod.loginOut(getActivity(), state, msg);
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

    public void setData(Demands details) {

        String state = details.getDemState();
        String strTime = details.getCreatedate();
        String detail = details.getDemDetail();
        PublicMethod.setTextImage(getActivity(), state, mTextViewState, mImageView);
        // Fully qualified because android.text.format.DateUtils is the DateUtils imported at the
        // top of this file.
        String time = com.miletor.meteringdevice.util.DateUtils.dateTimeDistance(strTime);
        mTextViewTime.setText(time);
        mTextViewCotent.setText(detail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addtrends_tv:
                // Setting sayid to the demand id here also makes it the comment target if the user
                // sends a comment without first picking a dynamic.
                sayid=demands.getDemId();
                Intent intent = new Intent();
                intent.setClass(getActivity(), AddTrendsActivity.class);
                intent.putExtra("id", sayid);
                // Request code 6 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 6);
                break;

            case R.id.submitComment_btn2:
                String comment = commentContentEditText.getText().toString();
                // Empty input ends here with a toast, and no request is sent.
                if (TextUtils.isEmpty(comment)) {
                    PublicMethod.toast(getActivity(), "评论不能为空");
                    return;
                }
                Log.i("sayid", sayid);
                submitComment(sayid, comment, commentId);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when AddTrendsActivity returns result code 6 for request 6; any other
        // result leaves the list as it is.
        if (requestCode == 6 && resultCode == 6) {
            page = 1;
            needDynamic(1);
        }
    }

    private void isHideOrShowKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so the
        // outcome depends on the keyboard's current state.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void isShowKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentContentEditText, InputMethodManager.SHOW_FORCED);
    }

    private void isHideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the input field's window token, whatever opened it.
        imm.hideSoftInputFromWindow(commentContentEditText.getWindowToken(), 0);
    }

    /**
     * Loads one page of the demand's dynamics with F_say_needById. The parameter hides the page
     * field, so the adapter receives the page that was requested. demId is the shown demand's.
     */
    public void needDynamic(Integer page) {
        RequestParams params = new RequestParams();
        Https https = new Https();
        https.setCommand("F_say_needById");
        https.addMapContent("page", page);
        https.addMapContent("demId", demId);
        String injson = JSONObject.toJSONString(https);
        params.put("loadinfo", injson);
        HttpUtil.post("https://www.metering-service.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)) {
                        // The "other" value is a nested JSON object, read as a string and parsed
                        // again with fastjson to get pageCount and items.
                        String other = String.valueOf(response.get("other"));
                        JSONObject jsonObject = JSONObject.parseObject(other);
                        Count = PublicMethod.getPagCount(jsonObject.getInteger("pageCount"));
                        String items = String.valueOf(jsonObject.get("items"));
                        // Each element of items becomes a Need.
                        data = (ArrayList<Need>) JSONObject.parseArray(items.toString(), Need.class);
                        if (data != null) {
                            // The adapter gets the page number so it can decide whether to replace
                            // the list or append to it.
                            demandNewAdapter.setData(data, page);
                        }
                        // Not the list's empty view, which would hide the header with the list.
                        getView().findViewById(R.id.empty).setVisibility(demandNewAdapter.getGroupCount() == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.loginOut(getActivity(), state, msg);
                    }
                    // This runs only when the response parsed; on a JSONException the refresh
                    // indicator keeps spinning.
                    expandableListView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(getActivity());
                expandableListView.onRefreshComplete();
                // A page that did not arrive is asked for again at the next pull-up.
                if (page > 1) {
                    // If a pull-up raised page from 2 to 3 and the load fails, the field drops
                    // back to 2, so the next pull-up asks for 3 again.
                    DemandDetailsFragment.this.page = page - 1;
                }
            }
        });
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        pos = groupPosition;
        // The dynamic is the one the adapter shows at groupPosition, whichever page it came with.
        sayid = demandNewAdapter.getGroup(groupPosition).getSayid();
        // Showing the bar and toggling the keyboard lets the user type at once; returning true
        // marks the child click as handled.
        linBotom.setVisibility(View.VISIBLE);
        isHideOrShowKeyboard();
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false lets the list expand or collapse the group as usual.
        return false;
    }

    @Override
    public void setPosition(Integer pos) {
        // Reached from the adapter with a group index; it runs the same steps as onChildClick and
        // also moves focus into the input so typed text lands there.
        sayid = demandNewAdapter.getGroup(pos).getSayid();
        linBotom.setVisibility(View.VISIBLE);
        isHideOrShowKeyboard();
        commentContentEditText.setFocusable(true);
        commentContentEditText.setFocusableInTouchMode(true);
        commentContentEditText.requestFocus();
    }
}
