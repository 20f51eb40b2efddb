/*
 * Lets a signed-in user change the account password. The screen prefills the phone field from the
 * cached user and the old-password field from the "pass" intent extra. onClick checks the three
 * password fields and calls modifyPass, which posts an F_changepass command to the server. On an
 * "ok" state the new password replaces the one stored under "password" in the "51jiliang"
 * preferences, the same entry WelcomeActivity reads for automatic login, and the screen closes;
 * otherwise the server's msg is shown.
 */
package com.miletor.meteringdevice.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;
import com.miletor.meteringdevice.util.StartApplication;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 修改密码界面
 *
 */
public class ResetPswActivity extends Activity implements View.OnClickListener {

	private EditText mEditTextOldpsw;
	private EditText mEditTextNewpsw;
	private EditText mEditTextConfirmpsw;
	private EditText mEditTextPhone;
	private String phone;
	/**
	 * Stays empty when ContextData holds no user, so the phone field then starts blank.
	 */
	private String mobile = "";
	private String pass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset);
		StartApplication.addActivity(this);
		
		Intent intent=getIntent();
		pass=intent.getStringExtra("pass");
		init();
	}

	public void init(){
		User user=ContextData.getUser();
		if(user!=null){
			mobile=user.getMobile();
		}
		
		PublicMethod.getInstance().init(this, "修改密码");
		mEditTextOldpsw = (EditText) findViewById(R.id.reset_ed_oldpsw);
		
		// Fills in the old password when the caller passed one, so the user need not retype it.
		if(!"".equals(pass)){
			mEditTextOldpsw.setText(pass);
		}
		mEditTextPhone = (EditText) findViewById(R.id.reset_ed_phone);
		mEditTextPhone.setText(mobile);
		mEditTextOldpsw = (EditText) findViewById(R.id.reset_ed_oldpsw);
		mEditTextNewpsw = (EditText) findViewById(R.id.reset_ed_psw);
		mEditTextConfirmpsw = (EditText) findViewById(R.id.reset_ed_psws);

		findViewById(R.id.reset_bt_finsh).setOnClickListener(this);
	}

	/**
	 * newpass and newagain both get pws because onClick already required the confirmation to
	 * match; phone comes from the editable field, not from the cached user.
	 */
	public void modifyPass(String phone,final String pws,String oldpass){
		RequestParams params = new RequestParams();
		Https http=new Https();
		http.setCommand("F_changepass");     //密码重设
		http.addMapContent("old", oldpass);           
		http.addMapContent("newpass", pws);
		http.addMapContent("newagain", pws);
		http.addMapContent("mobile", phone);
		
		String json = JSONObject.toJSONString(http); 
		
		params.put("loadinfo", json);

		HttpUtil.post("https://www.meter-app.example/mainDo", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,org.json.JSONObject response) {
				try {
					// A reply lacking state or msg throws JSONException, which is only logged, so
					// the user sees no toast in that case.
					String state=String.valueOf(response.get("state"));
					
					if("ok".equals(state)){
						PublicMethod.toast(ResetPswActivity.this, "修改成功");
						// Keeps the stored credentials in step with the server, so the next
						// automatic login in WelcomeActivity uses the new password.
						SharedPreferences.Editor editor = getSharedPreferences("51jiliang", MODE_PRIVATE).edit();  
						editor.putString("password", pws);  
						editor.apply();
						finish();
					}else{
						String msg=String.valueOf(response.get("msg"));
						PublicMethod.toast(ResetPswActivity.this, msg);
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, org.json.JSONObject errorResponse) {
				PublicMethod.netToast(ResetPswActivity.this);

			}
		});
	}
	
	@Override
	public void onClick(View v) {

		phone = mEditTextPhone.getText().toString();
		
		switch (v.getId()) {
		case R.id.reset_bt_finsh:
			String oldpsw = mEditTextOldpsw.getText().toString();
			String newpsw = mEditTextNewpsw.getText().toString();
			String confirmpsw = mEditTextConfirmpsw.getText().toString();
			// Checks run in order and stop at the first failure: empty old password, then empty
			// new password, then mismatch. For example, new "abc" with confirm "abd" gets the
			// mismatch toast and no request is sent.
			if ("".equals(oldpsw)) {
				PublicMethod.toast(this, "原密码不能为空");
				break;
			}
			if ("".equals(newpsw)) {
				PublicMethod.toast(this, "新密码不能为空");
				break;
			}
			if (!confirmpsw.equals(newpsw)) {
				PublicMethod.toast(this, "密码输入不一致");
				break;
			}
			modifyPass(phone,newpsw,oldpsw);
			break;
		default:
			break;
		}

	}

}
