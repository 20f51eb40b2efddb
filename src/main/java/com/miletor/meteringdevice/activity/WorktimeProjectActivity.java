/*
 * Lets the user pick one project from a paged, searchable list and returns it to the caller.
 * Requests go through ISignIn.projectList in pages of 20, and each reply is posted as a message to
 * a Handler, so projectList and the adapter change only inside handleMessage. currentPage is
 * shared by all paths: page 1 replaces the list, later pages append, and failures undo a page
 * step. A keyword search first saves the unfiltered list and paging, which clearing the search
 * restores without a new request. Tapping a row puts the project into the result intent as
 * "tagproject" with result code 20 and closes the screen.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.ProjectInWorkHourAdapter;
import com.miletor.meteringdevice.finals.IntValues;
import com.miletor.meteringdevice.interfaces.HttpResp;
import com.miletor.meteringdevice.interfaces.IResponseListener;
import com.miletor.meteringdevice.interfaces.ISignIn;
import com.miletor.meteringdevice.interfaces.ParseUtils;
import com.miletor.meteringdevice.interfaces.SignInUtil;
import com.miletor.meteringdevice.modle.ProjectModel;
import com.miletor.meteringdevice.modle.ProjectParentModel;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;
import java.util.List;

/*
 * 选择项目
 */
public class WorktimeProjectActivity extends Activity implements AdapterView.OnItemClickListener,
                                                    PullToRefreshBase.OnRefreshListener2<ListView>, TextView.OnEditorActionListener, View.OnClickListener{
    private PullToRefreshListView mListView;
    private ProjectInWorkHourAdapter adapter;
    /**
     * 1-based number of the page most recently requested. It moves up on pull-up, goes back to 1
     * on refresh or search, and is stepped back by failedRequest.
     */
    private int currentPage=1;
    private int pageCount=20;
    private List<ProjectModel> projectList =null;
    private ISignIn iSignIn;
    private String userId =null;
    private EditText et_keywords;
    private String keywords =null;
    private ImageView iv_clear;
    /**
     * Snapshot of the unfiltered list and its paging, taken before the first keyword search;
     * isCached tells whether it holds valid data.
     */
    private List<ProjectModel> cacheProjects =null;
    private int cacheCurrentpage=0;
    private int cachePagecount=0;
    private boolean isCached= false;
	
	/**
	 * Every network result comes back here as a message: the success text, a failure, or a chosen
	 * project.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==IntValues.PROJECT_LIST_SUCCESS){
				String result= (String) msg.obj;
				if(!TextUtils.isEmpty(result)){
					// Both parses read the same reply text. An empty text, a null from either
					// parse, or an empty rtData list all go to failedRequest.
					HttpResp httpResp = ParseUtils.parseJsonStr(result, HttpResp.class);
					if(httpResp!=null){
						ProjectParentModel ppm = ParseUtils.parseJsonStr(result,ProjectParentModel.class);
						if(ppm!=null){
							List<ProjectModel> list = ppm.getRtData();
							if(list!=null && list.size()>0){
								// Example: with 40 rows shown, a pull-up for page 3 that returns
								// 20 rows makes 60; a page 1 reply replaces the rows instead.
								if(currentPage==1){
									projectList.clear();
								}
								projectList.addAll(list);
								adapter.notifyDataSetChanged();
							}else{
								failedRequest();
							}
						}else{
							failedRequest();
						}
					}else{
						failedRequest();
					}
				}else{
					failedRequest();
				}
				// The pull-to-refresh spinner must be stopped on every success path, including a
				// parse failure.
				mListView.onRefreshComplete();
			}
			if(msg.what==IntValues.PROJECT_LIST_FAIL){
				failedRequest();
				mListView.onRefreshComplete();
			}
			if(msg.what==IntValues.CHECK_PROJECT_ITEM_CODE){
				ProjectModel projectModel= (ProjectModel) msg.obj;
				if(projectModel!=null){
					// The activity's own starting intent is reused as the result, so any extras it
					// already carried go back to the caller too.
					Intent intent =WorktimeProjectActivity.this.getIntent();
					intent.putExtra("tagproject", projectModel);
					WorktimeProjectActivity.this.setResult(20, intent);
					WorktimeProjectActivity.this.finish();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_worktimeproject);
		PublicMethod.getInstance().init(this, "选择项目");
		// Without a logged-in user, userId stays null and is passed to the request as it is.
		User user= ContextData.getUser();
		if(user!=null){
			userId=user.getUserid();
		}
		init();
	}
    
    /*
     * 初始化
     */
    public void init(){
    	iSignIn=new SignInUtil();
    	et_keywords=(EditText) findViewById(R.id.worktimeproject_search);
    	et_keywords.setOnEditorActionListener(this);
    	et_keywords.addTextChangedListener(new EditTextInputListener());
    	iv_clear=(ImageView) findViewById(R.id.worktimeproject_search_claer);
    	iv_clear.setOnClickListener(this);
    	mListView=(PullToRefreshListView) findViewById(R.id.worktimeproject_list);
    	mListView.setOnItemClickListener(this);
    	mListView.setOnRefreshListener(this);
    	// BOTH turns on both gestures: pull-down reloads page 1 and pull-up fetches the next page.
    	mListView.setMode(PullToRefreshBase.Mode.BOTH);
    	mListView.setEmptyView(findViewById(R.id.empty));
    	projectList=new ArrayList<>();
    	cacheProjects=new ArrayList<>();
    	adapter=new ProjectInWorkHourAdapter(this, projectList);
    	mListView.setAdapter(adapter);
    	currentPage=1;
    	projectList(currentPage, keywords);
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are one ahead of projectList indexes, so position 1 maps to index 0 and
		// position 0 is ignored. The choice is delivered after 200 ms through the handler.
		if(position>0){
			Message msg =Message.obtain();
			msg.what=IntValues.CHECK_PROJECT_ITEM_CODE;
			msg.obj=projectList.get(position-1);
			handler.sendMessageDelayed(msg, 200);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage=1;
		projectList(currentPage, keywords);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// When the next page comes back empty or fails, failedRequest steps currentPage back, so
		// the next pull-up asks for that page again.
		currentPage++;
		projectList(currentPage, keywords);
	}

	/**
	 * Results go through sendNMessage instead of touching the list directly. The handler was
	 * created as a field while the activity was built, so its messages run on the main thread.
	 */
	private void projectList(int currrentPage, String keywords){
		iSignIn.projectList(this, userId, currrentPage, pageCount, keywords, new IResponseListener() {
			
			@Override
			public void onRequestSuccess(String responseResult) {
				sendNMessage(responseResult, IntValues.PROJECT_LIST_SUCCESS);
			}
			
			@Override
			public void onRequestFail(String errorMes) {
				sendNMessage(errorMes, IntValues.PROJECT_LIST_FAIL);
			}
		});
	}
	
	private void sendNMessage(String result, int code) {
		Message message = Message.obtain();
		message.what = code;
		message.obj = result;
		handler.sendMessage(message);
	}
	
	/**
	 * On page 1, a failure empties the list so the empty view shows. On later pages the rows
	 * already loaded are kept and only the page number is stepped back.
	 */
	private void failedRequest(){
		if(currentPage==1){
			projectList.clear();
			adapter.notifyDataSetChanged();
		}else{
			currentPage--;
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action is handled. An empty keyword is consumed with a
		// prompt; a real search returns false, so the default IME handling still runs.
		if(actionId==EditorInfo.IME_ACTION_SEARCH){
			keywords=et_keywords.getText().toString().trim();
			if(TextUtils.isEmpty(keywords)){
				Toast.makeText(this, "请输入要搜索的关键字", Toast.LENGTH_SHORT).show();
				return true;
			}else{
				// Before the first keyword list replaces it, the unfiltered list and its paging
				// are saved, so clearing the search can restore them without a request. A second
				// search keeps that saved list.
				if(!isCached){
					cacheProjects.clear();
					cacheProjects.addAll(projectList);
					cacheCurrentpage=currentPage;
					cachePagecount=pageCount;
					isCached=true;
				}
				// A search always starts again from page 1 with pages of 20. The keyword stays in
				// keywords, so later pulls keep filtering by it.
				currentPage=1;
				pageCount=20;
				projectList(currentPage, keywords);
			}
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		if(v==iv_clear){
			// Hiding the clear icon and emptying the field also triggers afterTextChanged.
			iv_clear.setVisibility(View.GONE);
			et_keywords.setText("");
			keywords=null;
			if(isCached){
				// The saved results come back without a reload.
				currentPage=cacheCurrentpage;
				pageCount=cachePagecount;
				projectList.clear();
				projectList.addAll(cacheProjects);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 监听输入框，动态显示或隐藏叉叉标志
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
			// et_keywords.setText("") in onClick also fires this, and restores the cache first;
			// the next search saves the list anew.
			if(TextUtils.isEmpty(s.toString())){
				// Dropping the keyword makes later pull-down and pull-up requests fetch the
				// unfiltered list again.
				iv_clear.setVisibility(View.GONE);
				keywords=null;
				if(isCached){
					currentPage=cacheCurrentpage;
					pageCount=cachePagecount;
					projectList.clear();
					projectList.addAll(cacheProjects);
					adapter.notifyDataSetChanged();
					// Resetting the flag lets the next search take a fresh snapshot of whatever
					// list is shown at that time.
					isCached=false;
				}
			}else{
				iv_clear.setVisibility(View.VISIBLE);
			}
		}
	}
}
