/*
 * Exercises the demand screens against the test backend. It covers the demand tab's pin and delete
 * actions, a demand's details with dynamics, comments and progress, and the publish form, both
 * logged in and for a guest who signs up with an SMS code. The demand helper builds fixtures with
 * fixed dates that ProjectWorkTest also uses, and names reads each row's title so a test can find
 * a demand's data index. On the XListView, adapter positions run one ahead of data indexes.
 * Backend answers are awaited with Backend.idleUntil, while input the form rejects on the device
 * is asserted straight away.
 */
package com.miletor.meteringdevice.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miletor.meteringdevice.App;
import com.miletor.meteringdevice.Backend;
import com.miletor.meteringdevice.BackendTest;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.AddTrendsActivity;
import com.miletor.meteringdevice.activity.DemandActivity;
import com.miletor.meteringdevice.activity.DemandDetailsActivity;
import com.miletor.meteringdevice.activity.MainActivity;
import com.miletor.meteringdevice.activity.SpringboardActivity;
import com.miletor.meteringdevice.activity.login.SettingActivity;
import com.miletor.meteringdevice.modle.Demands;
import com.miletor.meteringdevice.modle.dynamic.need.Need;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.xlistview.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The demand jobs: list, pin, delete, details, dynamics, progress and publishing. */
public class DemandsTest extends BackendTest {

    /**
     * Maps each row, expected to be a Demands, to its title. indexOf on the result gives the data
     * index used to reach a row's views.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (Object row : App.rows(list)) {
            names.add(((Demands) row).getDemName());
        }
        return names;
    }

    /**
     * Builds a demand with the given id, title and state plus fixed creation, begin and give
     * dates. It is package-private so ProjectWorkTest can open demand details with it.
     */
    static Demands demand(String id, String name, String state) {
        Demands demand = new Demands();
        demand.setDemId(id);
        demand.setDemName(name);
        demand.setDemState(state);
        demand.setCreatedate("2026-12-02 09:00:00");
        demand.setBeginDate("2026-12-10 09:00");
        demand.setGiveDate("2026-12-31 18:00");
        return demand;
    }

    @Test
    public void demandTabPinsAndDeletesByState() {
        App.login("13800000001", "abc123");
        MainActivity main = App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        App.click(main, R.id.main_rb_demand);
        XListView list = (XListView) main.findViewById(R.id.xListView);
        Backend.idleUntil(() -> App.rows(list).size() == 3);
        int index = names(list).indexOf("加油站加油机检定");
        // The row view is taken at index + 1, its adapter position on this list. Tapping its pin
        // label sends the pin request.
        list.getAdapter().getView(index + 1, null, list).findViewById(R.id.zhiTopTextView).performClick();
        Backend.idleUntil(() -> "置顶成功".equals(App.toast()));
        // After pinning, the reload puts the pinned demand first.
        Backend.idleUntil(() -> "加油站加油机检定".equals(names(list).get(0)));

        list.getAdapter().getView(names(list).indexOf("出租车计价器检定") + 1, null, list).findViewById(R.id.delTextView).performClick();
        // A demand that already produced a project is refused with no request, so this toast is
        // checked at once. The deletable one goes to the backend, and the list drops from 3 to 2.
        assertEquals("该需求已生成项目，不能删除", App.toast());
        list.getAdapter().getView(names(list).indexOf("燃气表批量检定") + 1, null, list).findViewById(R.id.delTextView).performClick();
        Backend.idleUntil(() -> "需求删除成功".equals(App.toast()));
        Backend.idleUntil(() -> App.rows(list).size() == 2);

        // "my demands" from the Home tab's grid
        App.click(main, R.id.main_rb_home);
        // Grid item 1 on the home tab opens the user's own demands, and the two demands left after
        // the delete show there too.
        App.clickRow((android.widget.AdapterView<?>) main.findViewById(R.id.gridview), 1);
        DemandActivity mine = App.follow();
        XListView mineList = (XListView) mine.findViewById(R.id.xListView);
        Backend.idleUntil(() -> App.rows(mineList).size() == 2);
    }

    @Test
    public void demandDetailsTakeCommentsAndPostsAndShowProgress() {
        // Seeds 20 dynamics for d2. With the two it already has, the details show a first page of
        // 20 and reach 22 after pulling up.
        Backend.startWith(20, "says", "{'sayid':'g#','belong':'d2','createpeople':'0150f078d971d5626b2c','remark':'第#车已检定','createdate':'2026-11-30 08:00:#'}");
        App.login("13800000001", "abc123");
        // a demand with no dynamics yet still shows itself and 发布动态 above the empty view
        DemandDetailsActivity fresh = App.start(new Intent(RuntimeEnvironment.getApplication(), DemandDetailsActivity.class)
                .putExtra("demands", demand("d1", "燃气表批量检定", "0")));
        Backend.idleUntil(() -> fresh.findViewById(R.id.empty).isShown());
        assertTrue(fresh.findViewById(R.id.addtrends_tv).isShown());

        DemandDetailsActivity details = App.start(new Intent(RuntimeEnvironment.getApplication(), DemandDetailsActivity.class)
                .putExtra("demands", demand("d2", "出租车计价器检定", "1")));
        PullToRefreshExpandableListView thread = (PullToRefreshExpandableListView) details.findViewById(R.id.demdetailsfg_pulltoListView);
        ExpandableListView says = thread.getRefreshableView();
        Backend.idleUntil(() -> says.getExpandableListAdapter() != null && says.getExpandableListAdapter().getGroupCount() == 20);
        App.pullUp(thread);
        Backend.idleUntil(() -> says.getExpandableListAdapter().getGroupCount() == 22);
        // The comment bar stays hidden until a dynamic's comment label is tapped.
        assertEquals(View.GONE, details.findViewById(R.id.linBotom2).getVisibility());
        // a comment on the first dynamic, of the first page
        TextView comment = (TextView) says.getExpandableListAdapter().getGroupView(0, false, null, says).findViewById(R.id.dynamic_group_view);
        assertEquals("评论", comment.getText().toString());
        comment.performClick();
        App.click(details, R.id.submitComment_btn2);
        // An empty comment is rejected before any request.
        assertEquals("评论不能为空", App.toast());
        App.type(details, R.id.commentContentEditText2, "好的");
        App.click(details, R.id.submitComment_btn2);
        Backend.idleUntil(() -> "评论成功".equals(App.toast()));
        // A successful comment reloads the thread from its first page, so the count falls back
        // from 22 to 20 and the first dynamic now shows one comment.
        Backend.idleUntil(() -> says.getExpandableListAdapter().getGroupCount() == 20);
        assertEquals("1", ((TextView) says.getExpandableListAdapter().getGroupView(0, false, null, says)
                .findViewById(R.id.dynamic_group_commentNumber)).getText().toString());

        App.click(details, R.id.addtrends_tv);
        Intent add = App.nextStarted();
        AddTrendsActivity post = App.start(add);
        App.type(post, R.id.addtrends_ed, "车队已到位");
        App.click(post, R.id.addtrends_release);
        Backend.idleUntil(() -> "发布成功".equals(App.toast()));
        // The post screen's result, code 6, is handed to the details screen directly; the reload
        // that follows puts the new post first.
        shadowOf(details).receiveResult(add, 6, null);
        Backend.idleUntil(() -> "车队已到位".equals(((Need) says.getExpandableListAdapter().getGroup(0)).getRemark()));

        App.click(details, R.id.demanddetails_rb_Track);
        // The progress tab shows the manager's name and one file.
        Backend.idleUntil(() -> "王萌萌".equals(((TextView) details.findViewById(R.id.proManagerNameTextView)).getText().toString()));
        ListView files = ((PullToRefreshListView) details.findViewById(R.id.pulltolistview)).getRefreshableView();
        Backend.idleUntil(() -> App.rows(files).size() == 1);
        // The empty view and file search bar are looked up inside the list's parent, so views with
        // the same ids on other tabs do not match.
        View progress = (View) details.findViewById(R.id.pulltolistview).getParent();
        assertFalse(progress.findViewById(R.id.empty).isShown());
        assertFalse(progress.findViewById(R.id.file_search_layout).isShown());
    }

    @Test
    public void publishADemandLoggedInAndAsAGuest() {
        App.login("13800000001", "abc123");
        SpringboardActivity form = App.start(new Intent(RuntimeEnvironment.getApplication(), SpringboardActivity.class)
                .putExtra("title", "发布需求").putExtra("loginstate", 1));
        // Each missing or invalid field stops the release with a toast before any request: first
        // the title, then an end time not after the start.
        App.click(form, R.id.add_demand_release);
        assertEquals("需求标题不能为空", App.toast());
        App.type(form, R.id.add_demand_title, "电子秤检定");
        App.type(form, R.id.add_demand_content, "菜市场电子秤 50 台");
        App.click(form, R.id.add_demand_release);
        assertEquals("结束时间需大于开始时间", App.toast());
        // the end, picked one day later
        App.click(form, R.id.add_demand_end);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker date = (DatePicker) picker.findViewById(R.id.datepicker);
        // Tomorrow at this minute, in the form's own format. For example, "2027-01-05 14:30" gives
        // year 2027, month index 0 (DatePicker months start at 0) and day 5.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 86400000L));
        date.updateDate(Integer.parseInt(tomorrow.substring(0, 4)), Integer.parseInt(tomorrow.substring(5, 7)) - 1, Integer.parseInt(tomorrow.substring(8, 10)));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.settle(50);
        // Only the first 10 characters, the date, are compared.
        assertEquals(tomorrow.substring(0, 10), ((TextView) form.findViewById(R.id.add_demand_end)).getText().toString().substring(0, 10));
        App.click(form, R.id.add_demand_release);
        Backend.idleUntil(() -> "发布成功".equals(App.toast()));
        // A successful release closes the form.
        assertTrue(form.isFinishing());
        // a form left before its answer came
        ActivityController<SpringboardActivity> left = Robolectric.buildActivity(SpringboardActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SpringboardActivity.class).putExtra("title", "发布需求").putExtra("loginstate", 1)).setup();
        App.type(left.get(), R.id.add_demand_title, "衡器检定");
        App.type(left.get(), R.id.add_demand_content, "衡器 10 台");
        // This form's end field is filled by typing instead of through the picker.
        App.type(left.get(), R.id.add_demand_end, tomorrow);
        App.click(left.get(), R.id.add_demand_release);
        // Destroyed straight after the release, then the 1000 ms settle lets the answer reach the
        // destroyed screen. Nothing is asserted, so the step passes as long as that throws
        // nothing.
        left.pause().stop().destroy();
        App.settle(1000);
        // logged out in the settings, which ends the session
        SettingActivity setting = App.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        App.click(setting, R.id.setting_out);
        // Confirming the logout dialog clears the session, which is why the user is still null
        // after the guest publishes below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.settle(300);

        // loginstate -1 brings up the phone and code fields that loginstate 1 keeps hidden.
        SpringboardActivity guest = App.start(new Intent(RuntimeEnvironment.getApplication(), SpringboardActivity.class)
                .putExtra("title", "发布需求").putExtra("loginstate", -1));
        App.type(guest, R.id.add_demand_phone, "13700000001");
        App.click(guest, R.id.add_demand_code);
        // Asking for a code makes the backend record one, and Backend.smsCode later hands it back
        // for the code field.
        Backend.idleUntil(() -> "已发送".equals(App.toast()));
        App.type(guest, R.id.add_demand_title, "水表检定");
        App.type(guest, R.id.add_demand_content, "老小区水表 200 只");
        // Two days ahead, so the end falls after the start.
        String later = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 2 * 86400000L));
        App.type(guest, R.id.add_demand_end, later);
        App.type(guest, R.id.add_demand_inputcode, Backend.smsCode("13700000001"));
        App.click(guest, R.id.add_demand_release);
        Backend.idleUntil(() -> "发布成功".equals(App.toast()));
        // Publishing as a guest creates an account but does not log in.
        assertTrue(ContextData.getUser() == null);
        // the guest learns the new account's password, and it logs in
        String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(shown, shown.startsWith("您的密码是"));
        assertFalse(guest.isFinishing());
        // The dialog text is the prefix followed by the new password. Logging in with the text
        // after the prefix proves the account exists.
        App.login("13700000001", shown.substring("您的密码是".length()));
    }
}
