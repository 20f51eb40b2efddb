/*
 * Settings screen: two switches persist sound and vibration flags in the "51JiLingSetting"
 * preferences, one row clears cached data and shows its size, and a logout row asks for
 * confirmation before ending the session. Confirming tells the server, logs out of the chat
 * service, drops the cached user and blanks the stored account and password in "51jiliang" so
 * WelcomeActivity no longer logs in automatically. It then closes the activities through
 * StartApplication and opens LoginActivity.
 */
package com.miletor.meteringdevice.activity.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.DataCleanManager;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.PublicMethod;
import com.miletor.meteringdevice.util.StartApplication;
import com.miletor.meteringdevice.util.TaskClean;
import com.miletor.meteringdevice.view.SwitchView;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 设置界面
 *
 */
public class SettingActivity extends Activity implements View.OnClickListener, SwitchView.OnCheckedChangeListener{

	TextView mTextViewCanch;
	private SwitchView switchButton_sound;
	private SwitchView switchButton_shock;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		
		init();
	}

	/**
	 * 初始化界面组件
	 */
	public void init() {
		// Reader and editor point at the same preference file; both flags default to true when
		// they were never set.
		sharedPreferences = getSharedPreferences("51JiLingSetting", MODE_PRIVATE);
		editor=getSharedPreferences("51JiLingSetting", MODE_PRIVATE).edit();  
		boolean sound=sharedPreferences.getBoolean("sound", true);
		boolean shock=sharedPreferences.getBoolean("shock", true);
		
		PublicMethod.getInstance().init(this, "设置");
		switchButton_sound=(SwitchView) findViewById(R.id.setting_switch_button_sound);
		switchButton_shock=(SwitchView) findViewById(R.id.setting_switch_button_shock);
		switchButton_sound.setChecked(sound);
		switchButton_shock.setChecked(shock);
		switchButton_sound.setOnCheckedChangeListener(this);
		switchButton_shock.setOnCheckedChangeListener(this);
		
		findViewById(R.id.setting_del).setOnClickListener(this);
		findViewById(R.id.setting_out).setOnClickListener(this);
		mTextViewCanch = (TextView) findViewById(R.id.setting_del_tv);
		// getCacheSize may throw; on failure the label keeps its layout text and the error is only
		// logged.
		try {
			mTextViewCanch.setText(DataCleanManager.getCacheSize(this) + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_del:
			// Starts the background clean task and also clears the internal, external and code
			// caches directly on this thread before the label is refreshed; the label ends at
			// "0KB".
			new TaskClean(this).execute();
			DataCleanManager.cleanInternalCache(this);
			DataCleanManager.cleanExternalCache(this);
			DataCleanManager.cleanCodeCache(this);
			try {
				mTextViewCanch.setText(DataCleanManager.getCacheSize(this)
						+ "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			mTextViewCanch.setText("0KB");
			break;
			
		case R.id.setting_out:
			// The saved password is erased only once the user confirms (see dialog).
			exitLogin();
			break;
		}
	}

	private void exitLogin() {
		// 退出登录
		dialog();
	}

	/**
	 * 弹出框
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
		builder.setMessage("确认注销账户吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The logout request is fire-and-forget: both callbacks are empty, so local
				// sign-out goes ahead whether or not the server answers.
				exitLoginApiUpdate();
				EMChatManager.getInstance().logout();
				ContextData.setUser(null);
				// Emptying these values makes WelcomeActivity's credential check fail, so the next
				// launch goes straight to MainActivity without logging in.
				SharedPreferences.Editor editor = getSharedPreferences("51jiliang", MODE_PRIVATE).edit();  
				editor.putString("account", "");  
				editor.putString("password", "");  
				editor.apply(); 
				
				// This activity closes itself with finish() because onCreate never adds it to
				// StartApplication. The fromTag value "settingExit" marks the new LoginActivity
				// start as coming from logout.
				finish();
				StartApplication.finishAll();
				Intent intent=new Intent(SettingActivity.this,LoginActivity.class);
				intent.putExtra("fromTag", "settingExit");
				startActivity(intent);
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
	
	/**
	 * 通知服务器退出
	 */
	public void exitLoginApiUpdate() {
		String logout = "https://www.meter-app.example/logout";
		HttpUtil.get(logout, null,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable,
							JSONObject errorResponse) {
					}
				});
	}

	@Override
	public void onCheckedChanged(View view, boolean isChecked) {
		switch (view.getId()) {
		case R.id.setting_switch_button_sound:
			editor.putBoolean("sound", isChecked); 
			break;
		case R.id.setting_switch_button_shock:
			editor.putBoolean("shock", isChecked); 
			break;
		default:
			break;
		}
		editor.apply();
	}
}
