/*
 * Shows one day's sign-in and sign-out record, taken from the launching Intent extra
 * "signin_details", beside the current user's avatar and name, and sends appeal text about that
 * record. onCreate reads the user, the record and the time format before initViews, which fills
 * the views through updateView. The confirm view checks the text, and appeal then sends both clock
 * ids with the user's ids through ISignIn. The callbacks post Messages to the Handler. A reply
 * whose rtState is true sets result 10001 and finishes; every other outcome shows a toast and
 * keeps the screen open.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.finals.IntValues;
import com.miletor.meteringdevice.interfaces.HttpResp;
import com.miletor.meteringdevice.interfaces.IResponseListener;
import com.miletor.meteringdevice.interfaces.ISignIn;
import com.miletor.meteringdevice.interfaces.ParseUtils;
import com.miletor.meteringdevice.interfaces.SignInUtil;
import com.miletor.meteringdevice.modle.SignInModel;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SignInAppealActivity extends Activity implements View.OnClickListener {
	
	private User currentUser = null;
	
	private ImageView iv_back = null;
	private TextView tv_title = null;
	
	private ImageView iv_userAvatar = null;
	private TextView tv_userName = null;
	private TextView tv_createTime = null;
	
	private TextView tv_signInTime = null;
	private TextView tv_signInAddress = null;
	private TextView tv_signOutTime = null;
	private TextView tv_signOutAddress = null;
	private TextView tv_signInType = null;
	private TextView tv_signOutType = null;
	
	private EditText et_content = null;
	private TextView tv_makeSure = null;
	
	private DisplayImageOptions options = null;
	
	private ISignIn iSignIn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signinappeal);
		iSignIn = new SignInUtil();
		// Time of day only, such as 08:30:00. updateView needs it, so it is created before
		// initViews.
		format=new SimpleDateFormat("HH:mm:ss");
		currentUser = ContextData.getUser();
		options = ContextData.signinUserAvatarOption;
		// May be null, in which case updateView leaves the record views as the layout defines
		// them.
		cacheSignInModel = (SignInModel) getIntent().getSerializableExtra("signin_details");
		initViews();
	}
	
	private void initViews() {
		iv_back = (ImageView) findViewById(R.id.view_control_back);
		tv_title = (TextView) findViewById(R.id.view_control_title);
		iv_back.setOnClickListener(this);
		tv_title.setText("申诉");
		iv_userAvatar = (ImageView) findViewById(R.id.userinfo_logo);
		tv_userName = (TextView) findViewById(R.id.userinfo_name);
		tv_createTime = (TextView) findViewById(R.id.userinfo_name_time);
		// A user with an empty id is shown as not logged in with the launcher icon; appeal then
		// asks for a login instead of sending.
		if (currentUser != null && !TextUtils.isEmpty(currentUser.getUserid())) {
			// The avatar address is built by appending the user's picture name to a fixed upload
			// path.
			ImageLoader.getInstance().displayImage("https://www.signin-app.example/upload/userhead/" + currentUser.getUserpic(), iv_userAvatar, options);
			tv_userName.setText(currentUser.getTruename());
		} else {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_launcher, iv_userAvatar, options);
			tv_userName.setText("未登录");
		}

		tv_signInTime = (TextView) findViewById(R.id.signinappeal_signintime);
		tv_signInAddress = (TextView) findViewById(R.id.signinappeal_signinaddress);
		tv_signOutTime = (TextView) findViewById(R.id.signinappeal_signouttime);
		tv_signOutAddress = (TextView) findViewById(R.id.signinappeal_signoutaddress);
		tv_signInType = (TextView) findViewById(R.id.signinappeal_signintype);
		tv_signOutType = (TextView) findViewById(R.id.signinappeal_signouttype);
		
		et_content = (EditText) findViewById(R.id.signinappeal_content);
		tv_makeSure = (TextView) findViewById(R.id.signinappeal_makesure);
		tv_makeSure.setOnClickListener(this);
		
		updateView(cacheSignInModel);
	}
	
	/**
	 * Shared by the sign-in and sign-out times in updateView.
	 */
	private SimpleDateFormat format=null;
	
	private SignInModel cacheSignInModel = null;
	
	

	@Override
	public void onClick(View v) {
		if (v == iv_back) {
			finish();
		} else if (v == tv_makeSure) {
			// The text is trimmed, so content made only of spaces counts as empty and nothing is
			// sent.
			String content = et_content.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				toastTip(this, "请填写申诉内容");
			} else {
				appeal(content);
			}
		}
	}
	
	/**
	 * Returns code 10001 with an empty Intent and closes the screen. It is reached only from a
	 * successful appeal reply.
	 */
	private void resultCallback() {
		Intent intent = new Intent();
		setResult(10001, intent);
		finish();
	}
	
	private void toastTip( Context context, String tipstr) {
		Toast.makeText(context, tipstr, Toast.LENGTH_SHORT).show();
	}
	
	private void appeal(String content) {
		// Only a null user is refused here. With a null record, nothing is sent and no message is
		// shown.
		if (currentUser == null) {
			toastTip(this, "未登录");
		} else if (cacheSignInModel != null) {
			loading = ContextData.progressBar(SignInAppealActivity.this);
			loading.show();
			// For a day with only one clock event, one of these ids is empty; both are passed as
			// they are.
			String startId = cacheSignInModel.getGoWorkClockId();
			String endId = cacheSignInModel.getOutWorkClockId();
			iSignIn.signInAppeal(SignInAppealActivity.this,  startId, endId, currentUser.getUserid(), currentUser.getEnterpriseBelong(), content, new IResponseListener() {
				@Override
				public void onRequestSuccess(String responseResult) {
					// The success code carries a raw response to parse, and the failure code an
					// error message to show directly.
					sendMsg(responseResult, IntValues.SIGNIN_APEAL_SUCCESS);
				}

				@Override
				public void onRequestFail(String errorMes) {
					sendMsg(errorMes,IntValues.SIGNIN_APEAL_FAIL);
				}
			});
		}
	}
	
	ProgressDialog loading = null;
	
	private void dismissLoading() {
		if (loading != null) {
			loading.dismiss();
		}
	}
	
	/**
	 * Takes the string first and the code second, the reverse of the list screen's sendMessage.
	 */
	private void sendMsg(String msg, int code) {
		Message message = Message.obtain();
		message.obj = msg;
		message.what = code;
		handler.sendMessage(message);
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// An empty or unparseable reply falls back to the generic failure toast, and the
			// dialog is closed on every path.
			if (msg.what == IntValues.SIGNIN_APEAL_SUCCESS) {
				String result = (String) msg.obj;
				if (!TextUtils.isEmpty(result)) {
					HttpResp httpResp = ParseUtils.parseJsonStr(result, HttpResp.class);
					if (httpResp != null) {
						if (httpResp.isRtState()) {
							toastTip(SignInAppealActivity.this, "申诉成功");
							// finish is called before dismissLoading in the line after this
							// branch; the dialog is still dismissed.
							resultCallback();
						} else {
							toastTip(SignInAppealActivity.this, httpResp.getRtMsg());
						}
					} else {
						toastTip(SignInAppealActivity.this, "申诉失败");
					}
				} else {
					toastTip(SignInAppealActivity.this, "申诉失败");
				}
				dismissLoading();
			}
			if (msg.what == IntValues.SIGNIN_APEAL_FAIL) {
				// The failure callback's text is shown as is, without trying to parse it as
				// HttpResp.
				dismissLoading();
				String result = (String) msg.obj;
				if (!TextUtils.isEmpty(result)) {
					toastTip(SignInAppealActivity.this, result);
				} else {
					toastTip(SignInAppealActivity.this, "申诉失败");
				}
			}
		}
	};
	
	/**
	 * Returns only the width in pixels.
	 */
	protected int getScreenWidth() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
		return point.x;
	}
	
	/**
	 * Each half shows its time, address and type when its clock id is non-empty. Otherwise it
	 * shows a not-signed marker in all three views.
	 */
	private void updateView(SignInModel model) {
		if (model != null) {
			// Clock dates are millisecond timestamps held as strings. The creation date comes from
			// the sign-in, or from the sign-out of a day that has only that.
			tv_createTime.setText(TimeUtil.stamp2yyyyMMdd(Long.parseLong(TextUtils.isEmpty(model.getGoWorkClockId())
					? model.getOutWorkClockDate() : model.getGoWorkClockDate())));
			if (!TextUtils.isEmpty(model.getGoWorkClockId())) {
				// The stored date is a millisecond timestamp string. For example, "0" is parsed to
				// 0L and formatted in the device's time zone.
				String startTime = format.format(new Date(Long.parseLong(model.getGoWorkClockDate())));
				if (!TextUtils.isEmpty(startTime)) {
					tv_signInTime.setText("签到时间：" + startTime);
				} else {
					tv_signInTime.setText("签到时间：签到时间异常");
				}
				String startAddress = model.getGoWorkClockAddress();
				if (!TextUtils.isEmpty(startAddress)) {
					tv_signInAddress.setText("签到地点：" + startAddress);
				} else {
					tv_signInAddress.setText("签到地点：签到地点异常");
				}
				// A value of 1 marks field work; any other value is shown as normal.
				tv_signInType.setText(model.getGoIsFieldPersonnel() == 1 ? "签到类型：外勤" : "签到类型：正常");
			} else {
				tv_signInTime.setText("签到时间：未签到");
				tv_signInAddress.setText("签到地点：未签到");
				tv_signInType.setText("签到类型：未签到");
			}
			
			// The sign-out half follows the same rules, using the out-work fields.
			if (!TextUtils.isEmpty(model.getOutWorkClockId())) {
				String endTime = format.format(new Date(Long.parseLong(model.getOutWorkClockDate())));
				if (!TextUtils.isEmpty(endTime)) {
					tv_signOutTime.setText("签退时间：" + endTime);
				} else {
					tv_signOutTime.setText("签退时间：签退时间异常");
				}
				String endAddress = model.getOutWorkClockAddress();
				if (!TextUtils.isEmpty(endAddress)) {
					tv_signOutAddress.setText("签退地点：" + endAddress);
				} else {
					tv_signOutAddress.setText("签退地点：签退地点异常");
				}
				tv_signOutType.setText(model.getOutIsFieldPersonnel() == 1 ? "签退类型：外勤" : "签退类型：正常");
			} else {
				tv_signOutTime.setText("签退时间：未签退");
				tv_signOutAddress.setText("签退地点：未签退");
				tv_signOutType.setText("签退类型：未签退");
			}
		}
	}

}
