/*
 * Fetches a chat user's profile from the server in the background and stores it through
 * UserProfileProvider. startSync sends an Intent carrying the username, and onHandleIntent calls
 * sync unless the same username was handled less than 5 seconds ago. sync posts an F_user_detail
 * command as JSON to /mainDo. On an "ok" state, the reply's "other" field is parsed into a User,
 * whose picture path becomes a full avatar URL saved together with the real name.
 */
package com.miletor.meteringdevice.chat.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miletor.meteringdevice.chat.provider.UserProfileProvider;
import com.miletor.meteringdevice.finals.StrValues;
import com.miletor.meteringdevice.modle.HttpJson;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 同步用户数据
 */
public class SyncUserService extends IntentService {
    private static final String USERNAME = "username";
    /**
     * Last handling time in milliseconds for each username; it belongs to this service instance,
     * so it is lost once the service is destroyed.
     */
    private HashMap<String, Long> times = new HashMap<String, Long>();

    public SyncUserService() {
        super("用户信息数据同步");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            Log.i("app", "同步数据");
            String username = intent.getStringExtra(USERNAME);
            if (username != null) {
                Long lastime = times.get(username);
                if (lastime == null) {
                    sync(username);
                } else {
                    // Example: a first call at t=1000 syncs; a call at t=4000 gives 3000, which is
                    // not over 5000, so it is skipped.
                    Long time = System.currentTimeMillis() - lastime;
                    if (time > 5000) {
                        sync(username);
                    }
                }
                // The time is recorded even when the sync was skipped, so after the t=4000 call
                // above, a call at t=7000 also gives 3000 and is skipped: calls less than 5
                // seconds apart keep postponing the next request.
                times.put(username, System.currentTimeMillis());
            }
        }
    }

    public void sync(final String username) {
        RequestParams params = new RequestParams();
        HttpJson http = new HttpJson();
        http.setCommand("F_user_detail");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", username);
        map.put("FrmAPP", "1");
        http.setDetail(map);
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo", json);

        HttpUtil.post(StrValues.BASE_URL + "/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    // JSONObject.get throws JSONException when "state" or "other" is missing, and
                    // the catch below only prints the stack trace.
                    String state = String.valueOf(response.get("state"));
                    String other = String.valueOf(response.get("other"));
                    if ("ok".equals(state)) {
                        // The parsed userpic is appended to BASE_URL + "/upload/userhead/" to form
                        // the avatar URL, and truename becomes the nickname.
                        User user = JSONObject.parseObject(other.toString(), User.class);
                        UserProfileProvider.getProvider()
                                .save(username, StrValues.BASE_URL + "/upload/userhead/" + user.getUserpic(), user.getTruename());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so any cached profile, or the default from
            // UserProfileProvider, stays in use.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
            }
        });
    }

    /**
     * Entry point for callers: the username goes into the extra that onHandleIntent reads back.
     */
    public static void startSync(Context context, String user) {
        Intent intent = new Intent(context, SyncUserService.class);
        intent.putExtra(USERNAME, user);
        context.startService(intent);
    }
}
