/*
 * Receives WeChat SDK callbacks in an activity. onCreate builds the IWXAPI and hands it the
 * launching intent with this activity as handler. Incoming requests are ignored. A response is
 * routed to share, which maps its error code to a string resource, shows it as a toast and closes
 * the activity.
 */
package com.miletor.meteringdevice.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.miletor.meteringdevice.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享接口
 *
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;
	public static int loginState = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		// handleIntent dispatches the intent's contents to onReq or onResp on this handler.
		api.handleIntent(getIntent(), this);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		share(resp);
	}

	/**
	 * 微信分享
	 */
	private void share(BaseResp resp) {
		int result = 0;
		// For example, ERR_USER_CANCEL selects errcode_cancel, and any code not listed falls to
		// errcode_unknown.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		// The activity finishes right after the toast, so each response closes it.
		finish();
	}

}
