/*
 * Shows one demand in a pull-to-refresh list: a header view holds the demand's details, its
 * project manager and a progress ring, and the rows below are a paged list of the demand's files.
 * The demand arrives as a Serializable argument set by newInstance and is read in onCreate.
 * onViewCreated then builds the views, fills the header and starts two separate POSTs to the same
 * endpoint: one for the first file page and one for the manager and progress. Each request wraps a
 * command name and its parameters in an Https object, serialized to JSON under the loadinfo
 * parameter. The page and Count fields are shared by the pull gestures and the file-list
 * callbacks, which advance, reset or roll back the page.
 */
package com.miletor.meteringdevice.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.DownFileAdapter;
import com.miletor.meteringdevice.modle.Demands;
import com.miletor.meteringdevice.modle.File;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.DateUtils;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;
import com.miletor.meteringdevice.view.RoundProgressBar;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class DemandPregressFragment extends Fragment
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {


    private PullToRefreshListView mListView;
    private Demands demands;
    /**
     * Holds the list parsed from the latest successful file response; it is replaced on each one
     * and handed to the adapter together with its page number.
     */
    private ArrayList<File> files;
    private View topview;
    private TextView mTextViewName,mTextViewProject;
    private TextView mTextViewTime, mTextViewBigtime, mTextViewEstimatedTime, mTextViewRealTime;
    /**
     * Copied from the argument demand and used as the key for both requests: as father for the
     * file list and as demId for the manager lookup.
     */
    private String  demId;
    /**
     * page is the last file page requested and starts at 1. Count is the page total from the last
     * successful response, as returned by PublicMethod.getPagCount. Its initial 1 keeps pull-up
     * from asking for page 2 before any response has arrived.
     */
    private Integer page = 1, Count = 1;
    private RoundProgressBar process;
    private ImageView mImageView,proManagerPicImageView;
    private TextView proManagerNameTextView, proManagerRoleTextView;
    /**
     * Stores the demand under the key that onCreate reads back; onViewCreated passes that stored
     * demand straight to setData, so the fragment relies on being built here.
     */
    public static DemandPregressFragment newInstance(Demands demands) {
        DemandPregressFragment demandPregressFragment = new DemandPregressFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("demand", demands);
        demandPregressFragment.setArguments(bundle);
        return demandPregressFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            demands = (Demands) bundle.getSerializable("demand");
            demId = demands.getDemId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pulltolistview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init has to run first because setData and setPro write into the header views that it
        // looks up.
        init(view);
        setData(demands);
        getProjectManager(demId);
    }
    private DownFileAdapter adapter;
    private void init(View v) {
        mListView = (PullToRefreshListView) v.findViewById(R.id.pulltolistview);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        // BOTH turns on both gestures, so pull-down reaches onPullDownToRefresh and pull-up
        // reaches onPullUpToRefresh.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        topview= getActivity().getLayoutInflater().inflate(R.layout.demandpretopv,null);
        mTextViewName = (TextView) topview.findViewById(R.id.depf_tv_name);
        mTextViewProject = (TextView) topview.findViewById(R.id.depf_tv_project);
        mTextViewTime = (TextView) topview.findViewById(R.id.depf_tv_time);

        mTextViewBigtime = (TextView) topview.findViewById(R.id.demandpretopv_bigtitme);
        mTextViewEstimatedTime = (TextView) topview.findViewById(R.id.depf_tv_estimated_time);
        mTextViewRealTime = (TextView) topview.findViewById(R.id.depf_tv_real_time);
        mImageView = (ImageView) topview.findViewById(R.id.depf_iv);
        process = (RoundProgressBar) topview.findViewById(R.id.depf_pgrs);
        // The ring stays at 0 until the manager response supplies a percent.
        process.setProgress(0);
        proManagerNameTextView = (TextView) topview.findViewById(R.id.proManagerNameTextView);
        proManagerRoleTextView = (TextView) topview.findViewById(R.id.proManagerRoleTextView);
        proManagerPicImageView = (ImageView) topview.findViewById(R.id.proManagerPicImageView);

        adapter=new DownFileAdapter(getActivity());
        mListView.setAdapter(adapter);

        // The details sit in a ListView header, so they scroll away with the file rows instead of
        // staying fixed.
        mListView.getRefreshableView().addHeaderView(topview);
    }

    /**
     * Loads one page of the files attached to the given demand into the list.
     */
    public void getFileList(final String id, final Integer page) {
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_file_list_id_top_forneed");
        http.addMapContent("page",page);
        http.addMapContent("father",id);
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo", json);
        HttpUtil.post("https://www.metering.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    // org.json's get throws JSONException when a key is absent, so a reply without
                    // state or other falls into the catch and only prints the trace.
                    String state = String.valueOf(response.get("state"));
                    Log.i("filelist:",response.toString());
                    if ("ok".equals(state)) {
                        String json = String.valueOf(response.get("other"));
                        JSONObject jsonObject=JSONObject.parseObject(json);
                        String items=String.valueOf(jsonObject.get("items"));
                        Count = PublicMethod.getPagCount(jsonObject.getInteger("pageCount"));
                        files =  (ArrayList<File>) JSONObject.parseArray(items.toString(),File.class);
                        if (files != null) {
                            adapter.updata(files, page);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This call sits after the try/catch, so the pull indicator is released on every
                // success path, including a non-ok state or a parse exception; those paths leave
                // page unchanged.
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(getActivity());
                mListView.onRefreshComplete();
                // A page that did not arrive is asked for again at the next pull-up.
                if (page > 1) {
                    // The parameter page shadows the field, so the qualified name is needed to
                    // write the field. Example: page 2 is loaded, pull-up raises page to 3, and
                    // the request fails; the field drops back to 2, Count > page still holds, and
                    // the next pull-up asks for 3 again.
                    DemandPregressFragment.this.page = page - 1;
                }
            }
        });
    }

    public void getProjectManager(String demId) {

        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_need_getDetail_pro");
        http.addMapContent("demId", demId);
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo", json);
        HttpUtil.post("https://www.metering.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)) {
                        String other = String.valueOf(response.get("other"));
                        // An empty other means no manager is assigned, and the name view gets the
                        // "not yet assigned" label.
                        if (!"".equals(other)) {
                            JSONObject object = JSON.parseObject(other);
                            // fastjson's get returns null for a missing key, and String.valueOf
                            // turns that into the text "null", which the integer parse in setPro
                            // then rejects.
                            String showPercent = String.valueOf(object.get("showPercent"));
                            String pic = String.valueOf(object.get("pic"));
                            String name = String.valueOf(object.get("name"));
                            setPro(showPercent, pic, name);
                        } else {
                            proManagerNameTextView.setText("暂未分配");
                        }
                    } else if ("error".equals(state)) {
                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.toast(getActivity(), msg);
                    } else if ("out".equals(state)) {
                        PublicMethod.toast(getActivity(), "登录超时");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                // On failure only the network toast appears; the ring and the manager views keep
                // whatever they held before.
                PublicMethod.netToast(getActivity());
            }
        });
    }

    public void setData(Demands details) {
        String demName = details.getDemName();
        String creTime = details.getCreatedate();
        String givTime = details.getGiveDate();
        String imageUrl = details.getHeadpic();
        // The head picture path is appended to the userhead upload URL, and the display options
        // come from ContextData.
        ImageLoader.getInstance().displayImage("https://www.metering.example/upload/userhead/" + imageUrl, mImageView,
                ContextData.options_project);
        mTextViewName.setText(demName);
        mTextViewBigtime.setText(DateUtils.getMyYYMMDDStr(details.getBeginDate()));
        mTextViewProject.setText(details.getDemDetail());
        // The estimated date uses a separate formatter from the begin and actual dates.
        mTextViewEstimatedTime.setText(DateUtils.getMyYYMMDDStrDeman(givTime));
        mTextViewRealTime.setText(DateUtils.getMyYYMMDDStr(details.getActualDate()));
        // The creation date is shown as the time elapsed since then, not as a date.
        String time = DateUtils.dateTimeDistance(creTime);
        mTextViewTime.setText(time);
        // Starts the first file request; on first display page is still 1.
        getFileList(demId, page);
    }


    public void setPro(String pro, String pic, String name) {
        proManagerNameTextView.setText(name);
        Integer progress;
        try {
            // Example: "75" sets the ring to 75, while "", "null" or "75.5" throw
            // NumberFormatException. In those cases the ring keeps its value and the name just
            // written is replaced by the "not yet assigned" label.
            progress = Integer.parseInt(pro);
        } catch (NumberFormatException e) {
            progress = null;
        }
        if (progress != null) {
            process.setProgress(progress);
        } else {
            proManagerNameTextView.setText("暂未分配");
        }
        // The picture and the "project manager" role text are set whether or not the percent
        // parsed.
        ImageLoader.getInstance().displayImage("https://www.metering.example/upload/userhead/" + pic, proManagerPicImageView, ContextData.options);
        proManagerRoleTextView.setText("项目经理");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // Stamps the pull header with the current date and time as the last-update label.
        String label = android.text.format.DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), android.text.format.DateUtils.FORMAT_SHOW_TIME | android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_ABBREV_ALL);
        listViewPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Resetting to 1 makes the following pull-up continue from page 2.
        page = 1;
        getFileList(demId,page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // Example: with Count 3 and page 2, page 3 is requested; once page reaches 3, no request
        // is sent and only the list failure helper runs.
        if (Count > page) {
            page++;
            getFileList(demId,page);
        } else {
            PublicMethod.ListFailureToast(mListView);
        }
    }
}
