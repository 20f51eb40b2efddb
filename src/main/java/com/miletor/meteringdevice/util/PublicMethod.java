/*
 * Shared UI and formatting helpers for the app's screens: title-bar wiring, failure toasts, a
 * session-expiry redirect to LoginActivity, status-to-label and status-to-icon mapping, time
 * display, page counting and version comparison. The methods keep no state of their own. A lazily
 * created shared instance gives access to the two instance methods, init and fileImage. The toast
 * helpers post their work through a Handler built on the calling thread, so they must be called
 * from a thread that has a Looper, normally the main thread.
 */
package com.miletor.meteringdevice.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.login.LoginActivity;
import com.miletor.meteringdevice.modle.HttpJson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class PublicMethod {
	private static PublicMethod instance = null;

	public static PublicMethod getInstance() {
		if (instance == null) {
			instance = new PublicMethod();
		}
		return instance;
	}

	/**
	 * title_back init
	 */

	public void init(final Activity activity, String title) {
		// Both views are looked up in the activity's current content view, so setContentView with
		// a layout holding the title_back ids must come first; otherwise findViewById returns null
		// and the calls below throw.
		ImageView backView = (ImageView) activity.findViewById(R.id.title_back_iv);
		TextView textView_title = (TextView) activity.findViewById(R.id.title_back_tv);
		textView_title.setText(title);
		backView.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// The back arrow only finishes this activity, which returns to whatever sits below
				// it on the back stack.
				activity.finish();
			}
		});
	}

	public static void netToast(final Context context) {
		// new Handler() binds to the calling thread's Looper, so the toast is shown on that
		// thread's next message pass rather than inline.
		Handler toastHandler = new Handler();
		toastHandler.post(new Runnable() {
			@Override
			public void run() {
				// A null context is skipped here, unlike the overloads below, which would throw on
				// it.
				if (context != null) {
					Toast.makeText(context, context.getResources().getString(R.string.network_hint), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	public static void netToast(final Context context, final ProgressDialog dialog) {
		Handler toastHandler = new Handler();
		toastHandler.post(new Runnable() {
			@Override
			public void run() {
				// The progress dialog is cancelled before the toast, so no spinner is left over
				// the failure message; a null dialog only skips that step.
				if (dialog != null) {
					dialog.cancel();
				}
				Toast.makeText(context, context.getResources().getString(R.string.network_hint), Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	public static void ListFailureToast(final Context context, final PullToRefreshListView listView) {
		Handler toastHandler = new Handler();
		toastHandler.post(new Runnable() {
			@Override
			public void run() {
				// onRefreshComplete ends the pull-to-refresh spinner, so a failed load doesn't
				// leave the list stuck in the refreshing state.
				if (listView != null) {
					listView.onRefreshComplete();
				}
				Toast.makeText(context, context.getResources().getString(R.string.network_hint), Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * Same as the overload above but silent: it only stops the refresh animation, for failures
	 * that need no message.
	 */
	public static void ListFailureToast(final PullToRefreshListView listView) {
		Handler toastHandler = new Handler();
		toastHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listView != null) {
					listView.onRefreshComplete();
				}
			}
		});
	}

	public static void toast(final Context context, String message) {
		// Runs at once on the caller's thread, unlike the posted toasts above.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 登录已过期方法（返回值 loginOut）
	 * 
	 * @param context
	 */
	public static void loginOut(final Context context) {
		// Shows the expiry message, then opens LoginActivity on top of the current screen; no
		// flags are set, so the back stack is left as it is.
		Toast.makeText(context, context.getResources().getString(R.string.loginOut), Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 登录已过期方法（返回值 loginOut）
	 * 
	 * @param context
	 */
	public static void loginOut(final Context context, String state, String msg) {
		// Only the exact state "error" counts as a failed operation and stays on the screen; any
		// other value, null included, is treated as an expired login and redirects.
		if ("error".equals(state)) {
			Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, context.getResources().getString(R.string.loginOut), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			context.startActivity(intent);
		}
	}

	public static boolean isMobileNum(String mobiles) {
		// Only the length of 11 and a leading 1 are checked: null and empty give false, and an
		// 11-character string beginning with 1 passes whatever its other characters are.
		if (!TextUtils.isEmpty(mobiles) && mobiles.length() == 11 && mobiles.startsWith("1")) {
			return true;
		}
		return false;
	}

	public static String submitData(String command, Map<String, Object> map) {
		HttpJson http = new HttpJson();
		http.setCommand(command);
		http.setDetail(map);
		// fastjson serializes the HttpJson bean, holding the command and the detail map, into one
		// JSON string.
		String json = JSONObject.toJSONString(http);
		return json;
	}
	
	public static void setTextView(Context context,TextView textview) {
		 
	 // getColor returns a packed int, which the string concatenation writes as a decimal number
	 // into each font color attribute; the reply text is fixed and takes no data from the caller.
	 String   html="<font color='"+context.getResources().getColor(R.color.arg_fe5d49)+"'>51计量</font> 回复 <font color='"+context.getResources().getColor(R.color.arg_000000)+"'>186＊＊0</font> : 收到，我们工作人员稍后会和您联系<br>";
	
			textview.setText(Html.fromHtml(html));
		 
	}

	/**
	 * The day boundary is midnight in the device time zone: the zone's offset is added before the
	 * modulo on epoch millis. A timestamp 400 s before that midnight shows as 昨天. Future
	 * timestamps give a gap of 0 or less and show as today.
	 */
	public static String displayTime(long timestamp) {

		// mh has no year, so anything older than the day before yesterday shows only month, day
		// and time.
		SimpleDateFormat mh = new SimpleDateFormat("MM-dd HH:mm:ss");
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm:ss");

		long current_millis = System.currentTimeMillis();
		// Subtracting (now + zone offset) mod 86 400 000 from now gives the epoch millis of the
		// most recent local midnight.
		long current_nearest_day_millis = current_millis - ((current_millis + TimeZone.getDefault().getOffset(current_millis)) % (24 * 60 * 60 * 1000));

		// Integer division truncates toward zero, so a timestamp 0.5 s before midnight gives a gap
		// of 0 and shows as today; one 100 000 s before midnight is above 86 400 and at most 172
		// 800, so it shows as 前天.
		long timeGap = (current_nearest_day_millis - timestamp) / 1000;// 与今天相差秒数
		String timeStr = null;
		if (timeGap <= 0) { // 0代表同一天
			timeStr = hm.format(timestamp);
		} else if (timeGap > 0 && timeGap <= 24 * 60 * 60) { // 86400秒=1天
			timeStr = "昨天" + hm.format(timestamp);
		} else if (timeGap > 24 * 60 * 60 && timeGap <= 24 * 60 * 60 * 2) {
			timeStr = "前天" + hm.format(timestamp);
		} else { // 否则，月 日 时 分 秒
			timeStr = mh.format(timestamp);
		}

		return timeStr;
	}

	/**
	 * Uses the device's default time zone, as displayTime's day boundary does.
	 */
	public static String getNormalTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String normalTime = format.format(new Date(time));
		return normalTime;
	}

	public static String dateToStrLong(String data) {
		Date date = new Date("2008-04-14");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(date);
		return dateString;
	}

	public static void setTextImage(Context context, String state, TextView tv, ImageView iv) {
		// Each code from 0 to 5 sets a label, its colour and an icon; any other value, null
		// included, leaves both views as they were.
		if ("0".equals(state)) {
			tv.setText("已发布");
			tv.setTextColor(context.getResources().getColor(R.color.yifabu));
			iv.setImageResource(R.drawable.demand_lin_icon);
		}
		if ("1".equals(state)) {
			tv.setText("已确认");
			tv.setTextColor(context.getResources().getColor(R.color.yiqueding));
			iv.setImageResource(R.drawable.demand_one_icon);
		}
		if ("2".equals(state)) {
			tv.setText("已创建");
			tv.setTextColor(context.getResources().getColor(R.color.yichuangjian));
			iv.setImageResource(R.drawable.demand_two_icon);
		}
		if ("3".equals(state)) {
			tv.setText("已指定");
			tv.setTextColor(context.getResources().getColor(R.color.yizhiding));
			iv.setImageResource(R.drawable.demand_three_icon);
		}
		if ("4".equals(state)) {
			tv.setText("已完成");
			tv.setTextColor(context.getResources().getColor(R.color.yiwancheng));
			iv.setImageResource(R.drawable.demand_four_icon);
		}
		if ("5".equals(state)) {
			tv.setText("已失败");
			tv.setTextColor(context.getResources().getColor(R.color.yishixiao));
			iv.setImageResource(R.drawable.demand_five_icon);
		}
	}

	public void fileImage(Context context, String type, ImageView imageView) {
		// Matching is exact and case-sensitive, so JPG or an unknown extension leaves the image
		// view unchanged.
		if ("txt".equals(type)) {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.image_icon));
		}
		if ("xls".equals(type) || "xlsx".equals(type)) {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.excel_icon));
		}

		if ("doc".equals(type) || "docx".equals(type)) {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.world_icon));
		}

		if ("ppt".equals(type) || "pptx".equals(type)) {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ppt_icon));
		}

		if ("ggl".equals(type)) {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ggl_icon));
		}

		if ("gbq".equals(type)) {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.gbq_icon));
		}

		if ("jpg".equals(type) || "png".equals(type) || "jpeg".equals(type) || "gif".equals(type)) {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.jpg_icon));
		}
	}
	
	public static void taskSetState(Context context, String state, ImageView imageView) {
		// States 0 to 6 each pick a task icon; any other value leaves the view untouched.
		if ("0".equals(state)) {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.task_wait_icon));
		}
		if ("1".equals(state)) {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.task_ing_icon));
		}
		if ("2".equals(state)) {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.task_finsh_icon));
		}
		if ("3".equals(state)) {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.task_untreated_icon));
		}
		if ("4".equals(state)) {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.task_begin_icon));
		}
		if ("5".equals(state)) {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.task_end_icon));
		}
		if ("6".equals(state)) {
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.task_reject_icon));
		}
	}
	
	/**
	 * 列表分页算法 20条为一个模板
	 */ 
	public static Integer getPagCount(Integer count){
		// Ceiling division by a page size of 20: a count of 45 gives 2 full pages plus remainder
		// 5, so 3; 40 gives exactly 2, and 0 gives 0. A null count throws on unboxing.
		Integer pagerCount=count/20;//整页数
		Integer remainder= count%20;//余数
		if(remainder!=0){
			pagerCount=pagerCount+1;
		}
		return pagerCount;
		
	}

	/**
	 * Compares two dotted version names part by part: above 0 when a is the newer, so "2.0" is
	 * newer than "1.9.1" and "1.0.0" is the same as "1.0". The digits of each part count; a part
	 * with none counts as 0.
	 */
	public static int compareVersion(String a, String b) {
		// split takes a regex, so the dot must be escaped; an unescaped dot would match every
		// character.
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// A part missing from the shorter name reads as empty and so as 0, and non-digits are
			// stripped first, so 1.2-beta compares as 1.2; a digit run beyond the long range makes
			// parseLong throw.
			String p = i < x.length ? x[i].replaceAll("\\D", "") : "";
			String q = i < y.length ? y[i].replaceAll("\\D", "") : "";
			int d = Long.compare(p.isEmpty() ? 0 : Long.parseLong(p), q.isEmpty() ? 0 : Long.parseLong(q));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

}
