/*
 * Lets the user write a post and publish it under the id passed in the intent's "id" extra. The
 * release button rejects empty text and otherwise calls addTrends, which posts an F_say_add
 * command. On an ok reply it shows a toast, sets result code 6 and finishes. Any other state goes
 * with the server's msg to PublicMethod.loginOut, and a network failure shows netToast.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;

import org.apache.http.Header;
import org.json.JSONException;

public class AddTrendsActivity extends Activity {
	private EditText mEditText;// 编辑框
	/**
	 * Target of the post, sent as "belong".
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addtrends);
		PublicMethod.getInstance().init(this, "发布动态");
		id =getIntent().getStringExtra("id");
		init();
	}

	public void init() {
		mEditText = (EditText) findViewById(R.id.addtrends_ed);
		// 点击发表动态
		findViewById(R.id.addtrends_release).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						String content = mEditText.getText().toString();
						// Only an exactly empty string is rejected; text made only of spaces is
						// still sent.
						if (!"".equals(content)) {
							addTrends(content);
						} else {
							PublicMethod.toast(AddTrendsActivity.this, "内容不能为空");
						}
					}
				});
	}

	//添加动态，传入动态的内容
	public void addTrends(String content) {
		RequestParams params = new RequestParams();
		Https http = new Https();
		http.setCommand("F_say_add");
		http.addMapContent("belong", id);
		// Fixed values: tp 1, isSec 0, an empty towho, and files sent as the string "[]", meaning
		// no attachments.
		http.addMapContent("tp", 1);
		http.addMapContent("Content", content);
		http.addMapContent("files","[]");
		http.addMapContent("isSec",0);
		http.addMapContent("towho","");
		String json = JSONObject.toJSONString(http);
		params.put("loadinfo", json);
		HttpUtil.post("https://www.service.example/mainDo", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {

						try {
							String state = String.valueOf(response.get("state"));

							if ("ok".equals(state)) {
								PublicMethod.toast(AddTrendsActivity.this, "发布成功");
								Intent intent =new Intent();
								// Result code 6 with an empty intent tells a caller that started
								// this activity for a result that the post was published.
								setResult(6,intent);
								finish();
							} else {
								String msg = String.valueOf(response.get("msg"));
								PublicMethod.loginOut(AddTrendsActivity.this, state, msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,Throwable throwable, org.json.JSONObject errorResponse) {
						// On a network failure the activity stays open with the text still in
						// place, so the user can press release again.
						PublicMethod.netToast(AddTrendsActivity.this);
					}
				});
	}

}
