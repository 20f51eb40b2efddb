/*
 * Collects an approval opinion for the task whose id and approveType arrive as intent extras, and
 * submits it as command F_project_task_check. Agreeing sends tp "1" and falls back to the text
 * "同意" when the box is empty; refusing sends tp "2" and needs text. When the server answers "ok"
 * the screen returns its result to the caller and closes; any other state goes to
 * PublicMethod.loginOut.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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

/**
 * 审核界面
 */
public class ExamineActivity extends Activity implements OnClickListener {
	private Button btn_refuse;
	private Button btn_agree;
	private EditText mEditText;
	private String tp;
	private String id;
	private boolean isExamine = false;
	private String approveType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.examine);
		init();
	}

	public void init() {
		PublicMethod.getInstance().init(this, "审核意见");
		id = getIntent().getStringExtra("id");
		approveType=getIntent().getStringExtra("approveType");

		mEditText = (EditText) findViewById(R.id.examine_ed);
		btn_refuse = (Button) findViewById(R.id.examine_bt_cancel);
		btn_refuse.setOnClickListener(this);
		btn_agree = (Button) findViewById(R.id.examine_bt_ok);
		btn_agree.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String content = mEditText.getText().toString();
		// Buttons are matched by identity; only these two have this listener, so tp is always set
		// before examine is called.
		if (v == btn_agree) {
			tp = "1";
			content = TextUtils.isEmpty(content) ? "同意" : content;
		}
		if (v == btn_refuse) {
			tp = "2";
			if (TextUtils.isEmpty(content)) {
				PublicMethod.toast(this, "内容不能为空");
				return;
			}
		}
		examine(content, tp);
	}

	public void examine(String content, String tp) {
		RequestParams params = new RequestParams();
		Https http = new Https();
		http.setCommand("F_project_task_check");
		http.addMapContent("reason", content);//审批理由
		http.addMapContent("taskid", id);//任务ID
		http.addMapContent("tp", tp);//tp审批类型1为同意2为不同意
		http.addMapContent("approveType",approveType);
		String json = JSONObject.toJSONString(http);
		params.put("loadinfo", json);
		HttpUtil.post("https://www.service.example/mainDo", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				try {
					// A reply without "state" throws JSONException, which is only printed, so the
					// screen stays open.
					String state = String.valueOf(response.get("state"));
					if ("ok".equals(state)) {
						isExamine = true;
						PublicMethod.toast(ExamineActivity.this, "审批已提交");
						//返回数据
						Intent intent = new Intent();
						intent.putExtra("isExamine", "1");
						// Result code 1 is used instead of RESULT_OK, so a caller has to test for
						// 1 and read the "isExamine" extra.
						setResult(1, intent);
						finish();
					} else {
						String msg = String.valueOf(response.get("msg"));
						PublicMethod.loginOut(ExamineActivity.this, state, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					org.json.JSONObject errorResponse) {
				PublicMethod.netToast(ExamineActivity.this);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Finishing here sets no result, so the caller gets RESULT_CANCELED with no data, the same
		// as when nothing was submitted.
		finish();
	}

}
