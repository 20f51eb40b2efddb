/*
 * Shows a paged, pull-to-refresh list of users, either colleagues or friends, and adds a chosen
 * one to the project whose id comes from the intent's "id" extra. onCreate picks a layout. A user
 * with an enterprise gets a two-tab layout, where the radio group switches tp between "mate" and
 * "fri"; anyone else gets a friends-only layout. getMain posts a list request for one page and
 * type, hands the rows to the adapter and updates Count; pull-down reloads page 1, and pull-up
 * asks for the next page while Count exceeds page. Tapping a row asks for confirmation, and
 * updateProgressPartly records that row's icon view. addToProject then posts the add request and
 * changes the icon on success.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.AddProjectMemberAdapter;
import com.miletor.meteringdevice.modle.People;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class AddProjectMemberActivity extends Activity implements
	RadioGroup.OnCheckedChangeListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
	private TextView mTextViewOne, mTextViewTwo;// 同事和好友标签的指示文本
	private RadioGroup mRadioGroup;
	private PullToRefreshListView mListView;// 列表容器
	private AddProjectMemberAdapter adapter;// 适配器
	private User user;// 用户对象
	private String projectId;//项目Id
	/**
	 * List type, "mate" for colleagues or "fri" for friends; it is sent as the request's tp, so
	 * refresh and load-more stay on the list currently shown.
	 */
	private String tp = "mate";
	/**
	 * Derived from the server reply's pageCount, a partly filled last page counted; load-more only
	 * runs while this exceeds page.
	 */
	private Integer Count = 1;//总页数，默认为1
	/**
	 * Last page requested: pull-up raises it, pull-down and a tab switch reset it to 1, and a
	 * failed load steps it back.
	 */
	private Integer page = 1;//第几页
	/**
	 * Icon of the row being added, set by updateProgressPartly just before addToProject; it is
	 * cleared after the success image is set, so a later reply cannot change an old row.
	 */
	private ImageView mImageView;

	/**
	 * Adapter index of the last tapped row, which the confirm button reads when it is pressed.
	 */
	private Integer positions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//从缓存中获取用户对象
		user = ContextData.getUser();
		if(user!=null){
			String enterpriseBelong= user.getEnterpriseBelong(); //判断是否有企业
			// "".equals and "null".equals are called on the literals, so a null value reaches the
			// last test without a NullPointerException; the text "null" also counts as having no
			// enterprise.
			if("".equals(enterpriseBelong)||"null".equals(enterpriseBelong)||enterpriseBelong==null){
				//没有就只显示添加好友
				setContentView(R.layout.addprojectmember_fri);
				init_fri();
			}else{
				setContentView(R.layout.addprojectmember);
				init();
			}
		}else{
			//未登入显示好友
			setContentView(R.layout.addprojectmember_fri);
			init_fri();
		}


	}
	// 初始好友的计划xml
	public void  init_fri(){
		// The friends-only layout has no tabs, so tp is fixed here, and mRadioGroup and both
		// indicator texts stay null.
		tp = "fri"; //把tp改为好友
		PublicMethod.getInstance().init(this, "通讯录");
		//获取项目id
		projectId = getIntent().getStringExtra("id");
		mListView = (PullToRefreshListView) findViewById(R.id.mainmail_pulltolistview);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		// BOTH enables pull-down, which goes to onPullDownToRefresh, and pull-up, which goes to
		// onPullUpToRefresh.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setEmptyView(findViewById(R.id.empty));
		//显示好友
		getMain(page,tp);
	}
	//默认为企业的计划xml
	public void init() {
		PublicMethod.getInstance().init(this, "通讯录");
		//获取项目id
		projectId = getIntent().getStringExtra("id");
		mRadioGroup = (RadioGroup) findViewById(R.id.mainmail_rg);
		mRadioGroup.setOnCheckedChangeListener(this);
		mListView = (PullToRefreshListView) findViewById(R.id.mainmail_pulltolistview);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setEmptyView(findViewById(R.id.empty));
		mTextViewOne = (TextView) findViewById(R.id.mainmail_tv_one);
		mTextViewTwo = (TextView) findViewById(R.id.mainmail_tv_two);
		//默认显示企业成员
		getMain(page,tp);
	}
	//点击企业或好友切换内容
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The other list starts again at its first page.
		page = 1;
		switch (checkedId) {
			case R.id.mainmail_rb_Colleague:
				mTextViewOne.setVisibility(View.VISIBLE);
				mTextViewTwo.setVisibility(View.INVISIBLE);
				tp = "mate";
				getMain(page,tp);//加载通讯录列表
				break;
			case R.id.demanddetails_rb_Friends:
				mTextViewOne.setVisibility(View.INVISIBLE);
				mTextViewTwo.setVisibility(View.VISIBLE);
				tp = "fri";
				getMain(page,tp);//好友详细信息
				break;

			default:
				break;
		}
	}

	  //请求网络数据，获取列表，传值页数，类型为好友或者同事 mate ,fri
	public void getMain(final Integer page, String tp) {
		//判断适配器为空则初始化，否则更新数据
		if (adapter == null) {
			// The adapter is created on the first call only; later calls just give it new rows.
			adapter = new AddProjectMemberAdapter(this);
			mListView.setAdapter(adapter);
		}
				RequestParams params = new RequestParams();

				Https http = new Https();
				http.setCommand("F_user_list_by_firstword");
				http.addMapContent("first", "所有");
				http.addMapContent("page", page);
				http.addMapContent("search", "");
				http.addMapContent("tp", tp);
				// The command object is serialized with fastjson and sent as the single form field
				// "loadinfo".
				String json = JSONObject.toJSONString(http);
				params.put("loadinfo", json);
				HttpUtil.post("https://www.service.example/mainDo", params,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {

								try {
									// org.json's get throws JSONException when a key is missing;
									// the catch below prints it.
									String  state = String.valueOf(response.get("state"));
									String other = String.valueOf(response.get("other"));
									if ("ok".equals(state)) {
										JSONObject jsonObject = JSONObject.parseObject(other);
										//获取列表
										String item=String.valueOf(jsonObject.get("items"));
										//获取列表总数
										int pageCounts=jsonObject.getInteger("pageCount");
										//总页数
										Count=PublicMethod.getPagCount(pageCounts);
										//解析列表JSON数据
										ArrayList<People> mainlist= (ArrayList<People>) JSONObject.parseArray(item.toString(), People.class);
										if (mainlist != null) {
											// This is the final parameter, not the field, so the
											// adapter gets the page this reply was requested for.
											adapter.updata(mainlist,page);
										}
									} else {
										String msg = String.valueOf(response.get("msg"));
										// A state other than ok goes to PublicMethod.loginOut
										// together with the server's msg.
										PublicMethod.loginOut(AddProjectMemberActivity.this, state, msg);
									}
									// Ends the pull indicator for both ok and other states.
									mListView.onRefreshComplete();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers,Throwable throwable, org.json.JSONObject errorResponse) {
								// A page that did not arrive is asked for again at the next pull-up.
								if (page > 1) {
									// The parameter page hides the field, hence the qualified
									// name; for example, a failed page 3 sets the field back to 2,
									// so the next pull-up asks for 3 again.
									AddProjectMemberActivity.this.page = page - 1;
								}
								PublicMethod.ListFailureToast(AddProjectMemberActivity.this, mListView);
							}
						});
			}

			// 下拉刷新数据


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// The field is reset as well as passing 1, so the next pull-up continues with page 2.
		this.page=1;
		getMain(1,tp);
	}

    //上拉加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, with Count 3 and page 3 no request is made and ListFailureToast is shown
		// instead.
		if (Count>page) {
			this.page++;
			getMain(page,tp);
		} else {

			PublicMethod.ListFailureToast(mListView);
		}
	}


	 //添加项目成员
	public void addToProject(People userinfo,String projectId) {

		// The dialog is indeterminate and cannot be cancelled; it closes only in onSuccess or
		// onFailure.
		final ProgressDialog progressDialog =ProgressDialog.show(this,"提示", "正在加入项目中...", true, false);

		RequestParams params = new RequestParams();
		Https http = new Https();
		http.setCommand("F_project_add_user");
		// The "" prefix sends the user id as a string; addtype is always 1 here.
		http.addMapContent("userid", ""+ userinfo.getUserid());
		http.addMapContent("addtype", 1);
		http.addMapContent("projectid",projectId);
		String json = JSONObject.toJSONString(http);
		params.put("loadinfo", json);
		HttpUtil.post("https://www.service.example/mainDo", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
						progressDialog.dismiss();
						try {
							String state = String.valueOf(response.get("state"));
							if ("ok".equals(state)) {
								PublicMethod.toast(AddProjectMemberActivity.this, "加入项目成功");
								// mImageView is null when the tapped row was off screen, and then
								// only the toast is shown.
								if (mImageView != null) {
									mImageView.setImageResource(R.drawable.addpromail_click_icon);
									mImageView = null;
								}
							} else {
								String msg = String.valueOf(response.get("msg"));
								PublicMethod.loginOut(AddProjectMemberActivity.this, state, msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,Throwable throwable,org.json.JSONObject errorResponse) {
						PublicMethod.netToast(AddProjectMemberActivity.this);
						progressDialog.dismiss();
					}
				});
	}


	//弹出对话框，点击确定按钮执行添加操作
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//注意：因为下拉刷新控件的原因，离初始位置远的position大一，由于第一项占位，所以多一项。
		positions = position;
		//position跟listview保持和同步
		positions = positions - 1;
		// For example, tapping the first data row gives list position 1, which is adapter index 0.
		final People userinfo = adapter.getItem(positions);
		// 创建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认要加入项目吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// This runs before addToProject, so mImageView is set before the reply can arrive.
				updateProgressPartly(positions);
				addToProject(userinfo, projectId);
				}
			});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				}
			});
			builder.create().show();

	}

	// 更新单个Item的数据
	private void updateProgressPartly(int position) {
		// 获取可以显示的第一个Item
		int firstVisiblePosition = mListView.getRefreshableView().getFirstVisiblePosition();
		// 可显示的最后一个Item
		int lastVisiblePosition = mListView.getRefreshableView().getLastVisiblePosition();

		// 判断要更新的Item是否在显示的范围内 (list positions count the header, one ahead of the adapter)
		if (position + 1 >= firstVisiblePosition && position + 1 <= lastVisiblePosition) {

			// Child indexes count from the first visible list position; for example, adapter index
			// 4 with first visible position 3 gives child 4 - 3 + 1 = 2.
			View view = mListView.getRefreshableView().getChildAt(position - firstVisiblePosition + 1);
			// Only a row that carries the adapter's viewHolder supplies an icon; with any other
			// tag mImageView stays as it was.
			if (view.getTag() instanceof AddProjectMemberAdapter.viewHolder) {
				AddProjectMemberAdapter.viewHolder vh = (AddProjectMemberAdapter.viewHolder) view.getTag();
				mImageView = vh.ivVoice;

			}
		}

	}

	/**
	 * Required by View.OnClickListener; no view is registered with it.
	 */
	@Override
	public void onClick(View v) {

	}

}
