/*
 * Shows a pull-to-refresh list of friend-request messages, fetched page by page from the server.
 * Each load serializes a command and the page number to JSON and posts it as the loadinfo form
 * field. On an ok state, the parsed items and their page go to the adapter; any other state goes
 * to PublicMethod.loginOut. Pulling down reloads page 1, and pulling up asks for the next page
 * only while the current page is below the page count from the last reply.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.MailMessAdapter;
import com.miletor.meteringdevice.modle.MainMess;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 添加好友信息Activity
 */
public class MainMessActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView mListView;
    private MailMessAdapter adapter;
    /**
     * Page count from the last ok reply; it starts at 1, so a pull up before any reply finds no
     * further page.
     */
    private Integer Count = 1;
    /**
     * Last page requested; pull down resets it to 1 and pull up advances it by one.
     */
    private Integer page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmess);
        init();
    }

    public void init() {
        PublicMethod.getInstance().init(this, "添加好友信息");
        mListView = (PullToRefreshListView) findViewById(R.id.mainmess_pulltolistview);
        mListView.setOnRefreshListener(this);
        // BOTH enables pulling in both directions, which call onPullDownToRefresh and
        // onPullUpToRefresh.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setEmptyView(findViewById(R.id.empty));
        getMainMess(page);
    }

    /**
     * 获取 添加好友信息
     */
    public void getMainMess(final Integer page) {
        // The adapter is created and attached on the first load only, and later loads pass their
        // items to the same one.
        if (adapter == null) {
            adapter = new MailMessAdapter(this);
            mListView.setAdapter(adapter);
        }
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_msg_info");
        http.addMapContent("page", page);
        String loadinfo = JSONObject.toJSONString(http);
        params.put("loadinfo", loadinfo);//通过post方式上传json 数据
        HttpUtil.post("https://www.metering.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    String other = String.valueOf(response.get("other"));
                    if ("ok".equals(state)) {
                        JSONObject jsonobject = JSONObject.parseObject(other);
                        String items = String.valueOf(jsonobject.get("items"));
                        // The page count comes from the reply's other.pageCount, passed through
                        // PublicMethod.getPagCount.
                        Count = PublicMethod.getPagCount(jsonobject.getInteger("pageCount"));

                        ArrayList<MainMess> item = (ArrayList<MainMess>) JSONObject.parseArray(items.toString(), MainMess.class);
                        Log.i("count", Count + "item:" + (item == null ? 0 : item.size()));
                        if (item != null) {
                            // page here is the parameter captured when the request was made. The
                            // adapter therefore gets the page this reply answers, even if the
                            // field has moved on since.
                            adapter.updata(item, page);
                        }
                    } else {
                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.loginOut(MainMessActivity.this, state, msg);
                    }
                    // Ends the refresh animation for ok and non-ok states alike; a JSONException
                    // skips it.
                    mListView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.ListFailureToast(MainMessActivity.this, mListView);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // The current date and time, in abbreviated form, become the last-updated label.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        listViewPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        page = 1;
        getMainMess(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // For example, with Count 3, pulls from page 1 request pages 2 and then 3; at page 3 the
        // next pull only shows the toast.
        if (Count > page) {
            page++;
            getMainMess(page);
        } else {
            PublicMethod.ListFailureToast(mListView);
        }
    }
}
