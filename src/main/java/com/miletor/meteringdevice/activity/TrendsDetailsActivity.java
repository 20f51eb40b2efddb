/*
 * Shows one person's post, taken from the "people" intent extra, above a list of entries loaded
 * from the server for the "projectid" extra, and lets the user add a comment to that project.
 * onCreate reads both extras, and init binds the views and the adapter before it fills the header
 * and starts the list request. The asynchronous replies therefore always find demandDynAdapter in
 * place. Tapping the comment icon shows the bottom input bar. A successful submit clears the
 * input, hides the keyboard and reloads the first page of entries so the new comment can appear.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.DemandDynAdapter;
import com.miletor.meteringdevice.modle.HttpJson;
import com.miletor.meteringdevice.modle.MeDemandDyn;
import com.miletor.meteringdevice.modle.People;
import com.miletor.meteringdevice.modle.dynamic.need.Need;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.PublicMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

public class TrendsDetailsActivity extends Activity implements View.OnClickListener{

	private People people;
	private ImageView mImageView;
	private TextView mTextViewName;
	private TextView mTextViewTime;
	private TextView mTextViewProject;
	private TextView mTextViewContent;
	private ListView demandDynListView;
	private DemandDynAdapter demandDynAdapter;
	private ImageView trendsDetailComment;
	private EditText commentContentEditText;
	private DisplayImageOptions options;
	/**
	 * Read once from the intent; it is sent both as "projectid" when loading entries and as
	 * "belong" when posting a comment.
	 */
	private String projectid;
	/**
	 * Bottom comment bar; only the comment icon makes it visible, and no code here hides it again.
	 */
	private LinearLayout linBotom;
	private Button submitComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trendsdetails);
		PublicMethod.getInstance().init(this, "动态详情");

		// setData dereferences this without a null check, so the starting intent must carry a
		// People under "people".
		people = (People) getIntent().getSerializableExtra("people");
		projectid = getIntent().getStringExtra("projectid");

		init();

	}

	public void init(){
		options = ContextData.options;

		mImageView = (ImageView) findViewById(R.id.trendsdetails_iv);
		mTextViewName = (TextView) findViewById(R.id.trendsdetails_tv_name);
		mTextViewTime = (TextView) findViewById(R.id.trendsdetails_tv_time);
		mTextViewProject = (TextView) findViewById(R.id.trendsdetails_tv_project);
		mTextViewContent = (TextView) findViewById(R.id.trendsdetails_tv_content);
		demandDynListView = (ListView) findViewById(R.id.demandDynListView);
		trendsDetailComment = (ImageView) findViewById(R.id.trendsdetails_iv_comment);
		commentContentEditText = (EditText) findViewById(R.id.commentContentEditText);
		linBotom = (LinearLayout) findViewById(R.id.linBotom);
		submitComment = (Button) findViewById(R.id.submitComment_btn);

		trendsDetailComment.setOnClickListener(this);
		submitComment.setOnClickListener(this);

		demandDynAdapter = new DemandDynAdapter(TrendsDetailsActivity.this);
		demandDynListView.setAdapter(demandDynAdapter);

		setData(people);
		projectListDaletil(projectid);

	}

	/**
	 * Fills the header from the given person: the name, the user type shown in the project field,
	 * and the remark as content. The avatar URL is a fixed upload path with getUserpic() appended,
	 * loaded asynchronously with the shared ContextData display options.
	 */
	public void setData(People people){
		mTextViewName.setText(people.getTruename());
		mTextViewProject.setText(people.getUsertype());
		people.getCreatdate();
		mTextViewContent.setText(people.getSayremark());
		ImageLoader.getInstance().displayImage("https://www.meteringservice.example/upload/userhead/"+people.getUserpic(), mImageView, options);
	}

	/**
	 * Asks for the first page of up to 20 entries for the project. On "ok", the items of the
	 * "other" field go to demandDynAdapter as its first page.
	 */
	public void projectListDaletil(String proId) {
		// The server takes one form field, "loadinfo", holding the JSON of an HttpJson: a command
		// name plus a detail map of parameters.
		RequestParams params = new RequestParams();

		HttpJson http = new HttpJson();
		http.setCommand("F_project_say");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("page", 1);
		map.put("pageCount", 20);
		map.put("projectid", proId);
		map.put("fromneed", 1);
		map.put("FrmAPP", 1);
		http.setDetail(map);

		String json = JSONObject.toJSONString(http);
		params.put("loadinfo", json);

		// Callbacks arrive after the request completes; nothing here blocks, so the list stays as
		// it was until a reply is parsed.
		HttpUtil.post("https://www.meteringservice.example/mainDo", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				try {
					Log.i("response", response.toString());

					// org.json's get throws JSONException when the key is absent, so a reply
					// without "state" or "other" ends in the catch block and changes nothing on
					// screen.
					String state = String.valueOf(response.get("state"));
					if ("ok".equals(state)) {
						// "other" is turned back into text and parsed again with fastjson, and its
						// "items" array is read as a list of Need objects.
						String json = String.valueOf(response.get("other"));
						JSONObject jsonObject = JSONObject.parseObject(json);
						MeDemandDyn meDemandDyn  = JSONObject.parseObject(jsonObject.toJSONString(), MeDemandDyn.class);
						meDemandDyn.getItems();
						ArrayList<Need> items = (ArrayList<Need>) JSONObject.parseArray(String.valueOf(jsonObject.get("items")), Need.class);
						if (items != null) {
							demandDynAdapter.updata(items, 1);
						}
					} 
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
				// A transport or HTTP failure only shows the shared network toast; the entries
				// already shown are kept.
				PublicMethod.netToast(TrendsDetailsActivity.this);
			}
		});
	}

	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trendsdetails_iv_comment:
			Log.i("ddd", "ddd");
			// The bar is shown first so the keyboard opens over it. Because the keyboard call
			// toggles, a second tap on the icon hides the keyboard while the bar stays visible.
			linBotom.setVisibility(View.VISIBLE);
			//让键盘显示或隐藏
			isHideOrShowKeyboard();
			break;
		case R.id.submitComment_btn:
			String commentContent = commentContentEditText.getText().toString();
			// Only an empty string is rejected; text made only of spaces is still sent.
			if(TextUtils.isEmpty(commentContent)){
				PublicMethod.toast(TrendsDetailsActivity.this, "评论不能为空");
			}else{
				submitComment(projectid,commentContent);
			}
			break;
		}
	}

	//提交评论
	public void submitComment(final String proId, String commentContent) {
		RequestParams params = new RequestParams();

		HttpJson http = new HttpJson();
		http.setCommand("F_say_add");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("belong", proId);
		map.put("Content", commentContent);
		map.put("tp", 1);
		map.put("files", "[]");
		map.put("towho", "");
		map.put("isSec", 0);
		map.put("FrmAPP", 1);
		http.setDetail(map);

		String json = JSONObject.toJSONString(http);
		params.put("loadinfo", json);

		HttpUtil.post("https://www.meteringservice.example/mainDo", params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				try {
					Log.i("submitComment", response.toString());
					String state = String.valueOf(response.get("state"));
					// On "ok" the keyboard is hidden before the input is cleared, then page 1 is
					// requested again. Any other state shows a failure toast and keeps the typed
					// text, so the user can resend it.
					if ("ok".equals(state)) {
						//隐藏键盘
						isHideKeyboard();
						//输入框内容设置为空
						commentContentEditText.setText("");
						PublicMethod.toast(TrendsDetailsActivity.this, "评论成功");
						projectListDaletil(proId);
					} else {
						PublicMethod.toast(TrendsDetailsActivity.this, "评论失败");
					}

				}catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
				PublicMethod.netToast(TrendsDetailsActivity.this);
			}
		});
	}

	/*
	 * 让键盘显示或隐藏
	 */
	private void isHideOrShowKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the current keyboard state, so the same call both opens and closes
		// it.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/*
	 * 隐藏键盘
	 */
	private void isHideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding needs the window token of a view in this window; the comment field supplies it.
		imm.hideSoftInputFromWindow(commentContentEditText.getWindowToken(), 0);
	}

	/*
	 * 显示键盘
	 */
	@SuppressWarnings("unused")
	private void isShowKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED asks for the keyboard even if the user did not explicitly focus the field.
		imm.showSoftInput(commentContentEditText, InputMethodManager.SHOW_FORCED);
	}
}
