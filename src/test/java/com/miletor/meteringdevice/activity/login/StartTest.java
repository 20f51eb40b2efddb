package com.miletor.meteringdevice.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.miletor.meteringdevice.App;
import com.miletor.meteringdevice.BackendTest;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.MainActivity;
import com.miletor.meteringdevice.util.ContextData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends BackendTest {

    @Test
    public void firstRunShowsTheGuideWhoseLastPageLeadsToTheMainScreen() {
        Activity welcome = App.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("51jiliang", 0).getBoolean("is_first", true));
        ViewPager pages = (ViewPager) welcome.findViewById(R.id.adv_pager);
        View enter = welcome.findViewById(R.id.welcome_vp_bt);
        assertEquals(View.GONE, enter.getVisibility());
        pages.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        Activity main = App.follow();
        assertTrue(main instanceof MainActivity);
        App.settle(500);
        assertTrue(App.texts(main).contains("发布需求"));
        assertEquals("未登录", ((TextView) main.findViewById(R.id.home_clockintime)).getText().toString());
    }

    @Test
    public void savedAccountLogsInAndTheHomeTabShowsTodaysClockIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("51jiliang", 0).edit().putBoolean("is_first", false)
                .putString("account", "13800000001").putString("password", "abc123").commit();
        Activity welcome = App.launch();
        App.settle(3000);
        Activity main = App.follow();
        assertTrue(main instanceof MainActivity);
        assertEquals("张国", ContextData.getUser().getTruename());
        App.settle(1000);
        assertEquals("08:52:30", ((TextView) main.findViewById(R.id.home_clockintime)).getText().toString());
        assertEquals("未打卡", ((TextView) main.findViewById(R.id.home_clockouttime)).getText().toString());
    }
}
