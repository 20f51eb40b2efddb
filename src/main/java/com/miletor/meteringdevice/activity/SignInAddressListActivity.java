/*
 * Lists the current user's sign-in addresses, adds one through a second screen and deletes one
 * after a long press and a confirm dialog. Loading, adding and deleting each call the ISignIn
 * instance. Each callback posts a Message whose code names the operation and its outcome, and the
 * Handler then parses the reply as HttpResp, changes the list or shows a toast, and closes the
 * progress dialog. The adapter and this activity share one backing list, so the view refreshes
 * when that list changes and notifyDataSetChanged is called. willDeleteItemPosition carries the
 * pressed row from the gesture to the delete reply.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.SignInAddressAdapter;
import com.miletor.meteringdevice.finals.IntValues;
import com.miletor.meteringdevice.interfaces.HttpResp;
import com.miletor.meteringdevice.interfaces.IResponseListener;
import com.miletor.meteringdevice.interfaces.ISignIn;
import com.miletor.meteringdevice.interfaces.ParseUtils;
import com.miletor.meteringdevice.interfaces.SignInUtil;
import com.miletor.meteringdevice.modle.AddressCacheModel;
import com.miletor.meteringdevice.modle.SignInAddressListModel;
import com.miletor.meteringdevice.modle.SignInAddressModel;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.ContextData;

import java.util.ArrayList;
import java.util.List;

public class SignInAddressListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemLongClickListener {
	
	private User currentUser = null;
	
	private ImageView iv_back = null;
	private TextView tv_title = null;
	private ImageView iv_todo = null;
	
	private ListView lv_address = null;
	
	/**
	 * Backing list handed to the adapter in initViews. Its contents are changed in place and the
	 * field is never reassigned, so the adapter always sees the current rows.
	 */
	private List<SignInAddressModel> resources = null;
	
	private SignInAddressAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// iSignIn and currentUser must be set before initViews, because initViews ends by calling
		// getSourceList, which uses both.
		iSignIn = new SignInUtil();
		currentUser = ContextData.getUser();
		setContentView(R.layout.activity_signinaddresslist);
		initViews();
	}
	
	private void initViews() {
		iv_back = (ImageView) findViewById(R.id.view_control_back);
		tv_title = (TextView) findViewById(R.id.view_control_title);
		iv_todo = (ImageView) findViewById(R.id.view_control_todo);
		iv_todo.setBackgroundResource(R.drawable.add_icon);
		iv_back.setOnClickListener(this);
		tv_title.setText("编辑");
		iv_todo.setVisibility(View.VISIBLE);
		iv_todo.setOnClickListener(this);
		lv_address = (ListView) findViewById(R.id.signinaddresslist_list);
		// The footer is added before setAdapter, the order that older ListView releases require.
		addFoot();
		lv_address.setOnItemLongClickListener(SignInAddressListActivity.this);
		resources = new ArrayList<SignInAddressModel>();
		adapter = new SignInAddressAdapter(this, resources);
		lv_address.setAdapter(adapter);
		getSourceList(true);
	}
	
	/**
	 * One ISignIn instance serves the load, add and delete requests.
	 */
	private ISignIn iSignIn = null;
	
	/**
	 * -1 means no delete is pending. onItemLongClick sets it, and both delete reply branches read
	 * or reset it.
	 */
	private int willDeleteItemPosition = -1;
	
	/**
	 * Requests the address list with 0 and 1000 as its paging arguments. The reply goes through
	 * sendMessage, so views are only touched in handleMessage.
	 */
	private void getSourceList(boolean isShowLoading) {
		if (isShowLoading) {
			loading();
		}
		iSignIn.signInAddressList(this, currentUser.getUserid(), currentUser.getEnterpriseBelong(), 0, 1000, new IResponseListener() {
			@Override
			public void onRequestSuccess(String responseResult) {
				sendMessage(IntValues.SIGININ_AREA_LIST_SUCCESS, responseResult);
			}

			@Override
			public void onRequestFail(String errorMes) {
				sendMessage(IntValues.SIGININ_AREA_LIST_FAIL, errorMes);
			}
		});
	}
	
	/**
	 * The caller has already shown the progress dialog, so this method sends the request without
	 * opening one.
	 */
	private void addSource(AddressCacheModel model) {
		iSignIn.addSignInAddress(this, currentUser.getUserid(), currentUser.getEnterpriseBelong(), model.getAddressName(), model.getRange(), model.getLog(), model.getLat(), model.getStartWorkTime(), model.getEndWorkTime(), new IResponseListener() {
			@Override
			public void onRequestSuccess(String responseResult) {
				sendMessage(IntValues.ADD_SIGININ_AREA_SUCCESS, responseResult);
			}

			@Override
			public void onRequestFail(String errorMes) {
				sendMessage(IntValues.ADD_SIGININ_AREA_FAIL, errorMes);
			}
		});
	}
	
	/**
	 * Sends the work area id of the row at position, not the row itself; the success branch later
	 * removes that row by index.
	 */
	private void deleteSource(int position) {
		if (resources != null) {
			loading();
			iSignIn.deleteSignInAddress(this, resources.get(position).getWorkAreaId(), new IResponseListener() {
				@Override
				public void onRequestSuccess(String responseResult) {
					sendMessage(IntValues.DELETE_SIGININ_AREA_SUCCESS, responseResult);
				}

				@Override
				public void onRequestFail(String errorMes) {
					sendMessage(IntValues.DELETE_SIGININ_AREA_FAIL, errorMes);
				}
			});
		}
	}
	
	/**
	 * Packs the outcome code and the raw reply or error string into a pooled Message for the
	 * Handler.
	 */
	private void sendMessage( int code, String msgstr) {
		Message message = Message.obtain();
		message.what = code;
		message.obj = msgstr;
		handler.sendMessage(message);
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == IntValues.ADD_SIGININ_AREA_SUCCESS) {
				String result = (String) msg.obj;
				HttpResp httpResp = ParseUtils.parseJsonStr(result, HttpResp.class);
				if (httpResp != null) {
					if (httpResp.isRtState()) {
						// On a successful add, the list is reloaded without a second progress
						// dialog. The dialog opened in onActivityResult stays up until the
						// list branches dismiss it.
						getSourceList(false);
					} else {
						toastMsg(httpResp.getRtMsg());
						dismissLoading();
					}
				} else {
					toastMsg("添加失败");
					dismissLoading();
				}
			}
			// The error string is also tried as HttpResp JSON. If it does not parse, a fixed
			// failure text is shown instead.
			if (msg.what == IntValues.ADD_SIGININ_AREA_FAIL) {
				String result = (String) msg.obj;
				HttpResp httpResp = ParseUtils.parseJsonStr(result, HttpResp.class);
				if (httpResp != null) {
					toastMsg(httpResp.getRtMsg());
				} else {
					toastMsg("添加失败");
				}
				dismissLoading();
			}
			if (msg.what == IntValues.SIGININ_AREA_LIST_SUCCESS) {
				String result = (String) msg.obj;
				HttpResp httpResp = ParseUtils.parseJsonStr(result, HttpResp.class);
				if (httpResp != null) {
					if (httpResp.isRtState()) {
						SignInAddressListModel list = ParseUtils.parseJsonStr(result, SignInAddressListModel.class);
						// Rows are replaced only when the reply holds at least one address, so an
						// empty reply leaves the rows already shown.
						if (list != null && list.getRtData().size() > 0) {
							resources.clear();
							resources.addAll(list.getRtData());
							adapter.notifyDataSetChanged();
						}
					} else {
						toastMsg(httpResp.getRtMsg());
					}
				} else {
					toastMsg("获取列表失败");
				}
				dismissLoading();
			}
			if (msg.what == IntValues.SIGININ_AREA_LIST_FAIL) {
				String result = (String) msg.obj;
				HttpResp httpResp = ParseUtils.parseJsonStr(result, HttpResp.class);
				if (httpResp != null) {
					toastMsg(httpResp.getRtMsg());
				} else {
					toastMsg("获取列表失败");
				}
				dismissLoading();
			}
			if (msg.what == IntValues.DELETE_SIGININ_AREA_SUCCESS) {
				String result = (String) msg.obj;
				HttpResp httpResp = ParseUtils.parseJsonStr(result, HttpResp.class);
				if (httpResp != null) {
					if (httpResp.isRtState()) {
						// Removes by the index saved at the long press. Nothing changes in the
						// list between the press and this reply except through this branch.
						resources.remove(willDeleteItemPosition);
						adapter.notifyDataSetChanged();
					} else {
						toastMsg(httpResp.getRtMsg());
					}
				} else {
					toastMsg("删除失败");
				}
				willDeleteItemPosition = -1;
				dismissLoading();
			}
			if (msg.what == IntValues.DELETE_SIGININ_AREA_FAIL) {
				String result = (String) msg.obj;
				HttpResp httpResp = ParseUtils.parseJsonStr(result, HttpResp.class);
				if (httpResp != null) {
					toastMsg(httpResp.getRtMsg());
				} else {
					toastMsg("删除失败");
				}
				willDeleteItemPosition = -1;
				dismissLoading();
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		if (v == iv_back) {
			finish();
		} else if (v == iv_todo) {
			Intent intent = new Intent();
			intent.setClass(SignInAddressListActivity.this, SignInAddAddressActivity.class);
			// The request code pairs with ADD_ADDRESS_RESPONSE_CODE, which onActivityResult checks
			// before reading the new address.
			startActivityForResult(intent, IntValues.ADD_ADDRESS_REQUEST_CODE);
		}
	}
	
	/**
	 * Inflated without a parent, then attached to the ListView as its only footer.
	 */
	private void addFoot() {
		LinearLayout view_footer = (LinearLayout) View.inflate(this, R.layout.view_addressfoot, null);
		lv_address.addFooterView(view_footer);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the add screen's result code must match before the extra is
		// read.
		if (resultCode == IntValues.ADD_ADDRESS_RESPONSE_CODE && requestCode == IntValues.ADD_ADDRESS_REQUEST_CODE) {
			if (data != null) {
				// The add screen returns the new address as a Serializable extra under
				// "address_all_message".
				AddressCacheModel model = (AddressCacheModel) data.getExtras().getSerializable("address_all_message");
				if (model != null) {
					loading();
					addSource(model);
				}
			}
		}
	}
	
	private void toastMsg(String tipMsg) {
		Toast.makeText(this, tipMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// the position after the last address is the footer view
		if (position != resources.size()) {
			willDeleteItemPosition = position;
			makeSure(willDeleteItemPosition);
		}
		// Returning false does not mark the long click as consumed.
		return false;
	}
	
	/**
	 * Shows a confirm dialog. The positive button deletes the row at index, and the negative
	 * button only closes the dialog.
	 */
	public void makeSure(int index) {
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("确认要删除该地址吗？")

	      .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int which) {
	        	 deleteSource(index);
	         }
	      })

	      .setNegativeButton("取消", new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int which) {
	        	 
	         }
	      }).show();
	}
	
	private ProgressDialog loading = null;
	/**
	 * Each call creates a new dialog and overwrites the field, so dismissLoading closes only the
	 * most recent one.
	 */
	private void loading() {
		loading = ContextData.progressBar(SignInAddressListActivity.this);
		loading.show();
	}
	
	private void dismissLoading() {
		if (loading != null) {
			loading.dismiss();
		}
	}
}
