/*
 * Shows a project's members as a paged list that is loaded from the server through a POST request.
 * Pull-down reloads page one, and pull-up asks for the next page while the server's page count
 * allows it. The shared page and Count fields tie the network callback to the refresh handlers.
 * For a project manager in the project group, an add panel slides in and opens the activities that
 * add members by mail or phone, and tapping a row opens that member's details.
 */
package com.miletor.meteringdevice.fragment.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.AddProjectMemberActivity;
import com.miletor.meteringdevice.activity.MembersDateilsActivity;
import com.miletor.meteringdevice.activity.SearchUserActivity;
import com.miletor.meteringdevice.adapter.MailAdapter;
import com.miletor.meteringdevice.modle.People;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 通讯录
 */
public class MailFragment extends Fragment implements View.OnClickListener
        , PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    /**
     * Chooses the list mode; only "ProjectDetailsActivity" can show the add button.
     */
    private String tag;
    private String id;
    private View addView;
    private MailAdapter adapter;
    private PullToRefreshListView mListView;
    /**
     * Holds only the most recently parsed page of members, not the whole list.
     */
    private ArrayList<People> members;
    private boolean isProjectManager = false;
    /**
     * The page last requested. A pull-down resets it to 1, a pull-up increments it, and a failed
     * request rolls it back.
     */
    private Integer page = 1;
    /**
     * Total number of pages reported by the server. It starts at 1, so a pull-up before the first
     * response only shows the end-of-list toast.
     */
    private Integer Count = 1;
    private Animation mShowAction, mHiddenAction;

    /**
     * 切换列表
     *
     * @param tag "ProjectManageActivity":公共群
     *            "ProjectDetailsActivity":项目群
     * @return
     */
    public static MailFragment newInstance(String tag, String id, boolean isProjectManager) {
        // The values are passed through arguments so that onCreate can read them again when the
        // fragment is recreated.
        MailFragment mailFragment = new MailFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("id", id);
        args.putBoolean("isProjectManager", isProjectManager);
        mailFragment.setArguments(args);
        return mailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, tag and id stay null and isProjectManager stays false, so the add
        // button is hidden.
        if (bundle != null) {
            tag = bundle.getString("tag");
            id = bundle.getString("id");
            isProjectManager = bundle.getBoolean("isProjectManager");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView addpeople = (TextView) view.findViewById(R.id.mailfragment_add);
        //项目群且是项目经理时显示添加按钮，否则隐藏
        if ("ProjectDetailsActivity".equals(tag) && isProjectManager) {
            addpeople.setVisibility(View.VISIBLE);
        } else {
            addpeople.setVisibility(View.GONE);
        }
        addpeople.setOnClickListener(this);
        mListView = (PullToRefreshListView) view.findViewById(R.id.mail_lv);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        // BOTH enables pull-down (reload) and pull-up (next page), which arrive in the two
        // OnRefreshListener2 callbacks.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setEmptyView(view.findViewById(R.id.empty));
        //加人布局
        addView = view.findViewById(R.id.mailfragment_layout);
        addView.findViewById(R.id.mailfragment_mail_add).setOnClickListener(this);
        addView.findViewById(R.id.mailfragment_phone_add).setOnClickListener(this);
        addView.findViewById(R.id.mailfragment_cal).setOnClickListener(this);
        // Must run after mListView is assigned, because getPeopleList attaches the adapter to it.
        getPeopleList(id, page);
        mShowAction = AnimationUtils.loadAnimation(getActivity(), R.anim.translate);
        mHiddenAction = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_down);
    }

    /**
     * 项目通讯录网络加载
     * @param id 项目ID
     * @param page 当前 页数
     */
    public void getPeopleList(String id, final Integer page){

        // The adapter is created once and reused, so later pages are handed to the same instance.
        if (adapter == null) {
            adapter = new MailAdapter(getActivity());
            mListView.setAdapter(adapter);
        }
        RequestParams params = new RequestParams();
        Https h = new Https();
        h.setCommand("F_project_people");
        h.addMapContent("page", page);
        h.addMapContent("projectid", id);
        // The request is one JSON string under "loadinfo", holding the command name and a map with
        // page, project id and FrmAPP set to 1.
        h.addMapContent("FrmAPP", 1);
        String loadinfo = JSONObject.toJSONString(h);
        params.put("loadinfo", loadinfo);
        //网络请求
        HttpUtil.post("https://www.server.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {

                try {
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)) {
                        String other = String.valueOf(response.get("other"));
                        JSONObject json = JSONObject.parseObject(other);
                        String items = String.valueOf(json.get("items"));
                        // pageCount goes through PublicMethod.getPagCount before it bounds pull-up
                        // paging in onPullUpToRefresh.
                        Count = PublicMethod.getPagCount(json.getInteger("pageCount"));
                        members = (ArrayList<People>) JSONObject.parseArray(items.toString(), People.class);
                        if (members != null) {
                            // The page number goes with the data so the adapter can tell a reload
                            // of page one from a later page.
                            adapter.updata(members, page);
                        }
                    } else {
                        String msg = String.valueOf(response.get("msg"));
                        // Any state other than "ok" is passed with the server message to
                        // PublicMethod.loginOut.
                        PublicMethod.loginOut(getActivity(), state, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both the parsing and the exception path, so the refresh spinner is
                // always cleared on success.
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(getActivity());
                mListView.onRefreshComplete();
                // A page that did not arrive is asked for again at the next pull-up.
                if (page > 1) {
                    // The parameter page shadows the field, so the field is reached through
                    // MailFragment.this. For example, after a pull-up from 2 to 3 fails, the field
                    // goes back to 2.
                    MailFragment.this.page = page - 1;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by all branches, but only the two add branches fill and start it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.mailfragment_add:
                int visibility = addView.getVisibility();
                // A click while the panel is already visible does nothing, so the show animation
                // does not replay.
                switch (visibility) {
                    case View.VISIBLE:
                        break;
                    default:
                        addView.startAnimation(mShowAction);
                        mShowAction.start();
                        addView.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case R.id.mailfragment_mail_add:
                addView.setVisibility(View.GONE);
                // Both add screens receive the project id under the key "id".
                intent.putExtra("id", id);
                intent.setClass(getActivity(), AddProjectMemberActivity.class);
                startActivity(intent);
                break;
            case R.id.mailfragment_phone_add:
                addView.setVisibility(View.GONE);
                intent.putExtra("id", id);
                intent.setClass(getActivity(), SearchUserActivity.class);
                startActivity(intent);
                break;
            case R.id.mailfragment_cal:
                // Cancel slides the panel out and hides it.
                addView.setAnimation(mHiddenAction);
                mHiddenAction.start();
                addView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // PullToRefreshListView puts its refresh header at position 0, so subtracting one gives
        // the adapter index.
        People people = adapter.getItem(position - 1);
        Intent intent = new Intent();
        intent.putExtra("userId", people.getUserid());
        intent.setClass(getActivity(), MembersDateilsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Pull-down always restarts from page one, whatever page was reached before.
        page = 1;
        getPeopleList(id, page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: with Count 3 and page 2, page becomes 3 and is fetched. With page 3, only the
        // toast is shown.
        if (Count > page) {
            page++;
            getPeopleList(id, page);

        } else {
            PublicMethod.ListFailureToast(mListView);
        }
    }
}
