/*
 * Shows the details of a Dynamic passed in as the serializable extra "dynamic" in an expandable
 * list backed by DateilsAdapter, and lets the user post a comment on one of its groups. A group is
 * picked either by a child click or by the adapter calling back setPosition; both store the group
 * index in pos and its sayid in SayId, show the comment bar and toggle the keyboard. The send
 * button posts command F_say_add for that sayid, and on "ok" a locally built reply is put at the
 * head of the picked group's reply list so it shows without reloading. Pulling the list either way
 * only re-applies the adapter's own data and fetches nothing.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.DateilsAdapter;
import com.miletor.meteringdevice.adapter.DateilsAdapter.SetGroupComment;
import com.miletor.meteringdevice.modle.dynamic.Dynamic;
import com.miletor.meteringdevice.modle.dynamic.Replys;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * @categroy 动态详情
 */
public class DynamicDateilsActivity extends Activity implements OnChildClickListener, OnClickListener, SetGroupComment {

	private PullToRefreshExpandableListView expandableListView;
	private ExpandableListView mListView;
	private DateilsAdapter adapter;
	private Dynamic dynamic;
	private Button mButton;
	private EditText mEditText;
	/**
	 * Index of the group being commented on, set by onChildClick or setPosition and read again
	 * when the server answers, to find the reply list to update.
	 */
	private Integer pos;
	private View commentView;
	private String SayId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamicdateils);
		init();
	}

	public void init() {
		PublicMethod.getInstance().init(this, "动态详情");
		// Also read by the add button and onChildClick; the refresh handlers replace it with the
		// adapter's data object.
		dynamic = (Dynamic) getIntent().getSerializableExtra("dynamic");
		findViewById(R.id.dynamicdateils_add).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read at click time, so after a refresh it takes the project id from the
				// adapter's current data.
				String Projectid = dynamic.getProjectid();
				Intent intent = new Intent();
				intent.setClass(DynamicDateilsActivity.this, AddTrendsActivity.class);
				intent.putExtra("id", Projectid);
				startActivity(intent);
			}
		});
		commentView = findViewById(R.id.dynamic_comment_layout);
		mEditText = (EditText) findViewById(R.id.dynamic_ed);
		mButton = (Button) findViewById(R.id.dynamic_btn);
		mButton.setOnClickListener(this);
		//listview		
		expandableListView = (PullToRefreshExpandableListView) findViewById(R.id.dynamic_listview);
		// Both pull directions are enabled, but both handlers below do the same local rebind.
		expandableListView.setMode(Mode.BOTH);
		expandableListView.setEmptyView(findViewById(R.id.empty));
		mListView = expandableListView.getRefreshableView();
		mListView.setGroupIndicator(null);
		mListView.setOnChildClickListener(this);
		adapter = new DateilsAdapter(this, dynamic);
		mListView.setAdapter(adapter);
		// Registers this activity as the SetGroupComment callback, so the adapter can call
		// setPosition when a group is picked from inside a row.
		adapter.position(this);
		
		expandableListView.setOnRefreshListener(new OnRefreshListener2<ExpandableListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// No request is made: the adapter's own data is handed back to updata and the
				// refresh indicator is closed at once.
				dynamic = adapter.getData();
				adapter.updata(dynamic);
				expandableListView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				dynamic = adapter.getData();
				adapter.updata(dynamic);
				expandableListView.onRefreshComplete();
			}
		});
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Indexes the activity's dynamic field, while setPosition goes through adapter.getGroup;
		// after any refresh both point at the adapter's data.
		pos = groupPosition;
		commentView.setVisibility(View.VISIBLE);
		// The sayid read here is sent as both "belong" and "towho".
		SayId = dynamic.getDynamics().get(groupPosition).getSayid();
		isHideOrShowKeyboard();
		return true;
	}

	private void isHideOrShowKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		// toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, so
		// picking a group again while typing closes the keyboard.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void isHideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Hides the keyboard through the edit text's window token; used only after a comment was
		// accepted.
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

	}

	private void isShowKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
	}

	@Override
	public void onClick(View v) {
		String content = mEditText.getText().toString();
		// Only the exact empty string is rejected; text of spaces such as "  " is still sent.
		if ("".equals(content)) {
			PublicMethod.toast(this, "内容不能为空");
		} else {
			submitComment(SayId, content);
		}
	}

	/**
	 * 设置Group的位置
	 */
	@Override
	public void setPosition(Integer pos) {
		this.pos = pos;
		commentView.setVisibility(View.VISIBLE);
		SayId = adapter.getGroup(pos).getSayid();
		isHideOrShowKeyboard();
	}

	/**
	 * 提交评论
	 * @param commentid 被评论动态的id
	 * @param commentContent 评论内容
	 */
	public void submitComment(String commentid, final String commentContent) {
		RequestParams params = new RequestParams();
		Https http = new Https();
		http.setCommand("F_say_add");
		//commentid 既是belog 也towho ,同一对象
		http.addMapContent("belong", commentid);//评论的id
		http.addMapContent("Content", commentContent);//评论的内容
		http.addMapContent("tp", 1);
		http.addMapContent("files", "[]");
		http.addMapContent("towho", commentid);
		http.addMapContent("isSec", 0);
		// fastjson serialises the whole Https object (command plus map content) to one JSON
		// string, which travels as the single form field "loadinfo".
		String json = JSONObject.toJSONString(http);
		params.put("loadinfo", json);
		HttpUtil.post("https://www.service.example/mainDo", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {

				try {
					Log.i("submitComment", response.toString());
					// String.valueOf turns any value into text before comparing with "ok"; a
					// missing key throws JSONException, which is only printed.
					String state = String.valueOf(response.get("state"));
					if ("ok".equals(state)) {
						//隐藏输入法 清空内容,隐藏评论框，
						isHideKeyboard();
						mEditText.setText("");
						commentView.setVisibility(View.GONE);
						PublicMethod.toast(DynamicDateilsActivity.this, "评论成功");
						
						
						// The reply carries just the text and the current user's real name from
						// ContextData, and index 0 puts it first. It goes to the group in pos when
						// the answer arrives, so picking another group while waiting moves it
						// there.
						Replys reply = new Replys();
						reply.setRemark(commentContent);
						reply.setTruename(ContextData.getUser().getTruename());
						List<Replys> list = adapter.getData().getDynamics().get(pos).getReplys();
						list.add(0, reply);
						// upData, not updata, is the call that redraws after the in-place change
						// to the reply list.
						adapter.upData();

					} else {
						String msg = String.valueOf(response.get("msg"));
						// Any state other than "ok" is handed with its message to
						// PublicMethod.loginOut.
						PublicMethod.loginOut(DynamicDateilsActivity.this, state, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					org.json.JSONObject errorResponse) {
				// On network failure the typed text and comment bar stay as they are, so the user
				// can press send again.
				PublicMethod.netToast(DynamicDateilsActivity.this);
			}
		});

	}


	public void setData(Dynamic dynamic) {
		
	}
}
