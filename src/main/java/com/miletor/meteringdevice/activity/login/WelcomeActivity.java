/*
 * Launch screen that decides where the app goes next. onCreate loads the stored credentials and
 * the first-run flag, shows three guide pages on first launch (clearing the flag) or a splash
 * layout otherwise, and asks the server for the latest app version. If a newer version is
 * reported, the user is offered the download. Otherwise noUpdateAPP waits two seconds and either
 * opens MainActivity directly or, when both an account and a password are stored, logs in first. A
 * successful login caches the user and avatar and signs in to the chat service before MainActivity
 * starts.
 */
package com.miletor.meteringdevice.activity.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.MainActivity;
import com.miletor.meteringdevice.chat.provider.UserProfileProvider;
import com.miletor.meteringdevice.modle.Banner;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.modle.VersionModel;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.LaunchUtils;
import com.miletor.meteringdevice.util.PublicMethod;
import com.miletor.meteringdevice.util.StartApplication;
import com.miletor.meteringdevice.view.ImageCycleView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 引导页
 *
 */
public class WelcomeActivity extends Activity {

	private String account=null;	   //账号
	private String password=null;
	private ImageCycleView imageCycleView;	  // 指导页轮播图
	private String localVersion=null;       // 实际版本
	private boolean isUpdate=true;             
	private boolean isFirst=true;
	
	/**
	 * Set by noUpdateAPP just before it opens MainActivity or calls login; it is true when the
	 * login was started from stored credentials, which suppresses the success toast.
	 */
	private boolean isCacheUserMessageInSharePre = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StartApplication.addActivity(this);
		
		SharedPreferences sharedPreferences = getSharedPreferences("51jiliang", MODE_PRIVATE);  
		account=sharedPreferences.getString("account", ""); //getString()第二个参数为缺省值，如果preference中不存在该key，将返回缺省值   
		password =sharedPreferences.getString("password", ""); //getString()第二个参数为缺省值，如果preference中不存在该key，将返回缺省值  
		// Read once here; noUpdateAPP later relies on this field, not on the stored value that the
		// first-run branch flips to false.
		isFirst= getSharedPreferences("51jiliang", MODE_PRIVATE).getBoolean("is_first", true);  
		
		localVersion=getVersionName();
		
		// The request is asynchronous, so the layout below is set and isFirst is already settled
		// before any version reply reaches noUpdateAPP.
		getVersion();     //调取更新版本接口
		

		if (isFirst) {
			setContentView(R.layout.start_icon);
			ArrayList<Banner> banners = new ArrayList<Banner>();
			int[] image = { R.drawable.welcome_a, R.drawable.welcome_b,R.drawable.welcome_c };
			// Each banner's picUrl is just the drawable id as text; displayImage ignores it and
			// picks the picture by position.
			for (int i = 0; i < 3; i++) {
				Banner banner=new Banner();
				banner.setPicUrl(image[i]+"");
				banners.add(banner);
			}
			imageCycleView = (ImageCycleView)findViewById(R.id.welcome_viewPage);
			imageCycleView.setImageResources(banners, mAdCycleViewListener,"WelcomeActivity");
			imageCycleView.stopImageTimerTask();

			SharedPreferences.Editor editor = getSharedPreferences("51jiliang", MODE_PRIVATE).edit();  
			editor.putBoolean("is_first", false);  
			// commit() writes synchronously, so the guide pages appear only on this first launch
			// even if the app is killed right after.
			editor.commit(); 
		} else {
			setContentView(R.layout.guidance);
		}
	}
	
	/**
	 * 登录接口
	 * @param account
	 * @param password
	 */
	public void login(String account, final String password){
		
		final ProgressDialog dialog = ContextData.progressBar(WelcomeActivity.this);
		dialog.show();
		
		RequestParams params = new RequestParams();
		Https http=new Https();
		http.setCommand("F_login"); 
		http.addMapContent("emailorphone", account);
		http.addMapContent("pass", password);
		http.addMapContent("rememberpass", false);
		
		String json = JSONObject.toJSONString(http);
		
		params.put("loadinfo", json);
		
		HttpUtil.post("https://www.meter-app.example/mainDo", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,org.json.JSONObject response) {
					
					System.out.println("=============="+response);
					dialog.cancel();
					try {
						String state=String.valueOf(response.get("state"));
						// other holds the user object as JSON. A missing state or other key throws
						// JSONException, which is only logged; the progress dialog is already
						// cancelled and no screen is opened.
						String json=String.valueOf(response.get("other"));
						
						// On ok this activity stays in the back stack after MainActivity starts. A
						// rejected login opens MainActivity and finishes this screen, without
						// setting a user.
						if("ok".equals(state)){
							User user = JSONObject.parseObject(json.toString(), User.class);
							// 保存头像
							UserProfileProvider.getProvider().save(user.getUserid(),"https://www.meter-app.example/upload/userhead/"+user.getUserpic(),user.getTruename());
							logintalk(user.getUserid());     // 调取环信接口
							ContextData.setUser(user);
							
							if(!isCacheUserMessageInSharePre){
								PublicMethod.toast(WelcomeActivity.this, "登录成功");
							}
							Intent intent = new Intent();
							intent.setClass(WelcomeActivity.this, MainActivity.class);
							startActivity(intent);
							
						}else{
							Intent intent = new Intent();
							intent.setClass(WelcomeActivity.this, MainActivity.class);
							startActivity(intent);
							finish();
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,Throwable throwable, org.json.JSONObject errorResponse) {

					// A network failure also lands in MainActivity, so the app stays usable
					// without a login.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							if(dialog != null) {
								dialog.cancel();
							}
							Intent intent = new Intent();
							intent.setClass(WelcomeActivity.this, MainActivity.class);
							startActivity(intent);
							finish();
						}
					});						
				}
			});
	}
	
	
	/**
	 * 环信登录
	 * 
	 * @param username
	 */
	public void logintalk(final String username) {
		// Every account uses the shared LoginActivity.CHAT_PASSWORD; if login fails, the account
		// is created and login is retried once.
		EMChatManager.getInstance().login(username, LoginActivity.CHAT_PASSWORD, new EMCallBack() {
					@Override
					public void onSuccess() {
					}
					
					@Override
					public void onProgress(int progress, String status) {
					}
					
					@Override
					public void onError(int code, String error) {
						try {
							// The retry sits inside the try after createAccountOnServer, so if
							// creation throws, the second login is skipped and only the stack
							// trace is printed.
							EMChatManager.getInstance().createAccountOnServer(username, LoginActivity.CHAT_PASSWORD);
							
							EMChatManager.getInstance().login(username, LoginActivity.CHAT_PASSWORD,new EMCallBack(){

								@Override
								public void onSuccess() {
								}

								@Override
								public void onError(int i, String s) {
								}

								@Override
								public void onProgress(int i, String s) {

								}
							});
						} catch (EaseMobException e) {
							e.printStackTrace();
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {

							}
						});

					}
				});

	}
	
	/**
	 * 版本更新接口
	 */
	public void getVersion(){
		RequestParams params = new RequestParams();
		Https http=new Https();
		http.setCommand("F_getAppEdition"); 
		
		String json = JSONObject.toJSONString(http);
		params.put("loadinfo", json);
		HttpUtil.post("https://www.meter-app.example/mainDo", params, new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,org.json.JSONObject response) {
				try {
					String state=String.valueOf(response.get("state"));
					
					if("ok".equals(state)){
						
						String other=String.valueOf(response.get("other"));
						JSONObject object=JSONObject.parseObject(other);
						// The value read here is replaced by the one parsed into VersionModel
						// below; an empty target version means no update.
						String tagetVersion=String.valueOf(object.get("tagetVersion"));
						VersionModel versionModel = JSONObject.parseObject(object.toString(), VersionModel.class);
						
						tagetVersion=versionModel.getTagetVersion();
						if(TextUtils.isEmpty(tagetVersion)){
							noUpdateAPP();
						}else{
							// Only a positive compareVersion result opens the update dialog; an
							// equal or older target version takes the normal launch path.
							if(PublicMethod.compareVersion(tagetVersion, localVersion)>0){    // 最新版本大于实际版本
								upDateApp(versionModel);
							}else{
								noUpdateAPP();
							}
							
						}
						
					}else{
						noUpdateAPP();
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, org.json.JSONObject errorResponse) {
				noUpdateAPP();
			}
		});
		
	}
	
	/**
	 * 获取版本号
	 * @return 当前应用的版本号
	 */
	public String getVersionName() {
		// Falls back to "1" when the package info lookup fails.
		String localVersion = "1";	// 默认版本号
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(),0);
			localVersion = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return localVersion;
	}
	

	/**
	 * Message 1 at one second does nothing. Message 2 at two seconds is the real step and is sent
	 * only when isFirst is false, so on a first launch this class opens no screen and moving on
	 * from the guide pages is left to that view.
	 */
	public void noUpdateAPP() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					break;
				case 2:
					
					// Both the stored account and the stored password must be non-empty for an
					// automatic login. For example, after logout in SettingActivity both are
					// blank, so MainActivity opens directly.
					if("".equals(account)||"".equals(password)){
						
						isCacheUserMessageInSharePre = false;
						Intent intent = new Intent();
						intent.setClass(WelcomeActivity.this, MainActivity.class);
						startActivity(intent);
						WelcomeActivity.this.finish();
					}else{
						isCacheUserMessageInSharePre = true;
						login(account,password);   //登录接口
					}
					
					break;
				default:
					
					break;
				}

			}

		};
		handler.sendEmptyMessageDelayed(1, 1000);
		if(!isFirst){
			handler.sendEmptyMessageDelayed(2, 2000);
		}
	}
	
	/**
	 * 更新版本
	 * @param versionModel
	 */
	public void upDateApp(final VersionModel versionModel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("发现新版本:\n"
				+ "版本号:  V"+versionModel.getTagetVersion()
				+ "\n更新内容:\n"+ versionModel.getAgetVersionDescription()+"\n");
		builder.setTitle("新版本提示");
		// The dialog cannot be dismissed with Back. When the version is forced there is no cancel
		// button, so the only way out is the download, which also finishes this screen.
		builder.setCancelable(false);
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String url = versionModel.getTagetVersionDownloadUrl();
						LaunchUtils.onLaunch(WelcomeActivity.this, url);
						WelcomeActivity.this.finish();
					}
				});
		if(!versionModel.isTagetVersionForce()){
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							PublicMethod.toast(WelcomeActivity.this, "已取消更新，建议您下载我们的最新版本");
							// Cancelling resumes the normal launch path through noUpdateAPP,
							// including its two-second delay.
							noUpdateAPP();
						}
					});
		}
		builder.create().show();
	}
	
    /**图片轮播加载**/
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(Integer position) {

		}

		@Override
		public void displayImage(String imageURL, ImageView imageView,Integer pos) {
				
			// Positions 0 to 2 map to the three guide drawables; any other position leaves the
			// ImageView unchanged.
			if (pos == 0) {
				imageView.setImageResource(R.drawable.welcome_a);
			}
			if (pos == 1) {
				imageView.setImageResource(R.drawable.welcome_b);
			}
			if (pos == 2) {
				imageView.setImageResource(R.drawable.welcome_c);
			}

		}

	};
	
}
