/*
 * Application subclass that sets up process-wide services at start-up and keeps static state for
 * the life of the process. onCreate publishes the instance, then initialises preferences, the
 * image loader, the local version name, the chat UI kit and the ActiveAndroid database. Two
 * separate static activity lists let callers register screens and later finish all of one list at
 * once. getServerVersionName fills serverVersionCode in the background, and onEvent answers every
 * chat event with a notification sound and a vibration.
 */
package com.miletor.meteringdevice.util;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.easeui.controller.EaseUI;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.miletor.meteringdevice.chat.provider.UserProfileProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class StartApplication extends Application implements EMEventListener {
	public static StartApplication application = null;
	/**
	 * Null until a version request succeeds with success true; it then holds the response's data
	 * field.
	 */
	public static String serverVersionCode;
	public static String localVersion;
	// 添加所有的activity窗口
	private static List<Activity> activity = new ArrayList<Activity>();
	/**
	 * Separate from activity: add_activity and _finishAll touch only this list, while addActivity
	 * and finishAll touch only the other.
	 */
	private static List<Activity> _activity = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so instance() returns the real application object from here on.
		application = this;

		// Must come before any SharedPreUtil.getInstance call, which returns null until this runs.
		SharedPreUtil.initSharedPreference(this.getApplicationContext());

		// 配置ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).memoryCache(new LruMemoryCache(5 * 1024 * 1024))
				.diskCacheSize(50 * 1024 * 1024).diskCache(new UnlimitedDiscCache(getExternalCacheDir()))
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs() // Remove for release app.
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

		localVersion = getVersionName();
		EaseUI.getInstance().init(this);
		EaseUI.getInstance().setUserProfileProvider(UserProfileProvider.getProvider());
		
		// 初始化数据库
		ActiveAndroid.initialize(this);

	}

	public void getServerVersionName(String url) {
		// The request is asynchronous: this method returns at once, and serverVersionCode keeps
		// its old value, null at first, until onSuccess runs.
		HttpUtil.get(url, null, this, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// A missing success or data key throws JSONException, which is only logged and
					// leaves serverVersionCode unchanged.
					boolean isSuccess = response.getBoolean("success");
					if (isSuccess) {
						serverVersionCode = response.getString("data");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(StartApplication.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			}

		});
	}

	public String getVersionName() {
		// Kept as the result when the package lookup fails.
		String localVersion = "1";
		PackageManager packageManager = getPackageManager();
		try {
			// 获取当前应用的版本信息
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			localVersion = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return localVersion;
	}

	/**
	 *  activity 添加 方法
	 */
	public static void add_activity(Activity act) {
		_activity.add(act);
	}

	/**
	 *  activity 结束 方法
	 */
	public static void _finishAll() {
		// Activities already finishing are skipped, so finish isn't called on them twice.
		for (Activity act : _activity) {
			if (!act.isFinishing()) {
				act.finish();
			}

		}
		// Clearing drops the static references after finishing, so the list doesn't keep finished
		// activities alive.
		_activity.clear();

	}
	/**
	 * 方法 activity 添加 方法
	 */
	public static void addActivity(Activity act) {
		activity.add(act);
	}

	/**
	 * 方法 activity 结束 方法
	 */
	public static void finishAll() {
		for (Activity act : activity) {
			if (!act.isFinishing()) {
				act.finish();
			}

		}
		activity.clear();

	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// Runs before the switch, so every event type plays the sound and vibrates; the switch has
		// only a default branch.
		createNotification();
		switch (event.getEvent()) {
		
		default:
			break;
		}

	}

	/**
	 * Each sound gets its own player, released once it has played or failed to load. Vibrate
	 * needs the VIBRATE permission.
	 */
	public void createNotification() {
		MediaPlayer mp = new MediaPlayer();
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		mp.reset();
		try {
			mp.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			mp.prepare();
			mp.start();
		} catch (IOException e) {
			e.printStackTrace();
			mp.release();
		}
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Vibrates for 1000 ms on every event, even when the sound failed to load.
		vibrator.vibrate(1000);
	}

	/**
	 * Returns the running Application, which onCreate stores. Before that it is null, and this
	 * builds a plain object that Android never attached.
	 */
	public static StartApplication instance() {
		if (application == null) {

			application = new StartApplication();
		}
		return application;
	}
}
