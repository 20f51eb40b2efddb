/*
 * Shows a paged, pull-to-refresh list of files fetched from the server with one of two commands,
 * chosen from the id argument, plus an optional keyword search box. Every load goes through
 * getFileList, which posts a serialized command; on success it replaces the shared files list when
 * currentPage is 1 and appends to it otherwise, and failedRequest undoes the page step when a load
 * fails. The first search saves the unfiltered rows and paging in the cache fields, and clearing
 * the box restores them. Tapping a row opens the locally downloaded copy, and download-complete
 * events from EventBus redraw the rows.
 */
package com.miletor.meteringdevice.fragment.project;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.DownFileAdapter;
import com.miletor.meteringdevice.modle.EventDownCompleteModel;
import com.miletor.meteringdevice.modle.File;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.AndroidFileUtil;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class FileFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, View.OnClickListener {

    private RelativeLayout layout_search;
    private ImageView iv_clear;
    private EditText et_keywords;

    private PullToRefreshListView mListView;

    /**
     * Backing list handed to the adapter in onViewCreated; it is only cleared and refilled in
     * place, never reassigned, so the adapter's reference stays current.
     */
    private ArrayList<File> files;

    private DownFileAdapter adapter;

    /**
     * Parent id from the arguments; it picks the command in onCreate and is sent as "father"
     * whenever it is non-null.
     */
    private String id;

    /**
     * Server command name, set in onCreate only when arguments exist; otherwise it stays null.
     */
    private String url;

    /**
     * Page of the last request; the response handler reads this field, not getFileList's page
     * argument, to choose between replacing and appending.
     */
    private int currentPage = 1;

    private String projectTitle = null;

    private int showTag = 0;/**这里表示有没有显示隐藏的编辑框，0：其父元素没有搜索框，1：有搜索框*/

    private int pageCount = 1; /**这里是设置分页的总和*/

    private String keywords = null; /**关键字搜索*/

    /**
     * Copies of files, currentPage and pageCount taken when a search starts, so clearing the
     * search brings back the list and paging as they were.
     */
    private ArrayList<File> cacheFiles = null;

    private int cacheCurrentPage = 0;

    private int cachePagecount = 0;

    /**
     * True while the shown rows are search results and the cache holds the pre-search state; it
     * stops later searches from overwriting that cache.
     */
    private boolean theBeforeControlIsSearch = false;//表示之前没有搜索

    /**
     * Created on the first load and reused for every later request.
     */
    ProgressDialog loading = null;


    /**
     * Without a title, projectTitle stays null and loaded files are not tagged with a project
     * name.
     */
    public static FileFragment newInstance(String id,int showTag) {

        FileFragment fileFragment = new FileFragment();

        Bundle bundle = new Bundle();

        bundle.putString("id", id);
        bundle.putInt("showTag",showTag);
        fileFragment.setArguments(bundle);

        return fileFragment;
    }

    public static FileFragment newInstance(String id, String title, int showTag) {

        FileFragment fileFragment = new FileFragment();

        Bundle bundle = new Bundle();

        bundle.putString("id", id);

        bundle.putString("title", title);

        bundle.putInt("showTag",showTag);

        fileFragment.setArguments(bundle);

        return fileFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
            showTag = bundle.getInt("showTag");
            projectTitle = bundle.getString("title");

            //如果id为空，则加载的是F_file_list
            if(!"".equals(id)){
                    // Only an empty string selects the other command; a null id also lands here,
                    // because "".equals(null) is false.
                    url = "F_file_list_id_top";
            }else{
                url = "F_file_list";
            }


        }
        // The fragment is registered so that download-complete events can refresh the rows, until
        // it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.pulltolistview,container,false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //根据showTag显示或隐藏搜索框
        layout_search = (RelativeLayout) view.findViewById(R.id.file_search_layout);
        // showTag 0 hides the search row, but its listeners are still attached below.
        if(showTag == 0) {
            layout_search.setVisibility(View.GONE);
        }else{
            layout_search.setVisibility(View.VISIBLE);
        }

        //设置清除图片
        iv_clear = (ImageView) view.findViewById(R.id.file_clear);
        iv_clear.setOnClickListener(this);

        //输入关键字
        et_keywords = (EditText) view.findViewById(R.id.file_search);
        et_keywords.setOnEditorActionListener(this);
        et_keywords.addTextChangedListener(new EditTextInputListener());

        mListView = (PullToRefreshListView) view.findViewById(R.id.pulltolistview);
        mListView.setOnRefreshListener(this);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setEmptyView(view.findViewById(R.id.empty));
        mListView.setOnItemClickListener(this);
        cacheFiles = new ArrayList<>();
        files = new ArrayList<>();
        //设置adapter
        adapter = new DownFileAdapter(getActivity(),files,id);
        mListView.setAdapter(adapter);

        // The first load asks for page 1 with no search condition, because keywords is null until
        // a search.
        getFileList(url,id,currentPage,keywords);

    }

    public void getFileList(final String url, String id, Integer page , String searchWords){
        // The dialog is shown before the request and dismissed either by the success path or by
        // failedRequest.
        loading();
        RequestParams params = new RequestParams();

        Https http = new Https();
        http.setCommand(url);
        http.addMapContent("page",page);//页码
        // Null or blank keywords are left out, so the server gets no search condition.
        if(!TextUtils.isEmpty(searchWords)){
            http.addMapContent("searCondition",searchWords);//搜索关键字
        }
        if(id != null){
            http.addMapContent("father",id);//父级id
        }
        // The whole command object is serialized with fastjson and sent as the single form field
        // loadinfo.
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo", json);

        HttpUtil.post( "https://www.metering.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response)
            {
                try {
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)) {
                        String json = String.valueOf(response.get("other"));
                        JSONObject jsonObject = JSONObject.parseObject(json);

                        String items = String.valueOf(jsonObject.get("items"));
                        // This total bounds later pull-ups in onPullUpToRefresh.
                        pageCount = PublicMethod.getPagCount(jsonObject.getInteger("pageCount"));

                        ArrayList<File> fs = (ArrayList<File>)JSONObject.parseArray(items.toString(), File.class);


                        //刷新加载成功
                        if(fs != null) {
                            //有项目名称时设置到每个文件上
                            if (fs != null && !TextUtils.isEmpty(projectTitle)) {
                                for (File file : fs) {
                                    file.setProjectName(projectTitle);
                                }
                            }

                            // Pull-down and a new search set currentPage to 1 before calling, so
                            // their rows replace the list; pull-ups append, e.g. 20 rows shown
                            // plus 15 from page 2 gives 35.
                            if (currentPage == 1) {
                                files.clear();
                            }
                            files.addAll(fs);

                            adapter.notifyDataSetChanged();
                            dismissLoading();

                        }else{
                            //刷新失败
                            failedRequest();
                        }

                    } else {
                        // Any state other than "ok" passes the state and message to loginOut, then
                        // is handled like a failed load.
                        String msg = String.valueOf(response.get("msg"));
                        PublicMethod.loginOut(getActivity(),state,msg);
                        failedRequest();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    //刷新失败
                    failedRequest();
                }
                // The refresh indicator stops after success and after parse errors, and on failure.
                mListView.onRefreshComplete();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse)
            {

                PublicMethod.netToast(getActivity());
                failedRequest();
                mListView.onRefreshComplete();

            }
        });
    }


    //请求失败时
    private void failedRequest(){
        // On a failed first page the list is emptied so the empty view shows; a failed later page
        // keeps the rows already loaded, and is asked for again at the next pull-up.
        if(currentPage == 1){
            files.clear();
            adapter.notifyDataSetChanged();
        }else{
            // For example, a failed page 3 sets currentPage back to 2, and because pageCount is
            // unchanged, the next pull-up asks for page 3 again.
            currentPage--;
        }
        dismissLoading();


    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils
                .formatDateTime(
                        getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Page 1 makes the response replace the list; the current keywords still apply, so pulling
        // down during a search refreshes the search results.
        currentPage = 1;
        getFileList(url,id,currentPage,keywords);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        // With pageCount 3, a pull-up from page 2 loads page 3, and at page 3 only the end-of-list
        // toast shows; during a new search pageCount is 0 until the reply sets it.
        if(pageCount > currentPage){
            currentPage ++ ;

            getFileList(url,id,currentPage,keywords);

        }else{
            PublicMethod.ListFailureToast(mListView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a logged-in user the mobile prefix is empty.
        User user = ContextData.getUser();
        String userMoblile = "";
        if (user != null){
            userMoblile = user.getMobile();
        }
        // Positions count the pull-to-refresh header row, hence the minus one.
        File file = (File)adapter.getItem(position - 1);

        Log.i("filename",Environment.getExternalStorageDirectory().getPath()+"/51jiliang/"+file.getFiletruename());

        // The path is the external storage root, then the user's mobile number joined directly to
        // 51jiliang/, then the file's stored name, e.g. <root>/<mobile>51jiliang/<name>.
        Intent intent = AndroidFileUtil.openFile(Environment.getExternalStorageDirectory().getPath()+"/"+userMoblile+"51jiliang/"+file.getFiletruename());

        // A null intent is taken to mean the file is not on the device yet, so the user is asked
        // to download it first.
        if(intent == null){

            Toast.makeText(getActivity(),"文件没有找到,请您先下载文件",Toast.LENGTH_SHORT).show();

        }else{

            startActivityForResult(intent, 1);
        }

    }

    /**
     * EventBus calls this on the UI thread by its onEventMainThread name for each posted
     * EventDownCompleteModel; the redraw lets the adapter reflect the finished download.
     */
    public void onEventMainThread(EventDownCompleteModel event){

        Toast.makeText(getActivity(), "下载成功", Toast.LENGTH_LONG).show();

        adapter.notifyDataSetChanged();




    }

    /**
     * 关键字编辑器事件监听器
     * @param v
     * @param actionId
     * @param event
     * @return
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a search; other actions fall through to return
        // false.
        if(actionId == EditorInfo.IME_ACTION_SEARCH){

            keywords = et_keywords.getText().toString().trim();

            if(TextUtils.isEmpty(keywords)){
                Toast.makeText(getActivity(),"请输入要搜索的文件名称",Toast.LENGTH_SHORT).show();
                // The empty case is consumed with no request; keywords is now an empty string, so
                // later loads still send no search condition.
                return true;
            }

            //保存之前的状态
            if(!theBeforeControlIsSearch) {
                // Only the first search in a row saves; a second search while results are shown
                // keeps the original unfiltered rows, page and page count.
                cacheFiles.clear();

                cacheFiles.addAll(files);
                cacheCurrentPage = currentPage;

                cachePagecount = pageCount;

                theBeforeControlIsSearch = true;
            }

            //去搜索文件
            currentPage  = 1;
            // A pageCount of 0 blocks pull-ups until the search reply sets the real count.
            pageCount = 0;
            getFileList(url,id,currentPage,keywords);



        }
        // Returning false after starting a search leaves the action unconsumed for the editor's
        // default handling.
        return false;
    }

    /**
     * 清除编辑框里面的搜索条件
     * @param v
     */
    @Override
    public void onClick(View v) {

        if(v == iv_clear){

            iv_clear.setVisibility(View.GONE);

            // Setting the text to empty also fires EditTextInputListener.afterTextChanged.
            et_keywords.setText("");

            // With keywords cleared, later loads fetch the unfiltered list.
            keywords = null;

            if(theBeforeControlIsSearch) {

                currentPage = cacheCurrentPage;

                pageCount = cachePagecount;

                files.clear();
                files.addAll(cacheFiles);
                adapter.notifyDataSetChanged();
                theBeforeControlIsSearch = false;

            }

        }
    }

    /**
     * 关键字输入框监听事件
     */
    class EditTextInputListener implements TextWatcher{



        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();

            // An empty box ends the search whether it was typed empty or cleared by the button;
            // e.g. after searching from page 2 of 4, the cached 2 and 4 return with the cached
            // rows, so the next pull-up loads page 3.
            if(TextUtils.isEmpty(str)){
                iv_clear.setVisibility(View.GONE);

                keywords = null;

                if(theBeforeControlIsSearch) {

                    currentPage = cacheCurrentPage;

                    pageCount = cachePagecount;

                    files.clear();
                    files.addAll(cacheFiles);
                    adapter.notifyDataSetChanged();
                    theBeforeControlIsSearch = false;

                }
            }else{
                // Any text shows the clear button.
                iv_clear.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示ProgressDialog对话框
     */
    private void loading(){

        if(loading == null){
            loading = ContextData.progressBar(getActivity());
        }
        loading.show();
    }

    /**
     * 消失ProgressDialog对话框
     */
    private void dismissLoading(){

        // Null until the first load, so a dismiss before any request does nothing.
        if(loading != null){
            loading.dismiss();
        }

    }


}
