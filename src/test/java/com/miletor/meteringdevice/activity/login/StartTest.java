/*
 * Checks the app's start-up path from the launcher in three cases: a first run with a page guide
 * that leads to the main screen, a saved account that logs in by itself and fills the home tab
 * from the backend's clock-in data, and a newer version on the backend that raises an update
 * dialog the user can put off. Before launching, each test prepares the "51jiliang" preferences,
 * because the screen the launcher goes on to depends on their "is_first", "account" and "password"
 * entries.
 */
package com.miletor.meteringdevice.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.miletor.meteringdevice.App;
import com.miletor.meteringdevice.Backend;
import com.miletor.meteringdevice.BackendTest;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.MainActivity;
import com.miletor.meteringdevice.util.ContextData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StartTest extends BackendTest {

    @Test
    public void firstRunShowsTheGuideWhoseLastPageLeadsToTheMainScreen() {
        Activity welcome = App.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        // The launch alone records that the first run has happened: "is_first", read with a
        // default of true, must already come back false.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("51jiliang", 0).getBoolean("is_first", true));
        ViewPager pages = (ViewPager) welcome.findViewById(R.id.adv_pager);
        View enter = welcome.findViewById(R.id.welcome_vp_bt);
        // The enter button stays hidden until the pager reaches item 2, which the test treats as
        // the guide's last page.
        assertEquals(View.GONE, enter.getVisibility());
        pages.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        Activity main = App.follow();
        assertTrue(main instanceof MainActivity);
        // Half a second of settling lets the main screen fill in before its texts are read; with
        // nobody logged in, the clock-in field shows the not-logged-in text.
        App.settle(500);
        assertTrue(App.texts(main).contains("发布需求"));
        assertEquals("未登录", ((TextView) main.findViewById(R.id.home_clockintime)).getText().toString());
    }

    @Test
    public void savedAccountLogsInAndTheHomeTabShowsTodaysClockIn() {
        // With is_first false and an account saved, the launcher takes the returning-user path and
        // logs in; commit writes the values synchronously, before the launch reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("51jiliang", 0).edit().putBoolean("is_first", false)
                .putString("account", "13800000001").putString("password", "abc123").commit();
        Activity welcome = App.launch();
        // The welcome screen needs time to log in and start the next screen before follow can pick
        // it up.
        App.settle(3000);
        Activity main = App.follow();
        assertTrue(main instanceof MainActivity);
        assertEquals("张国", ContextData.getUser().getTruename());
        // The clock-in time arrives after login, so it needs more settling; the clock-out field
        // still shows its not-clocked-out text.
        App.settle(1000);
        assertEquals("08:52:30", ((TextView) main.findViewById(R.id.home_clockintime)).getText().toString());
        assertEquals("未打卡", ((TextView) main.findViewById(R.id.home_clockouttime)).getText().toString());
    }

    @Test
    public void aNewerVersionIsOfferedAndCanBePutOff() throws IOException {
        // Writes the seed, with the version raised from 1.0 to 1.1, to a separate file so the
        // shared seed stays unchanged; the key is matched as the seed spells it.
        String seed = new String(Files.readAllBytes(Paths.get(Backend.SEED)), StandardCharsets.UTF_8)
                .replace("\"tagetVersion\": \"1.0\"", "\"tagetVersion\": \"1.1\"");
        Files.write(Paths.get("target/seed-newer.json"), seed.getBytes(StandardCharsets.UTF_8));
        Backend.start("target/seed-newer.json");
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("51jiliang", 0).edit().putBoolean("is_first", false).commit();
            App.launch();
            // The update dialog appears only after the version check answers, so the test polls
            // for it instead of settling for a fixed time.
            Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(dialog).getMessage().toString().contains("版本号:  V1.1"));
            // The negative button puts the update off; a toast confirms it, and the launcher still
            // goes on to MainActivity.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            App.settle(100);
            assertEquals("已取消更新，建议您下载我们的最新版本", App.toast());
            App.settle(3000);
            assertTrue(App.follow() instanceof MainActivity);
        } finally {
            // Restarts the backend on the plain seed even when an assertion fails, so the newer
            // version never leaks into later tests.
            Backend.start();
        }
    }
}
