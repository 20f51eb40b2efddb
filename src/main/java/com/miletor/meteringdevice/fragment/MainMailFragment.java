package com.miletor.meteringdevice.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.MainMessActivity;
import com.miletor.meteringdevice.activity.MembersDateilsActivity;
import com.miletor.meteringdevice.activity.SearchUserActivity;
import com.miletor.meteringdevice.activity.login.LoginActivity;
import com.miletor.meteringdevice.adapter.MailAdapter;
import com.miletor.meteringdevice.finals.IntValues;
import com.miletor.meteringdevice.interfaces.ICount;
import com.miletor.meteringdevice.interfaces.IResponseListener;
import com.miletor.meteringdevice.interfaces.SignInUtil;
import com.miletor.meteringdevice.modle.People;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMailFragment extends Fragment implements
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, TextView.OnEditorActionListener {
	private TextView mTextViewOne, mTextViewTwo;
	private PullToRefreshListView mListView;
	private MailAdapter adapter;
	private ArrayList<People> cacheData;
	// 分页数据
	private Integer Count = 1;
	private Integer page = 1;
	private int typeId = 1;
	// 进度框
	private ProgressDialog dialog;
	private String searchWork = "";
	private Button mButtonAddUser;
	private ImageView mButtonMessage;
	private ImageView mButtonMessageCount;
	private PopupWindow popupWindow;
	private User user;
	private View pleView;
	private String tp="mate";
	private Animation mShowAction, mHiddenAction;
	private AlertDialog alertDialog;
	private EditText et_search;
	private String fromTag=null;
	private ICount iCount;

	/**
	 * Count callbacks may arrive off the main thread, so results are passed through this handler
	 * to reach the badge view.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The success message carries the invitation-count response body; the badge is shown only
			// when invitationCount is above zero, and an empty or unparsable body hides it.
			if(msg.what==IntValues.INVITATION_COUNT_SUCCESS){
				String result = (String) msg.obj;
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject json=new JSONObject(result);
						int num=json.getInt("invitationCount");
						if(num>0){
							mButtonMessageCount.setVisibility(View.VISIBLE);
						}else{
							mButtonMessageCount.setVisibility(View.INVISIBLE);
						}
					} catch (JSONException e) {
						mButtonMessageCount.setVisibility(View.INVISIBLE);
					}
				}else{
					mButtonMessageCount.setVisibility(View.INVISIBLE);
				}
			}
			// A failed count request always hides the badge.
			if(msg.what==IntValues.INVITATION_COUNT_FAIL){
				mButtonMessageCount.setVisibility(View.INVISIBLE);
			}
		}
	};

	public static MainMailFragment newInstance(String tag) {
		MainMailFragment mainMailFragment = new MainMailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tag", tag);
		mainMailFragment.setArguments(bundle);
		return mainMailFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			fromTag = bundle.getString("tag");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("text","onCreateView");
		user = ContextData.getUser();
		mShowAction = AnimationUtils.loadAnimation(getActivity(), R.anim.translate);
		mHiddenAction = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_down);
		dialog = ContextData.progressBar(getActivity());
		View view=null;
		if (user!=null) {
			String enterpriseBelong=user.getEnterpriseBelong();
			// An enterprise value that is empty, the literal text "null", or null is treated as no
			// enterprise and gets the friends-only layout without the colleague/friends switch.
			if ("".equals(enterpriseBelong)||"null".equals(enterpriseBelong)||enterpriseBelong==null) {
				view = inflater.inflate(R.layout.mainmail_fri, container, false);
			} else {
				iCount = new SignInUtil();
				view = inflater.inflate(R.layout.mainmail, container, false);
			}
		}else{
			view = inflater.inflate(R.layout.mainmail_fri, container, false);
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.i("text","onViewCreated");
		if (user!=null) {
			String enterpriseBelong=user.getEnterpriseBelong();
			// This must match the check in onCreateView, because init looks up the radio group and
			// tab labels that exist only in the enterprise layout.
			if ("".equals(enterpriseBelong)||"null".equals(enterpriseBelong)||enterpriseBelong==null) {
				init_fri(view);
			} else {
				init(view);
			}
		}else{
			init_fri(view);
		}

	}

	/**
	 * Friends-only setup: it has no radio group, so tp is fixed to "fri" and onCheckedChanged is
	 * never wired up.
	 */
	public void init_fri(View view){
		Log.i("text", "init_fri");
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.mainmail_pulltolistview);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setEmptyView(view.findViewById(R.id.empty));
		// 邀请按钮
		mButtonAddUser = (Button) view.findViewById(R.id.mainmail_add);
		mButtonAddUser.setOnClickListener(this);
		mButtonMessage = (ImageView) view.findViewById(R.id.mainmail_message);
		mButtonMessage.setOnClickListener(this);
		mButtonMessageCount = (ImageView) view.findViewById(R.id.mainmail_message_count);
		// 添加列表
		pleView = view.findViewById(R.id.mailfragment_layout);
		pleView.findViewById(R.id.mailfragment_mail_add).setOnClickListener(
				this);
		pleView.findViewById(R.id.mailfragment_phone_add).setOnClickListener(this);
		pleView.findViewById(R.id.mailfragment_cal).setOnClickListener(this);
		// A non-empty tag means the fragment was opened from another screen; the invite button is
		// hidden and the message button becomes a back button that finishes the activity.
		if(!TextUtils.isEmpty(fromTag)){
			mButtonAddUser.setVisibility(View.INVISIBLE);
			mButtonMessage.setImageResource(R.drawable.back_icon);
		}
		// 搜索模块
		et_search = (EditText) view.findViewById(R.id.mainmail_search);
		et_search.setOnEditorActionListener(this);
		et_search.addTextChangedListener(new EditTextInputListener());
		tp="fri";
		getMain(page,tp,"");
		mListView.setRefreshing();
		if (dialog != null) {
			dialog.show();
		}
	}

	public void init(View view) {
		Log.i("text","init");
		RadioGroup radioGroup = (RadioGroup) view
				.findViewById(R.id.mainmail_rg);
		radioGroup.setOnCheckedChangeListener(this);
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.mainmail_pulltolistview);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setEmptyView(view.findViewById(R.id.empty));

		mTextViewOne = (TextView) view.findViewById(R.id.mainmail_tv_one);
		mTextViewTwo = (TextView) view.findViewById(R.id.mainmail_tv_two);
		// 邀请按钮
		mButtonAddUser = (Button) view.findViewById(R.id.mainmail_add);
		mButtonAddUser.setOnClickListener(this);
		mButtonMessage = (ImageView) view.findViewById(R.id.mainmail_message);
		mButtonMessage.setOnClickListener(this);
		mButtonMessageCount = (ImageView) view.findViewById(R.id.mainmail_message_count);
		// Same hosted-mode rule as in init_fri.
		if(!TextUtils.isEmpty(fromTag)){
			mButtonAddUser.setVisibility(View.INVISIBLE);
			mButtonMessage.setImageResource(R.drawable.back_icon);
		}
		// 添加列表
		pleView = view.findViewById(R.id.mailfragment_layout);
		pleView.findViewById(R.id.mailfragment_mail_add).setOnClickListener(
				this);
		pleView.findViewById(R.id.mailfragment_phone_add).setOnClickListener(
				this);
		pleView.findViewById(R.id.mailfragment_cal).setOnClickListener(this);
		// 搜索模块
		et_search = (EditText) view.findViewById(R.id.mainmail_search);
		et_search.setOnEditorActionListener(this);
		et_search.addTextChangedListener(new EditTextInputListener());
		tp="mate";
		getMain(page,tp,"");
		mListView.setRefreshing();
		if (dialog != null) {
			dialog.show();
		}
	}

	/*
	 * 切换同事与校友
	 * @see android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(android.widget.RadioGroup, int)
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching tabs resets paging to page 1 so the adapter replaces the list instead of
		// appending the other group's rows.
		switch (checkedId) {
		case R.id.mainmail_rb_Colleague:
			mTextViewOne.setVisibility(View.VISIBLE);
			mTextViewTwo.setVisibility(View.INVISIBLE);
			tp="mate";
			typeId=1;
			page=1;
			getMain(page,tp,"");
			mListView.setRefreshing();
			break;
		case R.id.demanddetails_rb_Friends:
			mTextViewOne.setVisibility(View.INVISIBLE);
			mTextViewTwo.setVisibility(View.VISIBLE);
			tp="fri";
			typeId=2;
			page=1;
			getMain(page,tp,"");
			mListView.setRefreshing();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), MembersDateilsActivity.class);
		// The pull-to-refresh list puts a header row at position 0, so adapter rows are offset by
		// one; position 1 maps to adapter item 0.
		intent.putExtra("userId", adapter.getItem(position - 1).getUserid());
		startActivity(intent);
	}

	/**
	 * 加载主列表
	 * 
	 * @param page
	 *            分页
	 * @param tp
	 *            同事或者校友
	 */
	public void getMain(Integer page, String tp,final String searchWork) {
		// The adapter and cache are created lazily here because this is the first place that needs
		// them, whichever init path ran.
		if (adapter == null) {
			adapter = new MailAdapter(getActivity());
		}
		if(cacheData==null)
			cacheData=new ArrayList<People>();
		// Kept so that the next page continues the same search.
		this.searchWork = searchWork;
		mListView.setAdapter(adapter);
		RequestParams params = new RequestParams();
		Https http = new Https();
		http.setCommand("F_user_list_by_firstword");
		http.addMapContent("first", "所有");
		http.addMapContent("page", page);
		http.addMapContent("search", searchWork);
		http.addMapContent("tp", tp);
		String json = com.alibaba.fastjson.JSONObject.toJSONString(http);
		params.put("loadinfo", json);
		HttpUtil.post("https://www.service.example/mainDo", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						if (dialog != null) {
							dialog.cancel();
						}
						// 处理数据
						try {
							String state = String.valueOf(response.get("state"));
							String json = String
									.valueOf(response.get("other"));
							// Any state other than "ok" is handed to loginOut along with the
							// server message; the refresh indicator is stopped on both branches.
							if ("ok".equals(state)) {
								com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject
										.parseObject(json);
								// 解析用户工作与信息
								String item = String.valueOf(jsonObject
										.get("items"));
								// 处理分页
								Count = PublicMethod.getPagCount(jsonObject
										.getInteger("pageCount"));

								// parseArray may return null for an empty or "null" items string,
								// so the adapter is only updated when a list came back.
								ArrayList<People> data = (ArrayList<People>) com.alibaba.fastjson.JSONObject
										.parseArray(item.toString(), People.class);
								Log.i("count", String.valueOf(Count)+"item:"+(data != null ? data.size() : 0));
								if (data != null) {
									// The page number is passed along so the adapter can decide
									// whether to replace the list (page 1) or append; every caller
									// that restarts the list must reset page to 1 first.
									adapter.updata(data, page);
								}
							} else {
								String msg = String.valueOf(response.get("msg"));
								PublicMethod.loginOut(getActivity(),state,msg);
							}
							mListView.onRefreshComplete();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(mListView.getVisibility()==View.VISIBLE)
						{
							Log.i("text","list visible");
						}else{
							Log.i("text","list not visible");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						PublicMethod.ListFailureToast(getActivity(),mListView);
						// The dialog is cancelled through a posted runnable, which runs after the
						// failure toast has been queued.
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								if (dialog != null) {
									dialog.cancel();
								}
							}
						});
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// 更新最后刷新时间
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		page = 1;
		getMain(page,tp,"");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Count comes from the last successful page response; when the current page already equals
		// it, no request is sent and the user gets the end-of-list toast instead of an empty page.
		if (Count > page) {
			page++;
			getMain(page,tp,searchWork);
		} else {
			PublicMethod.ListFailureToast(mListView);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.mailfragment_mail_add:// 邮箱邀请
			pleView.setVisibility(View.GONE);
			pleView.startAnimation(mHiddenAction);
			mShowAction.start();
			inviteDialog("请输入邮箱");
			break;
		case R.id.mailfragment_phone_add:// 手机号邀请
			pleView.setVisibility(View.GONE);
			pleView.startAnimation(mHiddenAction);
			mShowAction.start();
			inviteDialog("请输入手机号");
			break;
		case R.id.mailfragment_cal:// 取消
			pleView.setVisibility(View.GONE);
			pleView.startAnimation(mHiddenAction);
			mShowAction.start();
			break;
		case R.id.mainmail_add:// 邀请按钮
			showPopWindow();
			break;
		case R.id.mainmail_message:// 消息按钮
			if(!TextUtils.isEmpty(fromTag)){
				getActivity().finish();
			}else {
				intent.setClass(getActivity(), MainMessActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.popview_add:// 搜索用户添加
			popupWindow.dismiss();
			if (user == null) {
				PublicMethod.toast(getActivity(), "请登录");
			} else {
				intent.setClass(getActivity(), SearchUserActivity.class);
				intent.putExtra("intent", "MainMailFragment");
				startActivity(intent);
			}
			break;
		case R.id.popview_ple:// 输入邮箱或电话号码添加
			pleView.setVisibility(View.VISIBLE);
			pleView.startAnimation(mShowAction);
			mShowAction.start();
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出popwindown菜单
	 */
	private void showPopWindow() {
		if (null == popupWindow) {
			popupWindow = new PopupWindow(getActivity());
		}
		// The popup is sized from three times the stored width and height values; the content view
		// is inflated again on every open, so its click listeners are re-attached each time.
		popupWindow.setWidth(ContextData.getWidth() * 3);
		popupWindow.setHeight(ContextData.getHeight() * 3);
		final View view = getActivity().getLayoutInflater().inflate(
				R.layout.popview, null);
		popupWindow.setContentView(view);
		popupWindow.setOutsideTouchable(false);
		// A background drawable is set because a PopupWindow needs one to close on back press or
		// outside touch.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(mButtonAddUser, Gravity.BOTTOM, 0, 0);
		view.findViewById(R.id.popview_add).setOnClickListener(this);
		view.findViewById(R.id.popview_ple).setOnClickListener(this);

	}

	/**
	 * 弹出对话框
	 * 
	 * @param str
	 *            标题或提示信息
	 */
	public void inviteDialog(final String str) {
		final EditText editText = new EditText(getActivity());
		editText.setHint(str);
		editText.setBackgroundDrawable(null);

		// 设置提示样式
		 alertDialog = new AlertDialog.Builder(getActivity(),
				AlertDialog.THEME_HOLO_LIGHT).setTitle(str).setView(editText)
				.setPositiveButton("确定", null)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

					}
				}).show();
		// 重写确定按键事件
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String key = editText.getText().toString();
						if (TextUtils.isEmpty(key)) {
							PublicMethod.toast(getActivity(), str);
						} else {
							// The hint text also selects the mode: the phone prompt checks for a
							// mobile number and the email prompt checks the email pattern, and
							// each sends its own method value.
							if ("请输入手机号".equals(str)) {
								boolean ismobile = PublicMethod
										.isMobileNum(key);
								if(ismobile){
									pleMain("mobile",key);
								}else{
									PublicMethod.toast(getActivity(), "请输入正确的手机号码");
								}
							}
							if ("请输入邮箱".equals(str)) {
								boolean isEmail=isEmail(key);
								if(isEmail){
									pleMain("email",key);
								}else{
									PublicMethod.toast(getActivity(), "邮箱格式不正确");
								}
							}
						}
					}
				});
	}
	
	/**
	 * Sends an invitation by "mobile" or "email" with the given key; the success path cancels the
	 * dialog opened by inviteDialog.
	 */
	public void pleMain(String method,String str) {
		RequestParams params = new RequestParams();
		Https http = new Https();
		http.setCommand("F_user_yaoqing");
		http.addMapContent("tp","fri");
		http.addMapContent("key", str);
		http.addMapContent("method", method);
		String json = com.alibaba.fastjson.JSONObject.toJSONString(http);
		params.put("loadinfo", json);
		HttpUtil.post("https://www.service.example/mainDo", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						try {
							String state = String.valueOf(response.get("state"));
							String json = String
									.valueOf(response.get("other"));
							if ("ok".equals(state)) {
								alertDialog.cancel();
								PublicMethod.toast(getActivity(), json);
							} else if("error".equals(state)){
								PublicMethod.toast(getActivity(), json);
							}else{
								PublicMethod.toast(getActivity(), json);
								Toast.makeText(getActivity(), getResources().getString(R.string.loginOut),
										Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								intent.setClass(getActivity(), LoginActivity.class);
								startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
					PublicMethod.netToast(getActivity());
					}
				});
	}

	public static boolean isEmail(String strEmail) {
		String strPattern = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 软键盘search
			String words = et_search.getText().toString().trim();
			// The current adapter contents are copied into cacheData before the first search
			// request replaces them, so clearing the search box can restore the unfiltered list; a
			// further search keeps that copy.
			if(cacheData.isEmpty()){
				cacheData.addAll(adapter.allInfo());
			}
			if(!TextUtils.isEmpty(words)){
				page = 1;
				getMain(page,tp,words);
			}else{
				Toast.makeText(getActivity(), "请输入姓名或者手机号", Toast.LENGTH_SHORT).show();
			}
		}
		// Returning false leaves the editor action to its default handling after the search is
		// started.
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The user is read again here rather than taken from the field, so a login made while this
		// screen was paused is picked up.
		User user=ContextData.getUser();
		if (user!=null) {
			if(!TextUtils.isEmpty(user.getUserid())){
				getCount(user);
			}
		}
	}
	/**
	 * 获取消息邀请数量
	 */
	private void getCount(User user) {
		// iCount is created only when the user belongs to an enterprise, so users without one
		// never request an invitation count.
		if(iCount!=null){
			iCount.invitationCount(getActivity(), user.getUserid(), new IResponseListener() {
				@Override
				public void onRequestFail(String error) {
					sendMsg(error,IntValues.INVITATION_COUNT_FAIL);
				}
				@Override
				public void onRequestSuccess(String result) {
					sendMsg(result,IntValues.INVITATION_COUNT_SUCCESS);
				}
			});
		}
	}
	private void sendMsg(String data,int code){
		Message message=Message.obtain();
		message.obj=data;
		message.what=code;
		handler.sendMessage(message);
	}

	/**
	 * 搜索栏文字监听器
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
			// temp is the box's own text, so the cached list is restored once the box is empty.
			// cacheData stays empty until a search has been run, so before any search the list is
			// left as it is; after a restore the next search copies the list anew.
			if(TextUtils.isEmpty(temp) && !cacheData.isEmpty()){
				adapter.updata(cacheData);
				cacheData.clear();
			}
		}
		
	}
}
