/*
 * Shows a project's posts as a paged, expandable list, lets the user comment on a post, and opens
 * AddTrendsActivity to add a new post. Every server call posts a JSON command in the "loadinfo"
 * form field to one endpoint through HttpUtil. getFay loads one page into TrendsAdapter, and the
 * pull-to-refresh listener drives it with the shared page and Count fields. A child click or the
 * adapter's setPosition callback stores the chosen post's sayid and shows the comment bar. The
 * send button reads that sayid, and a successful comment reloads page 1.
 */
package com.miletor.meteringdevice.fragment.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.AddTrendsActivity;
import com.miletor.meteringdevice.adapter.TrendsAdapter;
import com.miletor.meteringdevice.modle.dynamic.Trends;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * The fragment is its own listener for list clicks, button clicks and the adapter's comment
 * callback, so these handlers share the fields below.
 */
public class TrendsFragment extends Fragment implements AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, TrendsAdapter.SetGroupComment, View.OnClickListener{
    private PullToRefreshExpandableListView expandableListView;
    private TrendsAdapter adapter;
    private ExpandableListView mListView;
    /**
     * The page last requested, starting at 1. It is reset to 1 on pull-down, after a successful
     * comment, and when AddTrendsActivity returns result code 6.
     */
    private Integer page =1;
    private String id;
    /**
     * Holds the list parsed from the most recent successful response.
     */
    private ArrayList<Trends> data;
    /**
     * The id of the post a comment will be attached to. Only onChildClick and setPosition set it,
     * and the send button reads it.
     */
    private String sayid;
    private EditText mEditText;
    private Button mButton;
    private View commentView;
    /**
     * Group index of the post being commented on, written by the same two handlers as sayid.
     */
    private Integer pos;
    private Integer groupPosition;
    /**
     * The page count from the last response, via PublicMethod.getPagCount. It starts at 1, so a
     * pull-up before any response has arrived just ends the refresh.
     */
    private Integer Count =1;
    /**
     * One Intent created in init and reused each time AddTrendsActivity is opened.
     */
    private Intent intent;

    /**
     * The project id goes into the fragment arguments, where onCreate reads it back.
     */
    public static TrendsFragment newInstance(String id){
        TrendsFragment trendsFragment = new TrendsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        trendsFragment.setArguments(bundle);
        return trendsFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, id stays null and every request sends a null projectid.
        if(bundle!=null)
            id = bundle.getString("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trendsfragment,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init looks up child views, so it runs only once the view has been inflated.
        init(view);
    }
    public void init(View view){
        intent = new Intent();
        expandableListView = (PullToRefreshExpandableListView) view.findViewById(R.id.trends_listview);
        // BOTH turns on pull-down (reload from page 1) and pull-up (next page), which the listener
        // below handles.
        expandableListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = expandableListView.getRefreshableView();
        mListView.setEmptyView(view.findViewById(R.id.empty));
        //隐藏数组列表前面的箭头
        mListView.setGroupIndicator(null);
        mListView.setOnChildClickListener(this);
        mListView.setOnGroupClickListener(this);
        expandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // The time of this pull is shown as the header's last-updated label.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                page=1;
                getFay(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
               // With Count=3 and page=2, page becomes 3 and is fetched. With page=3, nothing is
               // requested and only the spinner is stopped.
               if(Count>page){
                   page=page+1;
                   getFay(page);
               }else {
                   expandableListView.onRefreshComplete();
               }
            }
        });
        commentView = view.findViewById(R.id.dynamic_comment_layout);
        mEditText = view.findViewById(R.id.dynamic_ed);
        mButton = view.findViewById(R.id.dynamic_btn);
        mButton.setOnClickListener(this);
        view.findViewById(R.id.addtrends_tv).setOnClickListener(this);
        // The first load asks for page 1.
        getFay(page);
    }
    public void getFay(Integer page){
        // The adapter is built once, on the first request. position(this) registers the fragment
        // so the adapter can call setPosition.
        if(adapter==null){
            adapter = new TrendsAdapter(getActivity());
            mListView.setAdapter(adapter);
            adapter.position(this);
        }
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_say_projectById");
        http.addMapContent("fromneed",1);
        http.addMapContent("projectid",id);
        http.addMapContent("page",page);
        // fastjson serialises the Https object, holding the command and its map content, into the
        // JSON string the server reads.
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo",json);
        // The server sends the page asked for; adapter.setData gets the page number too, to tell a
        // fresh load from a further page.
        HttpUtil.post("https://www.meterhub.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    // Only a state of "ok" is handled as data. Any other state only shows a toast.
                    if("ok".equals(state)){
                        String other = String.valueOf(response.get("other"));
                        JSONObject jsonObject = JSONObject.parseObject(other);
                        String items = String.valueOf(jsonObject.get("items"));
                        // Count is refreshed on every successful response, so the pull-up limit
                        // follows the server's latest page count.
                        Count = PublicMethod.getPagCount(jsonObject.getInteger("pageCount"));
                        // data is replaced by each response; the adapter keeps every page shown.
                        data = (ArrayList<Trends>) JSONObject.parseArray(items.toString(),Trends.class);
                        if(data!=null){
                            adapter.setData(data,page);
                        }
                    }else {
                        PublicMethod.toast(getActivity(),"请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after an ok state, after a non-ok state, and after a caught
                // JSONException, so the refresh always ends once a response arrives.
                expandableListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(getActivity());
                // Failed requests also end the refresh, or the list would stay locked in its
                // loading state; a page that did not arrive is asked for again at the next pull-up.
                expandableListView.onRefreshComplete();
                // Uses the page argument, not the field. If a pull-up from 2 to 3 fails, the field
                // goes back to 2 and the next pull-up asks for 3 again. A failed page 1 is left at
                // 1.
                if (page > 1) {
                    TrendsFragment.this.page = page - 1;
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long sid) {

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        //集团内评论
        pos = groupPosition;
        // The post is the one the adapter shows at groupPosition, whichever page it came with.
        sayid = adapter.getGroup(groupPosition).getSayid();
        commentView.setVisibility(View.VISIBLE);
        isHideOrShowKeyboard();
        // Returning true consumes the child click.
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false leaves the list's default expand and collapse behaviour for group
        // clicks.
        return false;
    }


    @Override
    public void setPosition(Integer pos) {
        this.pos =pos;
        // This is the adapter's callback when a comment action is chosen for the group at pos.
        sayid = adapter.getGroup(pos).getSayid();
        commentView.setVisibility(View.VISIBLE);
        isHideOrShowKeyboard();
        // Focus is set so that typing goes straight into the comment box.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
    }
    private void isHideOrShowKeyboard() {
        // 得到InputMethodManager的实例
        InputMethodManager imm =(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state: it shows the keyboard when hidden
        // and hides it when shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }
    private void isHideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the comment box's window token; submitComment calls this after
        // a successful post.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dynamic_btn:
                    String content =  mEditText.getText().toString();
                    // Only an exactly empty string is rejected; text made only of spaces is still
                    // sent.
                    if("".equals(content)){
                        PublicMethod.toast(getActivity(),"内容不能为空");
                    }else {
                        // Sends the stored sayid, that is, the post last picked by a child click
                        // or by setPosition.
                        submitComment(sayid,content);
                    }
            break;
            case R.id.addtrends_tv:
                intent.setClass(getActivity(), AddTrendsActivity.class);
                intent.putExtra("id",id);
                // Request code 6 is matched in onActivityResult.
                startActivityForResult(intent,6);
            break;
            default:
            break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads from page 1 only when both the request code and the result code are 6.
        if(requestCode==6){
            if(resultCode==6){
                page = 1;
                getFay(page);
            }
        }
    }

    /**
     * The post id is sent both as belong and as towho, so the comment goes to the post itself.
     */
    public void submitComment(String SayId,String commentContent) {
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_say_add");
        http.addMapContent("belong", SayId);
        http.addMapContent("Content", commentContent);
        http.addMapContent("tp", 1);
        http.addMapContent("files","[]");
        http.addMapContent("towho", SayId);
        http.addMapContent("isSec", 0);
        http.addMapContent("FrmAPP", 1);
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo", json);
        HttpUtil.post("https://www.meterhub.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    Log.i("submitComment",response.toString());
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)){
                        // On success the keyboard is hidden, the box is cleared and the bar is
                        // hidden, then page 1 is reloaded so the new comment appears.
                        isHideKeyboard();
                        mEditText.setText("");
                        commentView.setVisibility(View.GONE);
                        PublicMethod.toast(getActivity(), "评论成功");
                        page = 1;
                        getFay(page);
                    }else {
                        // For a non-ok state, the state and the server message are passed to
                        // PublicMethod.loginOut.
                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.loginOut(getActivity(),state,msg);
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
    /**
     * Sends the F_project_say_top command for the given project with the current page field. On
     * "ok" it updates Count and hands the list to adapter.updata instead of setData.
     */
    public void sayTop(String projectid){
        RequestParams params = new RequestParams();
        Https http= new Https();
        http.setCommand("F_project_say_top");
        http.addMapContent("projectid",projectid);
        http.addMapContent("page",page);
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo",json);
        HttpUtil.post("https://www.meterhub.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    if("ok".equals(state)){
                        String other = String.valueOf(response.get("other"));
                        JSONObject jsonObject = JSONObject.parseObject(other);
                        String items = String.valueOf(jsonObject.get("items"));
                        Count = PublicMethod.getPagCount(jsonObject.getInteger("pageCount"));
                        data = (ArrayList<Trends>) JSONObject.parseArray(items.toString(),Trends.class);
                        if(data!=null){
                            adapter.updata(data);
                        }
                    }else {
                        // As in submitComment, a non-ok state is handed to PublicMethod.loginOut
                        // with the server message.
                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.loginOut(getActivity(),state,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                // A failure here only shows the network toast; no refresh state is touched.
                PublicMethod.netToast(getActivity());
            }
        });
    }
}
