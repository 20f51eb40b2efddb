/*
 * Runs the account jobs against the test backend: login, registration, password reset, account
 * safety, the Me tab, profile editing, settings, and the feedback, about, share and
 * customer-service pages. Each test drives the screen the app reaches the job by. It waits with
 * Backend.idleUntil for the toast or user state the backend's answer leads to. Results are read
 * back from ContextData's user and from the shared preferences the app saves into. Several tests
 * log in again afterwards, so a change only passes if it reached the server.
 */
package com.miletor.meteringdevice.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.miletor.meteringdevice.App;
import com.miletor.meteringdevice.Backend;
import com.miletor.meteringdevice.BackendTest;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.ChatActivity;
import com.miletor.meteringdevice.activity.MainActivity;
import com.miletor.meteringdevice.activity.PhotoPickerActivity;
import com.miletor.meteringdevice.activity.setting.TransitActivity;
import com.miletor.meteringdevice.util.ContextData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The account jobs, each from the screen the app reaches it by. */
public class AccountTest extends BackendTest {

    /**
     * The preferences file in which the tests find the saved account and password; mode 0 is
     * MODE_PRIVATE.
     */
    private static SharedPreferences saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("51jiliang", 0);
    }

    /** Logs in, opens the main screen's Me tab and returns the screen. */
    private static MainActivity meTab(String mobile, String password) {
        // Logs in before the main screen starts, and the Me tab is tapped once it is up.
        App.login(mobile, password);
        MainActivity main = App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        App.click(main, R.id.main_rb_me);
        return main;
    }

    @Test
    public void loginChecksItsFieldsAndSavesTheAccount() {
        Activity login = App.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // With the phone field empty, the empty-account toast shows at once.
        App.click(login, R.id.login_bt_login);
        assertEquals("帐号不能为空", App.toast());
        App.type(login, R.id.login_ed_phone, "13800000001");
        App.type(login, R.id.login_ed_psw, "wrong");
        App.click(login, R.id.login_bt_login);
        // A wrong password is refused by the backend, so the toast is awaited.
        Backend.idleUntil(() -> "账号或密码错误".equals(App.toast()));
        App.type(login, R.id.login_ed_psw, "abc123");
        App.click(login, R.id.login_bt_login);
        Backend.idleUntil(() -> ContextData.getUser() != null);
        assertEquals("张国", ContextData.getUser().getTruename());
        // A successful login saves the account, and the login screen finishes.
        assertEquals("13800000001", saved().getString("account", ""));
        assertTrue(login.isFinishing());
        // the next time the login screen opens, the saved account is filled in
        Activity again = App.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertEquals("13800000001", ((TextView) again.findViewById(R.id.login_ed_phone)).getText().toString());
    }

    @Test
    public void registerWithAnSmsCodeThenLandOnTheMainScreen() {
        // A login and logout come first, so the registration starts from a logged-out app.
        App.login("13800000001", "abc123");
        logOut();
        Activity register = App.start(new Intent(RuntimeEnvironment.getApplication(), RegisteredActivity.class));
        App.type(register, R.id.registered_ed_phone, "13900000009");
        App.click(register, R.id.registered_bt_getcode);
        Backend.idleUntil(() -> "已发送".equals(App.toast()));
        // A made-up code is refused by the backend before the real one is typed.
        App.type(register, R.id.registered_ed_code, "abcdef");
        App.type(register, R.id.registered_ed_psw, "pw1234");
        App.type(register, R.id.registered_ed_psws, "pw1234");
        App.click(register, R.id.registered_free_registered);
        Backend.idleUntil(() -> "验证码错误".equals(App.toast()));
        // Backend.smsCode returns the code the backend sent to this number.
        App.type(register, R.id.registered_ed_code, Backend.smsCode("13900000009"));
        App.click(register, R.id.registered_free_registered);
        Backend.idleUntil(() -> ContextData.getUser() != null);
        assertEquals("13900000009", ContextData.getUser().getMobile());
        // Registration logs the new user in and starts the main screen.
        assertTrue(App.follow() instanceof MainActivity);
        // the chat account made on registering takes the login screen's chat password
        logOut();
        App.login("13900000009", "pw1234");
        ChatActivity chat = App.start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", "0136d4464b992dbdb2ee"));
        App.type(chat, R.id.et_sendmessage, "你好");
        App.click(chat, R.id.btn_send);
        // One row in the message list means the send went through on the new chat account.
        assertEquals(1, App.rows((ListView) chat.findViewById(R.id.message_list)).size());
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        Activity forget = App.start(new Intent(RuntimeEnvironment.getApplication(), ForgetPswActivity.class));
        App.type(forget, R.id.forget_ed_phone, "13800000006");
        App.click(forget, R.id.forget_bt_getcode);
        Backend.idleUntil(() -> "已发送".equals(App.toast()));
        App.type(forget, R.id.forget_ed_code, Backend.smsCode("13800000006"));
        App.type(forget, R.id.forget_ed_psw, "new456");
        App.type(forget, R.id.forget_ed_psws, "new457");
        App.click(forget, R.id.forget_bt_finsh);
        // The mismatch is caught on the screen itself, with no backend call, so the toast is read
        // at once.
        assertEquals("密码输入不一致", App.toast());
        App.type(forget, R.id.forget_ed_psws, "new456");
        App.click(forget, R.id.forget_bt_finsh);
        // The screen finishes only when the reset succeeded.
        Backend.idleUntil(forget::isFinishing);
        // Logging in with the new password proves the backend stored it.
        App.login("13800000006", "new456");
        assertEquals("周八", ContextData.getUser().getTruename());
    }

    @Test
    public void changePasswordAndPhoneFromTheAccountSafetyPage() {
        MainActivity main = meTab("13800000004", "abc123");
        App.click(main, R.id.me_safety);
        Activity safety = App.follow();
        App.click(safety, R.id.accountsecurity_psw);
        Activity reset = App.follow();
        // With the old password empty, only a toast shows.
        App.click(reset, R.id.reset_bt_finsh);
        assertEquals("原密码不能为空", App.toast());
        App.type(reset, R.id.reset_ed_oldpsw, "abc123");
        App.type(reset, R.id.reset_ed_psw, "xyz789");
        App.type(reset, R.id.reset_ed_psws, "xyz789");
        App.click(reset, R.id.reset_bt_finsh);
        Backend.idleUntil(reset::isFinishing);
        // The new password replaces the saved one in preferences.
        assertEquals("xyz789", saved().getString("password", ""));

        App.click(safety, R.id.accountsecurity_phone);
        Activity binding = App.follow();
        App.type(binding, R.id.bindingphone_newphone, "13900000004");
        App.click(binding, R.id.bindingphone_bt_getcode);
        Backend.idleUntil(() -> "验证码已发送".equals(App.toast()));
        App.type(binding, R.id.bindingphone_ed_psw, "xyz789");
        App.type(binding, R.id.bindingphone_ed_code, Backend.smsCode("13900000004"));
        App.click(binding, R.id.bindingphone_finsh);
        Backend.idleUntil(binding::isFinishing);
        // Clearing the user first means the check below can only pass on the user that this login
        // brings back.
        ContextData.setUser(null);
        App.login("13900000004", "xyz789");
        assertEquals("赵六", ContextData.getUser().getTruename());
    }

    @Test
    public void meTabShowsTheUserAndTheHoursBooked() {
        MainActivity main = meTab("13800000001", "abc123");
        assertEquals("张国", ((TextView) main.findViewById(R.id.me_userName)).getText().toString());
        // The Me tab shows the user's real name and the total hours booked.
        assertEquals("已累计工时14小时", ((TextView) main.findViewById(R.id.me_orkingwHours)).getText().toString());
    }

    /** Picks the phone's one picture on the photo picker that the profile's head opens. */
    private static void pickAvatar(TransitActivity info) {
        // Tapping the profile head starts the photo picker, whose intent is kept so its result can
        // be passed back.
        App.click(info, R.id.personaInfo_layout);
        Intent pick = App.nextStarted();
        PhotoPickerActivity picker = App.start(pick);
        GridView grid = (GridView) picker.findViewById(R.id.photo_gridview);
        // The grid click picks the picture and finishes the picker at once.
        grid.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        // The picker's result intent goes to the profile screen with RESULT_OK.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void editNicknameRealNameAndAvatar() throws IOException {
        // An 8x8 PNG is written to the public Pictures folder, so the picker has one picture to
        // show.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        App.login("13800000002", "abc123");
        TransitActivity info = App.start(new Intent(RuntimeEnvironment.getApplication(), TransitActivity.class).putExtra("intent", "userInfo"));
        // with the server out of reach the upload fails, and says so
        Backend.stop();
        pickAvatar(info);
        Backend.idleUntil(() -> "上传头像失败".equals(App.toast()));
        // After the failure the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The backend is started again, and the login is repeated, before the name edits run
        // against it.
        Backend.start();
        logOut();
        App.login("13800000002", "abc123");
        App.click(info, R.id.usernameRel);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view is the text field itself.
        EditText name = (EditText) shadowOf(dialog).getView();
        name.setText("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An empty nickname is refused with a toast, and the dialog is used again for the next
        // try.
        assertEquals("您的昵称不能为空！", App.toast());
        name.setText("萌萌");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> "您的昵称信息更改成功！".equals(App.toast()));
        // The real-name edit counts as done once ContextData's user carries the new name.
        App.click(info, R.id.truenameRel);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("王萌");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> "王萌".equals(ContextData.getUser().getTruename()));

        pickAvatar(info);
        Backend.idleUntil(() -> "上传头像成功".equals(App.toast()));
        // After a good upload, the user's picture name begins with the prefix checked here.
        assertTrue(ContextData.getUser().getUserpic().startsWith("015f231b5fb4ffe8169b_"));
        // the server has the new profile
        ContextData.setUser(null);
        App.login("13800000002", "abc123");
        assertEquals("萌萌", ContextData.getUser().getUsername());
        assertTrue(ContextData.getUser().getUserpic().startsWith("015f231b5fb4ffe8169b_"));
    }

    @Test
    public void settingsSwitchesReachTheNewMessageAlert() {
        MainActivity main = meTab("13800000001", "abc123");
        App.click(main, R.id.exitLoginTextView);
        Activity setting = App.follow();
        App.click(setting, R.id.setting_switch_button_shock);
        // Switching vibration off writes false under shock in the 51JiLingSetting preferences.
        assertTrue(!RuntimeEnvironment.getApplication().getSharedPreferences("51JiLingSetting", 0).getBoolean("shock", true));
        // a message from another user arrives while the main screen is shown: no vibration now
        EMChatManager chat = EMChatManager.getInstance();
        chat.logout();
        chat.login("015f231b5fb4ffe8169b", LoginActivity.CHAT_PASSWORD, new Silent());
        chat.sendMessage(EMMessage.createTxtSendMessage("在吗", "0136d4464b992dbdb2ee"), new Silent());
        chat.logout();
        chat.login("0136d4464b992dbdb2ee", LoginActivity.CHAT_PASSWORD, new Silent());
        // The vibrator's shadow is read from the main screen's service.
        ShadowVibrator vibrator = shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(!vibrator.isVibrating());
        // Switching vibration back on and sending a new-message event straight to the main screen
        // makes it vibrate for 1000 ms.
        App.click(setting, R.id.setting_switch_button_shock);
        main.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, null));
        assertEquals(1000, vibrator.getMilliseconds());
    }

    @Test
    public void clearCacheAndLogOut() throws IOException {
        App.login("13800000001", "abc123");
        // 4096 bytes in the cache folder show as 4KB on the settings screen.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.cache"))) {
            out.write(new byte[4096]);
        }
        Activity setting = App.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        TextView size = (TextView) setting.findViewById(R.id.setting_del_tv);
        assertEquals("4KB", size.getText().toString());
        // Clearing empties the folder, and the size text turns to 0KB.
        App.click(setting, R.id.setting_del);
        assertEquals("0KB", size.getText().toString());
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().list().length);

        // a logout called off keeps the saved password for the next start
        App.click(setting, R.id.setting_out);
        // The negative button calls the logout off, so the saved password stays.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("abc123", saved().getString("password", ""));
        App.click(setting, R.id.setting_out);
        // The positive button logs out: ContextData's user is cleared and the saved password
        // becomes empty rather than missing, as the x default shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.settle(300);
        assertNull(ContextData.getUser());
        assertEquals("", saved().getString("password", "x"));
        // The login screen is started with fromTag set to settingExit.
        Intent next = App.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("settingExit", next.getStringExtra("fromTag"));
    }

    @Test
    public void feedbackAboutRecommendAndCustomerService() {
        App.login("13800000001", "abc123");
        Activity feedback = App.start(new Intent(RuntimeEnvironment.getApplication(), TransitActivity.class).putExtra("intent", "feedback"));
        App.click(feedback, R.id.feedback_bt_add);
        // Empty feedback is refused with a toast before any request.
        assertEquals("内容不能为空", App.toast());
        App.type(feedback, R.id.feedback_ed, "打卡页面很好用");
        App.click(feedback, R.id.feedback_bt_add);
        Backend.idleUntil(() -> "反馈成功".equals(App.toast()));
        // feedback sent and a version check asked for, each from a page left before its answer came
        ActivityController<TransitActivity> left = Robolectric.buildActivity(TransitActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TransitActivity.class).putExtra("intent", "feedback")).setup();
        // Feedback is sent from a page that is destroyed right away, then a version check from a
        // second page torn down the same way. The settle lets both answers arrive with no live
        // screen.
        App.type(left.get(), R.id.feedback_ed, "考勤很方便");
        App.click(left.get(), R.id.feedback_bt_add);
        left.pause().stop().destroy();
        ActivityController<TransitActivity> leftAbout = Robolectric.buildActivity(TransitActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TransitActivity.class).putExtra("intent", "about")).setup();
        App.click(leftAbout.get(), R.id.me_about_checkversion);
        leftAbout.pause().stop().destroy();
        App.settle(1000);

        Activity about = App.start(new Intent(RuntimeEnvironment.getApplication(), TransitActivity.class).putExtra("intent", "about"));
        // The about page shows the app's version as V1.0.
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        App.click(about, R.id.me_about_checkversion);
        Backend.idleUntil(() -> "当前已是最新版本".equals(App.toast()));

        Activity share = App.start(new Intent(RuntimeEnvironment.getApplication(), TransitActivity.class).putExtra("intent", "promotion"));
        // The first share button starts a screen and then reports that sharing failed.
        App.click(share, R.id.recommend_WeChat);
        App.follow();
        assertEquals("分享失败", App.toast());
        // The second share button reports that its app is not installed.
        App.click(share, R.id.recommend_qq);
        assertEquals("onError: 未安装QQ，无法分享", App.toast());
        App.click(share, R.id.recommend_info);
        Intent sms = App.nextStarted();
        // The SMS button starts an SMS intent whose body names the app.
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertTrue(sms.getStringExtra("sms_body").contains("51计量"));

        Activity service = App.start(new Intent(RuntimeEnvironment.getApplication(), TransitActivity.class).putExtra("intent", "customerService"));
        App.click(service, R.id.customerservice_call);
        Intent call = App.nextStarted();
        // The call button starts a direct call intent to the customer-service number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());

        // a server version that writes the same version with more parts is not newer
        Backend.startWith(1, "versions", "{'editId':'v#','tagetVersion':'1.0.0','tagetVersionForce':false,"
                + "'tagetVersionDownloadUrl':'https://www.metering.example/download/app-1.0.0.apk','agetVersionDescription':'同一版本','createDate':'2026-02-05 09:00:00'}");
        // The backend now holds a version of 1.0.0, and the check still says the app is current,
        // so 1.0.0 counts the same as V1.0. The toast is reset first, so the wait cannot pass on
        // the earlier, identical toast.
        ShadowToast.reset();
        App.click(about, R.id.me_about_checkversion);
        Backend.idleUntil(() -> "当前已是最新版本".equals(App.toast()));
    }

    /**
     * Chat callback that ignores success, errors and progress, so the chat login and send calls in
     * the settings test run without handling their outcome.
     */
    private static class Silent implements EMCallBack {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String error) {
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    }
}
